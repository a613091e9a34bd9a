/*
 * Lets the user pick one risk source from a searchable list and hands it back to the caller as an
 * activity result. On create the presenter is asked for the list with empty search text. The
 * keyboard's search action asks again with the typed text. Each response reaches setData, which
 * shows the rows in a new adapter. Tapping a row returns it under the extra "bean" with RESULT_OK
 * and closes the screen, so the caller must open it with start to receive the choice.
 */
package com.elronix.safeheart.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.OnKeyboardListener;
import com.hjq.bar.TitleBar;
import com.elronix.safeheart.R;
import com.elronix.safeheart.adapter.RiskNameAdapter;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.bean.GetRiskSourcesDataBean;
import com.elronix.safeheart.contact.RiskNameListContact;
import com.elronix.safeheart.presenter.RiskNameListPresenter;

public class RiskNameListActivity extends BaseActivity<RiskNameListContact.presenter> implements RiskNameListContact.view {

    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_riskIdentification_titleName)
    TextView tvRiskIdentificationTitleName;

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.et_riskNameList_search)
    EditText etRiskNameListSearch;
    @BindView(R.id.rv_riskNameList_rv)
    RecyclerView rvRiskNameListRv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }


    private void initView() {
        // Loads the unfiltered list before anything has been typed.
        presenter.getRiskSourcesData("");

        etRiskNameListSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action triggers a query; returning false leaves the event
                // unconsumed, so the editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    presenter.getRiskSourcesData(etRiskNameListSearch.getText().toString());
                    // Hides the keyboard after a search is sent, so the results are not covered.
                    KeyboardUtils.hideSoftInput((Activity) context);
                }
                return false;
            }
        });
    }

    @Override
    public RiskNameListContact.presenter initPresenter() {
        return new RiskNameListPresenter(this);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_risk_name_list;
    }


    /**
     * Uses startActivityForResult, so the requestCode comes back to the caller's onActivityResult
     * together with the chosen bean.
     */
    public static void start(Activity act, int requestCode) {
        Intent intent = new Intent(act, RiskNameListActivity.class);
        act.startActivityForResult(intent, requestCode);
    }


    @Override
    public void setData(HttpResponse result) {
        // Any response whose data is not a GetRiskSourcesDataBean.DataBean is ignored.
        if (result.getData() instanceof GetRiskSourcesDataBean.DataBean) {
            GetRiskSourcesDataBean.DataBean dataBean = (GetRiskSourcesDataBean.DataBean) result.getData();

            // A new adapter replaces the previous one, so a new search shows only its own rows.
            RiskNameAdapter mRiskNameAdapter = new RiskNameAdapter((dataBean.getTable()));
            rvRiskNameListRv.setAdapter(mRiskNameAdapter);

            mRiskNameAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    GetRiskSourcesDataBean.DataBean.TableBean tableBean = (GetRiskSourcesDataBean.DataBean.TableBean) adapter.getItem(position);
                    Intent intent = new Intent();
                    // For this putExtra call to compile, the row bean must be Serializable or
                    // Parcelable; the caller reads it back under the key "bean".
                    intent.putExtra("bean", tableBean);
                    setResult(RESULT_OK, intent);
                    // Finishing right after setResult returns the choice to the caller.
                    finish();

                }
            });
        }
    }


    @Override
    protected void initImmersionBar() {
        // Same bar setup as the manager screen, but with light status-bar text.
        super.initImmersionBar();
        mImmersionBar
                .titleBar(titleBar)        //解决状态栏和布局重叠问题
                .statusBarAlpha(0.0f)  //状态栏透明度
                .statusBarDarkFont(false)//状态栏字体为亮色
                .keyboardEnable(true)  //解决软键盘与底部输入框冲突问题
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)  //软键盘弹出时压缩布局高度
                .setOnKeyboardListener(new OnKeyboardListener() {    //软键盘监听回调
                    @Override
                    public void onKeyboardChange(boolean isPopup, int keyboardHeight) {
                    }
                })
                .init();
    }

}
