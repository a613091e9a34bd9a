/*
 * fIsSuccess is a primitive int, so a reply without the key reads as 0.
 */
package com.elronix.safeheart.bean;

/**
 * Reply of UpdateDangerStatus, read as the whole Data: only whether the change went through.
 */
public class DangerStateUpdateResultBean {

    private int fIsSuccess;

    public int getFIsSuccess() {
        return fIsSuccess;
    }
}
