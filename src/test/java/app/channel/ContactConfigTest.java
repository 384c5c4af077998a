package app.channel;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

import app.BackendTestBase;

@RunWith(RobolectricTestRunner.class)
public class ContactConfigTest extends BackendTestBase {

    /** The listener runs after the answer; isNotContactable follows the server's status. */
    @Test
    public void contactStatusFollowsServer() throws Exception {
        for (int status : new int[]{1, 0}) {
            stub.city.data.addProperty("contactStatus", status);
            AtomicBoolean back = new AtomicBoolean();
            ContactConfig.requestContactConfig(app, () -> back.set(true));
            waitFor(back::get);
            assertEquals(status == 1, ContactConfig.isNotContactable());
        }
    }
}
