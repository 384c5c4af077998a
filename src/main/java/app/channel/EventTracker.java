package app.channel;

import com.qts.common.entity.TrackPositionIdEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 埋点
 */
public class EventTracker {
    /** 带备注的事件，按调用顺序保留："一级-二级-三级 备注" */
    public static final List<String> remarkEvents = Collections.synchronizedList(new ArrayList<>());

    public static void statisticWithRemarkEventActionP(TrackPositionIdEntity position, long positionThird, String remark) {
        remarkEvents.add(position.positionFirst + "-" + position.positionSecond + "-" + positionThird + " " + remark);
    }
}
