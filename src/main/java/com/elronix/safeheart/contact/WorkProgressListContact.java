/*
 * Work list contract: getMyWork takes a page number, keyword and isVisiable, and the view has
 * setWorkList for the GetMyWorkBean page with that flag, plus a generic setData.
 */
package com.elronix.safeheart.contact;

import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.baseImpl.BasePresenter;
import com.elronix.safeheart.baseImpl.BaseView;
import com.elronix.safeheart.bean.GetMyWorkBean;

public interface WorkProgressListContact {
    interface presenter extends BasePresenter {
        //获取工作列表
        void getMyWork(int pageNum, String keyword, boolean isVisiable);
    }

    interface view extends BaseView {
        void setData(HttpResponse response);
        void setWorkList(GetMyWorkBean.DataBean data,boolean isVisiable);
    }
}
