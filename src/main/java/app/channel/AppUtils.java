/*
 * Static helpers shared across the app: JSON serialization through one lazily created Gson,
 * showing and hiding the soft keyboard, integer interpolation, two slide animations, MD5 hex
 * hashing, clipboard access, lenient number parsing and building a QR-code request URL. The only
 * shared state is the gson field; the two animations share ANIMATION_DURATION, and every other
 * method works only from its arguments.
 */
package app.channel;

import android.app.Activity;
import android.content.Context;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import app.core.common.AppConfig;

import com.google.gson.Gson;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AppUtils {

    /**
     * Public and non-final, so other code may replace it; GsonString creates it on first use
     * without synchronization.
     */
    public static Gson gson;

    /**
     * Serializes through the shared instance, creating it first if needed; a null argument yields
     * the JSON text null.
     */
    public static String GsonString(Object object) {
        if (gson == null) {
            gson = new Gson();
        }
        return gson.toJson(object);
    }


    public static final boolean ENABLED = true;
    /**
     * Milliseconds, applied to both slide animations below.
     */
    public static final long ANIMATION_DURATION = 500L;
    public static final Interpolator interpolator = new FastOutSlowInInterpolator();


    /**
     * The window token comes from the focused view, so nothing happens without an activity or a
     * focused view; HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED open.
     */
    public static void hideInputForce(Activity activity) {
        if (activity == null || activity.getCurrentFocus() == null)
            return;

        try {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(
                            activity.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS
                    );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void showSoftInput(EditText editText) {
        if (null == editText) {
            return;
        }

        // Focus is requested before asking for the keyboard because the input method attaches to
        // the focused view; flags 0 makes this an explicit show request.
        try {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            ((InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .showSoftInput(
                            editText,
                            0
                    );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear interpolation rounded to int: p 0 gives a, p 1 gives b, and lerp(10, 20, 0.25f) is 10
     * + round(2.5) = 13; p outside 0..1 extrapolates.
     */
    public static int lerp(int a, int b, float p) {
        return a + Math.round(p * (b - a));
    }


    /**
     * Moves the view from its place down by its own height (Y from 0 to 1 times self); fillAfter
     * is not set, so the view jumps back when the animation ends unless the caller hides it.
     */
    public static TranslateAnimation getFallOutAnimation() {
        final TranslateAnimation animation =
                new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0F,
                        Animation.RELATIVE_TO_SELF, 0F,
                        Animation.RELATIVE_TO_SELF, 0F,
                        Animation.RELATIVE_TO_SELF, 1F);
        animation.setDuration(ANIMATION_DURATION);
        return animation;
    }


    /**
     * Reverse of the fall-out: starts one own height below and ends in place.
     */
    public static TranslateAnimation getRiseInAnimation() {
        final TranslateAnimation animation =
                new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0F,
                        Animation.RELATIVE_TO_SELF, 0F,
                        Animation.RELATIVE_TO_SELF, 1F,
                        Animation.RELATIVE_TO_SELF, 0F);
        animation.setDuration(ANIMATION_DURATION);
        return animation;
    }


    /**
     * Lowercase 32-digit hex of the MD5 of the string's bytes in the platform default charset;
     * null or empty input gives an empty string, and if MD5 is unavailable the input itself is
     * returned.
     */
    public static String md5(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(string.getBytes());
            String result = "";
            for (byte b : bytes) {
                // Masking with 0xff turns a negative byte into 0..255, and a single digit is
                // padded, so 0x0a becomes 0a.
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result += temp;
            }
            return result;
        } catch (NoSuchAlgorithmException e) {
        }
        return string;
    }

    /**
     * Context must not be null; returns 0 when there is no clipboard service or no text.
     */
    public static final int clipboardTextLength(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        CharSequence text = null;
        if (clipboard != null) {
            text = clipboard.getText();
        }
        if (text == null) {
            return 0;
        }
        return text.length();
    }

    public static final void clipboardCopyText(Context context, CharSequence text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setText(text);
        }
    }

    /**
     * No trimming, so " 5" returns 0, and a failed parse cannot be told apart from a real 0.
     */
    public static int tryPaseInt(String number) {
        int defaultInt = 0;
        try {
            defaultInt = Integer.parseInt(number);
            return defaultInt;
        } catch (Exception e) {
            return defaultInt;
        }
    }

    /**
     * Double.parseDouble trims surrounding whitespace itself; null or malformed input gives 0.
     */
    public static double tryPaseDouble(String number) {
        double defaultDouble = 0;
        try {
            defaultDouble = Double.parseDouble(number);
            return defaultDouble;
        } catch (Exception e) {
            return defaultDouble;
        }
    }

    public static boolean tryPaseBoolean(String number, Boolean defaultBoolean) {
        try {
            defaultBoolean = Boolean.parseBoolean(number);
            return defaultBoolean;
        } catch (Exception e) {
            return defaultBoolean;
        }
    }


    /**
     * Uses width 90.
     */
    public static String buildCode(String scene, String page, String path) {
        return buildCode(scene, page, path, 90);
    }


    /**
     * scene, page and path are concatenated without URL encoding; path goes after a bare
     * ampersand, so it must already be query pairs such as a=1&b=2.
     */
    public static String buildCode(String scene, String page, String path, int width) {
        String header = "https://api." + AppConfig.DOMAIN + "/";
        if (AppConfig.DOMAIN.equals("service.example")) {
            header = "https://api.service.example/";
        }

        String src = header + "qtsWeChat/wechat/qrCode/getQrCodeUnLimit?scene=" + scene + "&page=" + page + "&width=" + width + "&" + path;

        return src;
    }
}
