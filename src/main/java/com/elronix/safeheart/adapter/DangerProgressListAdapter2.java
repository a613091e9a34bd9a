/*
 * Binds each hidden-danger flow record to one row of item_danger_progress_2, drawn as a node on a
 * vertical timeline. The first row, the last row and middle rows show different connector
 * segments. Each row shows an action/note label, the suggestion, the time, an audio button and a
 * four-column thumbnail grid. Clips play through one MediaPlayer shared by all rows, with a frame
 * animation on the button that runs until playback completes. A thumbnail tap opens a single
 * reused full-screen PopupWindow that pages through that row's images from the tapped one.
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
import android.util.Log;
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

public class DangerProgressListAdapter2 extends BaseQuickAdapter<FHiddenFlowListBean, BaseViewHolder> {

    /**
     * Activity used for inflation, the grid layout manager, image loading and as the popup's
     * anchor window.
     */
    private AppCompatActivity mContext;
    /**
     * Pager in the popup; set only when the popup is first built, so showPopupWindow must create
     * it before showPhotoAds uses it.
     */
    private ConvenientBanner cBannerPhoto;
    /**
     * Built lazily on the first thumbnail tap and shared by every row afterwards.
     */
    private PopupWindow popupWindow;
    /**
     * Player owned by the caller and shared across rows; this class only resets, prepares and
     * starts it.
     */
    private MediaPlayer mMediaPlayer;

    public DangerProgressListAdapter2(@Nullable List<FHiddenFlowListBean> data, AppCompatActivity context, MediaPlayer mediaPlayer) {
        super(R.layout.item_danger_progress_2, data);
        this.mContext = context;
        this.mMediaPlayer = mediaPlayer;
    }


    @Override
    protected void convert(final BaseViewHolder helper, FHiddenFlowListBean item) {
        // Logs the holder position and total item count under the tag Check.
        Log.d("Check", helper.getAdapterPosition() + "---" + getItemCount());
        // Timeline connectors. The first row hides the line above its node and shows solid lines
        // below. With a single item, position 0 matches this branch before the last-row check, so
        // that row looks like a first row.
        if (helper.getAdapterPosition() == 0) {
            helper.setVisible(R.id.ll_lineTop, false);
            helper.setVisible(R.id.v_lineMiddle1, false);
            helper.setVisible(R.id.v_lineMiddle2, true);
            helper.setVisible(R.id.ll_lineBottom, true);
            helper.setVisible(R.id.v_lineMiddle2dash, false);
        } else if (helper.getAdapterPosition() == getItemCount() - 1 - getHeaderLayoutCount() - getFooterLayoutCount()) {
            helper.setVisible(R.id.ll_lineTop, true);
            helper.setVisible(R.id.v_lineMiddle1, true);
            helper.setVisible(R.id.v_lineMiddle2, false);
            helper.setVisible(R.id.ll_lineBottom, false);
            helper.setVisible(R.id.v_lineMiddle2dash, true);
        } else {
            // Middle rows show solid lines both above and below the node, with no dash.
            helper.setVisible(R.id.ll_lineTop, true);
            helper.setVisible(R.id.v_lineMiddle1, true);
            helper.setVisible(R.id.v_lineMiddle2, true);
            helper.setVisible(R.id.ll_lineBottom, true);
            helper.setVisible(R.id.v_lineMiddle2dash, false);
        }
        // Empty or null parts become "" so the label never contains "null". Action "Accept" plus
        // note "Done" gives "【Accept】Done"; if both are empty the view is hidden.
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
        // Holders are recycled, so the audio button, animation, listener and grid are first reset
        // to hidden and idle; a record without files then shows none of them.
        resetRecordAnim(sbAudio);
        sbAudio.setVisibility(View.GONE);
        sbAudio.setOnClickListener(null);
        helper.getView(R.id.rcv_img).setVisibility(View.GONE);
        //有无图片和音频
        if (item.getFHasFile() == 1) {
            // Files are read only when FHasFile is 1 and the list is non-empty.
            List<FHiddenFlowListBean.FHiddenFileListBean> fHiddenFileList = item.getFHiddenFileList();
            if (fHiddenFileList != null && fHiddenFileList.size() > 0) {
                FHiddenFlowListBean.FHiddenFileListBean audioBean = null;
                final List<String> imgFileList = new ArrayList<>();
                for (FHiddenFlowListBean.FHiddenFileListBean bean : fHiddenFileList) {
                    // Type 2 is audio and anything else is an image URL. A later audio entry
                    // overwrites an earlier one: types [2,1,2] give one image and the third entry
                    // as audio.
                    if (bean.getFType() == 2) {
                        //语音
                        audioBean = bean;
                    } else {
                        imgFileList.add(bean.getFFileUrl());
                    }
                }

                //如果语音文件和图片为空的话就隐藏相应的控件
                helper.getView(R.id.ib_play_audio).setVisibility(audioBean != null && !TextUtils.isEmpty(audioBean.getFFileUrl()) ? View.VISIBLE : View.GONE);

                // Effectively-final copy captured by the click listener.
                final FHiddenFlowListBean.FHiddenFileListBean finalAudioBean = audioBean;
                helper.getView(R.id.ib_play_audio).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // No new clip starts while the shared player is playing, even if another
                        // row started it. The animation is started first, so it also covers the
                        // asynchronous preparation.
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
                    // Four columns; a fresh adapter per bind holds only this record's image URLs.
                    GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
                    rcvImg.setLayoutManager(layoutManager);
                    DangerDetailImgAdapter detailImgAdapter = new DangerDetailImgAdapter(imgFileList, mContext);
                    rcvImg.setAdapter(detailImgAdapter);
                    //点击图片的监听事件
                    detailImgAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                        @Override
                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                            // position indexes imgFileList and is passed on as the pager's start
                            // page.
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
     * Shows the first frame of the play icon without animating. The drawable must be an
     * AnimationDrawable at compound-drawable index 0 of the right text view, or the cast throws.
     * setVisible(true, true) restarts it at frame one, and it is then stopped if running.
     */
    private void resetRecordAnim(SuperTextView stv) {
        AnimationDrawable animationDrawable = (AnimationDrawable) stv.getRightTextView().getCompoundDrawables()[0];
        animationDrawable.setVisible(true, true);
        if (animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }

    /**
     * Starts the frame animation on this holder's audio button.
     */
    private void startRecordAnim(BaseViewHolder helper) {
        SuperTextView stvAudio = helper.getView(R.id.ib_play_audio);
        AnimationDrawable animationDrawable = (AnimationDrawable) stvAudio.getRightTextView().getCompoundDrawables()[0];
        animationDrawable.start();
    }

    /**
     * Rewinds to frame one and stops; reached from the completion callback, using the holder
     * captured when playback began.
     */
    private void stopRecordAnim(BaseViewHolder helper) {
        SuperTextView stvAudio = helper.getView(R.id.ib_play_audio);
        AnimationDrawable animationDrawable = (AnimationDrawable) stvAudio.getRightTextView().getCompoundDrawables()[0];
        animationDrawable.setVisible(true, true);
        animationDrawable.stop();
    }

    /**
     * reset puts the shared player in idle so setDataSource is accepted again, and prepareAsync
     * returns immediately. The prepared callback starts playback and sets a completion callback
     * that stops this row's animation.
     */
    private void startMusic(String path, final BaseViewHolder helper) {
        try {
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.prepareAsync();

            //播放监听回调
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    ToastUtil.showLong("语音正在播放中...");
                    mp.start();
                    // Set on each prepare, so completion always refers to the holder that started
                    // the current clip.
                    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            stopRecordAnim(helper);
                        }
                    });
                }
            });
        } catch (IOException e) {
            // setDataSource may throw IOException for a bad path; the message is logged and a
            // short failure toast is shown.
            PrintUtil.printLog(e.getMessage());
            ToastUtil.showShort("播放失败！");
        }

    }

    /**
     * The first call builds a full-screen, focusable popup with a black background that closes on
     * outside touches. Every call then loads this row's image list into the pager and shows it.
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

            // The banner is looked up only here, at creation; later calls reuse it.
            cBannerPhoto = popupView.findViewById(R.id.convenientBanner);
            showPhotoAds(photoBeanList, startPage);

        } else {
            showPhotoAds(photoBeanList, startPage);
        }

    }

    /**
     * Loads images as pages with looping off, so the pager stops at both ends. It uses a
     * two-drawable indicator (selected, normal) centred horizontally and an empty page listener.
     * It then moves to startPage (the fourth thumbnail opens page 3) and shows the popup centred
     * over the decor view.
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
     * One page of the pager: a zoomable PhotoView fitted to centre.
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
            // Tapping the photo dismisses the popup, which otherwise covers the whole screen.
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
                    // Toasts the current page index as text; returning false leaves the long press
                    // unconsumed.
                    ToastUtil.showShort(cBannerPhoto.getCurrentItem() + "");
                    return false;
                }
            });
        }

        @Override
        public void updateUI(String data) {
            // Receives each page's URL from the list given to setPages and loads it via
            // GlideUtils.
            GlideUtils.loadImage(mContext, data, imageView);
        }
    }

}
