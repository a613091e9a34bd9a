/*
 * Stand-in for GSYVideoPlayer's OrientationUtils (com.shuyu.gsyvideoplayer.utils), the video player
 * no registry serves: turns the screen for the player. resolveByClick() switches between portrait
 * and landscape, backToProtVideo() goes back to portrait; while enabled, turning the device turns
 * the screen too.
 */
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Both landscape sides request plain landscape, so on one side the picture is upside down;
 * GSYVideoPlayer picks reverse landscape for that side.
 */
public class OrientationUtils {
    private final Activity activity;
    private final OrientationEventListener listener;
    private boolean landscape;

    public OrientationUtils(Activity activity, StandardGSYVideoPlayer player) {
        this.activity = activity;
        this.listener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int degrees) {
                if (degrees == ORIENTATION_UNKNOWN) {
                    return;
                }
                boolean turned = (degrees > 60 && degrees < 120) || (degrees > 240 && degrees < 300);
                boolean upright = degrees < 30 || degrees > 330;
                if (turned && !landscape) {
                    turn(true);
                } else if (upright && landscape) {
                    turn(false);
                }
            }
        };
    }

    public void setEnable(boolean enable) {
        if (enable) {
            listener.enable();
        } else {
            listener.disable();
        }
    }

    public void resolveByClick() {
        turn(!landscape);
    }

    /** Back to portrait; the time (ms) to wait for it, 0 here. */
    public int backToProtVideo() {
        if (landscape) {
            turn(false);
        }
        return 0;
    }

    public void releaseListener() {
        listener.disable();
    }

    private void turn(boolean toLandscape) {
        landscape = toLandscape;
        activity.setRequestedOrientation(toLandscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
