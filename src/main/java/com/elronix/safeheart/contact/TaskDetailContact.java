/*
 * Task detail contract keyed by taskid: the presenter loads, deletes and updates a task and lists
 * or deletes its attachments, and the view receives every reply through setData.
 */
package com.elronix.safeheart.contact;

import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.baseImpl.BasePresenter;
import com.elronix.safeheart.baseImpl.BaseView;

/**
 * 任务详情界面
 */

public interface TaskDetailContact {
    interface presenter extends BasePresenter{

        void getTaskDet(String taskid);

        void taskDel(String taskid);

        /**
         * All fields, including start, end and the people ids, are passed as Strings.
         */
        void taskUp(String taskid, String name, String content, String start, String end, String leadingid, String employeesid);

        void taskFileDel(String taskid,String fileId);
        //获取任务附件列表
        void getTaskFiles(String taskid);
    }

    interface view extends BaseView{
        void setData(HttpResponse response);
    }
}
