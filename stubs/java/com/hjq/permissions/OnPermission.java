/*
 * Stand-in for hjq's XXPermissions (com.hjq.permissions), which no registry serves: the answer to
 * a permission request. hasPermission gets the granted ones (all = every asked one was granted);
 * noPermission gets the denied ones (quick = Android will no longer ask for one of them).
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {
    void hasPermission(List<String> granted, boolean all);

    void noPermission(List<String> denied, boolean quick);
}
