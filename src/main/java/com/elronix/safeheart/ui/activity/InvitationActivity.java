/*
 * Shows an invitation QR code built from the "url" intent extra and lets the user save it to the
 * gallery or send it to WeChat. onCreate first registers the app with the WeChat API, then
 * schedules QR generation for after the image view is laid out, storing the bitmap in
 * qrCodeBitmap. The two click actions and onDestroy all read that field. Saving is skipped while
 * the field is still null. Sharing writes the bitmap as a PNG file in the external app cache and
 * sends it as a file message. onDestroy recycles the bitmap.
 */
package com.elronix.safeheart.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.allen.library.SuperButton;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PathUtils;
import com.gyf.barlibrary.OnKeyboardListener;
import com.hjq.bar.TitleBar;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.elronix.safeheart.R;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.baseImpl.BasePresenter;
import com.elronix.safeheart.util.ImgUtils;
import com.elronix.safeheart.util.video.QrCodeUtil;

import java.io.File;

import q.rorbin.badgeview.DisplayUtil;

public class InvitationActivity extends BaseActivity {
    private static final String APP_ID = "YOUR_WX_APP_ID";
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_invitation_shareToWx)
    TextView tvInvitationShareToWx;
    @BindView(R.id.sb_invitation_saveImg)
    SuperButton sbInvitationSaveImg;
    @BindView(R.id.iv_invitation_qrCode)
    ImageView qrCode;
    @BindView(R.id.fl_invitation_qrCode)
    FrameLayout flInvitationQrCode;
    private IWXAPI api;
    /**
     * Null until the posted layout task runs, and null again after onDestroy; this activity
     * creates it and recycles it.
     */
    private Bitmap qrCodeBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        regToWx();
        initView();
    }

    private void initView() {
        String url = getIntent().getStringExtra("url");  // 获取url
        // post defers the work until the view has been measured, so getWidth and getHeight return
        // real sizes instead of zero.
        qrCode.post(new Runnable() {
            @Override
            public void run() {
                InvitationActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int ivQrCodeWidth = qrCode.getWidth();
                        int ivQrCodeHeight = qrCode.getHeight();
                        // The bitmap is the view size plus 10 dp in each dimension; a 200 px
                        // square view at density 2 gives a 220 by 220 px bitmap.
                        int padding = DisplayUtil.dp2px(context, 10);
                        // 生成二维码
                        qrCodeBitmap = QrCodeUtil.createQRCodeBitmap(url, ivQrCodeWidth + padding, ivQrCodeHeight + padding, "UTF-8",
                                "H", "0", Color.BLACK, Color.WHITE);
                        qrCode.setImageBitmap(qrCodeBitmap);
                    }
                });
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (qrCodeBitmap != null) {
            // Recycling frees the pixel memory, and nulling the field keeps later code from
            // touching the recycled bitmap.
            qrCodeBitmap.recycle();
            qrCodeBitmap = null;
        }
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_invitation;
    }


    @OnClick({R.id.sb_invitation_saveImg, R.id.tv_invitation_shareToWx})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sb_invitation_saveImg:
                // Covers a tap that comes before the layout task has produced the bitmap; a failed
                // save shows no message.
                if (qrCodeBitmap != null) {
                    boolean isSaveSuccess = ImgUtils.saveImageToGallery(context, qrCodeBitmap);
                    if (isSaveSuccess) {
                        Toast.makeText(context, "保存二维码成功", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.tv_invitation_shareToWx:
                shareImageToWeiXin(qrCodeBitmap);
                break;
        }
    }

    /**
     * 将该app注册到微信
     */
    private void regToWx() {
        // 通过WXAPIFactory工厂获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(context, APP_ID, true);

        // 将该app注册到微信
        api.registerApp(APP_ID);

        //建议动态监听微信启动广播进行注册到微信
        registerReceiver(new BroadcastReceiver() {

            // Runs whenever WeChat broadcasts its refresh action and registers the app id with the
            // API again.
            @Override
            public void onReceive(Context context, Intent intent) {

                // 将该app注册到微信
                api.registerApp(APP_ID);
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    /**
     * 分享本地图片给微信
     *
     * @param bitmap 图片
     */
    private void shareImageToWeiXin(Bitmap bitmap) {
        PathUtils.getInternalAppCachePath();
        // The file name is fixed, so each share overwrites the same invation.png in the external
        // app cache.
        String sdcardCameraPath = PathUtils.getExternalAppCachePath();
        // 创建本地文件对象
        File shareFile = new File(sdcardCameraPath + "/invation.png");

        // Written on every share, so the file always holds the current bitmap.
        FileIOUtils.writeFileFromBytesByStream(shareFile, ConvertUtils.bitmap2Bytes(bitmap, Bitmap.CompressFormat.PNG, 100));

        shareFile.length();

        //初始化 WXFileObject 对象
        WXFileObject fileObject = new WXFileObject();
        // Caps the shared file at 10 * 1024 * 1024 = 10,485,760 bytes.
        fileObject.setContentLengthLimit(10 * 1024 * 1024);
        fileObject.setFilePath(shareFile.getAbsolutePath());

        //用 WXFileObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage();
        // The message carries the file by path, so the PNG written above must still exist when
        // WeChat reads it.
        msg.mediaObject = fileObject;

        //生成缩略图
        msg.thumbData = ConvertUtils.bitmap2Bytes(bitmap, Bitmap.CompressFormat.PNG, 100);

        String companyName = ((MyApplication) getApplication()).getUserInfo().getFEnterpriseName();
        // The enterprise name is wrapped in quotes ahead of the invitation text, so a name X gives
        // a title that starts with "X".
        msg.title = "\"" + companyName + "\"邀你注册！使用微信扫一扫";

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id, so two shares get
        // distinct ids unless they fall in the same millisecond.
        String mTargetScene = String.valueOf(System.currentTimeMillis());
        req.transaction = mTargetScene;
        req.message = msg;
        req.scene = 0;
        LogUtils.i("SendToWXActivity", "mTargetScene---" + mTargetScene + "---" + msg);
        api.sendReq(req);
    }

    /**
     * The url extra set here is the text that initView encodes into the QR code.
     */
    public static void start(Context context, String url) {
        Intent starter = new Intent(context, InvitationActivity.class);
        starter.putExtra("url", url);
        context.startActivity(starter);
    }


    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Uses the same bar setup as the inspection screen: the status bar overlays the title bar
        // and is transparent with dark icons, the window resizes for the keyboard, and the
        // listener is empty.
        mImmersionBar.titleBar(titleBar).statusBarAlpha(0f).statusBarDarkFont(true).keyboardEnable(true).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE).setOnKeyboardListener(new OnKeyboardListener() {
            @Override
            public void onKeyboardChange(boolean isPopup, int keyboardHeight) {

            }
        }).init();
    }

}
