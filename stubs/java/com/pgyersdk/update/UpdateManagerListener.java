/*
 * Stand-in for the Pgyer SDK's UpdateManagerListener (com.pgyersdk.update), which no registry
 * serves: told the outcome of the update check.
 */
package com.pgyersdk.update;

import com.pgyersdk.update.javabean.AppBean;

public interface UpdateManagerListener {
    void onNoUpdateAvailable();

    void onUpdateAvailable(AppBean appBean);

    void checkUpdateFailed(Exception e);
}
