/*
 * Lists image reports. Each row shows the first of the report's images as a thumbnail, plus its
 * type name, content, reporter and report time.
 */
package com.elronix.safeheart.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elronix.safeheart.R;
import com.elronix.safeheart.bean.GetImgUpListBean;
import com.elronix.safeheart.util.GlideUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GetImgUpListAdapter extends BaseQuickAdapter<GetImgUpListBean.DataBean.ImgUpListBean, BaseViewHolder> {
    private Context context;

    public GetImgUpListAdapter(Context context, @Nullable List<GetImgUpListBean.DataBean.ImgUpListBean> data) {
        super(R.layout.item_report_management, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GetImgUpListBean.DataBean.ImgUpListBean item) {
        ImageView ivIcon = helper.getView(R.id.iv_reportManagement_icon);
        List<String> imgs = getImgs(item.getFImgUrls());
        // With no images the thumbnail is cleared, so a recycled row does not keep its previous image.
        if (imgs.size() > 0) {
            GlideUtils.loadImage(context, imgs.get(0), ivIcon);
        } else {
            ivIcon.setImageDrawable(null);
        }
        helper.setText(R.id.tv_reportManagement_type, item.getFImgTypeName());
        helper.setText(R.id.tv_reportManagement_content, item.getFContent());
        helper.setText(R.id.tv_itemReportManagement_reportMan, "上报人：" + item.getFEmployeeName());
        helper.setText(R.id.tv_itemReportManagement_reportTime, "上报时间：" + item.getFAddTimeStr());
    }

    private List<String> getImgs(String img) {
        // A null URL field yields an empty list, so the row takes the no-image branch.
        if (img == null) {
            return new ArrayList<>();
        }
        // split takes a regex, but Ψ is not a metacharacter, so it matches literally;
        // "u1.jpgΨu2.jpg" gives two URLs, of which only u1.jpg is shown.
        String[] imgArr = img.split("Ψ");
        // Arrays.asList returns a fixed-size list backed by the array, and the caller here only
        // reads it.
        return Arrays.asList(imgArr);
    }
}
