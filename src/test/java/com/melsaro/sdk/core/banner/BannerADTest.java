/*
 * Tests the banner ad view against the server the base class runs. Each test adds banners to a
 * vertical layout in a bare activity, loads them by position id, and waits for the listener
 * counters to change. The position chosen on the server decides the ad's kind, image ratio,
 * refresh interval and errors. Assertions then read the view tree, the intents started, the
 * controller's fields or the SDK log.
 */
package com.melsaro.sdk.core.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bayes.sdk.R;
import com.melsaro.sdk.core.config.ADSize;
import com.melsaro.sdk.util.ADError;
import com.melsaro.sdk.util.ResourceUrlUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.BackendTestBase;

@RunWith(RobolectricTestRunner.class)
public class BannerADTest extends BackendTestBase {
    /**
     * Kept so that a test can drive the host activity through pause, stop and destroy.
     */
    private ActivityController<Activity> host;
    private Activity activity;
    private LinearLayout root;

    /**
     * Counts each listener callback and records error codes in arrival order, so tests can wait on
     * the counts and compare lists of codes.
     */
    static class Events implements BannerADListener {
        int received, exposed, clicked, closed;
        final List<Integer> errors = new ArrayList<>();

        public void onADReceived() { received++; }
        public void onADExposure() { exposed++; }
        public void onADClicked() { clicked++; }
        public void onADClosed() { closed++; }
        public void onNoAD(ADError error) { errors.add(error.code); }
    }

    @Before
    public void setUp() throws Exception {
        host = Robolectric.buildActivity(Activity.class).setup();
        activity = host.get();
        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(root);
    }

    /**
     * A null size keeps the default size and a negative refresh keeps the interval unset. The view
     * is attached before loadAD is called.
     */
    private BannerAD banner(String posId, Events events, ADSize size, int refresh) {
        BannerAD ad = new BannerAD(activity, posId, events);
        if (size != null) ad.setFixedSize(size);
        if (refresh >= 0) ad.setRefreshInterval(refresh);
        root.addView(ad, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ad.loadAD();
        return ad;
    }

    /**
     * A down and an up at the same point 50 ms apart, which a view handles as a tap.
     */
    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /**
     * Returns the first view whose text or content description matches, as the flags choose, or
     * null when none does.
     */
    private static View find(View v, String text, int flags) {
        ArrayList<View> found = new ArrayList<>();
        v.findViewsWithText(found, text, flags);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Shows with one exposure, a tap opens the landing page, close empties it; buttons by ad kind. */
    @Test
    public void bannerShowsClicksAndCloses() throws Exception {
        Events ev = new Events();
        BannerAD ad = banner("banner_home", ev, null, -1);
        Events dlEv = new Events();
        BannerAD download = banner("banner_download", dlEv, null, -1);
        Events btnEv = new Events();
        BannerAD button = banner("banner_button", btnEv, null, -1);
        // Waits until all three banners are exposed, then idles the looper so pending callbacks
        // finish before the counts are checked.
        waitFor(() -> ev.exposed > 0 && dlEv.exposed > 0 && btnEv.exposed > 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ev.received);
        assertEquals(1, ev.exposed);
        assertNotNull(((ImageView) ad.findViewById(R.id.iv_adapter_img)).getDrawable());

        // Tapping the home banner opens its landing url in a VIEW intent.
        tap(ad);
        assertEquals(1, ev.clicked);
        Intent landing = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, landing.getAction());
        assertEquals(stub.url() + "ad/landing/home-a", landing.getDataString());

        assertNotNull(find(download, "下载安装", View.FIND_VIEWS_WITH_TEXT));
        // The button-kind banner ignores a tap on its body; only its detail button counts as a
        // click.
        tap(button);
        assertEquals(0, btnEv.clicked);
        tap(find(button, "查看详情", View.FIND_VIEWS_WITH_TEXT));
        assertEquals(1, btnEv.clicked);
        assertEquals(stub.url() + "ad/landing/detail", shadowOf(activity).getNextStartedActivity().getDataString());

        // The close control is found by its content description, and closing removes every child
        // view.
        find(ad, "关闭", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).performClick();
        assertEquals(1, ev.closed);
        assertEquals(0, ad.getChildCount());
    }

    /** Render mode and image size from the image ratio against a fixed 320x50 dp view. */
    @Test
    public void renderModeFollowsRatios() throws Exception {
        // Against a 320x50 view, the square image is drawn 30x30 in mode 5, the wide one 320x25 in
        // mode 2, the tall one 150x50 in mode 3, and the home one fills 320x50 in mode 1.
        String[] pos = {"banner_square", "banner_wide", "banner_tall", "banner_home"};
        BannerAD[] ads = new BannerAD[pos.length];
        Events[] evs = new Events[pos.length];
        for (int i = 0; i < pos.length; i++) {
            evs[i] = new Events();
            ads[i] = banner(pos[i], evs[i], new ADSize(320, 50), -1);
        }
        waitFor(() -> evs[0].exposed + evs[1].exposed + evs[2].exposed + evs[3].exposed == 4);
        int[] modes = {5, 2, 3, 1};
        int[][] sizes = {{30, 30}, {320, 25}, {150, 50}, {320, 50}};
        for (int i = 0; i < pos.length; i++) {
            assertEquals(pos[i], modes[i], ads[i].controller.adModel.renderMode);
            ViewGroup.LayoutParams lp = ads[i].findViewById(R.id.iv_adapter_img).getLayoutParams();
            assertEquals(pos[i], sizes[i][0], lp.width);
            assertEquals(pos[i], sizes[i][1], lp.height);
        }
    }

    /** Developer interval clamps or turns refresh off; otherwise the server's; a refresh shows the next ad. */
    @Test
    public void refreshIntervalAndScheduledRefresh() throws Exception {
        // The interval set by the developer is clamped to 10 to 120 seconds: 5 becomes 10 and 300
        // becomes 120.
        BannerAD clamp = new BannerAD(activity, "banner_home", new Events());
        clamp.setRefreshInterval(5);
        assertEquals(10, clamp.controller.refreshIntervalSec);
        clamp.setRefreshInterval(300);
        assertEquals(120, clamp.controller.refreshIntervalSec);

        Events ev = new Events();
        BannerAD ad = banner("banner_home", ev, null, -1);
        Events offEv = new Events();
        // An interval of 0 turns refresh off, so this banner is received only once.
        BannerAD off = banner("banner_download", offEv, null, 0);
        // banner_home is given no interval and takes the server's 30 seconds once loaded.
        waitFor(() -> ev.exposed == 1 && offEv.exposed == 1 && ad.controller.refreshIntervalSec == 30);
        assertEquals(0, off.controller.refreshIntervalSec);

        // Advancing the looper by 30 seconds fires the scheduled refresh, which shows the next ad
        // with its own landing url.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        waitFor(() -> ev.exposed == 2);
        assertEquals(2, ev.received);
        assertEquals(stub.url() + "ad/landing/home-b", ad.controller.adModel.landingUrl);
        assertEquals(1, offEv.received);
    }

    /** Whichever animation plays, each shown banner ends visible and in place. */
    @Test
    public void bannersStayVisibleAfterShowAnimation() throws Exception {
        String[] pos = {"banner_home", "banner_download", "banner_button", "banner_wide"};
        List<BannerAD> ads = new ArrayList<>();
        Events ev = new Events();
        // Twelve banners cycle through four positions. With refresh off, the exposure count stops
        // at exactly 12.
        for (int i = 0; i < 12; i++) {
            ads.add(banner(pos[i % pos.length], ev, null, 0));
        }
        waitFor(() -> ev.exposed == 12);
        // One simulated second lets every show animation finish before the view properties are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (BannerAD ad : ads) {
            View v = ad.findViewById(R.id.rl_adapter_parent);
            assertEquals("1.0 1.0 1.0 0.0 0.0 0.0 0.0 0.0", v.getAlpha() + " " + v.getScaleX() + " " + v.getScaleY() + " "
                    + v.getTranslationX() + " " + v.getTranslationY() + " " + v.getRotation() + " " + v.getRotationX() + " " + v.getRotationY());
        }
    }

