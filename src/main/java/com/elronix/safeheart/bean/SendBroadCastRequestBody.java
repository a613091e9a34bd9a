/*
 * Gson writes Auth and Data from the private fields; each body carries a single audio chunk, so a
 * stream is sent as a series of these bodies.
 */
package com.elronix.safeheart.bean;

/**
 * Body of the device server's SendBroadcast: the app's credentials, the broadcast channel and one
 * chunk of audio (G.711a, Base64). Sent as JSON, the field names are the keys.
 */
public class SendBroadCastRequestBody {

    private AuthBean Auth;
    private DataBean Data;

    public SendBroadCastRequestBody(AuthBean Auth, DataBean Data) {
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
         * Boxed Integer: Gson leaves out null fields by default, so a null ID drops the
         * BroadcastID key from the body.
         */
        private Integer BroadcastID;
        private String BroadcastData;

        public DataBean(Integer BroadcastID, String BroadcastData) {
            this.BroadcastID = BroadcastID;
            this.BroadcastData = BroadcastData;
        }
    }
}
