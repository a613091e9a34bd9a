/*
 * Declares an empty DataBean, so no field of the reply is kept.
 */
package com.elronix.safeheart.bean;

/**
 * Reply of GetMyTask: the user's work items.
 */
public class GetMyTaskBean {

    public static class DataBean {
    }
}
