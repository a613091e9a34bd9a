package com.elronix.safeheart.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elronix.safeheart.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListPopupTest {
    private ListPopup popup;

    /** As DealDangerActivity uses it: the picked row's position and text reach the caller, who closes the popup. */
    @Test
    public void pickedRowIsForwardedToTheCaller() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = new View(activity);
        activity.setContentView(anchor);
        final Object[] picked = new Object[2];
        popup = new ListPopup(activity, Arrays.asList("一般隐患", "重大隐患"), (adapter, view, position) -> {
            picked[0] = position;
            picked[1] = adapter.getItem(position);
            popup.dismiss();
        });
        popup.setNoBg();
        popup.showPopupWindow(anchor);
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView rv = popup.findViewById(R.id.rv_dialogList_list);
        assertEquals(2, rv.getChildCount());
        assertTrue(rv.isShown());
        rv.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, picked[0]);
        assertEquals("重大隐患", picked[1]);
        assertFalse(rv.isShown());
    }
}
