/*
 * Request body with no getters: Gson writes the private fields by reflection, Auth with the app
 * credentials and Data with one entry per device channel to open.
 */
package com.elronix.safeheart.bean;

import java.util.List;

/**
 * Body of the device server's OpenBroadcast: the app's credentials and the device channels to
 * open a talk-back broadcast on. Sent as JSON, the field names are the keys.
 */
public class OpenBroadCastRequestBody {

    private AuthBean Auth;
    /**
     * One DataBean per device and channel; several entries open several channels in one call.
     */
    private List<DataBean> Data;

    public OpenBroadCastRequestBody(AuthBean Auth, List<DataBean> Data) {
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

        private String DeviceID;
        private int Channel;

        public DataBean(String DeviceID, int Channel) {
            this.DeviceID = DeviceID;
            this.Channel = Channel;
        }
    }
}
