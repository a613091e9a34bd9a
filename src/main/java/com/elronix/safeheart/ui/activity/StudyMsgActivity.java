/*
 * Shows one study item's title, body and attachment list, and opens each attachment either in a
 * full-screen image pager or by downloading it. initView reads the extras that start puts in the
 * intent and sends detail requests to the presenter. The contract callback setStudyDetail fills
 * the text views and builds an adapter from a comma-separated attachment string. A tapped
 * attachment is routed by its extension: jpg, jpeg and png go to a lazily built PopupWindow
 * holding a ConvenientBanner of PhotoView pages, and anything else is downloaded and handed to
 * FileDisplayActivity. The popup and banner fields are shared by showPopupWindow, showPhotoAds and
 * ImageHolder.
 */
package com.elronix.safeheart.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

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
import com.elronix.safeheart.bean.AnswerOperateBean;
import com.elronix.safeheart.bean.GetLearningByStudyDetBean;
import com.elronix.safeheart.contact.QuestionContact;
import com.elronix.safeheart.presenter.QuestionPresenter;
import com.elronix.safeheart.ui.event.CommondEvent;
import com.elronix.safeheart.util.GlideUtils;
import com.elronix.safeheart.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class StudyMsgActivity extends BaseActivity<QuestionContact.presenter> implements QuestionContact.view {

    /**
     * Study item id from the "fID" extra; it stays null when the extra is absent and is still
     * passed to the second request.
     */
    private String fID;

    /**
     * When true, each setStudyDetail call posts a "refresh_work" CommondEvent before any other
     * step, even if the detail turns out to be null.
     */
    private boolean isRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.tv_studyMsg_title)
    TextView tvStudyMsgTitle;
    @BindView(R.id.tv_studyMsg_content)
    TextView tvStudyMsgContent;
    @BindView(R.id.rv_studyMsg_rv)
    RecyclerView rvStudyMsgRv;

    /**
     * With the "fID" extra present, the presenter is asked with 1 and then with 2. Without it,
     * only the call with 2 runs, and fID is still null.
     */
    private void initView() {
        if (getIntent().hasExtra("fID")) {
            isRefresh = getIntent().getBooleanExtra("isRefresh",false);
            fID = getIntent().getStringExtra("fID");
            presenter.getLearningByStudyDet(1, fID);
        }
        presenter.getLearningByStudyDet(2, fID);
    }

    @Override
    public QuestionPresenter initPresenter() {
        return new QuestionPresenter(this);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_study_msg;
    }


    @Override
    public void setQustionList(GetLearningByStudyDetBean.DataBean dataBean) {

    }

    /**
     * The refresh event is posted first. A null det then returns early and leaves the views
     * untouched. A null appendix clears the list. Otherwise "a.png,b.pdf" splits into two rows,
     * and an empty string gives one empty row.
     */
    @Override
    public void setStudyDetail(GetLearningByStudyDetBean.DataBean dataBean) {
        if(isRefresh){
            EventBus.getDefault().post(new CommondEvent("refresh_work"));
        }
        GetLearningByStudyDetBean.DataBean.DetBean det = dataBean.getDet();
        if(det==null){
            return;
        }
        tvStudyMsgTitle.setText(det.getFTitle());
        tvStudyMsgContent.setText(det.getFContent());
        String fAppendix  = dataBean.getDet().getFAppendix();
        if (fAppendix ==null){
            rvStudyMsgRv.setAdapter(null);
        }else {
            String[] split = fAppendix.split(",");
            List<String> strings = Arrays.asList(split);
            EnclosureBrowseAdapter3 enclosureBrowseAdapter3 = new EnclosureBrowseAdapter3(context,strings,false);
            rvStudyMsgRv.setAdapter(enclosureBrowseAdapter3);
            enclosureBrowseAdapter3.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The tapped url is wrapped in a one-element list, so the pager shows only
                    // that image and index 0 is the right start page.
                    String  url = (String) adapter.getItem(position);
                    List<String> list = new ArrayList<>();
                    list.add(url);
                    // The extension match is case-sensitive, so "photo.JPG" yields "JPG", fails
                    // isImageType and is downloaded instead of previewed.
                    if (isImageType(getExtensions(url))){
                        showPopupWindow(0,list);
                    }else {
                        downloadFile(url);
                    }
                }
            });
        }

    }

    @Override
    public void setScore(GetLearningByStudyDetBean.DataBean dataBean) {

    }

    @Override
    public void answerOperate(AnswerOperateBean.DataBean dataBean) {

    }


    /**
     * The update listener's callbacks are empty, so only the download listener acts. The builder
     * is registered with both listeners before downLoadApk fetches the url. On success, the
     * downloaded Uri becomes a file path, and FileDisplayActivity gets that path plus the
     * extension taken from the original url rather than from the saved file.
     */
    private void downloadFile(String url) {
        //下载监听
        UpdateManagerListener listener = new UpdateManagerListener() {

            @Override
            public void onNoUpdateAvailable() {
//              没有可更新版本

            }

            @Override
            public void onUpdateAvailable(AppBean appBean) {
//              可以更新方法

            }

            @Override
            public void checkUpdateFailed(Exception e) {
//                检测更新失败
            }
        };
        DownloadFileListener dfListener = new DownloadFileListener() {
//下载成功回调方法
            @Override
            public void downloadSuccessful(Uri uri) {
                File file = UriUtils.uri2File(uri);
                String path = file.getPath();
                String extensions = getExtensions(url);
                FileDisplayActivity.show(context,path,extensions);
            }

            @Override
            public void downloadFailed() {
                //下载失败方法
                ToastUtils.showShort("下载失败");
            }

            @Override
            public void onProgressUpdate(Integer... integers) {
                //下载进度回调
            }
        };
        PgyUpdateManager.Builder builder = new PgyUpdateManager.Builder();
        builder.setUpdateManagerListener(listener).setDownloadFileListener(dfListener).register();
        PgyUpdateManager.downLoadApk(url);

    }

    /**
     * Set only when the popup is first inflated, then reused by every later preview.
     */
    private ConvenientBanner cBannerPhoto;
    /**
     * The first call inflates the preview layout into a full-screen, focusable PopupWindow with a
     * black background and grabs its banner. Later calls reuse both, so the layout is inflated
     * only once per activity. Both branches finish in showPhotoAds.
     */
    private void showPopupWindow(int position, List<String> list) {
        if (popupWindow == null) {//用于记住页面的不重复加载
            FrameLayout contentView = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.popupwindow_photo_preview, null);
            popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0xff000000));
            popupWindow.setOutsideTouchable(true);
            cBannerPhoto = contentView.findViewById(R.id.convenientBanner);
            showPhotoAds(list, position);
        } else {
            showPhotoAds(list, position);
        }
    }

    /**
     * Each call replaces the banner's pages with the given list, with looping off and centered
     * indicators, then jumps to position. It shows the popup centered over the decor view. It
     * needs popupWindow and cBannerPhoto to be set, so it is reached only through showPopupWindow.
     */
    private void showPhotoAds(List<String> list, int position) {
        cBannerPhoto
                .setPages(new CBViewHolderCreator() {
                    @Override
                    public Holder createHolder(View itemView) {
                        return new ImageHolder(itemView);
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.photo_view;
                    }
                }, list)
                .setCanLoop(false)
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
        cBannerPhoto.setCurrentItem(position, true);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Null until the first image preview; ImageHolder taps dismiss it without clearing it.
     */
    private PopupWindow popupWindow;

    /**
     * One banner page. A tap on the image closes the preview. A long press toasts the current page
     * index and returns false, so the event is not consumed.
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
         * data is the image url for this page, loaded into the PhotoView through GlideUtils.
         */
        @Override
        public void updateUI(String data) {
            GlideUtils.loadImage(context, data, imageView);
        }
    }


    /**
     * Returns the text after the last '/'. With no slash, lastIndexOf gives -1 and the whole
     * string is returned.
     */
    private String getName(String url) {
        int index = url.lastIndexOf("/");
        return url.substring(index + 1);
    }

    /**
     * For "docs/report.pdf" this returns "pdf". With no dot, the whole url comes back, fails
     * isImageType and goes to download.
     */
    private String getExtensions(String url) {
        int index = url.lastIndexOf(".");
        return url.substring(index + 1);
    }

    /**
     * Only the exact lowercase strings jpg, jpeg and png count as images.
     */
    private boolean isImageType(String type) {
        switch (type) {
            case "jpg":
            case "jpeg":
            case "png":
                return true;
        }
        return false;
    }


    /**
     * Both extras are always put, so the hasExtra check in initView passes even when fID is null.
     */
    public static void start(Context context, String fID, boolean isRefresh) {
        Intent intent = new Intent(context, StudyMsgActivity.class);
        intent.putExtra("fID", fID);
        intent.putExtra("isRefresh", isRefresh);
        context.startActivity(intent);
    }

    /**
     * Pads the title bar under a fully transparent status bar and resizes the window for the soft
     * keyboard; the keyboard listener does nothing.
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();

        mImmersionBar.titleBar(titleBar).statusBarAlpha(0.0f).keyboardEnable(true).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .setOnKeyboardListener(new OnKeyboardListener() {
                    @Override
                    public void onKeyboardChange(boolean isPopup, int keyboardHeight) {

                    }
                })
                .init();
    }
}
