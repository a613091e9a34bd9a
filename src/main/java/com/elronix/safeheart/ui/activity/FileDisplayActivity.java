/*
 * Shows a local file picked by a path and a type extension passed as extras. onCreate checks that
 * the file exists, shows its name and size, then shows it as an image, as text or as a
 * not-supported message, depending on the lower-cased type. show is the entry point that packs the
 * two extras.
 */
package com.elronix.safeheart.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.hjq.bar.TitleBar;
import com.elronix.safeheart.R;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.baseImpl.BasePresenter;
import com.elronix.safeheart.util.GlideUtils;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Shows a file already on the device: images and plain text as they are, any other type by its
 * name and size. The type is the extension the caller passes, not the one in the file's name.
 */
public class FileDisplayActivity extends BaseActivity {
    /**
     * Lower-case entries, matched against the type after it is lower-cased.
     */
    private static final List<String> IMAGE_TYPES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> TEXT_TYPES = Arrays.asList("txt", "log", "csv", "json", "xml");

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_fileDisplay_info)
    TextView tvFileDisplayInfo;
    @BindView(R.id.iv_fileDisplay_image)
    ImageView ivFileDisplayImage;
    @BindView(R.id.tv_fileDisplay_content)
    TextView tvFileDisplayContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File file = new File(getIntent().getStringExtra("path"));
        String extension = getIntent().getStringExtra("extension");
        // A null extension becomes "", which matches neither list. The message below prints the
        // raw extension: "PDF" becomes type "pdf", matches neither list and shows "（PDF）".
        String type = extension == null ? "" : extension.toLowerCase(Locale.ROOT);
        titleBar.setTitle(file.getName());
        // A missing path or a directory only shows the message; the image and text views stay
        // hidden.
        if (!file.isFile()) {
            tvFileDisplayInfo.setText("文件不存在");
            return;
        }
        tvFileDisplayInfo.setText("文件名：" + file.getName() + "\n大小：" + FileUtils.getSize(file));
        // Lower-casing first means "JPG" and "jpg" both show as images.
        if (IMAGE_TYPES.contains(type)) {
            ivFileDisplayImage.setVisibility(View.VISIBLE);
            GlideUtils.loadImage(context, file.getAbsolutePath(), ivFileDisplayImage);
        } else if (TEXT_TYPES.contains(type)) {
            tvFileDisplayContent.setVisibility(View.VISIBLE);
            // Reads the whole file into one string before showing it.
            tvFileDisplayContent.setText(FileIOUtils.readFile2String(file));
        } else {
            tvFileDisplayContent.setVisibility(View.VISIBLE);
            tvFileDisplayContent.setText("暂不支持预览此类文件（" + extension + "）");
        }
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_file_display;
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

    /**
     * @param localFilePath a file on the device (a finished download)
     * @param fileExtension its type without the dot, e.g. "pdf"
     */
    public static void show(Context context, String localFilePath, String fileExtension) {
        Intent intent = new Intent(context, FileDisplayActivity.class);
        intent.putExtra("path", localFilePath);
        intent.putExtra("extension", fileExtension);
        context.startActivity(intent);
    }
}
