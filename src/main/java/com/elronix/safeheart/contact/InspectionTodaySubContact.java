/*
 * MVP contract for one task's items. getData loads by task id, and taskExec submits an item's
 * content, image URL and status, with the status passed as a String.
 */
package com.elronix.safeheart.contact;

import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.baseImpl.BasePresenter;
import com.elronix.safeheart.baseImpl.BaseView;

public interface InspectionTodaySubContact {

    interface presenter extends BasePresenter {  //Presenter层实现的接口

        void getData(String fTaskId);

        void taskExec(String fTaskId, String fDetailId, String fContent, String fImgUrl, String fStatus);

    }

    interface view extends BaseView {     //View层实现的接口

        void setData(HttpResponse responseBean);
    }
}
