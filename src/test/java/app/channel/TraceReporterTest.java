/*
 * Tests two sign-up tracing calls. Each case builds a job entity, calls the reporter and reads the
 * event the tracker recorded last. The checks cover the position triple, the business id chosen,
 * the JSON remark and the distinct fields. Every assertion reads whatever event was added last, so
 * the order of calls matters.
 */
package app.channel;

import static org.junit.Assert.*;

import com.qts.common.entity.WorkDetailEntity;
import com.qtshe.qtracker.entity.EventEntity;
import com.qtshe.qtracker.entity.ReferNodeEntity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TraceReporterTest {

    /**
     * Builds a job with fixed ids (partJobId 42, virtual job id 9, strategy "s1"). Only the
     * special type, virtual part-job id, scene and property id change between cases.
     */
    private static WorkDetailEntity job(int type, long virtualPartJobId, int scene, int prop) {
        WorkDetailEntity d = new WorkDetailEntity();
        d.partJobId = 42;
        d.client_p_virtualJobId = 9;
        d.specialJobType = type;
        d.virtualPartJobId = virtualPartJobId;
        d.client_p_scene = scene;
        d.client_p_jobPropId = prop;
        d.algorithmStrategyId = "s1";
        return d;
    }

    /**
     * Returns the newest recorded event. It relies on the list being non-empty, which holds right
     * after a reporter call.
     */
    private static EventEntity last() {
        List<EventEntity> events = EventTracker.getEvents();
        return events.get(events.size() - 1);
    }

    @Test
    public void signInFailedTrace() {
        ReferNodeEntity refer = new ReferNodeEntity();
        TraceReporter.signInFailedTrace(job(0, 0, 0, 0), null, refer);
        EventEntity e = last();
        assertEquals("1084/1020/3", e.positionFir + "/" + e.positionSec + "/" + e.positionThi);
        assertEquals(42, e.businessId);
        assertEquals(1, e.businessType);
        assertEquals("s1", e.algorithmStrategyId);
        assertEquals("", e.qtsRemark);
        assertNull(e.remark);
        assertTrue(e.distinctFields.isEmpty());
        assertSame(refer, e.referNode);
        assertEquals(2, e.eventType);

        // With special type 1 the business id becomes the virtual id 9 and the original 42 moves
        // into the remark. A null refer node is replaced with a new one.
        TraceReporter.signInFailedTrace(job(1, 7, 0, 0), "busy", null);
        e = last();
        assertEquals(9, e.businessId);
        assertEquals("{\"businessId\":42, \"specialJobType\":1}", e.remark);
        assertEquals("busy", e.qtsRemark);
        assertEquals(7L, e.distinctFields.get("virtualPartJobId"));
        assertNotNull(e.referNode);
        assertNotSame(refer, e.referNode);

        // type 2 is not remapped on failure
        TraceReporter.signInFailedTrace(job(2, 0, 0, 0), "x", null);
        assertEquals(42, last().businessId);
    }

    @Test
    public void uploadSignSuccessEvent() {
        // Counting first lets the test confirm that each call adds exactly one event, whatever
        // events earlier tests left.
        int before = EventTracker.getEvents().size();
        TraceReporter.uploadSignSuccessEvent(job(0, 0, 0, 0), null);
        EventEntity e = last();
        assertEquals("1084/1001/1", e.positionFir + "/" + e.positionSec + "/" + e.positionThi);
        assertEquals(42, e.businessId);
        assertNull(e.remark);
        assertTrue(e.distinctFields.isEmpty());

        // Type 2 is remapped on success as well. Scene 3 and property 5 are stored as the strings
        // "3" and "5" under jobSource and propId.
        TraceReporter.uploadSignSuccessEvent(job(2, 7, 3, 5), null);
        e = last();
        assertEquals(before + 2, EventTracker.getEvents().size());
        assertEquals(9, e.businessId);
        assertEquals("{\"businessId\":42, \"specialJobType\":2}", e.remark);
        assertEquals(7L, e.distinctFields.get("virtualPartJobId"));
        assertEquals("3", e.distinctFields.get("jobSource"));
        assertEquals("5", e.distinctFields.get("propId"));
    }
}
