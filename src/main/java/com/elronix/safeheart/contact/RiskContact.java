/*
 * Declares the presenter and view pair for a risk screen: the presenter loads risk types and
 * inserts one risk entry, and the view takes replies through setData as a raw HttpResponse.
 */
package com.elronix.safeheart.contact;

import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.baseImpl.BasePresenter;
import com.elronix.safeheart.baseImpl.BaseView;

public interface RiskContact {
    interface presenter extends BasePresenter {
        void getEntRiskType();

        void entRiskInsert(String cursor, String riskName, String riskType, String riskLevel, String remark);
    }

    interface view extends BaseView {
        void setData(HttpResponse response);
    }
}
