package com.zenreren.useraccount.rxbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Events of the account pages (a changed photo, a changed password) for the pages that show the
 * user: post(event[, tag]) reaches, on the main thread, each callback subscribed with the same tag
 * ("" when none) whose type the event has. A sticky subscriber would also get the latest event
 * posted sticky (postSticky, as in AndroidUtilCode's RxBus), which nothing here posts; a plain post
 * reaches only the subscribers of the moment.
 */
public class UserInfoRxBus {
    private static final UserInfoRxBus DEFAULT = new UserInfoRxBus();

    /**
     * Callbacks always run on the main thread, even when the post comes from another thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Keyed by subscriber, so unregister drops all of its callbacks at once; the subscriber is
     * held until then.
     */
    private final Map<Object, List<Entry>> subscribers = new HashMap<>();

    public static UserInfoRxBus getDefault() {
        return DEFAULT;
    }

    public abstract static class Callback<T> {
        public abstract void onEvent(T t);
    }

    private static final class Entry {
        final String tag;
        final Class<?> type;
        final Callback<Object> callback;

        @SuppressWarnings("unchecked")
        Entry(String tag, Callback<?> callback) {
            this.tag = tag;
            this.callback = (Callback<Object>) callback;
            // The event type comes from an anonymous subclass: new Callback<Foo>() {} gives Foo; a
            // type variable or raw callback falls back to Object and gets every event of its tag.
            Type t = callback.getClass().getGenericSuperclass();
            Type arg = t instanceof ParameterizedType ? ((ParameterizedType) t).getActualTypeArguments()[0] : Object.class;
            this.type = arg instanceof Class ? (Class<?>) arg : Object.class;
        }
    }

    public void post(Object event) {
        post(event, "");
    }

    public void post(final Object event, String tag) {
        // Null events are dropped.
        if (event == null) {
            return;
        }
        List<Entry> targets = new ArrayList<>();
        // Matches are copied under the lock, and the callbacks run later on the main thread
        // outside it.
        synchronized (this) {
            for (List<Entry> entries : subscribers.values()) {
                for (Entry e : entries) {
                    // Tags must match exactly, and a null tag in an entry throws here.
                    if (e.tag.equals(tag) && e.type.isInstance(event)) {
                        targets.add(e);
                    }
                }
            }
        }
        for (final Entry e : targets) {
            // A callback copied here still runs if its subscriber unregisters before the main
            // thread gets to it.
            main.post(() -> e.callback.onEvent(event));
        }
    }

    public <T> void subscribe(Object subscriber, Callback<T> callback) {
        subscribe(subscriber, "", callback);
    }

    public synchronized <T> void subscribe(Object subscriber, String tag, Callback<T> callback) {
        List<Entry> entries = subscribers.get(subscriber);
        if (entries == null) {
            entries = new ArrayList<>();
            subscribers.put(subscriber, entries);
        }
        // Subscribing the same callback twice adds it twice, so it is called twice.
        entries.add(new Entry(tag, callback));
    }

    public <T> void subscribeSticky(Object subscriber, Callback<T> callback) {
        subscribeSticky(subscriber, "", callback);
    }

    public <T> void subscribeSticky(Object subscriber, String tag, Callback<T> callback) {
        // No sticky event is kept, so this is a plain subscribe.
        subscribe(subscriber, tag, callback);
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }
}
