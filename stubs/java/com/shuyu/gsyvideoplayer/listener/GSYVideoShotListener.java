/*
 * Stand-in for GSYVideoPlayer's GSYVideoShotListener (com.shuyu.gsyvideoplayer.listener), the video
 * player no registry serves: gets the screenshot the player took.
 */
package com.shuyu.gsyvideoplayer.listener;

import android.graphics.Bitmap;

public interface GSYVideoShotListener {
    void getBitmap(Bitmap bitmap);
}
