/*
 * Contract for special inspections. The list and detail-list requests take a page index or filters
 * together with an isVisiable flag, and the view has typed setters for those two lists that take
 * the same flag, so a caller can carry it from request to callback. All other results reach the
 * view through setData as a raw HttpResponse.
 */
package com.elronix.safeheart.contact;

import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.baseImpl.BasePresenter;
import com.elronix.safeheart.baseImpl.BaseView;
import com.elronix.safeheart.bean.GetTSpecialDataBean;
import com.elronix.safeheart.bean.GetTSpecialDetDataBean;

public interface SpecialInspectContact {


    interface presenter extends BasePresenter {
        void getTSpecialData(int pageIndex, boolean isVisiable);

        void ADDSpecial();
        void getTSpecialDet(String cursor);
        void getSubitemData(String cursor);
        /**
         * reportingStatus and workStatus are ints while cursor and keyword are Strings, and all
         * four filters plus the flag are required on each call.
         */
        void getTSpecialDetData(String cursor,String keyword,int reportingStatus,int workStatus,boolean isVisiable) ;
        /**
         * handleStatus is a String here, unlike the int status filters of getTSpecialDetData;
         * remaek and nursor are taken as written.
         */
        void specialOperate(String cursor,String handleStatus,String remaek,String nursor);
    }

    interface view extends BaseView {
        void setTSpecialData(GetTSpecialDataBean.DataBean dataBean, boolean isVisiable);
        void setTSpecialDetData(GetTSpecialDetDataBean.DataBean dataBean, boolean isVisiable);
        void setData(HttpResponse response);
    }
}
