/*
 * Pairs a presenter that fetches risk source details, adds a risk source and adds an inspection
 * record with a view whose only callback takes a raw HttpResponse.
 */
package com.elronix.safeheart.contact;

import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.baseImpl.BasePresenter;
import com.elronix.safeheart.baseImpl.BaseView;

public interface RiskDetailContact {
    interface presenter extends BasePresenter {
        void getRiskSourcesDet(String cursor);
        void getTRiskSourcesDataDet(String cursor);
        /**
         * Coordinates are doubles and level is an int, unlike the all-String parameters of the
         * other requests in this contract.
         */
        void aDDRiskSources(String name,String type,String location,String director,double longitude,double latitude,double altitude,int level,String description,String remark
                );
        void aDDRiskSourcesInspectionRecord(String cursor,String remark);
    }

    interface view extends BaseView {
        void setData(HttpResponse response);
    }
}
