package app.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.DrawableImageViewTarget;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GlideImageLoaderTest {

    /** The view's drawable once Glide's request for it has ended, loaded or failed. */
    private static Drawable await(ImageView view) throws InterruptedException {
        Request request = new DrawableImageViewTarget(view).getRequest();
        for (int i = 0; i < 200 && request.isRunning(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(request.isRunning());
        return view.getDrawable();
    }

    private static String size(Drawable d) {
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        return b.getWidth() + "x" + b.getHeight();
    }

    @Test
    public void loadsFilesAtTheRequestedSizeAndKeepsPlaceholderOnFailure() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        File file = new File(activity.getCacheDir(), "p.png");
        Bitmap src = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            src.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        GlideImageLoader loader = GlideImageLoader.createGlideEngine();

        ImageView a = new ImageView(activity);
        loader.loadImage(activity, a, file.getPath(), 400, 300);
        assertEquals("200x150", size(await(a)));

        ImageView b = new ImageView(activity);
        loader.loadGridImage(activity, file.getPath(), b);
        assertEquals("130x130", size(await(b)));

        ImageView c = new ImageView(activity);
        root.addView(c, new ViewGroup.LayoutParams(80, 60));
        loader.loadImage(activity, file.getPath(), c);
        assertEquals("80x60", size(await(c)));

        ImageView d = new ImageView(activity);
        loader.loadImage(activity, d, new File(activity.getCacheDir(), "none.png").getPath(), 400, 300);
        assertEquals(com.qts.common.R.drawable.icon_placeholder, shadowOf(await(d)).getCreatedFromResId());
    }
}
