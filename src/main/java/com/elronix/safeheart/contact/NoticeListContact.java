/*
 * MVP contract for a paged, filtered notice list with two view callbacks. setData takes the raw
 * HttpResponse. setNoticeList takes the parsed GetNewsBean.DataBean plus an isShowLoadingView flag
 * like the one getNews takes.
 */
package com.elronix.safeheart.contact;

import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.baseImpl.BasePresenter;
import com.elronix.safeheart.baseImpl.BaseView;
import com.elronix.safeheart.bean.GetNewsBean;

public interface NoticeListContact {

    interface presenter extends BasePresenter {  //Presenter层实现的接口

        void getNews(boolean isShowLoadingView, int pageIndex,int pageSize,String fKeyWords,int fGrade,String fStartTime, String fEndTime, int fTypeId);

    }

    interface view extends BaseView {     //View层实现的接口

        void setData(HttpResponse responseBean);

        void setNoticeList(boolean isShowLoadingView,GetNewsBean.DataBean dataBean1);
    }
}
