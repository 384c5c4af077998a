package app.channel;

import com.qts.common.entity.TrackPositionIdEntity;
import com.qtshe.qtracker.entity.EventEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the tracking SDK and its collection server, which are not here: keeps the trace
 * events in a list in the order they come, for the app (and tests) to read, instead of sending them.
 */
public class EventTracker {

    private static final List<EventEntity> events = new ArrayList<>();

    /**
     * 记录一条事件；immediately 表示是否立即上报（此处都只保存）
     */
    public static void addEvent(EventEntity event, boolean immediately) {
        synchronized (events) {
            events.add(event);
        }
    }

    /**
     * 带备注的点击事件：一级、二级位置加三级位置
     */
    public static void statisticWithRemarkEventActionP(TrackPositionIdEntity position, long positionThird, String remark) {
        EventEntity event = new EventEntity();
        event.positionFir = position.positionFirst;
        event.positionSec = position.positionSecond;
        event.positionThi = positionThird;
        event.remark = remark;
        addEvent(event, false);
    }

    /**
     * 已保存事件的副本，按加入顺序
     */
    public static List<EventEntity> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
