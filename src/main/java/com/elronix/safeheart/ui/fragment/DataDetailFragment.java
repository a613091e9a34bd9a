/*
 * Shows one data record passed in the fragment arguments under "bean": an attachment list, a
 * read/unread proportion bar with counts and percentages, and a list of receivers. ButterKnife
 * binds the views in onCreateView before initView fills them, and onDestroyView releases them
 * again. Tapping an attachment whose URL ends in jpeg, jpg or png opens a full-screen popup with a
 * paging photo viewer. Any other attachment is downloaded through the update-manager library,
 * renamed, and passed to FileDisplayActivity with its path and extension. The popup and its banner
 * are created on the first image tap and reused by later taps.
 */
package com.elronix.safeheart.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.chrisbanes.photoview.PhotoView;
import com.pgyersdk.update.DownloadFileListener;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.pgyersdk.update.javabean.AppBean;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.elronix.safeheart.R;
import com.elronix.safeheart.adapter.NoticeDetailEnclosureBrowseAdapter;
import com.elronix.safeheart.adapter.NoticeReceiverPeopleAdapter;
import com.elronix.safeheart.base.BaseFragment;
import com.elronix.safeheart.baseImpl.BasePresenter;
import com.elronix.safeheart.bean.GetNewsDetailBean;
import com.elronix.safeheart.ui.activity.FileDisplayActivity;
import com.elronix.safeheart.util.FileUtil;
import com.elronix.safeheart.util.GlideUtils;
import com.elronix.safeheart.util.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 资料详情Fragment
 */

public class DataDetailFragment extends BaseFragment {

    @BindView(R.id.rv_dataDetail_accessory)         RecyclerView     rvDataDetailAccessory;
    @BindView(R.id.v_dataDetail_receverPeopleProportion)
    TextView                                         vDataDetailReceverPeopleProportion;
    @BindView(R.id.v_dataDetail_unReceverPeopleProportion)
    TextView                                         vDataDetailUnReceverPeopleProportion;
    @BindView(R.id.tv_dataDetail_receverPeopleNum)  TextView         tvDataDetailReceverPeopleNum;
    @BindView(R.id.tv_dataDetail_unReceverPeopleNum)
    TextView                                         tvDataDetailUnReceverPeopleNum;
    @BindView(R.id.rv_dataDetail_receverPeople)     RecyclerView      rvDataDetailReceverPeople;
    @BindView(R.id.tv_dataDetail_receverPeoplePercent)
    TextView                                         tvDataDetailReceverPeoplePercent;
    @BindView(R.id.tv_dataDetail_unReceverPeoplePercent)
    TextView                                         tvDataDetailUnReceverPeoplePercent;

    /**
     * Returned by ButterKnife.bind in onCreateView and used in onDestroyView, where it sets every
     * bound view field back to null.
     */
    Unbinder unbinder;

    /**
     * Parcelable record read in initView: Table1 feeds the attachment list, the first row of
     * Table2 the read/unread summary, and Table3 the receiver list.
     */
    private GetNewsDetailBean.DataBean dataBean;
    private NoticeDetailEnclosureBrowseAdapter noticeDetailEnclosureBrowseAdapter;
    /**
     * Paging viewer looked up inside the popup layout on the first showPopupWindow call and null
     * before that, so showPhotoAds depends on showPopupWindow having built it.
     */
    private ConvenientBanner cBannerPhoto;
    /**
     * Built lazily on the first image tap and kept for later taps; ImageHolder dismisses it when a
     * picture is tapped.
     */
    private PopupWindow popupWindow;
    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI api;
    // APP_ID 替换为微信开放平台上的 APP_ID
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * 将该应用注册到微信
     */
    private void regToWx() {
        api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        api.registerApp(APP_ID);
        //将该app注册到微信
        getActivity().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 当微信重新启动后，再次注册
                api.registerApp(APP_ID);
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout named by getLayoutResourceId; binding has to come
        // before initView because initView writes to the bound views.
        View view = super.onCreateView(inflater,container,savedInstanceState);
        unbinder = ButterKnife.bind(this, view);

        initView();
        return view;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_data_detail;
    }

    @Override
    public BasePresenter initPresenter() {
        // No presenter is supplied; everything on screen comes from the fragment arguments.
        return null;
    }

