/*
 * Copies a video file into the shared Movies collection through MediaStore. saveVideoToAlbum
 * checks the file on the calling thread, and below Android 10 also checks storage permission. It
 * then inserts a MediaStore row, streams the bytes into it and reports through ResultCallback from
 * an io thread. Each failure maps to one of the three codes declared here.
 */
package app.bridge.media

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import app.channel.thread.ThreadUtil

import java.io.File
import java.io.IOException

/**
 * 把视频复制到系统相册（MediaStore 的公共 Movies 目录）
 */
object MediaSaver {

    /** 视频文件不存在 */
    const val CODE_FILE_NOT_FOUND = 5003

    /** Android 10 以下没有存储权限 */
    const val CODE_NO_PERMISSION = 5004

    /** 写入相册失败 */
    const val CODE_SAVE_FAILED = 5005

    @JvmStatic
    fun saveVideoToAlbum(activity: Activity, requestCode: Int, path: String, callback: ResultCallback) {
        val file = File(path)
        // isFile is false both for a directory and for a missing path, so both are reported as
        // 5003.
        if (!file.isFile) {
            callback.error("文件不存在", CODE_FILE_NOT_FOUND)
            return
        }
        // Android 10 以下写公共目录要存储权限：向系统申请（requestCode），本次答复无权限，授权后页面可再调用
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(activity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), requestCode)
            callback.error("没有存储权限", CODE_NO_PERMISSION)
            return
        }
        // The background block captures only the resolver, the file and the callback, not the
        // Activity.
        val resolver = activity.applicationContext.contentResolver
        // success and error below are called on the io thread, so callers must switch to the main
        // thread before touching views.
        ThreadUtil.io {
            try {
                val values = ContentValues()
                values.put(MediaStore.Video.Media.DISPLAY_NAME, file.name)
                // The type comes from the file extension; an extension MimeTypeMap does not know
                // falls back to video/mp4.
                values.put(MediaStore.Video.Media.MIME_TYPE,
                        MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension) ?: "video/mp4")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES)
                    // Other apps do not see the item while IS_PENDING is 1; it is cleared once the
                    // copy finishes.
                    values.put(MediaStore.Video.Media.IS_PENDING, 1)
                } else {
                    val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
                    // Before Android 10 the row names an absolute path through DATA, so the Movies
                    // directory must exist first.
                    dir.mkdirs()
                    values.put(MediaStore.Video.Media.DATA, File(dir, file.name).absolutePath)
                }
                val uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
                        ?: throw IOException("相册写入失败")
                val out = resolver.openOutputStream(uri) ?: throw IOException("相册写入失败")
                // The use blocks close both streams even if the copy throws.
                out.use { o -> file.inputStream().use { it.copyTo(o) } }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val done = ContentValues()
                    done.put(MediaStore.Video.Media.IS_PENDING, 0)
                    resolver.update(uri, done, null, null)
                }
                callback.success()
            } catch (e: Exception) {
                callback.error(e.message ?: "保存失败", CODE_SAVE_FAILED)
            }
        }
    }
}
