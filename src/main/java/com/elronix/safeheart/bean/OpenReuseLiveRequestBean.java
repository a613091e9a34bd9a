/*
 * Write-only request body: the constructor sets all five fields at once and Gson serializes them,
 * so arguments must come in the order AppID, AppKey, PlateID, NodeID, CameraID.
 */
package com.elronix.safeheart.bean;

/**
 * Body of the device server's OpenReuseLive and CloseReuseLive: which camera's live stream to
 * open or close. Sent as JSON, the field names are the keys.
 */
public class OpenReuseLiveRequestBean {

    private String AppID;
    private String AppKey;
    private String PlateID;
    private String NodeID;
    private String CameraID;

    public OpenReuseLiveRequestBean(String AppID, String AppKey, String PlateID, String NodeID, String CameraID) {
        this.AppID = AppID;
        this.AppKey = AppKey;
        this.PlateID = PlateID;
        this.NodeID = NodeID;
        this.CameraID = CameraID;
    }
}
