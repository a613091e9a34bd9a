/*
 * MVP contract for a paged image-upload list by post id. The view has setData for the raw
 * HttpResponse and setReportList for the parsed GetImgUpListBean.DataBean, which also takes the
 * loading-view flag.
 */
package com.elronix.safeheart.contact;

import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.baseImpl.BasePresenter;
import com.elronix.safeheart.baseImpl.BaseView;
import com.elronix.safeheart.bean.GetImgUpListBean;

public interface ReportManagementContact {

    interface presenter extends BasePresenter {  //Presenter层实现的接口

        void getImgUpList(String postid, int pageIndex, boolean isShowLoadingView);

    }

    interface view extends BaseView {     //View层实现的接口

        void setData(HttpResponse responseBean);

        void setReportList(GetImgUpListBean.DataBean imgUpListBean, boolean isShowLoadingView);
    }
}
