/*
 * Stand-in for GSYVideoPlayer's GSYSampleCallBack (com.shuyu.gsyvideoplayer.listener), the video
 * player no registry serves: the player's state callbacks, doing nothing until overridden. Each gets
 * the URL, then the title and the player.
 */
package com.shuyu.gsyvideoplayer.listener;

/**
 * The library's other callbacks, such as onAutoComplete, are absent here.
 */
public class GSYSampleCallBack {
    public void onPrepared(String url, Object... objects) {
    }

    public void onPlayError(String url, Object... objects) {
    }

    public void onQuitFullscreen(String url, Object... objects) {
    }
}
