/*
 * Task list contract whose view uses typed setters instead of a raw HttpResponse. Each presenter
 * request has a view setter with a matching bean: getTaskTempletSonList with setList, taskAdd with
 * the view's own taskAdd, and getRemendCfg with setRemendCfg.
 */
package com.elronix.safeheart.contact;

import com.elronix.safeheart.baseImpl.BasePresenter;
import com.elronix.safeheart.baseImpl.BaseView;
import com.elronix.safeheart.bean.GetRemendCfgBean;
import com.elronix.safeheart.bean.GetTaskTempletSonListBean;
import com.elronix.safeheart.bean.TaskAddResultBean;

/**
 * 任务管理主页列表界面
 */

public interface TaskListContact {
    interface presenter extends BasePresenter {

        //获取单项明细数据
        void getTaskTempletSonList(String pid, String keyword);

        //新增任务
        void taskAdd(String taskname, String templet,  String content, String start, String end, int cycle, String leadingid, String employeesid, int prior, int source,int type);

        //获取提醒配置
        void getRemendCfg();
    }

    interface view extends BaseView {
        void setList(GetTaskTempletSonListBean.DataBean list);

        /**
         * Shares its name with the presenter's taskAdd but takes the TaskAddResultBean.DataBean
         * instead of the request fields.
         */
        void taskAdd(TaskAddResultBean.DataBean dataBean);

        void setRemendCfg(GetRemendCfgBean.DataBean data);
    }
}
