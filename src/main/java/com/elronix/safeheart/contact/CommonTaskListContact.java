/*
 * MVP contract for three statistics queries (checks, tasks and hidden dangers) that share one
 * parameter list: a time range, refresh and loading-view flags, and two duty filters.
 */
package com.elronix.safeheart.contact;

import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.baseImpl.BasePresenter;
import com.elronix.safeheart.baseImpl.BaseView;

public interface CommonTaskListContact {

    interface presenter extends BasePresenter {  //Presenter层实现的接口

        void getCheckStatisticsData(boolean isShowLoadingView, String startTime, String endTime, boolean isRefresh, String fDutyId, String fDutyUserId);
        void getTaskStatisticsData(boolean isShowLoadingView, String startTime, String endTime, boolean isRefresh, String fDutyId, String fDutyUserId);
        void getHidStatisticsData(boolean isShowLoadingView, String startTime, String endTime, boolean isRefresh, String fDutyId, String fDutyUserId);
    }

    interface view extends BaseView {     //View层实现的接口

        /**
         * Takes the query's range, refresh flag, fDutyId and loading flag alongside the response;
         * fDutyUserId is not among them.
         */
        void setData(HttpResponse responseBean, String startTime, String endTime, boolean isRefresh, String fDutyId, boolean isShowLoadingView);
    }
}
