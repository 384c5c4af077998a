package app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.melsaro.sdk.core.net.ConfigApi;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.bus.MessageBus;
import app.channel.EnvConfig;
import io.reactivex.disposables.Disposable;
import stub.server.BackendStub;

/** Starts the backend stand-in, points the app and the ad SDK at it, and keeps the bus's events. */
public abstract class BackendTestBase {
    protected BackendStub stub;
    protected Application app;
    protected final List<Object> events = new CopyOnWriteArrayList<>();
    private Disposable subscription;

    @Before
    public void startBackend() throws Exception {
        stub = new BackendStub().start();
        EnvConfig.apiUrl = stub.url();
        EnvConfig.defaultServerUrl = stub.url();
        ConfigApi.baseUrl = stub.url();
        app = RuntimeEnvironment.getApplication();
        subscription = MessageBus.getInstance().toObservable(Object.class).subscribe(events::add);
    }

    @After
    public void stopBackend() {
        subscription.dispose();
        stub.stop();
    }

    /** Idles the main looper until done, for 15 s at most. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
