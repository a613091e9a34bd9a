/*
 * Work progress detail contract: the view has setData for raw responses and setSubWorkList, which
 * takes the GetWorkChildBean page plus the same isVisiable flag that getWorkChild receives with
 * its page index and workid.
 */
package com.elronix.safeheart.contact;

import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.baseImpl.BasePresenter;
import com.elronix.safeheart.baseImpl.BaseView;
import com.elronix.safeheart.bean.GetWorkChildBean;

public interface WorkProgressDetailContact {
    interface presenter extends BasePresenter {
        //获取详情
        void getWorkDet(String taskId);
        //开始/完成/动态
        void upWorkUser(String workid,int type,String remark);
        //子任务
        void getWorkChild(int pageIndex, String workid,boolean isVisiable);
        void getMyTask();
    }

    interface view extends BaseView {
        void setData(HttpResponse response);
        void setSubWorkList(GetWorkChildBean.DataBean data,boolean isVisiable);
    }
}
