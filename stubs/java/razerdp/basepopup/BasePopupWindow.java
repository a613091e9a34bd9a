/*
 * Stand-in for BasePopupWindow of razerdp's BasePopup 2.x, which no registry serves. It is backed by
 * an android.widget.PopupWindow: the content view is made at construction (or at first use when
 * init is delayed) from onCreateContentView(), shown over the activity or next to an anchor view
 * per the popup gravity, with the subclass's show and dismiss animations.
 */
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {
    private static final int DEFAULT_ANIMATION_MS = 300;

    private final Context context;
    private final PopupWindow popupWindow;
    private final int width;
    private final int height;
    private View contentView;
    private int popupGravity = Gravity.NO_GRAVITY;

    public BasePopupWindow(Context context) {
        this(context, 0, 0, false);
    }

    public BasePopupWindow(Context context, boolean delayInit) {
        this(context, 0, 0, delayInit);
    }

    public BasePopupWindow(Context context, int width, int height) {
        this(context, width, height, false);
    }

    /** A zero width or height takes the content layout's own; delayInit makes the content at first use. */
    public BasePopupWindow(Context context, int width, int height, boolean delayInit) {
        this.context = context;
        this.width = width;
        this.height = height;
        popupWindow = new PopupWindow(context);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // The backing is transparent, so nothing dims the screen behind the popup. BasePopup 2.x
        // lays a translucent dark background over the window by default.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!delayInit) {
            init();
        }
    }

    private void init() {
        if (contentView != null) {
            return;
        }
        contentView = onCreateContentView();
        if (contentView == null) {
            contentView = new FrameLayout(context);
        }
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(width != 0 ? width : params != null ? params.width : ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(height != 0 ? height : params != null ? params.height : ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public abstract View onCreateContentView();

    /** Inflates a layout, keeping the size its root asks for. */
    public View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
    }

    protected Animation onCreateShowAnimation() {
        return null;
    }

    protected Animation onCreateDismissAnimation() {
        return null;
    }

    /** Grows from (in) or shrinks to (out) the centre. */
    protected Animation getDefaultScaleAnimation(boolean in) {
        float from = in ? 0f : 1f;
        float to = in ? 1f : 0f;
        Animation animation = new ScaleAnimation(from, to, from, to,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(DEFAULT_ANIMATION_MS);
        return animation;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return (T) getContentView().findViewById(id);
    }

    public View getContentView() {
        init();
        return contentView;
    }

    public int getHeight() {
        View view = getContentView();
        if (view.getHeight() > 0) {
            return view.getHeight();
        }
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return view.getMeasuredHeight();
    }

    public BasePopupWindow setWidth(int width) {
        getContentView();
        popupWindow.setWidth(width);
        return this;
    }

    public BasePopupWindow setPopupGravity(int gravity) {
        this.popupGravity = gravity;
        return this;
    }

    public BasePopupWindow setOnDismissListener(OnDismissListener listener) {
        popupWindow.setOnDismissListener(listener);
        return this;
    }

    /** Shows over the activity, placed by the popup gravity (centred when none is set). */
    public void showPopupWindow() {
        View content = getContentView();
        View root = findActivity(context).getWindow().getDecorView();
        int gravity = popupGravity == Gravity.NO_GRAVITY ? Gravity.CENTER : popupGravity;
        popupWindow.showAtLocation(root, gravity, 0, 0);
        startAnimation(content, onCreateShowAnimation());
    }

    /**
     * Shows next to the anchor: above it for a TOP gravity, otherwise below it; its left edges lined
     * up, or its right edges for RIGHT, or centred on it for CENTER_HORIZONTAL.
     */
    public void showPopupWindow(View anchor) {
        View content = getContentView();
        int widthSpec = popupWindow.getWidth() > 0
                ? View.MeasureSpec.makeMeasureSpec(popupWindow.getWidth(), View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        content.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int popupWidth = popupWindow.getWidth() > 0 ? popupWindow.getWidth() : content.getMeasuredWidth();
        int popupHeight = popupWindow.getHeight() > 0 ? popupWindow.getHeight() : content.getMeasuredHeight();

        int x = 0;
        int horizontal = popupGravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (horizontal == Gravity.RIGHT) {
            x = anchor.getWidth() - popupWidth;
        } else if (horizontal == Gravity.CENTER_HORIZONTAL) {
            x = (anchor.getWidth() - popupWidth) / 2;
        }
        int y = (popupGravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP ? -(anchor.getHeight() + popupHeight) : 0;
        popupWindow.showAsDropDown(anchor, x, y);
        startAnimation(content, onCreateShowAnimation());
    }

    public void dismiss() {
        dismiss(true);
    }

    /** With animate, the dismiss animation plays first and the popup closes when it ends. */
    public void dismiss(boolean animate) {
        if (!popupWindow.isShowing()) {
            return;
        }
        Animation animation = animate ? onCreateDismissAnimation() : null;
        if (animation == null) {
            popupWindow.dismiss();
            return;
        }
        startAnimation(contentView, animation);
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                popupWindow.dismiss();
            }
        }, animation.getDuration());
    }

    private static void startAnimation(View view, Animation animation) {
        if (animation != null) {
            view.clearAnimation();
            view.startAnimation(animation);
        }
    }

    private static Activity findActivity(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    /** Told when the popup has closed. */
    public abstract static class OnDismissListener implements PopupWindow.OnDismissListener {
    }
}
