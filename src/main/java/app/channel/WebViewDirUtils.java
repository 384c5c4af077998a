/*
 * Keeps WebView data directories apart between processes, which the platform requires from Android
 * P onward, as the warning text states. handleWebViewDir gives each process other than the main
 * one its own data directory suffix. deleteStaleWebViewLock replaces a lock file that cannot be
 * locked with a fresh empty one.
 */
package app.channel;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

public class WebViewDirUtils {

    public static final String WEBVIEW_MULTI_PROCESS_WARNING = "Using WebView from more than one process at once with the same data directory is not supported";


    /**
     * Callers pass the result of deleting the file as status, so the file is recreated only after
     * a successful delete.
     */
    public static void createFile(File file, boolean status) {
        try {
            if (status && !file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteStaleWebViewLock(Context context, String processName) {
        // processName is appended right after app_webview with no separator, so the caller
        // supplies the exact directory suffix.
        String lockPath = context.getDataDir().getAbsolutePath() + "/app_webview" + processName + "/webview_data.lock";
        File lock = new File(lockPath);
        if (lock.exists()) {
            try (RandomAccessFile file = new RandomAccessFile(lock, "rw")) {
                // tryLock returns null when another process holds the lock, which leads to delete
                // and recreate; if it succeeds the lock is released and the file kept, and an
                // exception, including a lock already held here, also deletes and recreates.
                FileLock fileLock = file.getChannel().tryLock();
                if (fileLock != null) {
                    fileLock.close();
                } else {
                    createFile(lock, lock.delete());
                }
            } catch (Exception e) {
                e.printStackTrace();
                createFile(lock, lock.exists() ? lock.delete() : false);
            }
        }
    }


    public static void handleWebViewDir(Context context) {
        // Application.getProcessName and setDataDirectorySuffix exist from API 28 only.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }

        try {
            String processName = Application.getProcessName();
            String packName = context.getPackageName();
            // The main process, named like the package, keeps the default directory; the suffix
            // has to be set before the process first uses a WebView.
            if (!TextUtils.equals(packName, processName)) {
                if (TextUtils.isEmpty(processName)) {
                    processName = packName;
                }
                WebView.setDataDirectorySuffix(processName);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
