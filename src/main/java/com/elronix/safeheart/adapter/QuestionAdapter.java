/*
 * Renders a quiz: each question row shows its title and a nested list of answer options cut from
 * its comma-separated FAnswer. check() and get() read each question's checkPos indices against
 * that same comma split, to test that every question has a choice and to build the submission
 * string.
 */
package com.elronix.safeheart.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elronix.safeheart.R;
import com.elronix.safeheart.bean.GetLearningByStudyDetBean;

import java.util.Arrays;
import java.util.List;

public class QuestionAdapter extends BaseQuickAdapter<GetLearningByStudyDetBean.DataBean.TitleListBean, BaseViewHolder> {

    private Context context;
    /**
     * Stays 1 when the two-argument constructor is used; convert, check and get never read it.
     */
    private int mode = 1;

    public QuestionAdapter(Context context, int mode, @Nullable List<GetLearningByStudyDetBean.DataBean.TitleListBean> data) {
        super(R.layout.item_study_result, data);
        this.context = context;
        this.mode = mode;
    }

    public QuestionAdapter(Context context, @Nullable List<GetLearningByStudyDetBean.DataBean.TitleListBean> data) {
        super(R.layout.item_study_result, data);
        this.context = context;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    protected void convert(BaseViewHolder helper, GetLearningByStudyDetBean.DataBean.TitleListBean item) {

        helper.setText(R.id.tv_itemStudyResult_title, item.getFTitle());
        RecyclerView rv = helper.getView(R.id.rv_itemStudyResult_rv);

        String fAnswer = item.getFAnswer();
        // A new AnswerAdapter is built and attached on every bind, because rows are recycled and
        // each question has its own options.
        AnswerAdapter answerAdapter = new AnswerAdapter(item, getAnswerList(fAnswer));
        rv.setAdapter(answerAdapter);

        answerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on an option passes the question bean, the tapped index and true to
                // AnswerAdapter's notifyDataSetChanged overload.
                answerAdapter.notifyDataSetChanged(item, position, true);
            }
        });

    }

    /**
     * Returns false as soon as any question has an empty checkPos list; an empty question list
     * gives true.
     */
    public boolean check() {
        List<GetLearningByStudyDetBean.DataBean.TitleListBean> data = getData();
        for (GetLearningByStudyDetBean.DataBean.TitleListBean titleListBean : data) {
            if (titleListBean.getCheckPos().size() <= 0) {
                return false;
            }
        }
        return true;
    }

    public String get() {
        List<GetLearningByStudyDetBean.DataBean.TitleListBean> data = getData();
        StringBuffer sb = new StringBuffer();
        for (GetLearningByStudyDetBean.DataBean.TitleListBean titleListBean : data) {
            // Uses the same split as getAnswerList, so each checkPos index points at the option
            // shown at that position. An index at or past the option count throws
            // ArrayIndexOutOfBoundsException.
            String[] split = titleListBean.getFAnswer().split(",");

            for (int i = 0; i < titleListBean.getCheckPos().size(); i++) {
                String checkAnswe = split[titleListBean.getCheckPos().get(i)];

                // Each chosen option adds "FTID|option,". For example, FTID 7 with FAnswer "A,B,C"
                // and checkPos [0, 2] adds "7|A,7|C,".
                sb.append(titleListBean.getFTID());
                sb.append("|");
                sb.append(checkAnswe);
                sb.append(",");
            }
        }
        // drop the trailing separator, if anything was appended
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * String.split drops trailing empty strings, so "A,B," gives two options while "" gives one
     * empty option. Arrays.asList returns a fixed-size list backed by the array.
     */
    private List<String> getAnswerList(String answerStr) {
        String[] split = answerStr.split(",");
        List<String> strings = Arrays.asList(split);

        return strings;
    }
}
