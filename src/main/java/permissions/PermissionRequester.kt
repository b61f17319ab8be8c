package permissions

import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import io.reactivex.rxjava3.core.Observable

/** Asks for one runtime permission through the activity's result registry and emits the answer once. */
class PermissionRequester(private val activity: AppCompatActivity) {

    fun request(permission: String): Observable<PermissionResult> = Observable.create { emitter ->
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            emitter.onNext(PermissionResult(isGranted = true, isShown = false))
            emitter.onComplete()
            return@create
        }
        var launcher: ActivityResultLauncher<String>? = null
        launcher = activity.activityResultRegistry.register(
            "permission:$permission",
            ActivityResultContracts.RequestPermission()
        ) { granted ->
            launcher?.unregister()
            emitter.onNext(PermissionResult(granted, ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)))
            emitter.onComplete()
        }
        launcher.launch(permission)
    }
}

/** isShown: the system may still show its prompt again (a later request is not refused silently). */
data class PermissionResult(val isGranted: Boolean, val isShown: Boolean)
