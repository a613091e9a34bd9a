/*
 * Stand-in for QuickPopupBuilder of razerdp's BasePopup 2.x, which no registry serves: builds a
 * QuickPopup showing a layout, with the settings of a QuickPopupConfig.
 */
package razerdp.basepopup;

import android.content.Context;

import razerdp.widget.QuickPopup;

public class QuickPopupBuilder {
    private final Context context;
    private int layoutId;
    private QuickPopupConfig config = new QuickPopupConfig();

    private QuickPopupBuilder(Context context) {
        this.context = context;
    }

    public static QuickPopupBuilder with(Context context) {
        return new QuickPopupBuilder(context);
    }

    public QuickPopupBuilder contentView(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public QuickPopupBuilder config(QuickPopupConfig config) {
        this.config = config;
        return this;
    }

    public QuickPopup build() {
        return new QuickPopup(context, layoutId, config.gravity, config.showAnimation, config.dismissAnimation);
    }
}
