/*
 * Shows one task's detail and lets the user open its attachments, pick collaborators or go on to
 * complete the task; the task ID comes from the launching intent. initView asks the presenter for
 * the detail, and setData receives both that detail and the result of adding collaborators,
 * telling them apart by the payload's type. Row 0 of the returned table is kept in bean, and both
 * the click handler and the collaborator dialog read from it, so they do nothing useful until a
 * non-empty detail has arrived. Image attachments open in a full-screen popup pager, and other
 * files are downloaded and handed to FileDisplayActivity. Results from the contact picker (request
 * 200) and the completion screen (request 100) come back through onActivityResult.
 */
package com.elronix.safeheart.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.allen.library.SuperButton;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.chrisbanes.photoview.PhotoView;
import com.gyf.barlibrary.OnKeyboardListener;
import com.hjq.bar.TitleBar;
import com.pgyersdk.update.DownloadFileListener;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.pgyersdk.update.javabean.AppBean;
import com.elronix.safeheart.R;
import com.elronix.safeheart.adapter.EnclosureBrowseAdapter3;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.bean.GetReverUsersBean;
import com.elronix.safeheart.bean.GetWorkDetBean;
import com.elronix.safeheart.bean.TaskAddResultBean;
import com.elronix.safeheart.contact.TaskDetailContact2;
import com.elronix.safeheart.presenter.TaskDetailPresenter2;
import com.elronix.safeheart.ui.event.CommondEvent;
import com.elronix.safeheart.util.DialogHelper;
import com.elronix.safeheart.util.GlideUtils;
import com.elronix.safeheart.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TaskDetailActivity2 extends BaseActivity<TaskDetailContact2.presenter> implements TaskDetailContact2.view {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_taskDetails2_title)
    TextView tvTaskDetails2Title;
    @BindView(R.id.sb_taskDetails2_status)
    SuperButton sbTaskDetails2Status;
    @BindView(R.id.tv_taskDetails2_desc)
    TextView tvTaskDetails2Desc;
    @BindView(R.id.rv_taskDetails2_enclosure)
    RecyclerView rvTaskDetails2Enclosure;
    @BindView(R.id.tv_taskDetails2_createMan)
    TextView tvTaskDetails2CreateMan;
    @BindView(R.id.tv_taskDetails2_chargeMan)
    TextView tvTaskDetails2ChargeMan;
    @BindView(R.id.tv_taskDetails2_startTime)
    TextView tvTaskDetails2StartTime;
    @BindView(R.id.tv_taskDetails2_endTime)
    TextView tvTaskDetails2EndTime;
    @BindView(R.id.sb_taskDetails2_complete)
    SuperButton sbTaskDetails2Complete;
    /**
     * Task ID from the launching intent, reused to reload the detail after collaborators are added
     * successfully.
     */
    private String fCID;
    /**
     * Detail from the last non-empty load, or null before one arrives, which onViewClicked checks.
     * Only row 0 of its table is ever read.
     */
    private GetWorkDetBean.DataBean bean;
    private EnclosureBrowseAdapter3 enclosureBrowseAdapter3;
    /**
     * Built on the first image tap and reused for every later one.
     */
    private PopupWindow popupWindow;
    /**
     * Pager inside the popup. It is assigned in the same branch that creates popupWindow, so it is
     * non-null whenever the popup exists.
     */
    private ConvenientBanner cBannerPhoto;
    @BindView(R.id.ll_taskDetails2_bottom)
    LinearLayout llTaskDetails2Bottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView runs after super.onCreate because it calls presenter, which this class never
        // assigns itself.
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public TaskDetailContact2.presenter initPresenter() {
        return new TaskDetailPresenter2(this);
    }

    /**
     * Sends the detail request, whose response arrives later through setData. A missing extra
     * passes null as the ID.
     */
    private void initView() {
        fCID = getIntent().getStringExtra("fCID");
        presenter.getWorkDet(fCID);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_task_detail2;
    }

    /**
     * A collaborator-add result shows its message. When getFIsSuccess() is 1, the detail is
     * fetched again and two events, each carrying an activity's class name, are posted on the
     * default EventBus. A detail result fills the views from table row 0.
     */
    @Override
    public void setData(HttpResponse result) {
        if (result.getData() instanceof TaskAddResultBean.DataBean) {
            TaskAddResultBean.DataBean bean = (TaskAddResultBean.DataBean) result.getData();
            Toast.makeText(this, bean.getFMessage(), Toast.LENGTH_SHORT).show();
            if (bean.getFIsSuccess() == 1) {
                presenter.getWorkDet(fCID);
                EventBus.getDefault().post(new CommondEvent(PeriodicTaskActivity.class.getName()));
                EventBus.getDefault().post(new CommondEvent(WorkProgressDetailActivity.class.getName()));
            }
        }
        if (result.getData() instanceof GetWorkDetBean.DataBean) {
            GetWorkDetBean.DataBean detBean = (GetWorkDetBean.DataBean) result.getData();
            // An empty or null table leaves the views and the kept bean as they were, so every
            // later get(0) relies on this check having passed at least once.
            if (detBean.getTable() == null || detBean.getTable().size() <= 0) {
                return;
            }
            bean = detBean;
            tvTaskDetails2Title.setText(bean.getTable().get(0).getFTitle());
            tvTaskDetails2Desc.setText(bean.getTable().get(0).getFContent());
            // A getFIsFinish() value of 0 picks the first color and label, and any other value
            // picks the second pair.
            sbTaskDetails2Status.setShapeSolidColor(Color.parseColor(bean.getTable().get(0).getFIsFinish() == 0 ? "#03C785" : "#3596FC"));
            sbTaskDetails2Status.setText(bean.getTable().get(0).getFIsFinish() == 0 ? "进行中" : "已完成");
            sbTaskDetails2Status.setUseShape();
            String fFileUrl = bean.getTable().get(0).getFFileUrl();
            if (fFileUrl != null && fFileUrl.length() > 0) {
                // Attachment URLs are joined by 'Ψ', so "a.pngΨb.pdf" becomes two items. A null or
                // empty value leaves the list's current adapter in place, so items from an earlier
                // load stay shown.
                String[] fileArr = fFileUrl.split("Ψ");
                List<String> fileList = Arrays.asList(fileArr);
                enclosureBrowseAdapter3 = new EnclosureBrowseAdapter3(context, fileList, false);
                enclosureBrowseAdapter3.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Only the tapped file is previewed, so the pager always gets a one-item
                        // list opened at position 0. The image check looks at the text after the
                        // last dot.
                        String str = (String) adapter.getItem(position);
                        List<String> arrayList = new ArrayList<>();
                        arrayList.add(str);
                        if (isImageType(getExtensions(str))) {
                            showPopupWindow(0, arrayList);
                        } else {
                            downloadFile(str);
                        }
                    }
                });
                rvTaskDetails2Enclosure.setAdapter(enclosureBrowseAdapter3);
            }
            tvTaskDetails2CreateMan.setText(bean.getTable().get(0).getfLeadingOfficial());
            tvTaskDetails2ChargeMan.setText(bean.getTable().get(0).getFEmployeeName());
            tvTaskDetails2StartTime.setText(bean.getTable().get(0).getFBeginTime());
            tvTaskDetails2EndTime.setText(bean.getTable().get(0).getFEntTime());
        }

    }

    /**
     * 下载文件
     */
    private void downloadFile(String downloadUrl) {
        // The update SDK's download call is used to fetch the file. The update-check callbacks are
        // left empty, and only the download listener acts.
        PgyUpdateManager.Builder pgyUpdateManager = new PgyUpdateManager.Builder();
        pgyUpdateManager.setUpdateManagerListener(new UpdateManagerListener() {
            @Override
            public void onNoUpdateAvailable() {

            }

            @Override
            public void onUpdateAvailable(AppBean appBean) {

            }

            @Override
            public void checkUpdateFailed(Exception e) {

            }
        });
        pgyUpdateManager.setDownloadFileListener(new DownloadFileListener() {
            @Override
            public void downloadFailed() {
                ToastUtils.showShort("下载失败");
            }

            // The local file's path is passed on together with the extension taken from the URL
            // rather than from the downloaded file.
            @Override
            public void downloadSuccessful(Uri uri) {
                File downloadFile = UriUtils.uri2File(uri);
                String path = downloadFile.getPath();
                String fileExtension = getExtensions(downloadUrl);
                FileDisplayActivity.show(context, path, fileExtension);

            }

            @Override
            public void onProgressUpdate(Integer... integers) {

            }
        });
        pgyUpdateManager.register();
        PgyUpdateManager.downLoadApk(downloadUrl);
    }

    /**
     * position is the page the pager opens on; images are the paths or URLs handed to GlideUtils
     * by each page.
     */
    private void showPopupWindow(int position, List<String> images) {
        // The popup and its pager are built once. Later calls skip straight to replacing the pages
        // and showing the popup again.
        if (popupWindow == null) {
            FrameLayout popupView = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.popupwindow_photo_preview, null);
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            // The opaque black background fills the full-screen popup behind the photo.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0xff000000));
            popupWindow.setOutsideTouchable(true);
            cBannerPhoto = popupView.findViewById(R.id.convenientBanner);
            showPhotoAds(images, position);
        } else {
            showPhotoAds(images, position);
        }
    }

    /**
     * setPages replaces whatever the previous call showed with the new list. Each page is built by
     * ImageHolder from the photo_view layout.
     */
    private void showPhotoAds(List<String> images, int position) {
        cBannerPhoto.setPages(new CBViewHolderCreator() {
                    @Override
                    public Holder createHolder(View itemView) {
                        return new TaskDetailActivity2.ImageHolder(itemView);
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.photo_view;
                    }
                }, images)
                //不循环
                .setCanLoop(false)
                //设置指示点
                .setPageIndicator(new int[]{R.drawable.indicator_selected, R.drawable.indicator_normal})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                    }

                    @Override
                    public void onPageSelected(int index) {

                    }
                });
        // The pager moves to the requested page before the popup is shown, centred over the
        // window's decor view with no offset.
        cBannerPhoto.setCurrentItem(position, true);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * 获取文件后缀名
     */
    private String getExtensions(String name) {
        // Returns the text after the last dot, so "x/report.final.pdf" gives "pdf". With no dot,
        // lastIndexOf returns -1 and substring(0) returns the whole string.
        int i = name.lastIndexOf(".");//点号的位置
        return name.substring(i + 1);//- "."
    }

    /**
     * 文件类型是否是图片
     */
    private boolean isImageType(String type) {
        // The match is exact and case-sensitive, so "JPG" or "gif" counts as a non-image and goes
        // to download instead.
        switch (type) {
            case "jpg":
            case "jpeg":
            case "png":
                return true;
            default:
                return false;
        }
    }

    /**
     * One pager page: a zoomable PhotoView that loads its path through GlideUtils and closes the
     * popup when tapped.
     */
    class ImageHolder extends Holder<String> {

        private PhotoView imageView;

        public ImageHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            imageView = itemView.findViewById(R.id.iv_media_image);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            });
            imageView.setLongClickable(true);
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ToastUtil.showShort(cBannerPhoto.getCurrentItem() + "");
                    return false;
                }
            });
        }

        /**
         * Called with each page's path and draws it into the view that initView found.
         */
        @Override
        public void updateUI(String path) {
            GlideUtils.loadImage(context, path, imageView);
        }
    }

    /**
     * Both bound clicks land here and are told apart by view ID. The binder wraps them in a
     * debouncing listener.
     */
    @OnClick({R.id.sb_taskDetails2_complete, R.id.tv_taskDetails2_chargeMan})
    public void onViewClicked(View view) {
        // Nothing can act until setData has stored a non-empty detail.
        if (bean == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_taskDetails2_chargeMan:
                // The task's user IDs are split on commas and preselected in the contact picker,
                // which answers with request code 200.
                String[] split = bean.getTable().get(0).getFUserID().split(",");
                ContactActivity2.startActivityForResult(this, false, split, 200);
                break;
            case R.id.sb_taskDetails2_complete:
                // Opens the completion screen with request code 100. A RESULT_OK reply from it
                // closes this screen.
                PerformTaskActivity.startActivityForResult(this, bean.getTable().get(0).getFCID(), bean.getTable().get(0).getFTitle(), 100);
                break;
            default:
                break;
        }
    }

    /**
     * Pads the title bar under a transparent status bar with dark icons, and resizes the window
     * when the soft keyboard opens.
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.titleBar(titleBar).statusBarAlpha(0f).statusBarDarkFont(true).keyboardEnable(true).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE).setOnKeyboardListener(new OnKeyboardListener() {
            @Override
            public void onKeyboardChange(boolean isPopup, int keyboardHeight) {

            }
        }).init();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            finish();
        }
        if (requestCode == 200 && resultCode == RESULT_OK) {//选择联系人返回
            // Picked users come back as a parcelable list under the key "bean".
            ArrayList<GetReverUsersBean.DataBean.TableBean> checkedData = data.getParcelableArrayListExtra("bean");
            StringBuffer name = new StringBuffer();
            StringBuffer num = new StringBuffer();
            StringBuffer userId2 = new StringBuffer();
            // IDs are joined with 'Ψ' and names with commas, with no separator after the last
            // entry. Users A and B give the IDs "idAΨidB" and the names "A,B".
            for (GetReverUsersBean.DataBean.TableBean tableBean : checkedData) {
                userId2.append(tableBean.getFUserId());
                name.append(tableBean.getFUserName());
                if (checkedData.indexOf(tableBean) != checkedData.size() - 1) {
                    userId2.append("Ψ");
                    name.append(",");
                }
            }
            // The prompt lists the picked names, and only the positive button sends anything.
            DialogHelper.getInstance().showYesOrNoDialog(context, "是否添加" + name.toString() + "为协作人?", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The task's level picks the business ID: level 1 sends an empty ID, level 2
                    // sends fDID and level 3 sends fCID. Any other level also leaves it empty.
                    String fBID = "";
                    if (which == Dialog.BUTTON_POSITIVE) {
                        if (bean.getTable().get(0).getFLevel() == 1) {
                            fBID = "";
                        }
                        if (bean.getTable().get(0).getFLevel() == 2) {
                            fBID = bean.getTable().get(0).getfDID();
                        }
                        if (bean.getTable().get(0).getFLevel() == 3) {
                            fBID = bean.getTable().get(0).getFCID();
                        }
                        // The add result returns through setData, which reloads the detail when it
                        // succeeds.
                        presenter.upWorkUser(fBID, bean.getTable().get(0).getFLevel(), userId2.toString());
                    }
                }
            });
        }

    }

    /**
     * Stores the task ID under the same key that initView reads.
     */
    public static void start(Context context, String fCID) {
        Intent intent = new Intent(context, TaskDetailActivity2.class);
        intent.putExtra("fCID", fCID);
        context.startActivity(intent);
    }
}
