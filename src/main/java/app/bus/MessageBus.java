/*
 * One process-wide bus: post pushes any object into a single PublishSubject, and toObservable
 * filters that stream by class. A subscriber receives only the events posted after it subscribes.
 */
package app.bus;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 应用内事件总线：post 发送，toObservable 按类型接收
 */
public class MessageBus {
    private static final MessageBus INSTANCE = new MessageBus();
    /**
     * Serialized so that post may be called from several threads at once.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static MessageBus getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> type) {
        // ofType also lets through instances of subclasses of the given type.
        return bus.ofType(type);
    }
}
