/*
 * Lenient number parsing: each parser trims the text and returns the parsed value, or the caller's
 * default for null, empty, blank or malformed input, so no exception escapes. getRandomNum draws
 * from a half-open integer range.
 */
package app.channel;

import android.text.TextUtils;

import java.util.Random;

public class SafeParser {
    public static float parseFloat(String floatText, float defaultFloat) {
        if (!TextUtils.isEmpty(floatText)) {
            floatText = floatText.trim();
            try {
                // This second check catches text that was only whitespace: "  " trims to "" and
                // returns the default.
                if (!TextUtils.isEmpty(floatText)) {
                    defaultFloat = Float.parseFloat(floatText);
                }
            } catch (Exception ignore) {
            }
        }

        return defaultFloat;
    }

    public static double parseDouble(String doubleText, double defaultDouble) {
        if (!TextUtils.isEmpty(doubleText)) {
            doubleText = doubleText.trim();
            try {
                if (!TextUtils.isEmpty(doubleText)) {
                    defaultDouble = Double.parseDouble(doubleText);
                }
            } catch (Exception ignore) {
            }
        }

        return defaultDouble;
    }

    public static long parseLong(String longText, long defaultLong) {
        if (!TextUtils.isEmpty(longText)) {
            longText = longText.trim();
            try {
                if (!TextUtils.isEmpty(longText)) {
                    defaultLong = Long.parseLong(longText);
                }
            } catch (Exception ignore) {
            }
        }

        return defaultLong;
    }


    /**
     * Overflow counts as malformed, so "2147483648" returns defaultInt.
     */
    public static int parseInt(String intText, int defaultInt) {
        if (!TextUtils.isEmpty(intText)) {
            intText = intText.trim();
            try {
                if (!TextUtils.isEmpty(intText)) {
                    defaultInt = Integer.parseInt(intText);
                }
            } catch (Exception ignore) {
            }
        }

        return defaultInt;
    }


    /**
     * 根据最大值和最小值获取区间随机数
     */
    public static int getRandomNum(int min, int max) {
        int num = 0;
        // Result lies in [min, max): min 3 and max 6 give 3, 4 or 5, never 6; max not above min
        // returns 0, not min, and a new Random is made on each call.
        if (max > min) {
            num = (new Random().nextInt(max - min)) + min;
        }

        return num;
    }
}
