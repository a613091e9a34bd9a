/*
 * Stand-in for QuickPopupConfig of razerdp's BasePopup 2.x, which no registry serves: the gravity
 * and the show/dismiss animations a QuickPopupBuilder gives the popup it builds.
 */
package razerdp.basepopup;

import android.view.Gravity;
import android.view.animation.Animation;

public class QuickPopupConfig {
    int gravity = Gravity.CENTER;
    Animation showAnimation;
    Animation dismissAnimation;

    public QuickPopupConfig gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public QuickPopupConfig withShowAnimation(Animation animation) {
        this.showAnimation = animation;
        return this;
    }

    public QuickPopupConfig withDismissAnimation(Animation animation) {
        this.dismissAnimation = animation;
        return this;
    }
}
