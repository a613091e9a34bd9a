/*
 * Tests GridImageAdapter alone, with no server or activity. A RecyclerView in a four-column grid
 * is laid out by hand at 800 by 800 px so every cell exists as a child view. cells() names each
 * cell by whether its add view is visible. With a maximum of 3, two photos get a trailing add cell
 * and three get none. Deleting the first photo removes it from the very list given to the adapter
 * and brings the add cell back.
 */
package com.elronix.safeheart.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elronix.safeheart.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The photo grid shows an add cell after the photos while fewer than the maximum are picked, and
 * none at the maximum; deleting a photo brings it back.
 */
@RunWith(RobolectricTestRunner.class)
public class GridImageAdapterTest {

    @Test
    public void addCellOnlyBelowTheMaximum() {
        Context context = RuntimeEnvironment.getApplication();
        // A mutable list shared with the adapter: the test adds to it below, and the delete is
        // checked on it.
        List<String> photos = new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg"));
        GridImageAdapter adapter = new GridImageAdapter(context, photos);
        adapter.setSelectMax(3);
        RecyclerView rv = new RecyclerView(context);
        // Four columns put all three cells in one row, so they all fit the 800 px square.
        rv.setLayoutManager(new GridLayoutManager(context, 4));
        rv.setAdapter(adapter);

        layout(rv);
        assertEquals("photo, photo, add", cells(rv));

        photos.add("/sdcard/c.jpg");
        // The list changed behind the adapter, so it must be told before the next layout.
        adapter.notifyDataSetChanged();
        layout(rv);
        assertEquals("photo, photo, photo", cells(rv));

        // Child 0 is the first photo, a.jpg.
        rv.getChildAt(0).findViewById(R.id.tv_itemGridImage_delete).performClick();
        layout(rv);
        assertEquals(Arrays.asList("/sdcard/b.jpg", "/sdcard/c.jpg"), photos);
        assertEquals("photo, photo, add", cells(rv));
    }

    private static void layout(RecyclerView rv) {
        // Both sides EXACTLY, so the size never depends on the content.
        rv.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 800, 800);
    }

    private static String cells(RecyclerView rv) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Any cell whose add view is not visible counts as a photo.
            boolean add = rv.getChildAt(i).findViewById(R.id.tv_itemGridImage_add).getVisibility() == View.VISIBLE;
            sb.append(i > 0 ? ", " : "").append(add ? "add" : "photo");
        }
        return sb.toString();
    }
}
