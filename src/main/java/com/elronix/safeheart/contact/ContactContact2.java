/*
 * MVP contract with four requests: users by position, duty user and school; the position list; the
 * school list; and task retransmission. One setData(HttpResponse) serves the replies to all of
 * them.
 */
package com.elronix.safeheart.contact;

import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.baseImpl.BasePresenter;
import com.elronix.safeheart.baseImpl.BaseView;

public interface ContactContact2 {

    interface presenter extends BasePresenter {  //Presenter层实现的接口
        void getReverUsers(String fPositionId, String fDutyUserId, String fSchoolId);
        void getPositions();
        void getSchoolList();

        void taskRetransmission(String fSchoolId, String fDutyUserId);
    }

    interface view extends BaseView {     //View层实现的接口

        void setData(HttpResponse responseBean);
    }
}
