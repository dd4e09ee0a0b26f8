/*
 * Wraps the default EventBus so callers register, unregister and post EventMessage objects in one
 * place.
 */
package com.zenreren.cpk12.baselibrary.utils;

import com.zenreren.cpk12.baselibrary.bean.EventMessage;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtils {
    public static void register(Object subscriber) {
        // EventBus throws when a subscriber registers twice, so a repeated call is skipped.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void post(EventMessage event) {
        EventBus.getDefault().post(event);
    }

    public static void postSticky(EventMessage event) {
        // The last sticky event of its type is kept and also reaches subscribers registered later.
        EventBus.getDefault().postSticky(event);
    }
}
