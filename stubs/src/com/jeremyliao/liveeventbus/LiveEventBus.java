// Stands in for the LiveEventBus library (com.jeremyliao.liveeventbus).
package com.jeremyliao.liveeventbus;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Channels are keyed by name only; the class argument of with() only types the caller's side.
 * Values are delivered on the main thread and are not kept for later observers.
 */
public final class LiveEventBus {

    private static final LiveEventBus INSTANCE = new LiveEventBus();

    private final Map<String, Channel<Object>> channels = new HashMap<>();

    public static LiveEventBus get() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public <T> Observable<T> with(String key, Class<T> type) {
        return (Observable<T>) with(key);
    }

    public synchronized Observable<Object> with(String key) {
        Channel<Object> channel = channels.get(key);
        if (channel == null) {
            channel = new Channel<>();
            channels.put(key, channel);
        }
        return channel;
    }

    public interface Observable<T> {
        void post(T value);

        void observe(LifecycleOwner owner, Observer<T> observer);

        void observeForever(Observer<T> observer);

        void removeObserver(Observer<T> observer);
    }

    private static final class Channel<T> implements Observable<T> {
        private final CopyOnWriteArrayList<Entry<T>> entries = new CopyOnWriteArrayList<>();

        @Override
        public void post(final T value) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    for (Entry<T> entry : entries) {
                        if (entry.isActive()) {
                            entry.observer.onChanged(value);
                        }
                    }
                }
            });
        }

        @Override
        public void observe(LifecycleOwner owner, Observer<T> observer) {
            final Lifecycle lifecycle = owner.getLifecycle();
            if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
                return;
            }
            final Entry<T> entry = new Entry<>(lifecycle, observer);
            entries.add(entry);
            lifecycle.addObserver(new GenericLifecycleObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        entries.remove(entry);
                        lifecycle.removeObserver(this);
                    }
                }
            });
        }

        @Override
        public void observeForever(Observer<T> observer) {
            entries.add(new Entry<>(null, observer));
        }

        @Override
        public void removeObserver(final Observer<T> observer) {
            entries.removeIf(entry -> entry.observer == observer);
        }
    }

    private static final class Entry<T> {
        final Lifecycle lifecycle; // null for observeForever
        final Observer<T> observer;

        Entry(Lifecycle lifecycle, Observer<T> observer) {
            this.lifecycle = lifecycle;
            this.observer = observer;
        }

        boolean isActive() {
            return lifecycle == null || lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED);
        }
    }
}
