package app.channel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

import stub.server.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class ContactConfigTest {
    private BackendStub stub;

    @Before
    public void setUp() throws Exception {
        stub = new BackendStub().start();
        EnvConfig.apiUrl = stub.url();
        EnvConfig.defaultServerUrl = stub.url();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    /** The listener runs after the answer; isNotContactable follows the server's status. */
    @Test
    public void contactStatusFollowsServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        for (int status : new int[]{1, 0}) {
            stub.city.data.addProperty("contactStatus", status);
            AtomicBoolean back = new AtomicBoolean();
            ContactConfig.requestContactConfig(context, () -> back.set(true));
            for (int i = 0; i < 100 && !back.get(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(back.get());
            if (status == 1) {
                assertTrue(ContactConfig.isNotContactable());
            } else {
                assertFalse(ContactConfig.isNotContactable());
            }
        }
    }
}
