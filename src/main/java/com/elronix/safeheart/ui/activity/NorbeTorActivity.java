/*
 * Records a location mark from a tap on a plain area and an optional typed place, and returns it
 * to the caller as a result. The touch listener turns the finger's lift position into fractions of
 * the area, stores them in point and moves the marker view there. Confirm combines point with the
 * trimmed text. Callers start it through startForResult, whose request code 100 is the one the
 * receiving side checks.
 */
package com.elronix.safeheart.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.bar.TitleBar;
import com.elronix.safeheart.R;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.baseImpl.BasePresenter;
import com.elronix.safeheart.util.ToastUtil;

import java.util.Locale;

/**
 * 选点: marks where a hidden danger is. No map service runs here, so the user taps a point on a
 * plain area (kept as its x,y share of the area's width and height) and/or types the place; the
 * mark goes back as the String extra "result" ("x,y", "x,y,place" or "place").
 */
public class NorbeTorActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.fl_norbeTor_area)
    FrameLayout flNorbeTorArea;
    @BindView(R.id.v_norbeTor_marker)
    View vNorbeTorMarker;
    @BindView(R.id.tv_norbeTor_point)
    TextView tvNorbeTorPoint;
    @BindView(R.id.et_norbeTor_address)
    EditText etNorbeTorAddress;

    /**
     * The marked point, null until the area is tapped.
     */
    private String point;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning true consumes the whole gesture, so this view goes on receiving its events and
        // only the final ACTION_UP marks a point.
        flNorbeTorArea.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // An area with zero width or height is skipped, so markPoint never divides by an
                // unmeasured size.
                if (event.getAction() == MotionEvent.ACTION_UP && v.getWidth() > 0 && v.getHeight() > 0) {
                    markPoint(event.getX(), event.getY(), v.getWidth(), v.getHeight());
                }
                return true;
            }
        });
    }

    private void markPoint(float x, float y, int width, int height) {
        // A tap at x 150, y 900 on a 600 by 1200 area stores "0.2500,0.7500". Locale.US keeps the
        // decimal point a dot whatever the device language.
        point = String.format(Locale.US, "%.4f,%.4f", x / width, y / height);
        // The marker is centred on the tapped spot.
        vNorbeTorMarker.setX(x - vNorbeTorMarker.getWidth() / 2f);
        vNorbeTorMarker.setY(y - vNorbeTorMarker.getHeight() / 2f);
        vNorbeTorMarker.setVisibility(View.VISIBLE);
        tvNorbeTorPoint.setText("已选点：" + point);
    }

    @OnClick({R.id.iv_close, R.id.sb_norbeTor_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                // Closing without setResult leaves the caller with RESULT_CANCELED and no extra.
                finish();
                break;
            case R.id.sb_norbeTor_confirm: {
                String address = etNorbeTorAddress.getText().toString().trim();
                // Either part alone is enough; confirm is blocked only when both are missing.
                if (point == null && TextUtils.isEmpty(address)) {
                    ToastUtil.showShort("请在图中点选位置或输入地点");
                    return;
                }
                // With point "0.2500,0.7500" and place 3号楼 the result is "0.2500,0.7500,3号楼". A
                // place that itself contains commas adds more comma-separated parts to the string.
                String result = point == null ? address : TextUtils.isEmpty(address) ? point : point + "," + address;
                Intent data = new Intent();
                data.putExtra("result", result);
                setResult(RESULT_OK, data);
                finish();
                break;
            }
        }
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_norbe_tor;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.titleBar(titleBar).statusBarAlpha(0f).statusBarDarkFont(true).init();
    }

    /**
     * Request code 100, which TakePhotoActivity.onActivityResult waits for.
     */
    public static void startForResult(Activity activity) {
        Intent intent = new Intent(activity, NorbeTorActivity.class);
        activity.startActivityForResult(intent, 100);
    }
}
