/*
 * Runs a block on the RxJava io scheduler or posts it to the main looper.
 */
package app.channel.thread

import android.os.Handler
import android.os.Looper

import io.reactivex.schedulers.Schedulers

/**
 * 切换线程：io 在 io 线程池执行，ui 投递到主线程
 */
object ThreadUtil {

    @JvmStatic
    fun io(block: () -> Unit) {
        Schedulers.io().scheduleDirect { block() }
    }

    @JvmStatic
    fun ui(block: () -> Unit) {
        // Always posts, even when already on the main thread, so the block runs after the current
        // message.
        Handler(Looper.getMainLooper()).post { block() }
    }
}
