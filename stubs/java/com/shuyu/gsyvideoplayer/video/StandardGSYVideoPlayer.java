/*
 * Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (com.shuyu.gsyvideoplayer.video), the video
 * player no registry serves. A plain player view: Android's VideoView plays the URL (what it can:
 * files, HTTP, HLS), under a top bar (back button, title) and a full-screen button, with the thumb
 * layout shown until the video is prepared. It reports onPrepared / onPlayError / onQuitFullscreen
 * to the callback. Full screen moves the player itself over the activity's content (hiding action
 * bar and status bar when asked), with a lock button when needLockFull; back or portrait brings it
 * back into its place. taskShotPic draws the player's view into a Bitmap.
 */
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoShotListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.lang.ref.WeakReference;

/**
 * Unlike GSYVideoPlayer, whose full-screen mode builds a second player over the window and returns
 * that one, this player moves itself into the activity's content. startWindowFullscreen and
 * getCurrentPlayer therefore always give back this same instance.
 */
public class StandardGSYVideoPlayer extends FrameLayout {
    /** The player that is full screen now, if any. */
    private static WeakReference<StandardGSYVideoPlayer> fullscreen = new WeakReference<>(null);

    private final VideoView videoView;
    private final RelativeLayout thumbImageViewLayout;
    private View thumbImageView;
    private final LinearLayout topBar;
    private final ImageView backButton;
    private final TextView titleTextView;
    private final ImageView fullscreenButton;
    private final ImageView lockButton;

    private String url;
    private String title;
    private boolean needLockFull;
    private GSYSampleCallBack callBack;
    private LockClickListener lockClickListener;
    private int enlargeImageRes = android.R.drawable.ic_menu_zoom;
    private int shrinkImageRes = android.R.drawable.ic_menu_zoom;

