/*
 * Two nested objects, Auth and Data, serialized by Gson from the private fields; the same body
 * shape serves both the state query and closing the channel.
 */
package com.elronix.safeheart.bean;

/**
 * Body of the device server's QueBroadcastState and CloseBroadcast: the app's credentials and the
 * broadcast channel. Sent as JSON, the field names are the keys.
 */
public class QueBroadcastStateRequestBody {

    private AuthBean Auth;
    private DataBean Data;

    public QueBroadcastStateRequestBody(AuthBean Auth, DataBean Data) {
        this.Auth = Auth;
        this.Data = Data;
    }

    public static class AuthBean {

        private String AppID;
        private String AppKey;

        public AuthBean(String AppID, String AppKey) {
            this.AppID = AppID;
            this.AppKey = AppKey;
        }
    }

    public static class DataBean {

        /**
         * Primitive int, so it is always written to the JSON and never left out.
         */
        private int BroadcastID;

        public DataBean(int BroadcastID) {
            this.BroadcastID = BroadcastID;
        }
    }
}
