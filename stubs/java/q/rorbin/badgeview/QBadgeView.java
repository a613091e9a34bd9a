/*
 * Stand-in for rorbin's QBadgeView (q.rorbin.badgeview), which no registry serves: a red badge
 * (a number, or a dot for -1) drawn over a corner of the view it is bound to, in that view's
 * overlay. A view carries one badge: binding another badge to it replaces the first.
 */
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * rorbin's QBadgeView is a View that is put into a container swapped in for the target. This one
 * is a Drawable added to the target's overlay, so it cannot be used anywhere a View is expected.
 */
public class QBadgeView extends Drawable implements Badge, View.OnLayoutChangeListener {
    private static final Map<View, QBadgeView> BOUND = new WeakHashMap<>();

    private final float density;
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View target;
    private int number;
    private float padding;
    private int gravity = Gravity.END | Gravity.TOP;
    private float offsetX, offsetY;

    public QBadgeView(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        backgroundPaint.setColor(0xFFE84E40);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(11 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        padding = 4 * density;
        offsetX = offsetY = 1 * density;
    }

    public Badge bindTarget(View view) {
        if (target != view) {
            if (target != null) {
                target.getOverlay().remove(this);
                target.removeOnLayoutChangeListener(this);
                BOUND.remove(target);
            }
            QBadgeView old = BOUND.get(view);
            if (old != null) {
                view.getOverlay().remove(old);
                view.removeOnLayoutChangeListener(old);
                old.target = null;
            }
            target = view;
            BOUND.put(view, this);
            view.getOverlay().add(this);
            // a layout without background would otherwise be drawn without its overlay
            view.setWillNotDraw(false);
            view.addOnLayoutChangeListener(this);
            setBounds(0, 0, view.getWidth(), view.getHeight());
        }
        return this;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        setBounds(0, 0, right - left, bottom - top);
    }

    @Override
    public Badge setBadgeNumber(int number) {
        this.number = number;
        invalidateSelf();
        return this;
    }

    @Override
    public Badge setBadgePadding(float padding, boolean isDpValue) {
        this.padding = isDpValue ? padding * density : padding;
        invalidateSelf();
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        this.gravity = gravity;
        invalidateSelf();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = isDpValue ? offsetX * density : offsetX;
        this.offsetY = isDpValue ? offsetY * density : offsetY;
        invalidateSelf();
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        if (number == 0 || target == null) {
            return;
        }
        Rect b = getBounds();
        String text = number > 0 ? (number > 99 ? "99+" : String.valueOf(number)) : "";
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float h = number > 0 ? (fm.descent - fm.ascent) + padding : Math.max(8 * density, 2 * padding);
        float w = Math.max(h, textPaint.measureText(text) + 2 * padding);
        int g = Gravity.getAbsoluteGravity(gravity, target.getLayoutDirection());
        // Any horizontal gravity other than LEFT lands on the right edge, and any vertical gravity
        // other than BOTTOM lands on the top. A CENTER gravity is therefore not centred here,
        // unlike in rorbin's QBadgeView.
        float left = (g & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT ? b.left + offsetX : b.right - offsetX - w;
        float top = (g & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? b.bottom - offsetY - h : b.top + offsetY;
        RectF r = new RectF(left, top, left + w, top + h);
        canvas.drawRoundRect(r, h / 2, h / 2, backgroundPaint);
        if (!text.isEmpty()) {
            canvas.drawText(text, r.centerX(), r.centerY() - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        backgroundPaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        backgroundPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
