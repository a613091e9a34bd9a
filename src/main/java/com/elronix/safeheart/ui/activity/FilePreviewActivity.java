/*
 * Opens a FilePreviewBean passed by start. onCreate sends a local path straight on to
 * FileDisplayActivity. A remote URL is downloaded first through the PgyUpdateManager download
 * callbacks, which write progress and failure into the status view. On success the saved file is
 * shown the same way. The type given to FileDisplayActivity is always bean.getType().
 */
package com.elronix.safeheart.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.hjq.bar.TitleBar;
import com.pgyersdk.update.DownloadFileListener;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.pgyersdk.update.javabean.AppBean;
import com.elronix.safeheart.R;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.baseImpl.BasePresenter;
import com.elronix.safeheart.bean.FilePreviewBean;

/**
 * Opens an attachment: a file on the device goes straight to FileDisplayActivity; a URL is
 * downloaded first (as the other screens download attachments), with the file's name and the
 * download state shown meanwhile. This screen closes once the file is handed on.
 */
public class FilePreviewActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_filePreview_name)
    TextView tvFilePreviewName;
    @BindView(R.id.tv_filePreview_status)
    TextView tvFilePreviewStatus;

    private FilePreviewBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set by start; bean is kept in a field because the download callback still needs its
        // type.
        bean = getIntent().getParcelableExtra("bean");
        tvFilePreviewName.setText(bean.getName());
        String url = bean.getUrl();
        // Only these lower-case prefixes count as remote; any other value is taken as a path on
        // the device.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            downloadFile(url);
        } else {
            FileDisplayActivity.show(context, url, bean.getType());
            // Closing here means going back from the file skips this screen.
            finish();
        }
    }

    private void downloadFile(String url) {
        tvFilePreviewStatus.setText("正在下载...");
        // Only the download callbacks do anything; the update-check callbacks are left empty.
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
                        // The screen stays open showing the failure, so the user can close it.
                        tvFilePreviewStatus.setText("下载失败");
                        ToastUtils.showShort("下载失败");
                    }

                    @Override
                    public void downloadSuccessful(Uri uri) {
                        // The type comes from the bean, as the caller knows it, not from the
                        // saved file's name.
                        FileDisplayActivity.show(context, UriUtils.uri2File(uri).getPath(), bean.getType());
                        finish();
                    }

                    @Override
                    public void onProgressUpdate(Integer... integers) {
                        // The first value is the percentage; for example 40 shows "正在下载...40%".
                        tvFilePreviewStatus.setText("正在下载..." + integers[0] + "%");
                    }
                })
                .register();
        // The listeners are registered above before the download starts, so no callback is missed.
        PgyUpdateManager.downLoadApk(url);
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_file_preview;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.titleBar(titleBar).statusBarAlpha(0f).statusBarDarkFont(true).init();
    }

    @OnClick(R.id.iv_close)
    public void onViewClicked(View view) {
        finish();
    }

    public static void start(Context context, FilePreviewBean filePreviewBean) {
        Intent intent = new Intent(context, FilePreviewActivity.class);
        intent.putExtra("bean", filePreviewBean);
        context.startActivity(intent);
    }
}
