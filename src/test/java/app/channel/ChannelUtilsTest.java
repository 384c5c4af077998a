package app.channel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Matrix;
import android.view.animation.*;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.*;

import app.core.common.AppConfig;
import app.core.common.env.EnvState;

@RunWith(RobolectricTestRunner.class)
public class ChannelUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    public static class Item {
        String name;
        int n;
        Map<String, Object> m;
    }

    @Test
    public void judgeEnvSetsEachEnvironment() {
        Set<String> keys = new HashSet<>();
        String[][] cases = {{"PRODUCE", "4", "release", ""}, {"TEST", "3", "dev", "test-"},
                {"DEV", "3", "dev", "dev-"}, {"PRE", "3", "release", "pre-"}};
        for (String[] c : cases) {
            EnvConfig.judgeEnv(c[0], app);
            assertEquals(c[0], Integer.parseInt(c[1]), EnvState.envType);
            assertEquals(c[2], EnvConfig.envName);
            assertEquals("https://" + c[3] + "api.service.example/", EnvConfig.apiUrl);
            assertEquals("https://" + c[3] + "m.service.example/", EnvConfig.h5HostUrl);
            keys.add(EnvConfig.publicKey);
        }
        assertEquals(4, keys.size());
        EnvConfig.judgeEnv("NOPE", app);
        assertEquals("https://pre-api.service.example/", EnvConfig.apiUrl);
        app.getSharedPreferences("qts_sp", 0).edit().putString("h5_host", "http://127.0.0.1:1/").commit();
        EnvConfig.judgeEnv("TEST", app);
        assertEquals("http://127.0.0.1:1/", EnvConfig.h5HostUrl);
    }

    @Test
    public void channelRules() {
        try {
            AppConfig.channel = "qzb";
            assertTrue(ChannelConfig.isAdNeedCompliance());
            assertTrue(ChannelConfig.isNeedShowLicense());
            assertTrue(ChannelConfig.isMainPageNeedLocation());
            AppConfig.basicMode = true;
            assertFalse(ChannelConfig.isAdNeedCompliance());
            assertFalse(ChannelConfig.isMainPageNeedLocation());
            AppConfig.basicMode = false;
            AppConfig.channel = "qts_xxl";
            assertTrue(ChannelConfig.isNeedNewDbName() && ChannelConfig.isJumpToWXMiniSupport());
            assertFalse(ChannelConfig.isAdNeedCompliance() || ChannelConfig.isNeedComplianceSkip());
            AppConfig.channel = "a_qts_xxl_b";
            assertFalse(ChannelConfig.isNeedComplianceSkip() || ChannelConfig.isNeedShowLicense());
            AppConfig.channel = "ssz";
            assertTrue(ChannelConfig.isNeedZXOaid() && ChannelConfig.isNeedComplianceSkip());
            assertFalse(ChannelConfig.isBole() || ChannelConfig.isJumpToWXMiniSupport());
            AppConfig.channel = "bole";
            assertTrue(ChannelConfig.isBole());
        } finally {
            AppConfig.channel = "default";
            AppConfig.basicMode = false;
        }
    }

    @Test
    public void appUtils() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", AppUtils.md5("abc"));
        assertEquals("", AppUtils.md5(null));
        assertEquals(13, AppUtils.lerp(10, 20, 0.25f));
        assertEquals(42, AppUtils.tryPaseInt("42"));
        assertEquals(0, AppUtils.tryPaseInt(" 5"));
        assertEquals(1.5, AppUtils.tryPaseDouble("1.5"), 0);
        assertEquals(0, AppUtils.tryPaseDouble("x"), 0);
        assertTrue(AppUtils.tryPaseBoolean("TRUE", false));
        assertEquals("https://api.service.example/qtsWeChat/wechat/qrCode/getQrCodeUnLimit?scene=x&page=p&width=90&k=v",
                AppUtils.buildCode("x", "p", "k=v"));

        assertEquals(0, AppUtils.clipboardTextLength(app));
        AppUtils.clipboardCopyText(app, "hello");
        assertEquals(5, AppUtils.clipboardTextLength(app));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText edit = new EditText(activity);
        activity.setContentView(edit);
        AppUtils.showSoftInput(edit);
        InputMethodManager imm = activity.getSystemService(InputMethodManager.class);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        shadowOf(activity).setCurrentFocus(edit);
        AppUtils.hideInputForce(activity);
        assertFalse(shadowOf(imm).isSoftInputVisible());

        assertArrayEquals(new float[]{0, 100}, dy(AppUtils.getFallOutAnimation()), 0.01f);
        assertArrayEquals(new float[]{100, 0}, dy(AppUtils.getRiseInAnimation()), 0.01f);
    }

    private static float[] dy(TranslateAnimation a) {
        assertEquals(500, a.getDuration());
        a.initialize(50, 100, 200, 200);
        a.setStartTime(0);
        float[] out = new float[2], v = new float[9];
        for (int i = 0; i < 2; i++) {
            Transformation t = new Transformation();
            a.getTransformation(i * 500, t);
            t.getMatrix().getValues(v);
            out[i] = v[Matrix.MTRANS_Y];
        }
        return out;
    }

    @Test
    public void safeParserAndDates() {
        assertEquals(42, SafeParser.parseInt(" 42 ", 0));
        assertEquals(7, SafeParser.parseInt("4.2", 7));
        assertEquals(7, SafeParser.parseInt(null, 7));
        assertEquals(3000000000L, SafeParser.parseLong("3000000000", 0));
        assertEquals(1.5f, SafeParser.parseFloat(" 1.5", 0), 0);
        assertEquals(2.5, SafeParser.parseDouble("x", 2.5), 0);
        assertEquals(0, SafeParser.getRandomNum(5, 5));
        assertEquals(3, SafeParser.getRandomNum(3, 4));

        assertEquals(1.5, DateUtils.getGapCount("2024-01-01 00:00:00", "2024-01-02 12:00:00"), 1e-9);
        assertEquals(0, DateUtils.getGapCount("2024-01-01", "2024-01-02 12:00:00"), 0);
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 2000, DateUtils.getAge("2000-01-01"));
        Calendar birthdayTomorrow = Calendar.getInstance();
        birthdayTomorrow.add(Calendar.YEAR, -20);
        birthdayTomorrow.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(19, DateUtils.getAge(new SimpleDateFormat("yyyy-MM-dd").format(birthdayTomorrow.getTime())));
        assertEquals(0, DateUtils.getAge("bad"));
        assertEquals("2024.01.05", DateUtils.dateToStr(new GregorianCalendar(2024, 0, 5).getTime()));
    }

    @Test
    public void jsonUtil() {
        assertTrue(JsonUtil.isJson("{\"a\":1}"));
        assertFalse(JsonUtil.isJson("not json"));
        assertEquals(2, JsonUtil.parseString2Bean("{\"n\":2}", Item.class).n);
        List<Item> list = JsonUtil.parseString2List("[{\"name\":\"a\"},{\"name\":\"b\"}]", Item.class);
        assertEquals("b", list.get(1).name);

        String json = "{\"m\":{\"i\":3,\"d\":1.5,\"l\":[1,{\"k\":2}]}}";
        Map<String, Object> m = JsonUtil.GsonToBean(json, Item.class).m;
        assertEquals(3L, m.get("i"));
        assertEquals(1.5, m.get("d"));
        assertEquals(Arrays.asList(1L, Collections.singletonMap("k", 2L)), m.get("l"));
        assertEquals(3.0, JsonUtil.parseString2Bean(json, Item.class).m.get("i"));
    }

    @Test
    public void webViewLock() throws Exception {
        File dir = new File(app.getDataDir(), "app_webview:p");
        dir.mkdirs();
        File lock = new File(dir, "webview_data.lock");
        Files.write(lock.toPath(), new byte[]{1});
        WebViewDirUtils.deleteStaleWebViewLock(app, ":p");
        assertEquals(1, lock.length());
        try (FileChannel ch = new RandomAccessFile(lock, "rw").getChannel(); FileLock held = ch.lock()) {
            WebViewDirUtils.deleteStaleWebViewLock(app, ":p");
            assertTrue(lock.exists());
            assertEquals(0, lock.length());
        }
    }
}