    private boolean started;
    private boolean paused;
    private boolean locked;
    private Activity fullscreenActivity;
    private ViewGroup homeParent;
    private int homeIndex;
    private ViewGroup.LayoutParams homeParams;
    private boolean hidActionBar;
    private boolean hidStatusBar;

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        thumbImageViewLayout = new RelativeLayout(context);
        addView(thumbImageViewLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        topBar = new LinearLayout(context);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        topBar.addView(backButton);
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        topBar.addView(titleTextView);
        addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(enlargeImageRes);
        addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));

        lockButton = new ImageView(context);
        lockButton.setImageResource(android.R.drawable.ic_lock_lock);
        lockButton.setVisibility(GONE);
        lockButton.setAlpha(0.5f);
        lockButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setLocked(!locked);
            }
        });
        addView(lockButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_VERTICAL | Gravity.START));

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                thumbImageViewLayout.setVisibility(GONE);
                if (callBack != null) {
                    callBack.onPrepared(url, title, StandardGSYVideoPlayer.this);
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                started = false;
                if (callBack != null) {
                    callBack.onPlayError(url, title, StandardGSYVideoPlayer.this);
                }
                return true;
            }
        });
    }

    // ---- set up by GSYVideoOptionBuilder.build ----

    public void setThumbImageView(View view) {
        thumbImageViewLayout.removeAllViews();
        thumbImageView = view;
        thumbImageViewLayout.addView(view, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    public void setUp(String url, String title) {
        this.url = url;
        this.title = title;
        titleTextView.setText(title);
    }

    public void setNeedLockFull(boolean needLockFull) {
        this.needLockFull = needLockFull;
    }

    public void setVideoAllCallBack(GSYSampleCallBack callBack) {
        this.callBack = callBack;
    }

    public void setLockClickListener(LockClickListener listener) {
        this.lockClickListener = listener;
    }

    // ---- views ----

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public View getThumbImageView() {
        return thumbImageView;
    }

    public RelativeLayout getThumbImageViewLayout() {
        return thumbImageViewLayout;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    /** The full-screen button's image while the player is in its place. */
    public void setEnlargeImageRes(int res) {
        enlargeImageRes = res;
        if (fullscreenActivity == null) {
            fullscreenButton.setImageResource(res);
        }
    }

    /** The full-screen button's image while the player is full screen. */
    public void setShrinkImageRes(int res) {
        shrinkImageRes = res;
        if (fullscreenActivity != null) {
            fullscreenButton.setImageResource(res);
        }
    }

    // ---- playing ----

    public void startPlayLogic() {
        if (url == null) {
            return;
        }
        thumbImageViewLayout.setVisibility(VISIBLE);
        started = true;
        paused = false;
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    /** The player playing now: this one, also when full screen. */
    public StandardGSYVideoPlayer getCurrentPlayer() {
        return this;
    }

    public void onVideoPause() {
        if (started && !paused) {
            videoView.pause();
            paused = true;
        }
    }

    /**
     * seek is ignored, and playback resumes wherever VideoView paused. GSYVideoPlayer's resume
     * seeks back to the saved position when seek is true.
     */
    public void onVideoResume(boolean seek) {
        if (started && paused) {
            videoView.start();
            paused = false;
        }
    }

    public void release() {
        videoView.stopPlayback();
        started = false;
        paused = false;
    }

    /** Draws the player's view as it shows now into a Bitmap for the listener. */
    public void taskShotPic(GSYVideoShotListener listener) {
        // VideoView renders through a SurfaceView, whose frames View.draw does not capture. The
        // bitmap therefore lacks the current video frame that GSYVideoPlayer's taskShotPic
        // returns, and holds only what the views themselves draw.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        listener.getBitmap(bitmap);
    }

    // ---- full screen ----

    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = activity(context);
        if (activity == null || fullscreenActivity != null) {
            return this;
        }
        fullscreenActivity = activity;
        hidActionBar = actionBar;
        hidStatusBar = statusBar;
        if (actionBar && activity instanceof AppCompatActivity) {
            ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
            if (bar != null) {
                bar.hide();
            }
        }
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        homeParent = (ViewGroup) getParent();
        homeParams = getLayoutParams();
        if (homeParent != null) {
            homeIndex = homeParent.indexOfChild(this);
            homeParent.removeView(this);
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        fullscreenButton.setImageResource(shrinkImageRes);
        lockButton.setVisibility(needLockFull ? VISIBLE : GONE);
        fullscreen = new WeakReference<>(this);
        return this;
    }

    private void quitFullscreen() {
        Activity activity = fullscreenActivity;
        fullscreenActivity = null;
        fullscreen.clear();
        setLocked(false);
        lockButton.setVisibility(GONE);
        ((ViewGroup) getParent()).removeView(this);
        if (homeParent != null) {
            homeParent.addView(this, homeIndex, homeParams);
        }
        if (hidStatusBar) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (hidActionBar && activity instanceof AppCompatActivity) {
            ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
            if (bar != null) {
                bar.show();
            }
        }
        fullscreenButton.setImageResource(enlargeImageRes);
        if (callBack != null) {
            callBack.onQuitFullscreen(url, title, this);
        }
    }

    /** Brings the full-screen player of the context's screen back; false when there is none. */
    public static boolean backFromFull(Context context) {
        StandardGSYVideoPlayer player = fullscreen.get();
        if (player == null || player.fullscreenActivity != activity(context)) {
            return false;
        }
        player.quitFullscreen();
        return true;
    }

    /** Landscape takes the player full screen, portrait brings it back. */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils,
                                       boolean hideActionBar, boolean hideStatusBar) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            startWindowFullscreen(activity, hideActionBar, hideStatusBar);
        } else if (fullscreenActivity != null) {
            quitFullscreen();
        }
    }

    /** Locked, the full-screen player hides its buttons but the lock. */
    private void setLocked(boolean lock) {
        if (lock == locked) {
            return;
        }
        locked = lock;
        lockButton.setAlpha(lock ? 1f : 0.5f);
        topBar.setVisibility(lock ? GONE : VISIBLE);
        fullscreenButton.setVisibility(lock ? GONE : VISIBLE);
        if (lockClickListener != null) {
            lockClickListener.onClick(lockButton, lock);
        }
    }

    private static Activity activity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
