/*
 * Server base addresses as compile-time constants; ONLINE_STUDY_URL ends in an open query
 * parameter, so a value is concatenated straight onto it.
 */
package com.elronix.safeheart.constant;

public class URLConstant {

    public static final String BASE_URL = "http://203.0.113.10:1588/api/";

    public static final String DEVICE_SIGNALING_URL = "http://center.example:8080/";         //设备信令url
    public static final String ONLINE_STUDY_URL = "http://203.0.113.20:7899/app/Question/Indexapp?fMobile=";        //线上配置Web地址
}
