/*
 * The presenter calls getWaitModifyHiddenDangerList with page index and page size as Strings, and
 * the view receives the HttpResponse.
 */
package com.elronix.safeheart.contact;

import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.baseImpl.BasePresenter;
import com.elronix.safeheart.baseImpl.BaseView;

public interface WaitModifyContact {
    interface presenter extends BasePresenter {
        void getWaitModifyHiddenDangerList(String pageIndex, String pageSize);
    }

    interface view extends BaseView {
        void setData(HttpResponse response);
    }
}
