/*
 * Builds and queues two tracking events for a job detail: a sign-in failure and a sign-up success.
 * Each method fills a TraceData from the WorkDetailEntity, converts it with TraceEventBuilder,
 * attaches the refer node if one is given, and passes the event to EventTracker with the same
 * flags. detailEntity must not be null, since both methods read it without checking.
 */
package app.channel;

import com.app.common.trace.helper.TraceEventBuilder;

import com.qts.common.dataengine.bean.TraceData;
import com.qts.common.entity.WorkDetailEntity;
import com.qtshe.qtracker.entity.EventEntity;
import com.qtshe.qtracker.entity.ReferNodeEntity;

/**
 * @desc Trace监控上报管理类
 */
public class TraceReporter {


    /**
     * 上报签到失败埋点
     */
    public static void signInFailedTrace(WorkDetailEntity detailEntity, String errorMessage, ReferNodeEntity referNodeEntity) {
        // The first of the three fixed ids is the same in the success event; the other two tell
        // the two events apart.
        TraceData data = new TraceData(1084L, 1020L, 3L);
        // The virtual job id is recorded only when it is positive.
        if (detailEntity.getVirtualPartJobId() > 0) {
            data.appendDistinctFields("virtualPartJobId", detailEntity.getVirtualPartJobId());
        }
        // For special type 1, the virtual job id becomes businessId and the real part job id moves
        // into a JSON remark; a partJobId of 123 gives {"businessId":123, "specialJobType":1}.
        // Only type 1 takes this branch here, while uploadSignSuccessEvent also accepts type 2.
        if (detailEntity.specialJobType == 1) {
            //虚拟兼职报名
            data.businessId = detailEntity.getClient_p_virtualJobId();
            data.remark = "{\"businessId\":" + detailEntity.getPartJobId() + ", \"specialJobType\":1}";
        } else {
            data.businessId = detailEntity.getPartJobId();
        }
        data.businessType = 1;
        data.algorithmStrategyId = detailEntity.algorithmStrategyId;
        // A null message becomes an empty remark.
        data.setQtsRemark(errorMessage == null ? "" : errorMessage);

        EventEntity event = TraceEventBuilder.getEventEntity(data);
        // The builder's refer node is replaced only when a non-null one is passed in.
        if (referNodeEntity != null) {
            event.referNode = referNodeEntity;
        }
        event.markStart(false);
        event.setEventType(2);
        EventTracker.addEvent(event, false);
    }

    /**
     * 上报报名成功埋点
     */
    public static void uploadSignSuccessEvent(WorkDetailEntity detailEntity, ReferNodeEntity referNodeEntity) {
        TraceData data = new TraceData(1084L, 1001L, 1L);
        if (detailEntity.getVirtualPartJobId() > 0) {
            data.appendDistinctFields("virtualPartJobId", detailEntity.getVirtualPartJobId());
        }

        // Scene and prop id are added as strings, and only when they are not zero.
        if (detailEntity.client_p_scene != 0) {
            data.appendDistinctFields("jobSource", String.valueOf(detailEntity.client_p_scene));
        }

        if (detailEntity.client_p_jobPropId != 0) {
            data.appendDistinctFields("propId", String.valueOf(detailEntity.client_p_jobPropId));
        }

        if (detailEntity.specialJobType == 1 || detailEntity.specialJobType == 2) {
            //虚拟兼职报名
            data.businessId = detailEntity.getClient_p_virtualJobId();
            // Both type 1 and type 2 take this branch; type 2 with a partJobId of 7 gives the
            // remark {"businessId":7, "specialJobType":2}.
            data.remark = "{\"businessId\":" + detailEntity.getPartJobId() + ", \"specialJobType\":" + detailEntity.specialJobType + "}";
        } else {
            data.businessId = detailEntity.getPartJobId();
        }
        data.businessType = 1;
        data.algorithmStrategyId = detailEntity.algorithmStrategyId;

        EventEntity eventEntity = TraceEventBuilder.getEventEntity(data);
        if (referNodeEntity != null) {
            eventEntity.referNode = referNodeEntity;
        }
        eventEntity.markStart(false);
        eventEntity.setEventType(2);
        EventTracker.addEvent(eventEntity, false);
    }

}
