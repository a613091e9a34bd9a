/*
 * Stand-in for SimpleAnimationUtils of razerdp's BasePopup 2.x, which no registry serves: ready-made
 * popup animations.
 */
package razerdp.util;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class SimpleAnimationUtils {

    /** Moves the view vertically from fromY to toY pixels of its place, over durationMillis. */
    public static Animation getTranslateVerticalAnimation(int fromY, int toY, int durationMillis) {
        Animation animation = new TranslateAnimation(0, 0, fromY, toY);
        animation.setDuration(durationMillis);
        return animation;
    }
}