    /** Loaded without showing, the ad's image is preloaded; show() later shows it from that file. */
    @Test
    public void loadNowShowLaterFromPreloadedFile() throws Exception {
        Events ev = new Events();
        // No loadAD call here. The ad still arrives after the view is attached, and auto refresh
        // is stopped so that no later refresh replaces it.
        BannerAD ad = new BannerAD(activity, "banner_preload", ev);
        root.addView(ad, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ad.controller.stopAutoRefresh();
        // The local cache file for the image url. The wait covers both the callback and the
        // finished download.
        File file = ResourceUrlUtil.localFile(app, stub.url() + "ad/img/640x100.png");
        waitFor(() -> ev.received == 1 && file.exists());
        // Receiving an ad adds no views; nothing is shown yet.
        assertEquals(0, ad.getChildCount());
        // a square image in the preloaded file tells it apart from the server's 640x100 one
        try (InputStream in = new URL(stub.url() + "ad/img/64x64.png").openStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // show() reads the image from the preloaded file, so a square drawable proves that file
        // was used rather than the server's image.
        ad.controller.show();
        waitFor(() -> ev.exposed == 1);
        Drawable shown = ((ImageView) ad.findViewById(R.id.iv_adapter_img)).getDrawable();
        assertEquals(shown.getIntrinsicWidth(), shown.getIntrinsicHeight());
    }

    /** show() guards, no ad, a broken image, and the host activity's destroy. */
    @Test
    public void guardsErrorsAndHostDestroy() throws Exception {
        Events ev = new Events();
        BannerAD ad = banner("banner_home", ev, null, -1);
        Events none = new Events();
        banner("no_such_position", none, null, -1);
        Events brokenEv = new Events();
        BannerAD broken = banner("banner_broken", brokenEv, null, -1);
        waitFor(() -> ev.exposed == 1 && !none.errors.isEmpty() && !brokenEv.errors.isEmpty());
        // An unknown position answers 302 and a broken image 301, each once, and the broken banner
        // adds no views.
        assertEquals(List.of(302), none.errors);
        assertEquals(List.of(301), brokenEv.errors);
        assertEquals(0, broken.getChildCount());

        // Both calls report 313, the second one even after isAdShowing was cleared by hand.
        ad.controller.show();
        ad.controller.isAdShowing = false;
        ad.controller.show();
        assertEquals(List.of(313, 313), ev.errors);

        // Destroying the host marks the controller destroyed and empties the view. A later show
        // logs code 314 under the SDK's log tag.
        host.pause().stop().destroy();
        assertTrue(ad.controller.isDestroyed);
        assertEquals(0, ad.getChildCount());
        ad.controller.show();
        assertTrue(ShadowLog.getLogsForTag("MelsaroSDK").stream().anyMatch(l -> l.msg.contains("code=314")));
    }
}
