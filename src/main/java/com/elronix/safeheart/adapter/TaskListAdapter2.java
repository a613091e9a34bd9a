/*
 * Binds the editable task rows of a task template. Each row gets an ordinal title from its
 * position and two text fields whose edits are written straight back into the bound item. Each row
 * also shows its date, reminder, period and person fields and a nested list of attached files.
 * Edits in either field call changeBtn when the context is a TaskListActivity. Taps on five action
 * views go through the adapter's child-click mechanism, and a tap on a nested file goes to the
 * OpenEnclosureClickListener.
 */
package com.elronix.safeheart.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elronix.safeheart.R;
import com.elronix.safeheart.bean.GetTaskTempletSonListBean;
import com.elronix.safeheart.ui.activity.TaskListActivity;
import com.elronix.safeheart.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.List;

public class TaskListAdapter2 extends BaseQuickAdapter<GetTaskTempletSonListBean.DataBean.TempTaskListBean, BaseViewHolder> {

    /**
     * One file list shared by every row. When it is null or empty, tv_itemTaskList_enclosure is
     * hidden.
     */
    private List<GetTaskTempletSonListBean.DataBean.TaskFileListBean> fileListBeans;
    private Context context;

    public TaskListAdapter2(Context context, @Nullable List<GetTaskTempletSonListBean.DataBean.TempTaskListBean> data, List<GetTaskTempletSonListBean.DataBean.TaskFileListBean> taskFileListBeans) {
        super(R.layout.item_task_list, data);
        this.fileListBeans = taskFileListBeans;
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GetTaskTempletSonListBean.DataBean.TempTaskListBean item) {


        // Registered as child clicks, so the host reacts by view id through the adapter's
        // child-click listener; nothing here handles these taps.
        helper.addOnClickListener(R.id.ll_itemTaskList_addEnclosure);
        helper.addOnClickListener(R.id.tv_itemTaskList_addChargeMan);
        helper.addOnClickListener(R.id.tv_itemTaskList_selectStartDate);
        helper.addOnClickListener(R.id.tv_itemTaskList_selectEndDate);
        helper.addOnClickListener(R.id.tv_itemTaskList_remindeTime);

        RecyclerView rv = helper.getView(R.id.rv_itemTaskList_enclosure);
        // The divider is hidden above the first row only.
        if (helper.getAdapterPosition() == 0) {
            helper.setGone(R.id.v_itemTaskList_dvider, false);
        } else {
            helper.setGone(R.id.v_itemTaskList_dvider, true);
        }
        // The ordinal comes from the 1-based position, so position 0 passes 1 to
        // StringUtil.numberToChinese.
        helper.setText(R.id.tv_itemTaskList_title, "任务" + StringUtil.numberToChinese(helper.getAdapterPosition() + 1) + "：");
        EditText etTitle = helper.getView(R.id.et_itemTaskList_title);
        EditText etDesc = helper.getView(R.id.et_itemTaskList_desc);
        // The previous watcher is kept as a tag keyed by the field's own id. It is removed before
        // setText, so the new text is not written into the item this recycled holder showed
        // before.
        if (etTitle.getTag(R.id.et_itemTaskList_title) instanceof TextWatcher) {
            etTitle.removeTextChangedListener((TextWatcher) etTitle.getTag(R.id.et_itemTaskList_title));
        }
        helper.setText(R.id.et_itemTaskList_title, item.getFSName());
        // A new watcher is added each time a row is bound. The watcher from the previous binding
        // is removed first, so typing only updates the item bound now.
        TextWatcher titleWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // 监听输入框字数变化
                item.setFSName(s.toString());
                // Recomputes the title counter while typing. A 12-character title gives "12/50"
                // with the digits before the slash colored, the same as the counter set at the end
                // of convert.
                String s1 = item.getFSName().length() + "/50";
                SpannableString spannableString = new SpannableString(s1);
                ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#FB3333"));
                spannableString.setSpan(redSpan, 0, s1.indexOf("/"), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                helper.setText(R.id.tv_itemTaskList_titleLength, spannableString);

                if (context instanceof TaskListActivity) {
                    ((TaskListActivity) context).changeBtn();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // The watcher is added after setText, so filling the field during binding neither rewrites
        // the item nor calls changeBtn.
        etTitle.addTextChangedListener(titleWatcher);
        etTitle.setTag(R.id.et_itemTaskList_title, titleWatcher);

        // Same remove-then-rebind pattern as the title field, keyed by the description field's id.
        if (etDesc.getTag(R.id.et_itemTaskList_desc) instanceof TextWatcher) {
            etDesc.removeTextChangedListener((TextWatcher) etDesc.getTag(R.id.et_itemTaskList_desc));
        }
        helper.setText(R.id.et_itemTaskList_desc, item.getFExplain());
        TextWatcher descWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                item.setFExplain(s.toString());
                if (context instanceof TaskListActivity) {
                    ((TaskListActivity) context).changeBtn();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        etDesc.addTextChangedListener(descWatcher);
        etDesc.setTag(R.id.et_itemTaskList_desc, descWatcher);

        /**View.GONE      //可以隐藏，并不会占用屏幕空间
         * View.VISIBLE   //显示
         * View.INVISIBLE //占用屏幕空间，但不显示
         */
        helper.setGone(R.id.tv_itemTaskList_enclosure, fileListBeans != null && fileListBeans.size() > 0);//灰色虚线框
        // A new nested adapter is built on each bind, always over the same shared file list and
        // with the boolean argument false.
        EnclosureBrowseAdapter4 enclosureBrowseAdapter4 = new EnclosureBrowseAdapter4(context, fileListBeans, false);
        rv.setAdapter(enclosureBrowseAdapter4);
        enclosureBrowseAdapter4.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GetTaskTempletSonListBean.DataBean.TaskFileListBean bean = (GetTaskTempletSonListBean.DataBean.TaskFileListBean) adapter.getItem(position);
                // clickListener is read at tap time, so a listener set after binding still
                // receives taps; when none is set, the tap is ignored.
                if (clickListener != null) {
                    clickListener.onClick(bean);
                }
            }
        });
        helper.setText(R.id.tv_itemTaskList_addChargeMan, item.getFPointOut());
        // Dates are formatted as yyyy-MM-dd; a null start date shows the placeholder text instead.
        if (item.getStartDate() != null)
            helper.setText(R.id.tv_itemTaskList_selectStartDate, item.getStartDate() == null ? "请选择" :
                    TimeUtils.date2String(item.getStartDate(), new SimpleDateFormat("yyyy-MM-dd")));

        else helper.setText(R.id.tv_itemTaskList_selectStartDate, "请选择");

        helper.setText(R.id.tv_itemTaskList_selectEndTime, item.getFETime());
        if (item.getEndDate() != null)
            helper.setText(R.id.tv_itemTaskList_selectEndDate, item.getEndDate() == null ? "请选择" :
                    TimeUtils.date2String(item.getEndDate(), new SimpleDateFormat("yyyy-MM-dd")));
        else
            helper.setText(R.id.tv_itemTaskList_selectEndDate, "请选择");

        // A null reminder name falls back to the same placeholder text the dates use.
        helper.setText(R.id.tv_itemTaskList_remindeTime, item.getfRemindTypeName() == null ? "请选择" : item.getfRemindTypeName());
        helper.setText(R.id.tv_itemTaskList_laucherPeriod, item.getFPeriodName());

        // 任务编辑区域标题字数显示
        String s1 = item.getFSName().length() + "/50";
        SpannableString spannableString = new SpannableString(s1);
        // 设置字数颜色
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#FB3333"));
        // The span covers index 0 up to the slash. For "7/50", indexOf gives 1, so only "7" gets
        // the #FB3333 color.
        spannableString.setSpan(redSpan, 0, s1.indexOf("/"), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.tv_itemTaskList_titleLength, spannableString);
    }

    // 支撑材料（附件）点击接口回调
    public interface OpenEnclosureClickListener {
        void onClick(GetTaskTempletSonListBean.DataBean.TaskFileListBean bean);
    }

    private OpenEnclosureClickListener clickListener;

    /**
     * Replaces any earlier listener; passing null stops file taps from being forwarded.
     */
    public void setOnOpenEnclosureClickListener(OpenEnclosureClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
