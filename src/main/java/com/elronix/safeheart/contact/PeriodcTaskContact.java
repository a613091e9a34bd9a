/*
 * MVP contract for a paged list filtered by start and end time. The view has setData for raw
 * responses and setPeriodWorkList for the parsed GetPeriodWorkBean.DataBean, which also takes a
 * loading-view flag.
 */
package com.elronix.safeheart.contact;

import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.baseImpl.BasePresenter;
import com.elronix.safeheart.baseImpl.BaseView;
import com.elronix.safeheart.bean.GetPeriodWorkBean;

public interface PeriodcTaskContact {

    interface presenter extends BasePresenter {  //Presenter层实现的接口

        void getPeriodWork(int pageIndex, String fStartTime, String fEndTime, boolean isShowLoadView);

    }

    interface view extends BaseView {     //View层实现的接口

        void setData(HttpResponse responseBean);
        void setPeriodWorkList(GetPeriodWorkBean.DataBean getPeriodWorkBean, final boolean isShowLoadView);
    }
}
