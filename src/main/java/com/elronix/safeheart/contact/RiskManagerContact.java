/*
 * Pairs a presenter that requests a keyword-filtered risk source list, with page index and page
 * size passed as Strings, and a view that receives the HttpResponse.
 */
package com.elronix.safeheart.contact;

import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.baseImpl.BasePresenter;
import com.elronix.safeheart.baseImpl.BaseView;

public interface RiskManagerContact {
    interface presenter extends BasePresenter {
        void getRiskSourcesList(String keyword, String pageIndex, String pageSize);
    }

    interface view extends BaseView {
        void setData(HttpResponse response);
    }
}
