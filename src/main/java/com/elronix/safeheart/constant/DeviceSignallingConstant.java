/*
 * Device-signalling app credentials kept as non-final public statics, so any code may reassign
 * them.
 */
package com.elronix.safeheart.constant;

public class DeviceSignallingConstant {


    public static String APP_ID = "";  //appID
    public static String APP_KEY = ""; //APPkey
}
