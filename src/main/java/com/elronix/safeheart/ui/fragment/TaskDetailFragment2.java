/*
 * Shows the details of one task passed in as a Parcelable argument: title, people, description,
 * start and end times, and a list of attachments. The attachment URLs arrive as one string joined
 * by a separator character. Tapping an image attachment opens a full-screen popup with a swipeable
 * photo pager. Any other type is downloaded through the Pgyer update manager and then opened in
 * FileDisplayActivity along with its extension. The popup and its pager are built lazily on the
 * first image tap and reused after that, and the page holder dismisses that same popup.
 */
package com.elronix.safeheart.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.chrisbanes.photoview.PhotoView;
import com.pgyersdk.update.DownloadFileListener;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.pgyersdk.update.javabean.AppBean;
import com.elronix.safeheart.R;
import com.elronix.safeheart.adapter.EnclosureBrowseAdapter3;
import com.elronix.safeheart.base.BaseFragment;
import com.elronix.safeheart.baseImpl.BasePresenter;
import com.elronix.safeheart.bean.GetWorkDetBean;
import com.elronix.safeheart.ui.activity.FileDisplayActivity;
import com.elronix.safeheart.util.GlideUtils;
import com.elronix.safeheart.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TaskDetailFragment2 extends BaseFragment {
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView; the bound fields
     * below are null before bind runs and after unbind.
     */
    Unbinder unbinder;
    @BindView(R.id.tv_taskDetail_title)
    TextView tvTaskDetailTitle;
    @BindView(R.id.tv_taskDetail_desc)
    TextView tvTaskDetailDesc;
    @BindView(R.id.rv_taskDetail_enclosure)
    RecyclerView rvTaskDetailEnclosure;
    @BindView(R.id.tv_taskDetail_chargeMan)
    TextView tvTaskDetailChargeMan;
    @BindView(R.id.tv_taskDetail_startTime)
    TextView tvTaskDetailStartTime;
    @BindView(R.id.tv_taskDetail_endTime)
    TextView tvTaskDetailEndTime;
    @BindView(R.id.tv_taskDetail_collaborator)
    TextView tvTaskDetailCollaborator;
    /**
     * Pager inside the preview popup; it is assigned only when the popup is first built, so
     * showPhotoAds must not run before showPopupWindow has been called once.
     */
    private ConvenientBanner cBannerPhoto;
    /**
     * Created on the first image tap and reused afterwards; ImageHolder also reads it to dismiss
     * the preview.
     */
    private PopupWindow popupWindow;
    /**
     * Task data read from the fragment arguments in initView.
     */
    private GetWorkDetBean.DataBean bean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must happen before initView, which writes to the bound text views and
        // RecyclerView; in the other order those fields would still be null.
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_task_detail2;
    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter is supplied for this screen.
        return null;
    }

    private void initView() {
        // Expects the arguments to hold a Parcelable under "bean" whose table has at least one
        // row, since every value shown comes from row 0; a missing argument bundle or an empty
        // table throws here.
        bean = getArguments().getParcelable("bean");
        tvTaskDetailTitle.setText(bean.getTable().get(0).getFTitle());
        tvTaskDetailChargeMan.setText(bean.getTable().get(0).getfLeadingOfficial());
        tvTaskDetailCollaborator.setText(bean.getTable().get(0).getFEmployeeName());
        tvTaskDetailDesc.setText(bean.getTable().get(0).getFContent());
        // Attachments are listed only when the URL string is non-empty; otherwise the RecyclerView
        // gets no adapter at all.
        if (!StringUtils.isEmpty(bean.getTable().get(0).getFFileUrl())){
            // Several URLs are packed into one string, separated by the Ψ character, so
            // "a/x.jpgΨb/y.pdf" yields two entries; Arrays.asList wraps the array as a fixed-size
            // list.
            String[] split = bean.getTable().get(0).getFFileUrl().split("\u03A8");
            List<String> strings = Arrays.asList(split);
            EnclosureBrowseAdapter3 adapter = new EnclosureBrowseAdapter3(context, strings, false);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Each tap previews only the tapped URL, so the pager always receives a single
                    // page at index 0; the extension decides between the inline preview and a
                    // download.
                    String url = (String) adapter.getItem(position);
                    List<String> list = new ArrayList<>();
                    list.add(url);
                    if (isImageType(getExtensions(url))) {
                        showPopupWindow(0, list);
                    } else {
                        downloadFile(url);
                    }
                }
            });
            rvTaskDetailEnclosure.setAdapter(adapter);
        }
        tvTaskDetailStartTime.setText(bean.getTable().get(0).getFBeginTime());
        tvTaskDetailEndTime.setText(bean.getTable().get(0).getFEntTime());
    }

    /**
     * Uses the Pgyer SDK's download mechanism for a non-image attachment; the update-check
     * callbacks are left empty because only the file download is used.
     */
    private void downloadFile(String downloadUrl) {
        ToastUtils.showShort("开始下载...");
        new PgyUpdateManager.Builder()
                .setUpdateManagerListener(new UpdateManagerListener() {
                    @Override
                    public void onNoUpdateAvailable() {
                    }

                    @Override
                    public void onUpdateAvailable(AppBean appBean) {
                    }

                    @Override
                    public void checkUpdateFailed(Exception e) {
                    }
                })
                //下载监听
                .setDownloadFileListener(new DownloadFileListener() {
                    @Override
                    public void downloadFailed() {
                        ToastUtils.showShort("下载失败");
                    }

                    @Override
                    public void downloadSuccessful(Uri uri) {
                        // The Uri of the saved file becomes a File path, but the extension passed
                        // on comes from the original URL, not from the saved file's name.
                        File file = UriUtils.uri2File(uri);
                        String filePath = file.getPath();
                        String extensions = getExtensions(downloadUrl);
                        FileDisplayActivity.show(context, filePath, extensions);
                    }

                    @Override
                    public void onProgressUpdate(Integer... integers) {
                    }
                }).register();
        // The download starts only after register has attached the listeners above, so the success
        // and failure callbacks are already in place.
        PgyUpdateManager.downLoadApk(downloadUrl);
    }

    private String getExtensions(String url) {
        int i = url.lastIndexOf(".");
        return url.substring(i + 1);
    }

    /**
     * Matches only lower-case "jpg", "png" and "jpeg"; "JPG" or "gif" returns false, and such
     * attachments take the download path.
     */
    private boolean isImageType(String extensions) {
        switch (extensions) {
            case "jpg":
                return true;
            case "png":
                return true;
            case "jpeg":
                return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; the binding throws IllegalStateException if unbind is
        // called a second time.
        unbinder.unbind();
    }

    /**
     * On the first call, builds the full-screen popup with a black background and finds its pager;
     * later calls reuse both. Both branches end in showPhotoAds, which also shows the window.
     */
    private void showPopupWindow(int position, List<String> list) {
        if (popupWindow == null) {
            FrameLayout popupLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.popupwindow_photo_preview, null);
            popupWindow = new PopupWindow(popupLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            //加入此部分就可以实现点击外部的部分就关闭popupWindow
            popupWindow.setFocusable(true);
            ColorDrawable dw = new ColorDrawable(Color.BLACK);
            popupWindow.setBackgroundDrawable(dw);
            popupWindow.setOutsideTouchable(true);

            cBannerPhoto = popupLayout.findViewById(R.id.convenientBanner);
            showPhotoAds(list, position);
        } else {
            showPhotoAds(list, position);
        }
    }

    /**
     * Replaces the pager's pages with the given URLs, each rendered by an ImageHolder on the
     * photo_view layout. Looping is off, the two indicator drawables mark the selected page and
     * the others, and the page-change callbacks do nothing.
     */
    private void showPhotoAds(List<String> list, int position) {
        cBannerPhoto.setPages(new CBViewHolderCreator() {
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
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                    }

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                    }

                    @Override
                    public void onPageSelected(int index) {

                    }
                });
        // Jumps to the requested page with animation, then shows the popup centred over the
        // activity's decor view; getActivity must be non-null at this point.
        cBannerPhoto.setCurrentItem(position, true);
        popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * One pager page: a zoomable PhotoView whose image is loaded from the page's URL.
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
            // A tap on the photo closes the shared popup; the null check covers the case where no
            // popup exists.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            });
            imageView.setLongClickable(true);
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Shows the pager's current index as a toast; returning false leaves the long
                    // press unconsumed.
                    ToastUtil.showShort(cBannerPhoto.getCurrentItem() + "");
                    return false;
                }
            });
        }

        @Override
        public void updateUI(String url) {
            // Called for each page with its URL; loading is handed to GlideUtils with the
            // fragment's context.
            GlideUtils.loadImage(context, url, imageView);
        }
    }
}
