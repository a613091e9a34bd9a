/*
 * Stand-in for PhotoView of chrisbanes' PhotoView 2.x, which no registry serves: an ImageView, usable
 * from XML, that a two-finger pinch zooms (1x to 3x); taps and long presses still reach its listeners.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class PhotoView extends AppCompatImageView {
    private static final float MAX_SCALE = 3f;
    private final ScaleGestureDetector scaleDetector;
    private boolean pinching;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The whole view is scaled about its centre, with no panning, fling or double-tap
                // zoom; the library zooms the image inside the view through its matrix and lets a
                // zoomed image be dragged.
                float scale = Math.max(1f, Math.min(MAX_SCALE, getScaleX() * detector.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            pinching = false;
        }
        if (event.getPointerCount() > 1 || scaleDetector.isInProgress()) {
            if (!pinching) {
                // a pinch is no tap: the click in progress is called off
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                pinching = true;
            }
        } else if (!pinching) {
            super.onTouchEvent(event);
        }
        // the whole gesture is kept, so a second finger can still start a pinch
        return true;
    }
}
