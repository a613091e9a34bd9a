/*
 * Shows a paged, searchable list of task templates. The first page loads at creation with an empty
 * name filter. A keyboard search resets to page 1 and replaces the list, and scrolling to the end
 * asks for the next page, which is appended. Tapping a template opens its subtask list for the
 * same parent task and closes this screen.
 */
package com.elronix.safeheart.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.bar.TitleBar;
import com.elronix.safeheart.R;
import com.elronix.safeheart.adapter.TemplateAdapter;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.bean.GetTaskTempletListBean;
import com.elronix.safeheart.contact.TemplateContact;
import com.elronix.safeheart.presenter.TemplatePresenter;

import java.util.ArrayList;

/**
 * 根据模板分解任务：任务模板列表（可按名称搜索，分页加载），选中一个模板后进入它的子任务列表，
 * 在父任务下逐条发起
 */
public class TemplateActivity extends BaseActivity<TemplateContact.presenter> implements TemplateContact.view {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.et_template_search)
    EditText etTemplateSearch;
    @BindView(R.id.rv_template_rv)
    RecyclerView rvTemplateRv;

    /**
     * Read from the intent and only passed on to TaskListActivity.
     */
    private String fParentID;
    private int fTaskType;
    /**
     * 页码，从 1 开始，重新搜索时回到 1
     */
    private int fIndex = 1;
    /**
     * The name filter sent with every page request; it is updated only by a keyboard search, so
     * later pages keep the same filter.
     */
    private String fTName = "";
    private TemplateAdapter templateAdapter;

    /**
     * @param fParentID 分解的任务（新任务的父任务）
     * @param fTaskType 父任务的任务类型
     */
    public static void start(Context context, String fParentID, int fTaskType) {
        Intent intent = new Intent(context, TemplateActivity.class);
        intent.putExtra("fParentID", fParentID);
        intent.putExtra("fTaskType", fTaskType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        fParentID = getIntent().getStringExtra("fParentID");
        fTaskType = getIntent().getIntExtra("fTaskType", -1);

        // Starts with an empty list; setTempletList fills it.
        templateAdapter = new TemplateAdapter(new ArrayList<GetTaskTempletListBean.DataBean.PageListBean>());
        templateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GetTaskTempletListBean.DataBean.PageListBean bean = (GetTaskTempletListBean.DataBean.PageListBean) adapter.getItem(position);
                // The template id and the parent task and type from this screen's intent are
                // handed on together.
                TaskListActivity.start(context, bean.getFTID(), fParentID, fTaskType);
                // Closing here means going back from the subtask list does not return to the
                // template list.
                finish();
            }
        });
        templateAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number is raised before the request; for example, after the first page
                // a scroll to the end asks for page 2 with the same filter.
                fIndex++;
                presenter.getTaskTempletList(true, fIndex, fTName);
            }
        }, rvTemplateRv);
        rvTemplateRv.setAdapter(templateAdapter);
        // Shown whenever the list holds no templates, for example after a search with no match.
        templateAdapter.setEmptyView(R.layout.empty_layout, rvTemplateRv);

        etTemplateSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //点键盘上的搜索才查询
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Search text is trimmed before it becomes the filter.
                    fTName = v.getText().toString().trim();
                    fIndex = 1;
                    KeyboardUtils.hideSoftInput(TemplateActivity.this);
                    // Passing false makes setTempletList replace the list instead of appending to
                    // it.
                    presenter.getTaskTempletList(false, fIndex, fTName);
                }
                // Returning false leaves the editor's own handling of the action in place.
                return false;
            }
        });
        presenter.getTaskTempletList(false, fIndex, fTName);
    }

    @Override
    public TemplateContact.presenter initPresenter() {
        return new TemplatePresenter(this);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_template;
    }

    /**
     * isVisiable 为 true 时是下一页：空页结束加载更多，否则追加；为 false 时换成新的列表
     */
    @Override
    public void setTempletList(boolean isVisiable, GetTaskTempletListBean.DataBean dataBean) {
        // A missing payload is ignored, which leaves both the list and the load-more state
        // unchanged.
        if (dataBean == null || dataBean.getPageList() == null) {
            return;
        }
        if (isVisiable) {
            // An empty next page tells the adapter there is nothing more to load, so it stops
            // asking.
            if (dataBean.getPageList().size() <= 0) {
                templateAdapter.loadMoreEnd();
            } else {
                templateAdapter.addData(dataBean.getPageList());
                templateAdapter.loadMoreComplete();
            }
        } else {
            // A first page or a new search replaces whatever was shown.
            templateAdapter.setNewData(dataBean.getPageList());
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.titleBar(titleBar).statusBarAlpha(0f).statusBarDarkFont(true).keyboardEnable(true).init();
    }
}
