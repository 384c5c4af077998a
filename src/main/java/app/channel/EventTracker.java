package app.channel;

import com.qtshe.qtracker.entity.EventEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 埋点事件收集：没有采集服务器，按收到的顺序保存事件，供应用（和测试）读取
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
     * 已保存事件的副本，按加入顺序
     */
    public static List<EventEntity> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}
