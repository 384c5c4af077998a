/*
 * Deletes a file from the app's private files directory and ignores the result.
 */
package app.common.util;

import android.content.Context;

public class FileUtil {

    /** 删除应用私有目录下的文件 */
    public static void CleanFile(Context context, String fileName) {
        context.deleteFile(fileName);
    }
}
