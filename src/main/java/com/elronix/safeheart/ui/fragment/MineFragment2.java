/*
 * Shows the user's profile page: account details, a grid of function shortcuts that depends on the
 * user's role, and a way to replace the avatar. On view creation, initView builds the grid and
 * asks the presenter for user info, and the presenter answers through setData, which fills the
 * header views. Tapping the avatar requests camera and storage permissions, then takes one image
 * from the gallery or the camera. Either path fills selectedImgList and calls testUpImg, which
 * compresses the image with Luban off the main thread; uploadFiles then sends the compressed files
 * through OssUtils and hands the joined URLs to presenter.upPhoto. The EventBus subscription and
 * the ButterKnife bindings are opened in onCreateView and released in onDestroyView.
 */
package com.elronix.safeheart.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.finalteam.rxgalleryfinal.utils.MediaScanner;

import com.blankj.utilcode.util.BarUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.elronix.safeheart.R;
import com.elronix.safeheart.adapter.FunctionAdapter;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.base.BaseFragment;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.bean.FunctionBean;
import com.elronix.safeheart.bean.GetUserInfoBean;
import com.elronix.safeheart.bean.UploadHidDangerResultBean;
import com.elronix.safeheart.contact.MineContact2;
import com.elronix.safeheart.jpush.JPushUtil;
import com.elronix.safeheart.presenter.MinePersenter2;
import com.elronix.safeheart.ui.activity.ChangePwdActivity;
import com.elronix.safeheart.ui.activity.CommonTopBarListActivity;
import com.elronix.safeheart.ui.activity.DataStatisticsActivity;
import com.elronix.safeheart.ui.activity.InvitationActivity;
import com.elronix.safeheart.ui.activity.LaunchCommonTaskActivity;
import com.elronix.safeheart.ui.activity.LoginActivity;
import com.elronix.safeheart.ui.activity.MonitorVideoActivity;
import com.elronix.safeheart.ui.activity.MyTaskActivity;
import com.elronix.safeheart.ui.activity.NoticeListActivity;
import com.elronix.safeheart.ui.activity.ReportManagementActivity;
import com.elronix.safeheart.ui.activity.RiskGovernActivity;
import com.elronix.safeheart.ui.activity.RiskIdentificationActivity;
import com.elronix.safeheart.ui.activity.RiskManagerActivity;
import com.elronix.safeheart.ui.activity.WorkNoticeActivity;
import com.elronix.safeheart.ui.dialog.ItemsDialogFragment;
import com.elronix.safeheart.ui.event.CommondEvent;
import com.elronix.safeheart.util.Constants;
import com.elronix.safeheart.util.DialogHelper;
import com.elronix.safeheart.util.FileUtil;
import com.elronix.safeheart.util.GlideUtils;
import com.elronix.safeheart.util.OssUtils;
import com.elronix.safeheart.util.PrintUtil;
import com.elronix.safeheart.util.ToastUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.zibin.luban.Luban;

/**
 * 个人2
 */
public class MineFragment2 extends BaseFragment<MineContact2.presenter> implements MineContact2.view {

    /**
     * ButterKnife assigns these views during bind in onCreateView, so they are null before that
     * call and must not be used after unbind in onDestroyView.
     */
    @BindView(R.id.iv_mineFg2_icon)
    ImageView ivMineFg2Icon;

    @BindView(R.id.tv_mineFg2_name)
    TextView tvMineFg2Name;

    @BindView(R.id.tv_mineFg2_schoolName)
    TextView tvMineFg2SchoolName;

    @BindView(R.id.tv_mineFg2_positionName)
    TextView tvMineFg2PositionName;

    @BindView(R.id.tv_mineFg2_score)
    TextView tvMineFg2Score;

    @BindView(R.id.tv_mineFg2_wechatName)
    TextView tvMineFg2WechatName;

    @BindView(R.id.iv_mineFg2_qrCode)
    ImageView ivMineFg2QrCode;

    @BindView(R.id.rv_mineFg2_rv)
    RecyclerView rvMineFg2Rv;