    private void initView()
    {
        // The fragment must be created with arguments holding the record as a Parcelable under
        // "bean", otherwise this line or the next throws.
        dataBean = getArguments().getParcelable("bean");

        // Nothing is filled in unless Table is non-null and has at least one row; the lists and
        // counters below read Table1, Table2 and Table3.
        if(dataBean.getTable()!= null && dataBean.getTable().size()>0){
            //资料附件
            noticeDetailEnclosureBrowseAdapter = new NoticeDetailEnclosureBrowseAdapter(context,dataBean.getTable1());
            //添加公告附件列表点击事件
            noticeDetailEnclosureBrowseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Each tap builds a one-element list, so the preview popup only pages over the
                    // tapped picture.
                    GetNewsDetailBean.DataBean.Table1Bean table1Bean = (GetNewsDetailBean.DataBean.Table1Bean) adapter.getItem(position);
                    List<String> images = new ArrayList<String>();
                    images.add(table1Bean.getFFileUrl());
                    //图片直接预览，其它文件下载后打开
                    if(isImageType(getExtensions(table1Bean.getFFileUrl()))){
                        showPopupWindow(0,images);
                    } else {
                        // The saved name is built from the record's name and type string, e.g.
                        // "report" and "pdf" give "report.pdf", and that extension later decides
                        // how the file is opened.
                        downloadFile2(table1Bean.getFFileUrl(), table1Bean.getFFileName() + "." + table1Bean.getFFileTypeStr());
                    }
                }
            });
            rvDataDetailAccessory.setAdapter(noticeDetailEnclosureBrowseAdapter);

            //未读未确认比例展示，Fread 和 FUnread 都为0时显示为#C2C2C4
            if(dataBean.getTable2().get(0).getFUnRead()==0
                    && dataBean.getTable2().get(0).getFRead()==0){
                LinearLayout.LayoutParams paramsYes = (LinearLayout.LayoutParams) vDataDetailReceverPeopleProportion.getLayoutParams();
                paramsYes.weight = 1f;
                vDataDetailReceverPeopleProportion.setLayoutParams(paramsYes);
                vDataDetailReceverPeopleProportion.setBackgroundColor(Color.parseColor("#C2C2C4"));
            } else {
                LinearLayout.LayoutParams paramsYes = (LinearLayout.LayoutParams) vDataDetailReceverPeopleProportion.getLayoutParams();
                LinearLayout.LayoutParams paramsNo = (LinearLayout.LayoutParams)vDataDetailUnReceverPeopleProportion.getLayoutParams();
                // weight一定要是float型
                paramsYes.weight = (float) (dataBean.getTable2().get(0).getFRead());
                paramsNo.weight = (float) (dataBean.getTable2().get(0).getFUnRead());
                vDataDetailReceverPeopleProportion.setLayoutParams(paramsYes);
                vDataDetailUnReceverPeopleProportion.setLayoutParams(paramsNo);
                //未读未确认百分比设置
                tvDataDetailReceverPeoplePercent.setText(dataBean.getTable2().get(0).getFReadPCT());
                tvDataDetailUnReceverPeoplePercent.setText(dataBean.getTable2().get(0).getFUnReadPCT());
            }


            //填充已确认接收到人数
            tvDataDetailReceverPeopleNum.setText("已确认收到：" + dataBean.getTable2().get(0).getFRead());
            //填充未确认接收到人数
            tvDataDetailUnReceverPeopleNum.setText("未确认收到：" + dataBean.getTable2().get(0).getFUnRead());

            //初始化发布范围详情列表
            NoticeReceiverPeopleAdapter noticeReceiverPeopleAdapter = new NoticeReceiverPeopleAdapter(context,dataBean.getTable3());
            rvDataDetailReceverPeople.setAdapter(noticeReceiverPeopleAdapter);
        }
    }

    /**
     * Matches only the exact lower-case strings jpeg, jpg and png; anything else, including an
     * empty string or "JPG", returns false, and a null argument would throw in the string switch.
     */
    private boolean isImageType(String extensionName){
        switch (extensionName){
            case "jpeg":
                return true;
            case "jpg":
                return true;
            case "png":
                return true;
        }

        return false;
    }

    /**
     * 显示popupWindow
     * @param index
     * @param images
     */
    private void showPopupWindow(int index, List<String> images) {
        final FrameLayout popupView;
        // The layout, window settings and banner lookup run only once; later calls skip them and
        // just load the new image list into the existing banner.
        if (popupWindow == null) {
            popupView = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.popupwindow_photo_preview, null);
            // MATCH_PARENT in both directions makes the popup cover the whole window.
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // 设置触控
            popupWindow.setFocusable(true);
            //设置黑色背景
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            //true:点击窗口之外的区域，窗口会自动关闭
            popupWindow.setOutsideTouchable(true);
            cBannerPhoto = popupView.findViewById(R.id.convenientBanner);
            //展示图片
            showPhotoAds(images,index);
        } else {
            //展示图片
            showPhotoAds(images,index);
        }
    }

    /**
     * 显示图片
     * @param images
     * @param index
     */
    private void showPhotoAds(List<String> images,int index) {
        // setPages gives the banner the new URL list, and each page is bound through an
        // ImageHolder inflated from photo_view.
        cBannerPhoto.setPages(new CBViewHolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                return new DataDetailFragment.ImageHolder(itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.photo_view;
            }
        }, images)
                .setCanLoop(false)//取消轮播
                //设置指示器样式
                .setPageIndicator(new int[]{R.drawable.indicator_selected, R.drawable.indicator_normal})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                //设置滚动监听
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

        // Moves to the requested page, which is 0 for every call made from the attachment tap,
        // before the popup is shown.
        cBannerPhoto.setCurrentItem(index,true);

        // Shows the popup centred over the activity's decor view, so it needs an attached activity
        // at this point.
        popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER,0,0);
    }

    /**
     * One preview page: a zoomable PhotoView that closes the shared popup when tapped and loads
     * its URL through GlideUtils.
     */
    class ImageHolder extends Holder<String> {
        private PhotoView imageView;

        public ImageHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView){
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
                    // A long press shows the banner's current page index as a toast; returning
                    // false leaves the event unconsumed.
                    ToastUtil.showShort(cBannerPhoto.getCurrentItem()+"");
                    return false;
                }
            });
        }

        @Override
        public void updateUI(String data) {
            // The banner calls this for each page with that page's URL string.
            GlideUtils.loadImage(context, data, imageView);
        }

    }

    /**
     * 获取文件扩展名
     * @param fileName
     * @return 最后一个"."之后的部分
     */
    private String getExtensions(String fileName){
        // With no dot, lastIndexOf gives -1 and the whole string is returned, e.g. "readme" gives
        // "readme"; "a/b.tar.gz" gives "gz".
        int index = fileName.lastIndexOf(".");
        return fileName.substring(index+1);
    }

    /**
     * 下载文件
     * @param fileUrl
     */
    private void downloadFile(String fileUrl){
        // Uses the update library's download for an arbitrary file URL; the update-check callbacks
        // are empty and only the download listener does anything.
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
                .setDownloadFileListener(new DownloadFileListener() {
                    @Override
                    public void downloadFailed() {
                        ToastUtils.showShort("下载失败");
                    }

                    @Override
                    public void downloadSuccessful(Uri uri) {
                        File apkFile = UriUtils.uri2File(uri);

                        String fileAbsolutePath = apkFile.getPath();
                        // Unlike downloadFile2, the extension here is taken from the URL, not from
                        // the saved file.
                        String fileExtension = getExtensions(fileUrl);
                        FileDisplayActivity.show(context,fileAbsolutePath, fileExtension);
                    }

                    @Override
                    public void onProgressUpdate(Integer... integers) {

                    }
                })
                .register();
        // register() has already installed the listeners above, and this call starts the download
        // whose result reaches them.
        PgyUpdateManager.downLoadApk(fileUrl);
    }

    /**
     * 下载文件，并重命名后打开
     * @param fileUrl
     * @param fileName
     */
    private void downloadFile2(String fileUrl,String fileName){
        // The toast is shown right away, before the download is started.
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
                .setDownloadFileListener(new DownloadFileListener() {
                    @Override
                    public void downloadFailed() {
                        ToastUtils.showShort("下载失败");
                    }

                    @Override
                    public void downloadSuccessful(Uri uri) {
                        File apkFile = UriUtils.uri2File(uri);
                        // The downloaded file is renamed to fileName through FileUtil.rename2, and
                        // the extension passed on is read from the renamed file.
                        File newFile = FileUtil.rename2(apkFile,fileName);

                        String fileAbsolutePath = newFile.getAbsolutePath();
                        String fileExtension = FileUtils.getFileExtension(newFile);
                        FileDisplayActivity.show(context,fileAbsolutePath, fileExtension);
                    }

                    @Override
                    public void onProgressUpdate(Integer... integers) {

                    }
                })
                .register();
        PgyUpdateManager.downLoadApk(fileUrl);
    }

    /**
     * 分享文件到微信
     * @param filePath
     * @param fileTitle
     */
    private void shareFileToWeiXin(String filePath, String fileTitle) {
        Log.d("Check","文件路径："+filePath);

        WXFileObject fileObject = new WXFileObject();
        // The content limit is 10*1024*1024 = 10,485,760 bytes, i.e. 10 MB.
        fileObject.setContentLengthLimit(10*1024*1024);
        fileObject.setFilePath(filePath);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = fileObject;
        msg.title = fileTitle;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds becomes the transaction tag, so requests sent in
        // different milliseconds get different tags.
        String type = String.valueOf(System.currentTimeMillis());
        req.transaction = type;
        req.message = msg;
        // The message is sent to a chat session.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        LogUtils.i("SendToWXActivity", "mTargetScene---" + type + "---" + msg);

        // Relies on the api field set by regToWx; if regToWx has not run, api is null and this
        // throws.
        api.sendReq(req);
    }

    /**
     * 把文件内容读成字节数组
     * @param path
     * @return 读取失败时返回null
     */
    public static byte[] inputStreamToByte(String path) {
        // Reads one byte at a time until read returns -1, then returns the collected bytes; any
        // exception, such as a missing file, is printed and the method returns null.
        try{
            FileInputStream fis = new FileInputStream(path);
            ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
            int ch;
            while ((ch = fis.read()) != -1) {
                bytestream.write(ch);
            }
            byte imgdata[] = bytestream.toByteArray();
            bytestream.close();
            return imgdata;
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields; the binding throws if unbound twice, so this must run once
        // per onCreateView.
        unbinder.unbind();
    }
}
