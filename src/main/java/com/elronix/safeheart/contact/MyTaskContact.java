/*
 * MVP contract for querying tasks by start and end time strings, a task name and an int grade,
 * answered through setData(HttpResponse).
 */
package com.elronix.safeheart.contact;

import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.baseImpl.BasePresenter;
import com.elronix.safeheart.baseImpl.BaseView;

public interface MyTaskContact {

    interface presenter extends BasePresenter {  //Presenter层实现的接口

        void getTasks(String startTime1, String endTime1, String fTaskName, int fGrade);

    }

    interface view extends BaseView {     //View层实现的接口

        void setData(HttpResponse responseBean);
    }
}
