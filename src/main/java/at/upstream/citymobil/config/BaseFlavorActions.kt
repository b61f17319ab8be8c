/*
 * Base for per-flavour app hooks. onAppCreate does nothing by default. refreshConfig stores a
 * version string as the app's sessionId, then fetches the tenant user on the io scheduler. It
 * writes the response's data configuration and a server version string onto the App instance. The
 * fetch counts as an Espresso idling resource from subscribe until it ends, so UI tests wait for
 * it. Errors are only logged.
 */
package at.upstream.citymobil.config

import android.app.Application
import android.content.pm.PackageInfo
import at.upstream.citymobil.App
import at.upstream.citymobil.api.model.user.response.TenantUserResponse
import at.upstream.common.test.EspressoIdlingResource
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.disposables.Disposable
import timber.log.Timber

abstract class BaseFlavorActions {
    open fun onAppCreate(application: Application?) {
        // override if needed
    }


    open fun refreshConfig() {
        loadConfiguration()
    }

    internal companion object {
        /**
         * Increments on subscribe. The doFinally decrement balances it whether the fetch succeeds,
         * fails or is disposed.
         */
        private fun startIdling(d: Disposable?) {
            EspressoIdlingResource.increment()
        }

        private fun stopIdling() {
            EspressoIdlingResource.decrement()
        }

        private fun saveTenantConfig(res: TenantUserResponse) {
            App.instance.remoteConfigValues = res.dataconfiguration
            // The server version text goes into sessionToken. It is null when FlavorHelper.isStore
            // holds or the key is absent.
            App.instance.sessionToken = getServerVersion(res.dataconfiguration)
        }

        private fun logError(e: Throwable) {
            Timber.e(e)
        }

        private fun getAppVersionInfo(): String {
            val version: PackageInfo = App.instance.packageManager.getPackageInfo(
                App.instance.packageName, 0
            )
            // Store builds show only the version name. Other builds add the version code on a
            // second line.
            return if (FlavorHelper.isStore) {
                String.format("Version: %s", version.versionName)
            } else {
                String.format(
                    "App Version:  %s \nVersionCode: (%s)",
                    version.versionName,
                    version.versionCode
                )
            }
        }

        private fun getServerVersion(remoteConfigMap: Map<String, String>?): String? {
            return if (FlavorHelper.isStore) {
                null
            } else {
                // A null map or a missing key both lead to null.
                val serverVersion = remoteConfigMap?.get("WEBFRONTEND_BACKEND_VERSION")
                if (serverVersion != null) {
                    return String.format(
                        "Server Version: %s",
                        serverVersion
                    )
                } else {
                    return null
                }
            }
        }

        private fun loadConfiguration() {
            App.instance.sessionId = getAppVersionInfo()
            // No observeOn is applied here, so saveTenantConfig runs on whatever thread the fetch
            // delivers its result on.
            App.instance.navigator.fetchTenantUser()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { disposable: Disposable? -> startIdling(disposable) }
                .doFinally { stopIdling() }
                .subscribe(
                    { res -> saveTenantConfig(res) }
                    ) { e -> logError(e) }
        }
    }
}
