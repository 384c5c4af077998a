package permission.manager

import android.content.Context
import android.content.pm.PackageManager

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.boqin.qpermission.bean.PermissionResult

import io.reactivex.Observable

import java.util.concurrent.atomic.AtomicInteger

/**
 * 网页权限：状态即系统授权状态；申请交给系统，系统给页面的答复作为一个 PermissionResult 发出
 */
object WebPermissionManager {

    private val seq = AtomicInteger()

    @JvmStatic
    fun isPermissionWebGranted(context: Context, sectionId: Long, permission: String): Boolean =
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    /**
     * 分场景（sectionId）的申请流程需要先初始化，本应用没有初始化入口，插件走系统申请
     */
    @JvmStatic
    fun isInit(): Boolean = false

    @JvmStatic
    fun requestWebPermission(activity: FragmentActivity, sectionId: Long, permission: String): Observable<PermissionResult> =
            requestSystemPermission(activity, permission)

    /**
     * 已授权时立即答复，否则向系统申请（requestPermissions），页面收到答复后发出结果
     */
    @JvmStatic
    fun requestSystemPermission(activity: FragmentActivity, permission: String): Observable<PermissionResult> =
            Observable.create { emitter ->
                if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                    emitter.onNext(PermissionResult(true))
                    emitter.onComplete()
                    return@create
                }
                var launcher: ActivityResultLauncher<String>? = null
                launcher = activity.activityResultRegistry.register("web_permission_" + seq.incrementAndGet(),
                        ActivityResultContracts.RequestPermission()) { granted ->
                    launcher?.unregister()
                    emitter.onNext(PermissionResult(granted))
                    emitter.onComplete()
                }
                launcher.launch(permission)
            }
}
