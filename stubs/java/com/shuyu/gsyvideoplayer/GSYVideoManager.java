/*
 * Stand-in for GSYVideoPlayer's GSYVideoManager (com.shuyu.gsyvideoplayer), the video player no
 * registry serves: brings a full-screen player of the screen back into its place.
 */
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoManager {
    /** True when a player of this screen was full screen and is back in its place now. */
    public static boolean backFromWindowFull(Context context) {
        return StandardGSYVideoPlayer.backFromFull(context);
    }
}
