/*
 * Sub-task list contract: both presenter calls take the same taskid String, and the view has one
 * setData callback that takes the HttpResponse.
 */
package com.elronix.safeheart.contact;

import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.baseImpl.BasePresenter;
import com.elronix.safeheart.baseImpl.BaseView;

/**
 * 子任务界面
 */

public interface SubTaskListContact {
    interface presenter extends BasePresenter{
        //删除任务
        void taskDel(String taskid);

        //获取获取子任务列表
        void getChildTasks(String taskid);
    }

    interface view extends BaseView{
        void setData(HttpResponse data);
    }
}
