/*
 * Stand-in for the Pgyer SDK's AppBean (com.pgyersdk.update.javabean), which no registry serves: the
 * new version an update check found. There is no update server here, so none is ever found.
 */
package com.pgyersdk.update.javabean;

/**
 * Empty in this stub; the SDK's AppBean carries the new version's details.
 */
public class AppBean {
}
