/*
 * Sends a message to EventBus.getDefault, where subscribers to EventMessage receive it.
 */
package com.lib.common.event;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts messages on the default EventBus.
 */
public class EventPoster {

    public static void post(EventMessage message) {
        EventBus.getDefault().post(message);
    }
}
