/*
 * Closes out one hidden danger, named by fHiddenDangerId, in one of two ways chosen by a radio
 * group. When it was processed, the user adds up to eight photos. Confirm compresses them with
 * Luban, uploads the copies through OssUtils, joins the returned paths and sends resolvedSubmit.
 * When it was untreated, a handler is picked through ContactActivity2 and confirm sends
 * unsolvedSubmit. Either response lands in setData, which on success posts refresh events, deletes
 * the compressed copies and closes the page.
 */
package com.elronix.safeheart.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;

import com.allen.library.SuperButton;
import com.hjq.bar.TitleBar;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.elronix.safeheart.R;
import com.elronix.safeheart.adapter.GridImageAdapter;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.bean.GetReverUsersBean;
import com.elronix.safeheart.bean.UploadHidDangerResultBean;
import com.elronix.safeheart.contact.TakePhotoSubmitContact;
import com.elronix.safeheart.presenter.TakePhotoSubmitPresenter;
import com.elronix.safeheart.ui.dialog.ItemsDialogFragment;
import com.elronix.safeheart.ui.event.CommondEvent;
import com.elronix.safeheart.util.DialogHelper;
import com.elronix.safeheart.util.FileUtil;
import com.elronix.safeheart.util.OssUtils;
import com.elronix.safeheart.util.PrintUtil;
import com.elronix.safeheart.util.ToastUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.Luban;

/**
 * 隐患判定：当场已处理（上传处理后的照片，隐患完成），或未处理（交给选定的人员整改）
 */
