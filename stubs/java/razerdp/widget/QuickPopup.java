/*
 * Stand-in for QuickPopup of razerdp's BasePopup 2.x, which no registry serves: the BasePopupWindow
 * that QuickPopupBuilder builds, showing one layout with a given gravity and animations.
 */
package razerdp.widget;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import razerdp.basepopup.BasePopupWindow;

public class QuickPopup extends BasePopupWindow {
    private final int layoutId;
    private final Animation showAnimation;
    private final Animation dismissAnimation;

    public QuickPopup(Context context, int layoutId, int gravity, Animation showAnimation, Animation dismissAnimation) {
        // content made at first use, once the layout id is known
        super(context, true);
        this.layoutId = layoutId;
        this.showAnimation = showAnimation;
        this.dismissAnimation = dismissAnimation;
        setPopupGravity(gravity);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(layoutId);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return showAnimation;
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return dismissAnimation;
    }
}
