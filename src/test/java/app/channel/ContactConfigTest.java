package app.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

import app.BackendTestBase;
import stub.server.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class ContactConfigTest extends BackendTestBase {

    private void request() throws Exception {
        AtomicBoolean back = new AtomicBoolean();
        ContactConfig.requestContactConfig(app, () -> back.set(true));
        waitFor(back::get);
    }

    /** The listener runs after the answer; isNotContactable follows the server's status, and a refusal keeps it. */
    @Test
    public void contactStatusFollowsServer() throws Exception {
        stub.city.data.addProperty("contactStatus", 1);
        request();
        assertTrue(ContactConfig.isNotContactable());

        stub.server().removeContext("/cityCenter/contact/config");
        stub.route("/cityCenter/contact/config", p -> BackendStub.result(false, 5001, "请稍后再试", 0));
        request();
        assertEquals("请稍后再试", ShadowToast.getTextOfLatestToast());
        assertTrue(ContactConfig.isNotContactable());
    }
}
