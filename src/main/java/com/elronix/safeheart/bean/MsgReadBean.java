/*
 * DataBean declares no fields, so Gson reads nothing from the reply's data.
 */
package com.elronix.safeheart.bean;

/**
 * Reply of MsgRead: a message category marked read.
 */
public class MsgReadBean {

    public static class DataBean {
    }
}
