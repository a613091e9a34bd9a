/*
 * Minimal contract: the presenter requests risk sources data for one cursor, and the view receives
 * the reply as an HttpResponse.
 */
package com.elronix.safeheart.contact;

import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.baseImpl.BasePresenter;
import com.elronix.safeheart.baseImpl.BaseView;

public interface RiskNameListContact {
    interface presenter extends BasePresenter {
        void getRiskSourcesData(String cursor);
    }

    interface view extends BaseView {
        void setData(HttpResponse response);
    }
}
