/*
 * Immutable event whose single flag is fixed at construction.
 */
package com.app.message.event;

/**
 * 定位后的刷新事件：true 表示已得到新的城市 id，false 表示多次定位失败
 */
public class RefreshEvent {
    public final boolean success;

    public RefreshEvent(boolean success) {
        this.success = success;
    }
}
