/*
 * MVP contract for live video and broadcast control. openReuseLive and closeReuseLive take the
 * same five strings. openBroadcast identifies the device by a String id, while queBroadcastState
 * and closeBroadcast take an int id, and sendSendBroadcast takes a device code.
 */
package com.elronix.safeheart.contact;

import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.baseImpl.BasePresenter;
import com.elronix.safeheart.baseImpl.BaseView;

public interface MonitorContact {
    interface presenter extends BasePresenter {  //Presenter层实现的接口

        void openReuseLive(String fName, String fUser, String fPwd, String fCode, String fSpeCode);

        void openBroadcast(String fDeviceId, int fBroadcastType, int fTime);

        void queBroadcastState(int fDeviceId);

        void closeBroadcast(int fDeviceId);

        void sendSendBroadcast(String fDeviceCode, String fContent);

        void closeReuseLive(String fName, String fUser, String fPwd, String fCode, String fSpeCode);

    }

    interface view extends BaseView {     //View层实现的接口

        void setData(HttpResponse responseBean);
    }
}
