/*
 * Shows a person's name, position and list of duties, all taken from the extras that start puts on
 * the intent. There is no presenter, and the screen is filled once in onCreate.
 */
package com.elronix.safeheart.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.gyf.barlibrary.OnKeyboardListener;
import com.hjq.bar.TitleBar;
import com.elronix.safeheart.R;
import com.elronix.safeheart.adapter.ResponsibilitiesAdapter;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.baseImpl.BasePresenter;

import java.util.Arrays;

public class ResponsibilitiesActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_responsibilities_name)
    TextView tvResponsibilitiesName;
    @BindView(R.id.tv_responsibilities_position)
    TextView tvResponsibilitiesPosition;
    @BindView(R.id.rv_responsibilities_rv)
    RecyclerView rvResponsibilitiesRv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String name = getIntent().getStringExtra("name");
        String position = getIntent().getStringExtra("position");

        // String concatenation turns a missing name or position extra into the text null.
        tvResponsibilitiesName.setText("姓名：" + name);
        tvResponsibilitiesPosition.setText("职位：" + position);

        // start adds dutys only when the array is non-null, so this check keeps Arrays.asList from
        // receiving null; without duties the list stays empty.
        if (getIntent().hasExtra("dutys")) {
            String[] dutys = getIntent().getStringArrayExtra("dutys");
            ResponsibilitiesAdapter responsibilitiesAdapter = new ResponsibilitiesAdapter(Arrays.asList(dutys));
            rvResponsibilitiesRv.setAdapter(responsibilitiesAdapter);
        }
    }

    @Override
    public BasePresenter initPresenter() {
        // This screen makes no requests, so it returns no presenter.
        return null;
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_responsibilities;
    }

    /**
     * name and position are always put, even when null; dutys is put only when present.
     */
    public static void start(Context context, String[] dutys, String name, String position) {
        Intent intent = new Intent(context, ResponsibilitiesActivity.class);

        if (dutys != null)
            intent.putExtra("dutys", dutys);
        intent.putExtra("name", name);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Uses the same bar setup as the other screens: a transparent status bar with dark icons,
        // a window that resizes with the keyboard, and an empty keyboard listener.
        mImmersionBar.titleBar(titleBar)
                .statusBarAlpha(0.f)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .setOnKeyboardListener(new OnKeyboardListener() {
                    @Override
                    public void onKeyboardChange(boolean isPopup, int keyboardHeight) {

                    }
                })
                .init();
    }
}
