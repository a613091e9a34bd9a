/*
 * Shows the signed-in user's "mine" page and routes taps on its rows to other screens.
 * onCreateView gets the root view from BaseFragment, binds the annotated fields with ButterKnife,
 * then runs initView. initView builds the share dialog, fills in the version label and the user's
 * name, type and avatar from MyApplication, and asks MinePresenter for data. setData, the
 * MineContact.view callback, writes the report and polling counts. onDestroyView releases the
 * bindings, and logout clears the stored user and push alias before switching to LoginActivity.
 */
package com.elronix.safeheart.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.elronix.safeheart.R;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.base.BaseFragment;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.baseImpl.BasePresenter;
import com.elronix.safeheart.bean.MineBean;
import com.elronix.safeheart.bean.UserInfo;
import com.elronix.safeheart.contact.MineContact;
import com.elronix.safeheart.jpush.JPushUtil;
import com.elronix.safeheart.presenter.MinePresenter;
import com.elronix.safeheart.ui.activity.AboutActivity;
import com.elronix.safeheart.ui.activity.AdvicesActivity;
import com.elronix.safeheart.ui.activity.CheckTotalInspectionActivity;
import com.elronix.safeheart.ui.activity.ContactUsActivity;
import com.elronix.safeheart.ui.activity.LoginActivity;
import com.elronix.safeheart.ui.activity.MyReportActivity;
import com.elronix.safeheart.ui.activity.SchoolAddressBookActivity;
import com.elronix.safeheart.ui.activity.SettingActivity;
import com.elronix.safeheart.ui.dialog.SimpleDialogFragment;
import com.elronix.safeheart.util.GlideUtils;
import com.elronix.safeheart.util.TypeToStringUtil;
import com.elronix.safeheart.widget.MyTextView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * description:登录之后主页显示“我的”信息
 */

public class MineFragment extends BaseFragment implements MineContact.view {
    @BindView(R.id.iv_mine_share)
    ImageView ivMineShare;
    @BindView(R.id.tv_fgMine_empName)
    TextView tvFgMineEmpName;
    @BindView(R.id.tv_fgMine_position)
    TextView tvFgMinePosition;
    @BindView(R.id.profile_image)
    CircleImageView profileImage;
    @BindView(R.id.tv_contact_name)
    MyTextView tvContactName;
    @BindView(R.id.rl_select_contact)
    RelativeLayout rlSelectContact;
    @BindView(R.id.tv_mineFragment_reportNum)
    TextView tvMineFragmentReportNum;
    @BindView(R.id.ll_mineFragment_report)
    LinearLayout llMineFragmentReport;
    @BindView(R.id.tv_mineFragment_pollingNum)
    TextView tvMineFragmentPollingNum;
    @BindView(R.id.ll_mineFragment_polling)
    LinearLayout llMineFragmentPolling;
    @BindView(R.id.rl_mine_setting)
    RelativeLayout rlMineSetting;
    @BindView(R.id.rl_mine_advices)
    RelativeLayout rlMineAdvices;
    @BindView(R.id.rl_mine_contactUs)
    RelativeLayout rlMineContactUs;
    @BindView(R.id.tv_mine_about)
    TextView tvMineAbout;
    @BindView(R.id.rl_login_out)
    RelativeLayout rlLoginOut;
    @BindView(R.id.iv_fgMine_adsBook)
    ImageView ivAdsBook;

