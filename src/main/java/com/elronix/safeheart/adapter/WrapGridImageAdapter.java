/*
 * Adds picture picking to the image grid for two host screens, RiskDetailActivity and
 * AddControlMeasuresRecordActivity, and acts as the grid's own add, item-click and data-change
 * listener. Tapping add shows a two-option dialog. The choice leads to a camera-and-storage
 * permission request, then either a multi-select gallery capped at 8 images or the camera. Two
 * lists are kept aligned by index: selectedImgList holds the paths shown in the grid, and
 * imageResult holds one MediaBean per path, handed to the gallery as its pre-selection. After each
 * change the host's changeBtnState is called, and processCameraPhoto appends a camera shot.
 */
package com.elronix.safeheart.adapter;

import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.RxGalleryFinalApi;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.elronix.safeheart.ui.activity.AddControlMeasuresRecordActivity;
import com.elronix.safeheart.ui.activity.RiskDetailActivity;
import com.elronix.safeheart.ui.dialog.ItemsDialogFragment;
import com.elronix.safeheart.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class WrapGridImageAdapter extends GridImageAdapter implements GridImageAdapter.OnAddPicClickListener, GridImageAdapter.OnItemClickListener, GridImageAdapter.OnDataChangedListener {

    /**
     * The constructor sets exactly one of these two host references, and every method branches on
     * context != null to pick the host.
     */
    private RiskDetailActivity context;
    private AddControlMeasuresRecordActivity addRecordContext;
    /**
     * After construction this is the same list object the caller passed in, so clearing and
     * refilling it here also changes the caller's list.
     */
    private List<String> selectedImgList = new ArrayList<>(); //文件路径
    private List<String> compressImgList = new ArrayList<>();

    /**
     * The grid position given at construction, not a tapped cell; it is written to the host's
     * notifyChangedPosition before the camera opens. The onItemClick and onDataChanged parameters
     * with the same name shadow it.
     */
    private int position;
    /**
     * Mirrors selectedImgList index by index as MediaBeans, so the gallery opens with the current
     * images already selected.
     */
    private List<MediaBean> imageResult = new ArrayList<>();

    public WrapGridImageAdapter(AppCompatActivity context, List<String> list, int position) {
        super(context, list);
        this.selectedImgList = list;
        // Each starting path gets a MediaBean with its original path and an image/jpeg type, so
        // both lists start with equal length. An empty list gives two empty lists.
        for (String path : list) {
            MediaBean mediaBean = new MediaBean();
            mediaBean.setOriginalPath(path);
            mediaBean.setMimeType("image/jpeg");
            imageResult.add(mediaBean);
        }
        this.position = position;
        // Any host that is not a RiskDetailActivity is cast to AddControlMeasuresRecordActivity,
        // so passing any other activity type throws ClassCastException here.
        if (context instanceof RiskDetailActivity) {
            this.context = (RiskDetailActivity) context;
        } else {
            this.addRecordContext = (AddControlMeasuresRecordActivity) context;
        }
    }

    @Override
    public void onAddPicClick() {
        // Both branches show the same dialog and differ only in which fragment manager hosts it.
        // Option index 0 is the album and 1 is the camera, and the index is passed on unchanged.
        if (context != null) {
            new ItemsDialogFragment().show("图片选择方式", new String[]{"相册", "相机"},
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            selectedImgForMedia(which);
                        }
                    }, context.getSupportFragmentManager());
        } else {
            new ItemsDialogFragment().show("图片选择方式", new String[]{"相册", "相机"},
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            selectedImgForMedia(which);
                        }
                    }, addRecordContext.getSupportFragmentManager());
        }
    }

    @Override
    public void onItemClick(int position, View v) {
        if (context != null) {
            // Here position is the tapped cell, handed to the host's showPopupWindow together with
            // the shared path list.
            context.showPopupWindow(position, selectedImgList);
        } else {
            addRecordContext.showPopupWindow(position, selectedImgList);
        }
    }

    @Override
    public void onDataChanged(List<String> datas, int position) {
        // keep the selected media in step with the removed image
        imageResult.remove(position);

        // After the removal the host refreshes its button state, as it does after a gallery pick
        // or a camera shot.
        if (context != null) {
            context.changeBtnState();
        } else {
            addRecordContext.changeBtnState();
        }
    }

    /**
     * The which value comes from the dialog: 0 opens the gallery and any other value opens the
     * camera. Both halves follow the same steps and differ only in which host activity is used.
     */
    private void selectedImgForMedia(final int which) {
        if (context != null) {
            // All three permissions must be granted (isAll) before either source opens. A partial
            // grant only shows a toast; a denial shows a toast and opens the app's permission
            // settings.
            XXPermissions.with(context)
                    .permission(Permission.CAMERA, Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            if (isAll) {
                                if (which == 0) {
                                    // The gallery opens with imageResult pre-selected, allows
                                    // multiple images up to 8, hides its own camera tile and loads
                                    // thumbnails with Glide. Its result replaces the whole
                                    // selection rather than adding to it.
                                    RxGalleryFinal.with(context)
                                            .selected(imageResult)
                                            .image().multiple().maxSize(8).hideCamera().imageLoader(ImageLoaderType.GLIDE)
                                            .subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
                                                @Override
                                                protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {
                                                    //here, you can get multiple selection or cropped result
                                                    // Only a non-empty result replaces imageResult and rebuilds
                                                    // the shown path list from each item's original path.
                                                    if (null != imageMultipleResultEvent.getResult() && imageMultipleResultEvent.getResult().size() > 0) {
                                                        // Clearing before adding means that images
                                                        // deselected in the gallery are removed here too.
                                                        // For a pick of 3 images, both lists end with
                                                        // exactly those 3, in result order.
                                                        imageResult.clear();
                                                        imageResult.addAll(imageMultipleResultEvent.getResult());
                                                        selectedImgList.clear();
                                                        for (int i = 0; i < imageMultipleResultEvent.getResult().size(); i++) {
                                                            selectedImgList.add(imageMultipleResultEvent.getResult().get(i).getOriginalPath());
                                                        }
                                                        // The grid is refreshed only after both lists have
                                                        // been rebuilt, so it draws from the new paths.
                                                        notifyDataSetChanged();
                                                        context.changeBtnState();
                                                    }
                                                }
                                            }).openGallery();
                                } else {
                                    //拍照
                                    context.isCurrentPageToCamera = false;
                                    // For the RiskDetailActivity host, isCurrentPageToCamera is
                                    // cleared and notifyChangedPosition is set before the camera
                                    // opens. Inside this callback, position refers to the
                                    // adapter's field.
                                    context.notifyChangedPosition = position;
                                    RxGalleryFinalApi.openZKCamera(context);
                                }
                            } else {
                                ToastUtil.showLong("部分权限未正常授予, 当前位置需要访问 “拍照” “相册” 权限，为了该功能正常使用，请到 “应用信息 -> 权限管理” 中授予！");
                            }
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            ToastUtil.showLong("当前位置需要访问 “拍照” “相册” 权限，为了该功能正常使用，请到 “应用信息 -> 权限管理” 中授予！");
                            // After the toast, sends the user to this app's system permission
                            // settings.
                            XXPermissions.gotoPermissionSettings(context);
                        }
                    });
        } else {
            XXPermissions.with(addRecordContext)
                    .permission(Permission.CAMERA, Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            if (isAll) {
                                if (which == 0) {
                                    RxGalleryFinal.with(addRecordContext)
                                            .selected(imageResult)
                                            .image().multiple().maxSize(8).hideCamera().imageLoader(ImageLoaderType.GLIDE)
                                            .subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
                                                @Override
                                                protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {
                                                    //here, you can get multiple selection or cropped result
                                                    if (null != imageMultipleResultEvent.getResult() && imageMultipleResultEvent.getResult().size() > 0) {
                                                        imageResult.clear();
                                                        imageResult.addAll(imageMultipleResultEvent.getResult());
                                                        selectedImgList.clear();
                                                        for (int i = 0; i < imageMultipleResultEvent.getResult().size(); i++) {
                                                            selectedImgList.add(imageMultipleResultEvent.getResult().get(i).getOriginalPath());
                                                        }
                                                        notifyDataSetChanged();
                                                        // As in the other branch, the host updates its
                                                        // button state after the grid refresh.
                                                        addRecordContext.changeBtnState();
                                                    }
                                                }
                                            }).openGallery();
                                } else {
                                    //拍照
                                    addRecordContext.notifyChangedPosition = position;
                                    // For the AddControlMeasuresRecordActivity host, only
                                    // notifyChangedPosition is set before the camera opens.
                                    RxGalleryFinalApi.openZKCamera(addRecordContext);
                                }
                            } else {
                                ToastUtil.showLong("部分权限未正常授予, 当前位置需要访问 “拍照” “相册” 权限，为了该功能正常使用，请到 “应用信息 -> 权限管理” 中授予！");
                            }
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            ToastUtil.showLong("当前位置需要访问 “拍照” “相册” 权限，为了该功能正常使用，请到 “应用信息 -> 权限管理” 中授予！");
                            XXPermissions.gotoPermissionSettings(addRecordContext);
                        }
                    });
        }
    }


    /**
     * Appends one camera photo to both lists at the same index. For example, with 2 images already
     * shown, the new path lands at index 2 in each list. The grid then refreshes and the host's
     * button state updates.
     */
    public void processCameraPhoto(String imgPath) {
        selectedImgList.add(imgPath);
        MediaBean mediaBean = new MediaBean();
        mediaBean.setOriginalPath(imgPath);
        mediaBean.setMimeType("image/jpeg");
        imageResult.add(mediaBean);
        notifyDataSetChanged();

        if (context != null) {
            context.changeBtnState();
        } else {
            addRecordContext.changeBtnState();
        }
    }
}
