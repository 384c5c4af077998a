/*
 * Stores server switches as string pairs in the switch_info preferences file.
 */
package app.common.switches;

import android.content.Context;
import android.content.SharedPreferences;

import com.qts.common.control.SwitchInfoBean;

import java.util.List;

/**
 * 服务端开关的本地存储：每次保存替换全部开关
 */
public class SwitchManager {
    public static final String SP_NAME = "switch_info";

    public static void saveSwitchInfoList(Context context, List<SwitchInfoBean> list) {
        // clear takes effect before the puts when applied. Keys absent from the list are therefore
        // removed, and an empty list removes every switch. For a repeated key the later bean wins.
        SharedPreferences.Editor editor = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().clear();
        for (SwitchInfoBean bean : list) {
            editor.putString(bean.key, bean.value);
        }
        editor.apply();
    }
}
