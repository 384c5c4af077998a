/*
 * Checks that starting the app from its manifest sets up the environment and lets the top-activity
 * tracker follow new activities. It builds one bare activity and then reads only static state.
 */
package app.channel;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.common.env.EnvState;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The Application from the manifest sets the environment and registers the tracker. */
    @Test
    public void applicationSetsEnvAndTracksTopActivity() {
        // setup() runs the activity through create, start and resume, so the tracker should report
        // it as the top activity by the time the assertions run.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        System.out.println("env " + EnvConfig.envName + " envType " + EnvState.envType
                + " apiUrl " + EnvConfig.apiUrl + " h5HostUrl " + EnvConfig.h5HostUrl
                + " top activity " + TopActivityTracker.getTopActivity());
        assertNotNull(EnvConfig.envName);
        assertNotNull(EnvConfig.apiUrl);
        assertSame(activity, TopActivityTracker.getTopActivity());
    }
}