public class TakePhotoSubmitActivity extends BaseActivity<TakePhotoSubmitContact.presenter> implements TakePhotoSubmitContact.view,
        GridImageAdapter.OnAddPicClickListener, GridImageAdapter.OnDataChangedListener {
    @BindView(R.id.rb_takePhotoSubmit_processed)
    RadioButton rbTakePhotoSubmitProcessed;
    @BindView(R.id.rb_takePhotoSubmit_untreated)
    RadioButton rbTakePhotoSubmitUntreated;
    @BindView(R.id.sb_takePhotoSubmit_confirm)
    SuperButton sbTakePhotoSubmitConfirm;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tfl_takePhotoSubmit_tfl)
    TagFlowLayout tflTakePhotoSubmitTfl;
    @BindView(R.id.rv_takePhotoSubmit_rv)
    RecyclerView rvTakePhotoSubmitRv;
    @BindView(R.id.rg_takePhotoSubmit_group)
    RadioGroup rgTakePhotoSubmitGroup;
    @BindView(R.id.rl_takePhotoSubmit_send)
    RelativeLayout rlTakePhotoSubmitSend;
    @BindView(R.id.iv_takePhotoSubmit_contact)
    ImageView ivTakePhotoSubmitContact;
    @BindView(R.id.v_takePhotoSubmit_view1)
    View vTakePhotoSubmitView1;

    /**
     * Read in onCreate; confirm does nothing while it is null or empty.
     */
    private String fHiddenDangerId;
    private GridImageAdapter adapter;
    /**
     * The grid adapter is built over this list and is notified after each change made here.
     */
    private List<String> selectedImgList = new ArrayList<>();// 原图片路径
    /**
     * Filled during compression and read by the upload; its files are deleted after a successful
     * submit or a failed upload.
     */
    private List<String> compressImgList = new ArrayList<>();// 压缩文件路径
    /**
     * Passed back to the gallery as its pre-selection. Every change keeps its index i pointing at
     * the same photo as selectedImgList index i.
     */
    private List<MediaBean> imageResult = new ArrayList<>();
    private List<GetReverUsersBean.DataBean.TableBean> contactList = new ArrayList<>();// 选中的处理人
    /**
     * Kept so the upload callback can dispose the stream once every file is in.
     */
    private Disposable img_subscribe;

    public static void start(Context context, String fHiddenDangerId) {
        Intent intent = new Intent(context, TakePhotoSubmitActivity.class);
        intent.putExtra("fHiddenDangerId", fHiddenDangerId);
        context.startActivity(intent);
    }

    @Override
    public TakePhotoSubmitContact.presenter initPresenter() {
        return new TakePhotoSubmitPresenter(this);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_take_photo_submit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fHiddenDangerId = getIntent().getStringExtra("fHiddenDangerId");

        adapter = new GridImageAdapter(this, selectedImgList);
        adapter.setOnAddPicClickListener(this);
        adapter.setOnDataChangedListener(this);
        // Eight matches the gallery picker's maxSize(8).
        adapter.setSelectMax(8);
        rvTakePhotoSubmitRv.setAdapter(adapter);

        // 已处理：上传处理后的照片；未处理：选择处理人
        rgTakePhotoSubmitGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Processed shows the photo grid; untreated shows the handler row and its divider
                // instead.
                boolean processed = checkedId == R.id.rb_takePhotoSubmit_processed;
                rvTakePhotoSubmitRv.setVisibility(processed ? View.VISIBLE : View.GONE);
                rlTakePhotoSubmitSend.setVisibility(processed ? View.GONE : View.VISIBLE);
                vTakePhotoSubmitView1.setVisibility(processed ? View.GONE : View.VISIBLE);
            }
        });
        // Checked after the listener is attached, so the starting visibility is set by the same
        // code.
        rbTakePhotoSubmitProcessed.setChecked(true);
    }

    @OnClick({R.id.sb_takePhotoSubmit_confirm, R.id.iv_takePhotoSubmit_contact})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_takePhotoSubmit_contact:
                // Code 100 is the one onActivityResult reads for the handler list.
                ContactActivity2.startActivityForResult(this, true, 100);
                break;
            case R.id.sb_takePhotoSubmit_confirm:
                if (TextUtils.isEmpty(fHiddenDangerId)) {
                    return;
                }
                if (rbTakePhotoSubmitProcessed.isChecked()) {
                    if (selectedImgList.size() == 0) {
                        ToastUtil.showShort("请上传处理后的照片");
                        return;
                    }
                    // Compression and upload come first; resolvedSubmit is only sent from the
                    // upload callback.
                    testUpImg();
                } else {
                    // This check ensures contactList.get(0) exists for the submit below.
                    if (contactList.size() == 0) {
                        ToastUtil.showShort("请选择处理人");
                        return;
                    }
                    // 交给处理人整改，没有期限和意见
                    presenter.unsolvedSubmit(fHiddenDangerId, "", "", contactList.get(0).getFUserId(), "2");
                }
                break;
        }
    }

    @Override
    public void setData(HttpResponse data) {
        // Any other data type, or a result whose FIsSuccess is not 1, leaves the page open.
        if (data.getData() instanceof UploadHidDangerResultBean.DataBean) {
            UploadHidDangerResultBean.DataBean resultBean = (UploadHidDangerResultBean.DataBean) data.getData();
            if (resultBean.getFIsSuccess() == 1) {
                ToastUtil.showShort(resultBean.getFMessage());
                // The three refresh events are posted before the page closes.
                EventBus.getDefault().post(new CommondEvent("refresh_msg_category"));
                EventBus.getDefault().post(new CommondEvent("refresh_undo_info"));
                EventBus.getDefault().post(new CommondEvent("refresh_my_report"));
                // Only the compressed copies are deleted; the original photos in selectedImgList
                // are left in place.
                for (String path : compressImgList) {
                    FileUtil.deleteFile(path);
                }
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 选择处理人
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            // A null list clears the selection, so the tags end up empty.
            ArrayList<GetReverUsersBean.DataBean.TableBean> checkedData = data.getParcelableArrayListExtra("bean");
            contactList.clear();
            if (checkedData != null) {
                contactList.addAll(checkedData);
            }
            setTagFlowLayoutData();
        }
        // 19001 拍照返回
        if (requestCode == 19001 && resultCode == Activity.RESULT_OK) {
            // The camera writes to RxGalleryFinalApi.fileImagePath, so the path is read from there
            // and not from data.
            String path = RxGalleryFinalApi.fileImagePath.getAbsolutePath();
            // Added to both lists so their indexes stay aligned.
            selectedImgList.add(path);
            MediaBean mediaBean = new MediaBean();
            mediaBean.setOriginalPath(path);
            mediaBean.setMimeType("image/jpeg");
            imageResult.add(mediaBean);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the tag adapter from contactList each time. Each delete button removes its own
     * position and rebuilds, so the positions always match the current list.
     */
    private void setTagFlowLayoutData() {
        final LayoutInflater from = LayoutInflater.from(context);
        tflTakePhotoSubmitTfl.setAdapter(new TagAdapter<GetReverUsersBean.DataBean.TableBean>(contactList) {
            @Override
            public View getView(FlowLayout parent, final int position, GetReverUsersBean.DataBean.TableBean item) {
                View inflate = from.inflate(R.layout.item_take_photo_submit_contact, parent, false);
                TextView tvName = inflate.findViewById(R.id.tv_itemTakePhotoSubmitContact_name);
                tvName.setText(item.getFUserName());
                inflate.findViewById(R.id.tv_itemTakePhotoSubmitContact_del).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With 张三 and 李四 shown, deleting position 0 leaves only 李四, now at
                        // position 0.
                        contactList.remove(position);
                        setTagFlowLayoutData();
                    }
                });
                return inflate;
            }
        });
    }

    @Override
    public void onAddPicClick() {
        // which is 0 for 相册 and 1 for 相机, the index into this array.
        new ItemsDialogFragment().show("图片选择方式", new String[]{"相册", "相机"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedImgForMedia(which);
            }
        }, getSupportFragmentManager());
    }

    @Override
    public void onDataChanged(List<String> datas, int position) {
        // Keeps imageResult aligned with the grid when it reports a removal at this position.
        imageResult.remove(position);
    }

    private void selectedImgForMedia(final int which) {
        // All three permissions must be granted before either picker opens.
        XXPermissions.with(this)
                .permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        if (!isAll) {
                            ToastUtil.showLong("部分权限未正常授予, 当前位置需要访问 “拍照” “相册” 权限，为了该功能正常使用，请到 “应用信息 -> 权限管理” 中授予！");
                            return;
                        }
                        if (which == 0) {
                            // The current imageResult is passed in so earlier choices appear
                            // ticked.
                            RxGalleryFinal.with(TakePhotoSubmitActivity.this)
                                    .selected(imageResult)
                                    .image()
                                    .multiple()
                                    .maxSize(8)
                                    .hideCamera()
                                    .imageLoader(ImageLoaderType.GLIDE)
                                    .subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
                                        @Override
                                        protected void onEvent(ImageMultipleResultEvent event) throws Exception {
                                            // 相册选择结果替换之前的选择
                                            if (event.getResult() != null && event.getResult().size() > 0) {
                                                imageResult.clear();
                                                imageResult.addAll(event.getResult());
                                                selectedImgList.clear();
                                                for (MediaBean bean : event.getResult()) {
                                                    selectedImgList.add(bean.getOriginalPath());
                                                }
                                                adapter.notifyDataSetChanged();
                                            }
                                        }
                                    })
                                    .openGallery();
                        } else { // 相机，结果回到 onActivityResult 19001
                            RxGalleryFinalApi.openZKCamera(TakePhotoSubmitActivity.this);
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        ToastUtil.showLong("当前位置需要访问 “拍照” “相册” 权限，为了该功能正常使用，请到 “应用信息 -> 权限管理” 中授予！");
                        // After a denial the user is sent to the app's permission settings.
                        XXPermissions.gotoPermissionSettings(context);
                    }
                });
    }

    /**
     * 压缩选中的图片后上传，全部上传完成后提交已处理
     */
    void testUpImg() {
        DialogHelper.getInstance().show(this, "处理中....");
        // observeOn before map moves compression onto an IO thread; the second observeOn returns
        // to the main thread for the dialog and upload.
        Flowable.just(selectedImgList)
                .observeOn(Schedulers.io())
                .map(new Function<List<String>, List<String>>() {
                    @Override
                    public List<String> apply(@NonNull List<String> strings) throws Exception {
                        // One compressed file comes back per input path, and compressImgList is
                        // refilled from them.
                        List<File> files = Luban.with(TakePhotoSubmitActivity.this).load(strings).get();
                        compressImgList.clear();
                        for (File file : files) {
                            compressImgList.add(file.getAbsolutePath());
                        }
                        return compressImgList;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<String>>() {
                    @Override
                    public void accept(@NonNull List<String> strings) throws Exception {
                        DialogHelper.getInstance().close();
                        // An empty result closes the dialog without uploading.
                        if (strings.size() > 0) {
                            uploadFiles();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        DialogHelper.getInstance().close();
                        ToastUtil.showShort("图片压缩失败！");
                        PrintUtil.printLog(throwable.getMessage());
                    }
                });
    }

    private void uploadFiles() {
        final StringBuilder imgUrls = new StringBuilder();
        // The array wrapper lets the inner callback update the count. With three photos, the third
        // non-empty path triggers the submit.
        final int[] imgCount = {0};
        img_subscribe = OssUtils.asyncTaskUploadMultipleFile(this, compressImgList, "image/safexin-school/")
                .compose(this.<String>bindToLifecycle())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        PrintUtil.printLog(s);
                        // Empty paths are skipped and are not counted.
                        if (TextUtils.isEmpty(s)) {
                            return;
                        }
                        // 图片路径以 Ψ 分隔
                        if (imgUrls.length() > 0) {
                            // Paths a, b and c give "aΨbΨc".
                            imgUrls.append("Ψ");
                        }
                        imgUrls.append(s);
                        imgCount[0]++;
                        if (imgCount[0] == compressImgList.size()) {
                            // Disposed before the submit so no further emissions reach this
                            // callback.
                            img_subscribe.dispose();
                            presenter.resolvedSubmit(fHiddenDangerId, "", "99", imgUrls.toString());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtil.showShort("图片上传失败！");
                        PrintUtil.printLog(throwable.getMessage());
                        // After an upload error the compressed copies are removed, so a new
                        // confirm compresses the originals again.
                        for (String path : compressImgList) {
                            FileUtil.deleteFile(path);
                        }
                    }
                });
    }
}
