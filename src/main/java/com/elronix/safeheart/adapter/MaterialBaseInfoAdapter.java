/*
 * Renders the key–value rows of a detail list. Rows keyed "图片：" or "二维码：" show their
 * comma-separated image paths as thumbnails in a tag flow layout instead of a text value. Tapping
 * a thumbnail opens a full-screen popup whose banner pages through the same paths, starting at the
 * tapped one. The popup and banner are built on the first tap and reused, so later taps only
 * refill the banner and show the popup again. Tapping a full-size photo closes the popup.
 */
package com.elronix.safeheart.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.chrisbanes.photoview.PhotoView;
import com.elronix.safeheart.R;
import com.elronix.safeheart.bean.KeyValueBean;
import com.elronix.safeheart.util.GlideUtils;
import com.elronix.safeheart.util.ToastUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.Arrays;
import java.util.List;

public class MaterialBaseInfoAdapter extends BaseQuickAdapter<KeyValueBean, BaseViewHolder> {

    /**
     * Inflater built once from the activity and reused for every thumbnail view.
     */
    private final LayoutInflater from;
    /**
     * Built by showPopupWindow on the first thumbnail tap and kept for the adapter's lifetime;
     * null until then.
     */
    private PopupWindow popupWindow;
    /**
     * Banner inside the popup layout, assigned together with popupWindow, so showPhotoAds needs
     * the popup to exist first.
     */
    private ConvenientBanner cBannerPhoto;
    /**
     * Activity whose decor view anchors the popup and whose context loads the thumbnails.
     */
    private AppCompatActivity act;

    public MaterialBaseInfoAdapter(AppCompatActivity act, @Nullable List<KeyValueBean> data) {
        super(R.layout.item_material_base_info, data);
        this.act = act;
        from = LayoutInflater.from(act);
    }

    @Override
    protected void convert(BaseViewHolder helper, KeyValueBean item) {
        // Image rows are matched by the exact key text, including the full-width colon; any other
        // key falls through to the plain-text binding below.
        if (item.getKey().equals("图片：") || item.getKey().equals("二维码：")) {
            // In this library setGone(id, true) makes the view visible and false makes it gone, so
            // image rows show the key label and hide the value text.
            helper.setGone(R.id.tv_itemInspectionDetail_key, true);
            helper.setGone(R.id.tv_itemInspectionDetail_value, false);
            TagFlowLayout tfl = helper.getView(R.id.fl_itemInspectionDetail_fl);
            helper.setText(R.id.tv_itemInspectionDetail_key, item.getKey());
            // A null or empty value hides the thumbnail area, so only the key shows.
            if (item.getValue() != null && item.getValue().length() > 0) {
                Log.d("Check", "item.getValue:" +item.getValue()+" item value length:"+item.getValue().length());
                tfl.setVisibility(View.VISIBLE);
                // For example "a.jpg,b.jpg" yields two tags at positions 0 and 1; a trailing comma
                // adds no tag, because String.split drops trailing empty strings.
                String[] split = item.getValue().split(",");
                    List<String> strings = Arrays.asList(split);

                    tfl.setAdapter(new TagAdapter<String>(strings) {
                        @Override
                        public View getView(FlowLayout parent, int position, String s) {
                            // Each tag is a newly inflated image view, loaded from the path at
                            // that position.
                            View inflate = from.inflate(R.layout.material_base_info_img, null, false);
                            ImageView iv = inflate.findViewById(R.id.iv_materialBaseInfoImg);
                            GlideUtils.loadImage(act, s, iv);
                            return inflate;
                        }
                    });

                    tfl.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                        @Override
                        public boolean onTagClick(View view, int position, FlowLayout parent) {
                            // The tag position doubles as the banner's start page, because tags
                            // and banner pages come from the same list.
                            showPopupWindow(position, strings);
                            return false;
                        }
                    });

            }else{
                tfl.setVisibility(View.GONE);
            }
            // Returning here keeps the plain-row binding below from running on image rows.
            return;
        }
        // Plain rows show both key and value and hide the thumbnail area, which a recycled image
        // row may have left visible.
        helper.setGone(R.id.tv_itemInspectionDetail_key, true);
        helper.setGone(R.id.tv_itemInspectionDetail_value, true);
        TagFlowLayout tfl = helper.getView(R.id.fl_itemInspectionDetail_fl);
        tfl.setVisibility(View.GONE);
        helper.setText(R.id.tv_itemInspectionDetail_key, item.getKey());
        helper.setText(R.id.tv_itemInspectionDetail_value, item.getValue());
    }

    private void showPopupWindow(int position, List<String> images) {

        if (popupWindow == null) {
            FrameLayout popupView = (FrameLayout) LayoutInflater.from(mContext)
                    .inflate(R.layout.popupwindow_photo_preview, null);
            // The popup fills the screen on a black background, takes focus and closes on an
            // outside touch.
            popupWindow = new PopupWindow(popupView, ViewPager.LayoutParams.MATCH_PARENT,
                    ViewPager.LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            popupWindow.setOutsideTouchable(true);
            cBannerPhoto = popupView.findViewById(R.id.convenientBanner);

            // Both branches end by filling the banner, so a first tap and any later tap show the
            // popup the same way.
            showPhotoAds(images, position);

        } else {

            showPhotoAds(images, position);
        }

    }

    /**
     * Replaces the banner's pages on every call, so one row's images replace those of a row tapped
     * earlier.
     */
    private void showPhotoAds(List<String> images, int position) {
        // Looping is off, so paging stops at the first and last photo; each page uses the
        // photo_view layout bound by ImageHolder, and the two indicator drawables mark the
        // selected and unselected pages.
        cBannerPhoto.setPages(new CBViewHolderCreator() {
                @Override
                public Holder createHolder(View itemView) {
                    return new ImageHolder(itemView);
                }

                @Override
                public int getLayoutId() {
                    return R.layout.photo_view;
                }
            }, images).setCanLoop(false)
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
        // Jumps to the tapped image; tapping the second thumbnail, for example, opens on page 1.
        cBannerPhoto.setCurrentItem(position, true);
        // Shown centred over the activity's decor view, after the pages are set.
        popupWindow.showAtLocation(act.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Banner page holder that shows one image path in a zoomable PhotoView.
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
                    // A tap on the full-size photo closes the popup.
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            });
            imageView.setLongClickable(true);
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press shows the banner's current page index as a short toast, for
                    // example "0" on the first photo.
                    ToastUtil.showShort(cBannerPhoto.getCurrentItem() + "");
                    return false;
                }
            });
        }

        @Override
        public void updateUI(String path) {
            // Loads with the adapter's context each time the banner binds a page.
            GlideUtils.loadImage(mContext, path, imageView);
        }
    }

}
