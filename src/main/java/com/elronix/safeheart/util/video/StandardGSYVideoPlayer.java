/*
 * Subclasses the GSY standard player under the same simple name, hence the fully qualified
 * superclass; the two-argument constructor lets layouts inflate it.
 */
package com.elronix.safeheart.util.video;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 监控视频播放器: the GSY standard player as the monitor screen places it in its layout.
 */
public class StandardGSYVideoPlayer extends com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer {

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
