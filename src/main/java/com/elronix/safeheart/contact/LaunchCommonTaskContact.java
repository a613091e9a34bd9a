/*
 * MVP contract shaped like LauchBatchContact. Its taskAdd also takes three ints, fRemind,
 * fRemindTime and fNoticeType. getRemendCfg takes no arguments, and every reply comes back through
 * setData.
 */
package com.elronix.safeheart.contact;

import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.baseImpl.BasePresenter;
import com.elronix.safeheart.baseImpl.BaseView;

public interface LaunchCommonTaskContact {

    interface presenter extends BasePresenter {  //Presenter层实现的接口

        void getTaskFiles(String path);
        void taskAdd(String postId, String startTime1, String endTime1, String address, String fContent, int fGrade, String fTaskName, String imgurl,
                     int fRemind, int fRemindTime, int fNoticeType);
        void getRemendCfg();

    }

    interface view extends BaseView {     //View层实现的接口

        void setData(HttpResponse responseBean);
    }
}
