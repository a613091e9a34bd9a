/*
 * Checks the map point picker end to end: it is started for a result, confirming with nothing
 * marked is refused with a toast, and a tap plus a typed place is handed back. The tapped point
 * comes back as fractions of the area, so a tap at half the width and a quarter of the height
 * reads 0.5000,0.2500.
 */
package com.elronix.safeheart.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.elronix.safeheart.R;
import com.elronix.safeheart.ui.activity.NorbeTorActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The map point picker of 随手拍 hands back the tapped point and the place typed. */
@RunWith(RobolectricTestRunner.class)
public class MapPointTest {

    @Test
    public void nothingMarkedIsRefusedThenTheTappedPointAndPlaceGoBack() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NorbeTorActivity.startForResult(caller);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        // 100 is the request code startForResult uses, which the caller matches in
        // onActivityResult.
        assertEquals(100, started.requestCode);
        NorbeTorActivity activity = Robolectric.buildActivity(NorbeTorActivity.class, started.intent).setup().get();

        activity.findViewById(R.id.sb_norbeTor_confirm).performClick();
        assertEquals("请在图中点选位置或输入地点", ShadowToast.getTextOfLatestToast());
        // The refusal keeps the picker open.
        assertFalse(activity.isFinishing());

        View area = activity.findViewById(R.id.fl_norbeTor_area);
        long now = SystemClock.uptimeMillis();
        // A lone ACTION_UP is enough to mark the point; its coordinates are relative to the area
        // view.
        area.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP,
                area.getWidth() / 2f, area.getHeight() / 4f, 0));
        ((EditText) activity.findViewById(R.id.et_norbeTor_address)).setText("教学楼二楼");
        shadowOf(Looper.getMainLooper()).idle(); // lets the click debounce pass
        activity.findViewById(R.id.sb_norbeTor_confirm).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result joins x and y, each to four decimals, with the place, separated by commas.
        assertEquals("0.5000,0.2500,教学楼二楼", shadowOf(activity).getResultIntent().getStringExtra("result"));
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle(); // re-arms ButterKnife's click debounce for later tests
    }
}
