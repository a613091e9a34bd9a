package com.elronix.safeheart.risk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.elronix.safeheart.TestServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the risk screen tests share: opening a screen as its caller did, the gallery, list rows. */
final class RiskScreens {
    private RiskScreens() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A screen to start others from, as the app's own screens do. */
    static Activity caller() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The gallery and camera need these; the user has granted them. */
    static void grantMedia() {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A photo in the device's pictures folder, where the gallery finds it. */
    static File photo(String name) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The activity the last start call asked for, created and resumed from that very Intent. */
    static <T extends Activity> T openStarted(Class<T> type) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("not started: " + type.getSimpleName() + " (got " + intent + ")");
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The Intent an activity started for a result, for building the picker screen from it. */
    static Intent startedForResult(Activity caller) {
        return shadowOf(caller).getNextStartedActivityForResult().intent;
    }

    /** Taps the add cell of a photo grid and picks 相册 in the choice dialog. */
    static void pickFromGallery(FragmentActivity activity, RecyclerView grid) throws Exception {
        layout(grid);
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        TestServer.settle(50);
        DialogFragment choice = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ItemsDialogFragment");
        ListView items = ((AlertDialog) choice.getDialog()).getListView();
        items.performItemClick(items.getChildAt(0), 0, 0);
        TestServer.settle(50);
    }

    static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    /** Lays a list out so its rows exist as views. */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }
}
