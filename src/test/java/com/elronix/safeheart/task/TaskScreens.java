package com.elronix.safeheart.task;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elronix.safeheart.R;
import com.elronix.safeheart.TestServer;
import com.elronix.safeheart.bean.GetReverUsersBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** What the task screen tests share: opening screens as their callers do, pickers, the gallery, list rows. */
final class TaskScreens {
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    private TaskScreens() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A screen to start others from, as the app's own screens do. */
    static Activity caller() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The activity the last start call asked for, created and resumed from that very Intent. */
    static <T extends Activity> T openStarted(Class<T> type) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("not started: " + type.getSimpleName() + " (got " + intent + ")");
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        OPENED.add(controller);
        return controller.get();
    }

    /** Destroys the screens a test opened, so none of them (on the EventBus) reacts in the next test. */
    static void closeAll() {
        for (ActivityController<?> controller : OPENED) {
            controller.pause().stop().destroy();
        }
        OPENED.clear();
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

    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the item at index in the ItemsDialogFragment the screen shows. */
    static void chooseItem(FragmentActivity activity, int index) throws Exception {
        TestServer.settle(50);
        DialogFragment choice = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ItemsDialogFragment");
        ListView items = ((android.support.v7.app.AlertDialog) choice.getDialog()).getListView();
        items.performItemClick(items.getChildAt(index), index, index);
        TestServer.settle(50);
    }

    /** Confirms the date/time picker dialog as it opened (today, now). */
    static void confirmPicker() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the row at index of the ListPopup last shown. */
    static void choosePopupRow(int index) throws Exception {
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        RecyclerView rows = popup.getContentView().findViewById(R.id.rv_dialogList_list);
        layout(rows);
        rows.getChildAt(index).performClick();
        TestServer.settle(20);
    }

    /** Answers a people picker started for a result with the given people, as ContactActivity2 returns them. */
    static void pickPeople(Activity screen, String... idAndName) {
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        ArrayList<GetReverUsersBean.DataBean.TableBean> beans = new ArrayList<>();
        for (int i = 0; i < idAndName.length; i += 2) {
            GetReverUsersBean.DataBean.TableBean bean = new GetReverUsersBean.DataBean.TableBean();
            bean.setFUserId(idAndName[i]);
            bean.setFUserName(idAndName[i + 1]);
            beans.add(bean);
        }
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("bean", beans));
    }

    /** The data rows of a BaseQuickAdapter list (without its empty, footer or load-more rows). */
    static int rows(RecyclerView rv) {
        return rv.getAdapter() == null ? -1 : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    /** Lays a view out so its rows exist as views. */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }
}
