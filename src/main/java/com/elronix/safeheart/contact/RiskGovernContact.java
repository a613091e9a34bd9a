/*
 * Contract for a risk governance screen: the presenter lists measures, loads one measure by cursor
 * and subcursor, and submits an idea for a school, while the view has only setData for a raw
 * HttpResponse.
 */
package com.elronix.safeheart.contact;

import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.baseImpl.BasePresenter;
import com.elronix.safeheart.baseImpl.BaseView;

public interface RiskGovernContact {
    interface presenter extends BasePresenter {
        void riskSourcesListMeasureBySchoolID();
        void riskSourcesListMeasureDet(String cursor, String subcursor);
        void riskAdminister(String cursor, String subCursor, String schoolId,String idea);
    }

    interface view extends BaseView {
        void setData(HttpResponse response);
    }
}
