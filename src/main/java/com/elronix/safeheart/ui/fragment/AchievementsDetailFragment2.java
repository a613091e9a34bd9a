/*
 * Builds one row per execution record of the finished work from the "bean" argument, adding each
 * row to a LinearLayout instead of using a list adapter. Each row shows executor, time and
 * description. When the record has attachment URLs, the row also shows a small list of them.
 * Tapping one takes the extension and file name from the URL and opens FilePreviewActivity. No
 * presenter is used and no request is sent.
 */
package com.elronix.safeheart.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elronix.safeheart.R;
import com.elronix.safeheart.adapter.EnclosureBrowseAdapter3;
import com.elronix.safeheart.base.BaseFragment;
import com.elronix.safeheart.baseImpl.BasePresenter;
import com.elronix.safeheart.bean.FilePreviewBean;
import com.elronix.safeheart.bean.GetWorkDetBean;
import com.elronix.safeheart.ui.activity.FilePreviewActivity;

import java.util.Arrays;

/**
 * 成果详情：已完成工作的执行记录（"bean" 参数里的 Table1），每条一行：执行人、执行时间、成果描述和成果附件；
 * 点附件由 FilePreviewActivity 下载后打开
 */
public class AchievementsDetailFragment2 extends BaseFragment {
    Unbinder unbinder;
    @BindView(R.id.ll_achievementsDetail2_list)
    LinearLayout llAchievementsDetail2List;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // The inflater is passed on so every row is inflated with the same inflater as the page.
        initView(inflater);
        return view;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_achievements_detail2;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    private void initView(LayoutInflater inflater) {
        GetWorkDetBean.DataBean bean = getArguments().getParcelable("bean");
        for (GetWorkDetBean.DataBean.Table1Bean result : bean.getTable1()) {
            // attachToRoot false lets the row take its layout params from the list while addView
            // below places it; rows appear in Table1 order.
            View row = inflater.inflate(R.layout.item_achievements_detail2, llAchievementsDetail2List, false);
            ((TextView) row.findViewById(R.id.tv_achievementsDetail2_executor)).setText(result.getFExecutor());
            ((TextView) row.findViewById(R.id.tv_achievementsDetail2_time)).setText(result.getFCarryTime());
            ((TextView) row.findViewById(R.id.tv_achievementsDetail2_desc)).setText(result.getFDescribe());
            // 成果附件以 "Ψ" 连接
            if (!StringUtils.isEmpty(result.getFFileUrl())) {
                // split takes a regex, but the separator is not a regex metacharacter, so it
                // splits literally. One separator gives two URLs, and trailing empty pieces are
                // dropped.
                EnclosureBrowseAdapter3 adapter = new EnclosureBrowseAdapter3(context, Arrays.asList(result.getFFileUrl().split("\u03A8")), false);
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        String url = (String) adapter.getItem(position);
                        // Extension and name both come from the URL itself, since a record only
                        // carries URLs.
                        FilePreviewActivity.start(context, new FilePreviewBean(url, FileUtils.getFileExtension(url), FileUtils.getFileName(url)));
                    }
                });
                ((RecyclerView) row.findViewById(R.id.rv_achievementsDetail2_enclosure)).setAdapter(adapter);
            }
            // A record without attachment URLs still gets its row; its attachment list is simply
            // left without an adapter.
            llAchievementsDetail2List.addView(row);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
