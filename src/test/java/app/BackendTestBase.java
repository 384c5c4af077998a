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
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import app.bus.MessageBus;
import app.channel.EnvConfig;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import stub.server.BackendStub;

/**
 * Starts the backend stand-in, points the app and the ad SDK at it, and keeps the bus's events.
 * An error that no subscriber handles (on a device, a crash) fails the test.
 */
public abstract class BackendTestBase {
    protected BackendStub stub;
    protected Application app;
    protected final List<Object> events = new CopyOnWriteArrayList<>();
    private final List<Throwable> unhandled = new CopyOnWriteArrayList<>();
    /** Rx tasks scheduled and not yet finished */
    private final AtomicInteger busy = new AtomicInteger();
    private Disposable subscription;

    @Before
    public void startBackend() throws Exception {
        stub = new BackendStub().start();
        EnvConfig.apiUrl = stub.url();
        EnvConfig.defaultServerUrl = stub.url();
        ConfigApi.baseUrl = stub.url();
        app = RuntimeEnvironment.getApplication();
        subscription = MessageBus.getInstance().toObservable(Object.class).subscribe(events::add);
        RxJavaPlugins.setErrorHandler(unhandled::add);
        RxJavaPlugins.setScheduleHandler(r -> {
            busy.incrementAndGet();
            return () -> {
                try {
                    r.run();
                } finally {
                    busy.decrementAndGet();
                }
            };
        });
    }

    @After
    public void stopBackend() {
        subscription.dispose();
        stub.stop();
        RxJavaPlugins.reset();
        assertTrue(unhandled.toString(), unhandled.isEmpty());
    }

    /** Waits until the scheduled Rx work has run. */
    protected void waitForRx() throws InterruptedException {
        waitFor(() -> busy.get() == 0);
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
