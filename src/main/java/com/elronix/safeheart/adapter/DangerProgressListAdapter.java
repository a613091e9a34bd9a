/*
 * Binds each hidden-danger flow record to one row of item_danger_progress. The row shows an
 * action/note label, the suggestion text, the time, an audio play button and a four-column grid of
 * images taken from the record's files. Audio plays through one MediaPlayer that the caller hands
 * in and that every row shares. The button's frame animation starts on a tap and stops when
 * playback completes or fails. Tapping a thumbnail opens a full-screen PopupWindow, built once and
 * then reused, whose ConvenientBanner pages through that row's images starting at the tapped one.
 */
package com.elronix.safeheart.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.allen.library.SuperTextView;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.chrisbanes.photoview.PhotoView;
import com.elronix.safeheart.R;
import com.elronix.safeheart.bean.HiddenDangerProgressBean.FHiddenFlowListBean;
import com.elronix.safeheart.util.GlideUtils;
import com.elronix.safeheart.util.PrintUtil;
import com.elronix.safeheart.util.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DangerProgressListAdapter extends BaseQuickAdapter<FHiddenFlowListBean, BaseViewHolder> {

    /**
     * Activity used to inflate the popup, build the grid layout manager, load images through
     * GlideUtils and anchor the popup on its decor view.
     */
    private AppCompatActivity mContext;
    /**
     * Image pager inside the popup. It is assigned only when the popup is first built, so
     * showPhotoAds can run only after showPopupWindow has created it.
     */
    private ConvenientBanner cBannerPhoto;
    /**
     * Created lazily on the first thumbnail tap and reused for every later tap from any row.
     */
    private PopupWindow popupWindow;
    /**
     * Supplied by the caller and shared by all rows. This adapter only resets, prepares and starts
     * it, so one clip plays at a time across the whole list.
     */
    private MediaPlayer mMediaPlayer;

    public DangerProgressListAdapter(@Nullable List<FHiddenFlowListBean> data, AppCompatActivity context, MediaPlayer mediaPlayer) {
        super(R.layout.item_danger_progress, data);
        this.mContext = context;
        this.mMediaPlayer = mediaPlayer;
    }


    @Override
    protected void convert(BaseViewHolder helper, FHiddenFlowListBean item) {
        // Null or empty values become "" so the concatenations below never print "null". For
        // example, action "Accept" with no note gives "【Accept】", while both empty hides the view.
        String fActionName = TextUtils.isEmpty(item.getFActionName()) ? "" : item.getFActionName();
        String fReceiveNote = TextUtils.isEmpty(item.getFReceiveNote()) ? "" : item.getFReceiveNote();
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("【");
        stringBuffer.append(fActionName);
        stringBuffer.append("】");
        stringBuffer.append(fReceiveNote);
        helper.getView(R.id.tv_commit_person).setVisibility(TextUtils.isEmpty(fActionName + fReceiveNote) ? View.GONE : View.VISIBLE);
        helper.setText(R.id.tv_commit_person, TextUtils.isEmpty(fActionName + fReceiveNote) ? "" : stringBuffer.toString());
        String fFlowMessage = item.getfSuggestion();
        helper.getView(R.id.tv_desc).setVisibility(TextUtils.isEmpty(fFlowMessage) ? View.GONE : View.VISIBLE);
        helper.setText(R.id.tv_desc, TextUtils.isEmpty(fFlowMessage) ? "" : fFlowMessage);
        String fAddTimeStr = item.getFAddTimeStr();
        helper.getView(R.id.tv_time).setVisibility(TextUtils.isEmpty(fAddTimeStr) ? View.GONE : View.VISIBLE);
        helper.setText(R.id.tv_time, TextUtils.isEmpty(fAddTimeStr) ? "" : fAddTimeStr);
        //设置语音默认的圖片
        SuperTextView sbAudio = helper.getView(R.id.ib_play_audio);
        // Rows are recycled, so the audio button, its animation, its click listener and the image
        // grid are first put back to the hidden, idle state before this record decides what to
        // show.
        resetRecordAnim(sbAudio);
        sbAudio.setVisibility(View.GONE);
        sbAudio.setOnClickListener(null);
        helper.getView(R.id.rcv_img).setVisibility(View.GONE);
        //有无图片和音频
        if (item.getFHasFile() == 1) {
            // Only records with FHasFile == 1 and a non-empty file list get audio or images;
            // otherwise the reset state above stays.
            List<FHiddenFlowListBean.FHiddenFileListBean> fHiddenFileList = item.getFHiddenFileList();
            if (fHiddenFileList != null && fHiddenFileList.size() > 0) {
                FHiddenFlowListBean.FHiddenFileListBean audioBean = null;
                final List<String> imgFileList = new ArrayList<>();
                for (FHiddenFlowListBean.FHiddenFileListBean bean : fHiddenFileList) {
                    // Type 2 marks audio and every other type is treated as an image URL. If
                    // several audio entries exist, the last one wins: types [1,2,1,2] give two
                    // images, and the fourth entry becomes the audio.
                    if (bean.getFType() == 2) {
                        //语音
                        audioBean = bean;
                    } else {
                        imgFileList.add(bean.getFFileUrl());
                    }
                }

                //如果语音文件和图片为空的话就隐藏相应的控件
                helper.getView(R.id.ib_play_audio).setVisibility(audioBean != null && !TextUtils.isEmpty(audioBean.getFFileUrl()) ? View.VISIBLE : View.GONE);

                // Effectively-final copy so the anonymous click listener can capture it.
                final FHiddenFlowListBean.FHiddenFileListBean finalAudioBean = audioBean;
                helper.getView(R.id.ib_play_audio).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Taps are ignored while the shared player is playing anything, including
                        // another row's clip. The animation starts before preparation, so it also
                        // runs while the clip buffers.
                        if (finalAudioBean != null && !TextUtils.isEmpty(finalAudioBean.getFFileUrl()) && !mMediaPlayer.isPlaying()) {
                            startRecordAnim(helper);
                            startMusic(finalAudioBean.getFFileUrl(), helper);
                        }
                    }
                });

                //设置图片
                helper.getView(R.id.rcv_img).setVisibility(imgFileList.size() > 0 ? View.VISIBLE : View.GONE);
                if (imgFileList.size() > 0) {
                    RecyclerView rcvImg = helper.getView(R.id.rcv_img);
                    // Four thumbnails per grid row. A new adapter is built on each bind because
                    // the URL list belongs to this record.
                    GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
                    rcvImg.setLayoutManager(layoutManager);
                    DangerDetailImgAdapter detailImgAdapter = new DangerDetailImgAdapter(imgFileList, mContext);
                    rcvImg.setAdapter(detailImgAdapter);
                    //点击图片的监听事件
                    detailImgAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                        @Override
                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                            // position is the thumbnail's index in imgFileList, so it becomes the
                            // popup's start page.
                            if (view.getId() == R.id.image_view) {
                                //展示大图
                                showPopupWindow(position, imgFileList);
                            }
                        }
                    });

                }
            }
        }
    }

    /**
     * Puts the play icon back on a still first frame. The icon is the first compound drawable of
     * the SuperTextView's right text view and must be an AnimationDrawable, or the cast throws;
     * setVisible(true, true) restarts it from frame one before it is stopped.
     */
    private void resetRecordAnim(SuperTextView stv) {
        AnimationDrawable animationDrawable = (AnimationDrawable) stv.getRightTextView().getCompoundDrawables()[0];
        animationDrawable.setVisible(true, true);
        if (animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }

    /**
     * Starts the button's frame animation on the view held by this row's holder.
     */
    private void startRecordAnim(BaseViewHolder helper) {
        SuperTextView stvAudio = helper.getView(R.id.ib_play_audio);
        AnimationDrawable animationDrawable = (AnimationDrawable) stvAudio.getRightTextView().getCompoundDrawables()[0];
        animationDrawable.start();
    }

    /**
     * Rewinds the animation to its first frame and stops it. It is called from player callbacks,
     * so it acts on whatever record the captured holder shows at that moment.
     */
    private void stopRecordAnim(BaseViewHolder helper) {
        SuperTextView stvAudio = helper.getView(R.id.ib_play_audio);
        AnimationDrawable animationDrawable = (AnimationDrawable) stvAudio.getRightTextView().getCompoundDrawables()[0];
        animationDrawable.setVisible(true, true);
        animationDrawable.stop();
    }

    /**
     * Plays a clip asynchronously. reset returns the shared player to idle so a new source can be
     * set even after an earlier clip, and prepareAsync returns at once. Playback then starts in
     * the prepared callback, which also arms a completion callback.
     */
    private void startMusic(String path, final BaseViewHolder helper) {
        try {
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Stops this row's animation and returns false, so the error is not reported
                    // to MediaPlayer as handled.
                    stopRecordAnim(helper);
                    return false;
                }
            });

            //播放监听回调
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    ToastUtil.showLong("语音正在播放中...");
                    mp.start();
                    // The completion listener is replaced on every prepare, so it stops the
                    // animation of the row that started the latest clip.
                    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            stopRecordAnim(helper);
                        }
                    });
                }
            });
        } catch (IOException e) {
            // setDataSource can throw IOException for an unreadable path; the message is logged
            // and a short failure toast is shown.
            PrintUtil.printLog(e.getMessage());
            ToastUtil.showShort("播放失败！");
        }

    }

    /**
     * On the first call, builds a focusable, outside-touchable popup with a black background that
     * fills the screen. After that, both branches fill the pager with this row's images and show
     * it.
     */
    private void showPopupWindow(int startPage, List<String> photoBeanList) {
        if (popupWindow == null) {
            FrameLayout popupView = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.popupwindow_photo_preview, null);
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // 设置PopupWindow弹出窗体可点击
            popupWindow.setFocusable(true);
            // 实例化一个ColorDrawable颜色为黑色
            ColorDrawable dw = new ColorDrawable(0xff000000);
            // 设置弹出窗体的背景
            popupWindow.setBackgroundDrawable(dw);
            //点击空白处时，隐藏掉选择图片的窗口
            popupWindow.setOutsideTouchable(true);

            // The banner reference is taken once here; later calls reuse this view.
            cBannerPhoto = popupView.findViewById(R.id.convenientBanner);
            showPhotoAds(photoBeanList, startPage);

        } else {
            showPhotoAds(photoBeanList, startPage);
        }

    }

    /**
     * Replaces the pager pages with images, turns off looping so paging stops at the first and
     * last image, and sets a two-drawable indicator (selected, normal) centred horizontally; the
     * page listener does nothing. It then jumps to startPage (tapping the third thumbnail opens on
     * page 2) and shows the popup centred over the activity's decor view.
     */
    private void showPhotoAds(List<String> images, int startPage) {
        //添加图片集合数据
        cBannerPhoto.setPages(
                new CBViewHolderCreator() {
                    @Override
                    public Holder createHolder(View itemView) {
                        return new ImageHolder(itemView);
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.photo_view;
                    }
                }, images)
                //是否循环播放
                .setCanLoop(false)
                //设置指示器图片容器,显示可选择的泡点图标资源id
                .setPageIndicator(new int[]{R.drawable.indicator_selected,
                        R.drawable.indicator_normal})
                //设置指示器的方向
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                // 设置滚动监听器
                .setOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                    }
                });
        //设置指定的位置
        cBannerPhoto.setCurrentItem(startPage, true);
        // 设置好参数之后再show
        popupWindow.showAtLocation(mContext.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * One pager page: a zoomable PhotoView, fitted to centre, that loads its URL.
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
            // Because the black popup covers the whole screen, a tap on the photo is the way to
            // close it.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //隐藏popupWindow
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            });
            imageView.setLongClickable(true);
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press toasts the current page index as text. Returning false leaves
                    // the long press unconsumed.
                    ToastUtil.showShort(cBannerPhoto.getCurrentItem() + "");
                    return false;
                }
            });
        }

        @Override
        public void updateUI(String data) {
            // Called for each page with its URL from the list passed to setPages.
            GlideUtils.loadImage(mContext, data, imageView);
        }
    }

}
