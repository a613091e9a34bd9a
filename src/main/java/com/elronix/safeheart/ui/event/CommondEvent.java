/*
 * Immutable wrapper around one String, which each receiver compares with its own key to decide
 * whether to act.
 */
package com.elronix.safeheart.ui.event;

/**
 * EventBus message between screens: a key such as "refresh_work" or a screen's class name.
 */
public class CommondEvent {
    private String msg;

    public CommondEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