    @BindView(R.id.tv_mineFragment_versionName)
    TextView tvMineFragmentVersionName;
    /**
     * Set in onCreateView and released in onDestroyView; it is only valid while the view exists.
     */
    Unbinder unbinder;
    /**
     * Rebuilt by initShareDialog each time the view is created, and shown when iv_mine_share is
     * clicked.
     */
    private Dialog shareDialog;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_mine;
    }

    /**
     * MinePresenter gets this fragment as its view. initView casts the presenter field back to
     * MinePresenter, so returning any other type here would fail there with a ClassCastException.
     */
    @Override
    public BasePresenter initPresenter() {
        return new MinePresenter(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must come before initView, because initView writes to the bound fields and would
        // otherwise hit null references.
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private void initView() {
        initShareDialog();
        // The label's layout text is used as a format pattern and the version name fills its
        // placeholder; for example, the pattern "v%s" with version "1.2" gives "v1.2". If the
        // pattern has no placeholder, String.format ignores the extra argument and the version is
        // not shown.
        tvMineFragmentVersionName.setText(String.format(tvMineFragmentVersionName.getText().toString(), AppUtils.getAppVersionName()));
        ((MinePresenter) presenter).getData();
        // This requires the application context to be a MyApplication. When no user info is
        // stored, the name, position and avatar keep whatever the layout shows.
        UserInfo userInfo = ((MyApplication) getContext().getApplicationContext()).getUserInfo();
        if (userInfo != null) {
            tvFgMineEmpName.setText(userInfo.getFEmployeeName());
            tvFgMinePosition.setText(TypeToStringUtil.getUserType(userInfo.getFUserType()));
            GlideUtils.loadImage(getContext(), userInfo.getFLogo(), profileImage);
        }
    }

    void initShareDialog() {
        shareDialog = new Dialog(getContext(), R.style.MyDialogStyleBottom);
        Window window = shareDialog.getWindow();
        // Removing the decor padding and using MATCH_PARENT width lets the dialog span the whole
        // screen width, and BOTTOM gravity anchors it to the lower edge; setAttributes is needed
        // to apply the changed parameters.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams WMLP = window.getAttributes();
        WMLP.width = WindowManager.LayoutParams.MATCH_PARENT;
        WMLP.height = WindowManager.LayoutParams.WRAP_CONTENT;
        WMLP.gravity = Gravity.BOTTOM;
        window.setAttributes(WMLP);

        View dialogView = View.inflate(getContext(), R.layout.dialog_share, null);
        shareDialog.setContentView(dialogView);
        // A cancelable dialog can be closed with the back key.
        shareDialog.setCancelable(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after the view is destroyed drops the fragment's references to the old views;
        // a second call without a new onCreateView would throw.
        unbinder.unbind();
    }

    /**
     * 获取数据后设置值
     */
    @Override
    public void setData(HttpResponse result) {
        // Data of any other type, including null, fails the instanceof test and is ignored; result
        // itself must not be null, and the table list must not be null.
        if (result.getData() instanceof MineBean.DataBean) {
            MineBean.DataBean dataBean = (MineBean.DataBean) result.getData();
            // Status 0 sets the report count and status 1 sets the polling count; any other status
            // is skipped, and if a status repeats, the last row wins. For example, rows {0, 3} and
            // {1, 5} show "3" and "5".
            for (MineBean.DataBean.TableBean tableBean : dataBean.getTable()) {
                switch (tableBean.getFStatus()) {
                    case 0:
                        tvMineFragmentReportNum.setText(String.valueOf(tableBean.getFCount()));
                        break;
                    case 1:
                        tvMineFragmentPollingNum.setText(String.valueOf(tableBean.getFCount()));
                        break;
                }
            }
        }
    }

    /**
     * Only views whose ids appear in this annotation reach this method; the clicked view's id
     * picks the action.
     */
    @OnClick({R.id.iv_mine_share, R.id.iv_fgMine_adsBook, R.id.ll_mineFragment_polling, R.id.rl_mine_setting, R.id.rl_mine_advices, R.id.rl_mine_contactUs, R.id.rl_select_contact,
            R.id.ll_mineFragment_report, R.id.rl_login_out})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_mine_setting:
                ActivityUtils.startActivity(SettingActivity.class);

                break;
            case R.id.rl_mine_advices:
                ActivityUtils.startActivity(AdvicesActivity.class);
                break;
            case R.id.rl_mine_contactUs:
                ActivityUtils.startActivity(ContactUsActivity.class);
                break;
            case R.id.rl_select_contact:
                ActivityUtils.startActivity(AboutActivity.class);
                //关于
                break;
            case R.id.ll_mineFragment_report:
                //我的上报
                MyReportActivity.start(getContext());
                break;
            case R.id.ll_mineFragment_polling:
                //我的巡查
                CheckTotalInspectionActivity.start(getContext(), 1);
                break;
            case R.id.rl_login_out:
                SimpleDialogFragment simpleDialogFragment = new SimpleDialogFragment();
                // The empty title is passed as-is. The confirm action clears stored user info and
                // the push alias, opens LoginActivity and finishes the host activity, so back
                // navigation cannot return to the signed-in screen. The cancel listener does
                // nothing.
                simpleDialogFragment.show("", "是否退出登录", "确定", "取消", (dialog, which) -> {
                    //退出当前账号要删除信息等重新登录
                    MyApplication.getMyApplication().clearUserInfo();
                    JPushUtil.deleteAlias();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    getActivity().finish();
                }, (dialog, which) -> {

                }, getActivity().getSupportFragmentManager());

                break;
            case R.id.iv_fgMine_adsBook:
                //全校通讯录
                SchoolAddressBookActivity.start(getContext());
                break;
            case R.id.iv_mine_share:
                //分享
                shareDialog.show();
                break;
        }
    }
}
