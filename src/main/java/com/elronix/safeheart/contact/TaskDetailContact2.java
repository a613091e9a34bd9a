/*
 * A second task detail contract whose two presenter methods have the same signatures as the first
 * two in WorkProgressDetailContact: getWorkDet takes a taskId, while upWorkUser takes a workid, an
 * int type and a remark.
 */
package com.elronix.safeheart.contact;

import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.baseImpl.BasePresenter;
import com.elronix.safeheart.baseImpl.BaseView;

/**
 * 任务详情界面
 */

public interface TaskDetailContact2 {
    interface presenter extends BasePresenter{
        //获取详情
        void getWorkDet(String taskId);
        //开始/完成/动态
        void upWorkUser(String workid,int type,String remark);
    }

    interface view extends BaseView{
        void setData(HttpResponse response);
    }
}
