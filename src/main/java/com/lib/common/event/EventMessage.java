/*
 * An immutable pair of an int code, what, and an optional object, obj.
 */
package com.lib.common.event;

/**
 * An event on the app's EventBus: an id and an optional payload.
 */
public class EventMessage {

    private final int what;
    private final Object obj;

    public EventMessage(int what) {
        // The one-argument form leaves obj null, so getObj returns null for such events.
        this(what, null);
    }

    public EventMessage(int what, Object obj) {
        this.what = what;
        this.obj = obj;
    }

    public int getWhat() {
        return what;
    }

    public Object getObj() {
        return obj;
    }
}