    @BindView(R.id.tv_mineFg2_changePwd)
    TextView tvMineFg2ChangePwd;

    @BindView(R.id.tv_mineFg2_exitLogin)
    TextView tvMineFg2ExitLogin;

    /**
     * Spacer view whose top margin initView sets to the status bar height, so the content below it
     * starts under the bar.
     */
    @BindView(R.id.v_mineFg2_fit)
    View vMineFg2Fit;

    /**
     * Original file paths of the chosen image. The gallery callback or processCameraPhoto refills
     * it, and testUpImg passes it to Luban as input.
     */
    private List<String> selectedImgList = new ArrayList<>();
    /**
     * Filled on the io thread inside testUpImg, and cleared only when Luban returns at least one
     * file, so an empty result keeps whatever paths were there before.
     */
    private List<String> compressImgList = new ArrayList<>();       // 压缩后的List
    /**
     * Handle to the upload stream, kept so the success consumer can dispose it once every
     * compressed file has reported a URL.
     */
    private Disposable img_subscribe;
    /**
     * Built in uploadFiles, sent to presenter.upPhoto, and read again in setData to show the
     * uploaded avatar.
     */
    private StringBuilder imgUrls;
    private int selectedCount;      // 选中的总照片数
    /**
     * Selection passed to the gallery as preselected media. It is cleared before the gallery
     * opens, and processCameraPhoto replaces it with a single bean.
     */
    private List<MediaBean> imageResult = new ArrayList<>();

    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife looks up the view ids on this root, so binding can only happen after the
        // base class has produced it.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Paired with unregister in onDestroyView. Each new view registers again, and EventBus
        // rejects registering a subscriber that is already registered, so both calls must stay
        // matched.
        EventBus.getDefault().register(this);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_mine_fragment_2;
    }

    @Override
    public MineContact2.presenter initPresenter() {
        // The presenter keeps this view so it can deliver results back through setData.
        return new MinePersenter2(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the base onViewCreated because initView touches the bound views and the
        // presenter.
        initView();
    }

    private void initView() {
        int unCllColor = Color.parseColor("#9E9E9E");
        int clColor = Color.parseColor("#1D1D26");
        // Each FunctionBean holds an icon, a text colour and a label. The label is also the key
        // the click switch below matches on, so it must equal a case string exactly.
        FunctionBean riskGovernFunc = new FunctionBean(R.mipmap.govern_hollow, clColor, "隐患治理");
        FunctionBean checkFunc = new FunctionBean(R.mipmap.patrol_hollow, clColor, "定期巡检");
        FunctionBean noticeFunc = new FunctionBean(R.mipmap.inform, clColor, "通知");
        FunctionBean eduFunc = new FunctionBean(R.mipmap.study_hollow, clColor, "教育学习");
        FunctionBean videoFunc = new FunctionBean(R.mipmap.video, clColor, "视频监控");
        FunctionBean dataAnalysisFunc = new FunctionBean(R.mipmap.statistics_2, clColor, "数据统计");
        FunctionBean dangerFunc = new FunctionBean(R.mipmap.deal_danger_hollow, clColor, "隐患管理");
        FunctionBean riskFunc = new FunctionBean(R.mipmap.risk_manager, clColor, "风险管理");
        FunctionBean riskGovernFunc2 = new FunctionBean(R.mipmap.risk_govern, clColor, "风险治理");
        FunctionBean noticeFunc2 = new FunctionBean(R.mipmap.system_msg_hollow, clColor, "系统消息");
        FunctionBean imgFunc2 = new FunctionBean(R.mipmap.report_manager, clColor, "图片上报");

        // Engineers get three entries: system messages, hidden-danger management and risk
        // management. Every other user gets nine entries, from notices to image reporting.
        List<FunctionBean> functionBean_list = new ArrayList<>();
        if (((MyApplication) getActivity().getApplication()).isEngineer()) {
            functionBean_list.add(noticeFunc2);
            functionBean_list.add(dangerFunc);
            functionBean_list.add(riskFunc);
        } else {
            functionBean_list.add(noticeFunc);
            functionBean_list.add(noticeFunc2);
            functionBean_list.add(checkFunc);
            functionBean_list.add(dataAnalysisFunc);
            functionBean_list.add(videoFunc);
            functionBean_list.add(eduFunc);
            functionBean_list.add(dangerFunc);
            functionBean_list.add(riskFunc);
            functionBean_list.add(imgFunc2);
        }

        FunctionAdapter functionAdapter = new FunctionAdapter(functionBean_list);
        rvMineFg2Rv.setAdapter(functionAdapter);
        // The footer is added after the function items and is not a FunctionBean.
        View footerView = LayoutInflater.from(context).inflate(R.layout.footer_more_function, null);
        functionAdapter.addFooterView(footerView);
        // Dispatches on the tapped item's label. A label with no case, or the "广播喊话" case, does
        // nothing. Because a switch on a String calls equals on it, a null label would throw
        // NullPointerException.
        functionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FunctionBean bean = (FunctionBean) adapter.getItem(position);
                switch (bean.getFunctionName()) {
                    case "广播喊话":
                        break;
                    case "物资管理":
                        WorkNoticeActivity.start(getContext(), "MaterialManagement");
                        break;
                    case "定期巡检":
                        WorkNoticeActivity.start(getContext(), "FixSearch");
                        break;
                    case "应急演练":
                        MyTaskActivity.start(getContext(), 2);
                        break;
                    case "风险识别":
                        RiskIdentificationActivity.start(getContext());
                        break;
                    case "数据统计":
                        startActivity(DataStatisticsActivity.class);
                        break;
                    case "教育学习":
                        WorkNoticeActivity.start(context, "Study");
                        break;
                    case "通知":
                        startActivity(NoticeListActivity.class);
                        break;
                    case "系统消息":
                        WorkNoticeActivity.start(getContext(), "Notice");
                        break;
                    case "视频监控":
                        startActivity(MonitorVideoActivity.class);
                        break;
                    case "隐患管理":
                        CommonTopBarListActivity.start(context, 1);
                        break;
                    case "发起任务":
                        LaunchCommonTaskActivity.start(getContext());
                        break;
                    case "风险管理":
                        // Safety specialists get the shared list screen opened with the "Risk"
                        // key; every other user goes to RiskManagerActivity.
                        if (((MyApplication) getActivity().getApplication()).isSafetySpecialist()) {
                            WorkNoticeActivity.start(context, "Risk");
                        } else {
                            RiskManagerActivity.start(context);
                        }
                        break;
                    case "隐患治理":
                        // Reads the user type from the application's cached user info and passes
                        // it to the governance list.
                        int userType = ((MyApplication) getContext().getApplicationContext()).getUserInfo().getFUserType();
                        WorkNoticeActivity.startGovern(context, userType);
                        break;
                    case "风险治理":
                        RiskGovernActivity.start(context);
                        break;
                    case "图片上报":
                        ReportManagementActivity.start(context);
                        break;
                }
            }
        });

        // User type 3 hides the score label; any other value leaves it visible.
        int userType = ((MyApplication) getActivity().getApplication()).getUserInfo().getFUserType();
        switch (userType) {
            default:
                break;
            case 3:
                tvMineFg2Score.setVisibility(View.GONE);
                break;
        }

        // The text is set from cached info even when the label is hidden. setUserInfo overwrites
        // it once the server responds.
        tvMineFg2Score.setText("积分：" + ((MyApplication) getContext().getApplicationContext()).getUserInfo().getfPoints());

        BarUtils.addMarginTopEqualStatusBarHeight(vMineFg2Fit);
        // Asynchronous: the result comes back later through setData.
        presenter.getUserInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in onCreateView, so no events reach a destroyed view.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    /**
     * One handler serves the four bound views and picks the action by view id.
     */
    @OnClick({R.id.iv_mineFg2_icon, R.id.iv_mineFg2_qrCode, R.id.tv_mineFg2_changePwd, R.id.tv_mineFg2_exitLogin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_mineFg2_icon:
                // Only non-engineers can change the avatar; for engineers the tap falls through to
                // break.
                if (!((MyApplication) getActivity().getApplication()).isEngineer()) {
                    // The listener forwards the chosen index. selectedImgForMedia treats 0 as the
                    // gallery and any other value as the camera.
                    new ItemsDialogFragment().show("图片选择方式", new String[]{"相册", "相机"}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            selectedImgForMedia(which);
                        }
                    }, getFragmentManager());
                }
                break;
            case R.id.iv_mineFg2_qrCode:
                InvitationActivity.start(context, Constants.getInvitationUrl(context));
                break;
            case R.id.tv_mineFg2_changePwd:
                ChangePwdActivity.start(context);
                break;
            case R.id.tv_mineFg2_exitLogin:
                // Cached user info and the push alias are cleared before the login screen opens,
                // and finishing the host activity keeps Back from returning to this profile.
                MyApplication.getMyApplication().clearUserInfo();
                JPushUtil.deleteAlias();
                startActivity(new Intent(getActivity(), LoginActivity.class));
                getActivity().finish();
                break;
        }
    }

    /**
     * Any component can post a CommondEvent whose message equals this class's fully qualified name
     * to reload user info. Other messages are ignored, and a null message would throw
     * NullPointerException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CommondEvent event) {
        if (event.getMsg().equals(MineFragment2.class.getName())) {
            presenter.getUserInfo();
        }
    }


    private void selectedImgForMedia(final int which) {
        // All three permissions are requested together. The grant callback can report only some of
        // them, and isAll is false in that case.
        XXPermissions.with(getActivity())
                .permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        if (isAll) {
                            if (which == 0) {
                                // Cleared so the gallery opens with nothing preselected.
                                imageResult.clear();
                                // multiple() combined with maxSize(1) limits the pick to a single
                                // image, and hideCamera keeps the camera out of the picker because
                                // the camera has its own menu entry.
                                RxGalleryFinal.with(context)
                                        .selected(imageResult)
                                        .image()
                                        .multiple()
                                        .maxSize(1)
                                        .hideCamera()
                                        .imageLoader(ImageLoaderType.GLIDE)
                                        .subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
                                            @Override
                                            protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {
                                                Log.d("Check", "getOriginalPath():" + imageMultipleResultEvent.getResult().get(0).getOriginalPath());
                                                imageResult.clear();
                                                imageResult.addAll(imageMultipleResultEvent.getResult());
                                                // When the result is empty, selectedImgList keeps
                                                // its previous contents, and testUpImg then either
                                                // reuses them or shows the empty toast.
                                                if (imageMultipleResultEvent.getResult() != null && imageMultipleResultEvent.getResult().size() > 0) {
                                                    selectedImgList.clear();
                                                    for (int i = 0; i < imageMultipleResultEvent.getResult().size(); i++) {
                                                        selectedImgList.add(imageMultipleResultEvent.getResult().get(i).getOriginalPath());
                                                    }
                                                }
                                                testUpImg();
                                            }
                                        })
                                        .openGallery();
                            } else {
                                // The photo comes back through onActivityResult, which handles the
                                // camera request code.
                                RxGalleryFinalApi.openZKCamera(MineFragment2.this);
                            }
                        } else {
                            ToastUtil.showLong("部分权限未正常授予, 当前位置需要访问 “拍照” “相册” 权限，为了该功能正常使用，请到 “应用信息 -> 权限管理” 中授予！");
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        // After the toast, the app's settings page opens so the user can grant the
                        // permissions by hand.
                        ToastUtil.showLong("当前位置需要访问 “拍照” “相册” 权限，为了该功能正常使用，请到 “应用信息 -> 权限管理” 中授予！");
                        // 跳转到应用权限设置页面
                        XXPermissions.gotoPermissionSettings(context);
                    }
                });
    }

    /**
     * The camera writes to RxGalleryFinalApi.fileImagePath. If that file exists it is used
     * directly. If not, below API 24 the path comes from a media-scan callback, and on API 24 and
     * above the same path is used anyway. Each branch then sets the selection and starts
     * compression.
     */
    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("Check", "onActivityResult");
        // 19001: 拍照请求码
        if (requestCode == 19001 && resultCode == Activity.RESULT_OK) {
            PrintUtil.printLog("拍照OK，图片路径:" + RxGalleryFinalApi.fileImagePath.getAbsolutePath());
            if (!TextUtils.isEmpty(RxGalleryFinalApi.fileImagePath.getAbsolutePath()) && RxGalleryFinalApi.fileImagePath.getAbsoluteFile().exists()) {
                processCameraPhoto(RxGalleryFinalApi.fileImagePath.getAbsolutePath());
                testUpImg();
            } else {
                if (Build.VERSION.SDK_INT < 24) {
                    RxGalleryFinalApi.openZKCameraForResult(getActivity(), new MediaScanner.ScanCallback() {
                        @Override
                        public void onScanCompleted(final String[] strings) {
                            // strings[0] is the first path the scanner reports, and it becomes the
                            // only selected image.
                            PrintUtil.printLog(String.format("拍照成功,图片存储路径:%s", strings[0]));
                            processCameraPhoto(strings[0]);
                            testUpImg();
                        }
                    });
                } else {
                    processCameraPhoto(RxGalleryFinalApi.fileImagePath.getAbsolutePath());
                    testUpImg();
                }
            }
        } else {
            // Any other request code, or a cancelled capture, is only logged.
            PrintUtil.printLog("失败");
        }
    }

    /**
     * The MIME type is fixed to image/jpeg whatever the file actually holds.
     */
    private void processCameraPhoto(String path) {                      // 提取拍照后的文件
        // Camera photos replace the contents of selectedImgList, and imageResult is likewise
        // reset to hold only this one photo.
        selectedImgList.clear();
        selectedImgList.add(path);

        MediaBean mediaBean = new MediaBean();

        mediaBean.setOriginalPath(path);
        mediaBean.setMimeType("image/jpeg");

        imageResult.clear();
        imageResult.add(mediaBean);
    }

    /**
     * An empty selection shows a toast and returns before the progress dialog opens. Otherwise the
     * dialog stays up until one of the two subscriber consumers closes it.
     */
    void testUpImg() {
        if (selectedImgList == null || selectedImgList.size() == 0) {
            ToastUtil.showShort("没有文件");
            return;
        } else {
            Log.d("Check", "selectedImg:" + selectedImgList.get(0));
        }
        DialogHelper.getInstance().show(context, "处理中....");
        // observeOn(io) comes before map, so the blocking compression runs off the main thread,
        // and the second observeOn moves the result back to the main thread for the UI work.
        Flowable.just(selectedImgList)
                .observeOn(Schedulers.io())
                .map(new Function<List<String>, List<String>>() {
                    @Override
                    public List<String> apply(@NonNull List<String> strings) throws Exception {
                        // Luban's get() compresses synchronously and reads the selectedImgList
                        // field, which is the same list just emitted. Any exception it throws
                        // reaches the error consumer.
                        List<File> files = Luban.with(context).load(selectedImgList).get();
                        if (files != null && files.size() > 0) {
                            compressImgList.clear();
                            for (File file : files) {
                                compressImgList.add(file.getAbsolutePath());
                            }
                        }
                        // Returns the shared field, so the subscriber and uploadFiles see the same
                        // list.
                        return compressImgList;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<String>>() {
                    @Override
                    public void accept(@NonNull List<String> strings) throws Exception {
                        DialogHelper.getInstance().close();
                        // Upload starts only when at least one compressed path came back;
                        // otherwise the dialog closes and nothing else happens.
                        if (strings != null && strings.size() > 0) {
                            PrintUtil.printLog("文件压缩成功");
                            uploadFiles();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DialogHelper.getInstance().close();
                        PrintUtil.printLog(throwable.getMessage());
                    }
                });
    }

    /**
     * Needs the compressed paths from testUpImg; with none it shows a toast and stops.
     */
    private void uploadFiles() {
        if (compressImgList == null || compressImgList.size() == 0) {
            ToastUtil.showShort("图片未压缩");
            return;
        }

        selectedCount = selectedImgList.size();
        // A one-element array so the anonymous consumer can increment a counter held by this
        // effectively final local.
        final int[] imgCount = {0};

        // 逐个上传压缩后的图片
        img_subscribe = OssUtils.asyncTaskUploadMultipleFile(getActivity(), compressImgList, "image/safexin-school/").
                compose(this.<String>bindToLifecycle()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                PrintUtil.printLog(s);
                if (!TextUtils.isEmpty(s)) {
                    // Each non-empty URL rebuilds the builder as the URL plus a "Ψ" separator and
                    // raises the count; empty strings are not counted. With one compressed file,
                    // "u1" becomes "u1Ψ", the count reaches 1, and the trailing separator is
                    // removed, leaving "u1".
                    imgUrls = new StringBuilder("");
                    imgUrls.append(s).append("Ψ");
                    imgCount[0] = imgCount[0] + 1;
                    if (imgCount[0] == compressImgList.size()) {
                        // Disposed before the presenter call, so the stream delivers no further
                        // values.
                        img_subscribe.dispose();
                        imgUrls.deleteCharAt(imgUrls.length() - 1);

                        presenter.upPhoto(imgUrls.toString());
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ToastUtil.showShort("图片上传失败！");
                PrintUtil.printLog(throwable.getMessage());

                // On failure every compressed file is deleted from disk; the success path keeps
                // them.
                for (String compressFilePath : compressImgList) {
                    FileUtil.deleteFile(compressFilePath);
                }
            }
        });
    }

    /**
     * Fills the header from the application's cached user info and loads the avatar with
     * loadImage.
     */
    private void setUserInfo() {
        tvMineFg2Name.setText(MyApplication.getMyApplication().getUserInfo().getFEmployeeName());
        tvMineFg2SchoolName.setText(MyApplication.getMyApplication().getUserInfo().getFEnterpriseName());
        tvMineFg2PositionName.setText(MyApplication.getMyApplication().getUserInfo().getfPositionName());

        GlideUtils.loadImage(getContext(), MyApplication.getMyApplication().getUserInfo().getfUserLogo(), ivMineFg2Icon);
    }

    /**
     * Only the first table row is used. Null data or an empty table leaves every view unchanged,
     * and a missing or empty nickname shows the unbound wording.
     */
    private void setUserInfo(GetUserInfoBean.DataBean data) {
        if (data != null && data.getTable().size() > 0) {
            GetUserInfoBean.DataBean.TableBean tableBean = data.getTable().get(0);
            tvMineFg2Name.setText(tableBean.getFEmployeeName());
            tvMineFg2SchoolName.setText(tableBean.getFEnterpriseName());
            tvMineFg2PositionName.setText(tableBean.getFPositionName());
            tvMineFg2Score.setText("积分：" + data.getTable().get(0).getfPoints());
            tvMineFg2WechatName.setText(tableBean.getFNickName() != null && tableBean.getFNickName().length() > 0 ? "微信号：" + tableBean.getFNickName() : "微信号：未绑定");
            GlideUtils.setOtherAvatar(getContext(), tableBean.getFUserLogo(), ivMineFg2Icon);
        }
    }

    @Override
    public void setData(HttpResponse result) {
        // The two type checks are independent, so one response is dispatched by the runtime type
        // of its data.
        if (result.getData() instanceof GetUserInfoBean.DataBean) {
            GetUserInfoBean.DataBean resultData = (GetUserInfoBean.DataBean) result.getData();

            setUserInfo(resultData);
        }

        if (result.getData() instanceof UploadHidDangerResultBean.DataBean) {       // 上传头像
            // Shows the string that was sent to upPhoto as the new avatar, which relies on
            // uploadFiles having set imgUrls earlier.
            GlideUtils.loadImage(context, imgUrls.toString(), ivMineFg2Icon);
        }
    }
}
