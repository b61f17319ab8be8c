package startup

import app.startup.AppDependencies
import at.upstream.citymobil.App
import at.upstream.citymobil.config.BaseFlavorActions

/**
 * The app's flavour actions. App attaches it in onCreate and starts it once the first activity has
 * started; starting loads the tenant configuration, which stores the remote-config values the
 * service menu reads (App.remoteConfigValues) and the server version label.
 */
class Bootstrapper : BaseFlavorActions(), AppDependencies {

    fun attach(app: App) {
        onAppCreate(app)
    }

    fun start() {
        refreshConfig()
    }
}
