/*
 * Gson target read field by field from the JSON keys; Data is null when the key is absent.
 */
package com.elronix.safeheart.bean;

import java.util.List;

/**
 * Reply of the device server's QueBroadcastState, read whole: the state of the broadcast channel
 * (0 free, 1 failed to open, 2 taken).
 */
public class QueBroadcastStateBean {

    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public static class DataBean {

        /**
         * A reply without State reads as 0, the free value.
         */
        private int State;

        public int getState() {
            return State;
        }
    }
}
