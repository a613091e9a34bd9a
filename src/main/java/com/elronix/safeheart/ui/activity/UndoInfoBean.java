/*
 * Holds the number of hazards (fCount) for one status code (fStatus).
 */
package com.elronix.safeheart.ui.activity;

/**
 * One row of GetUndoInfo: how many hazards wait in one status.
 */
public class UndoInfoBean {

    private int fStatus;
    private int fCount;

    public int getFStatus() {
        return fStatus;
    }

    public int getFCount() {
        return fCount;
    }
}
