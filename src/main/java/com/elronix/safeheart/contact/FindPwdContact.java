/*
 * Contract for password recovery: request a code for a mobile number, then check it with that
 * number and the code; both results come back through setData.
 */
package com.elronix.safeheart.contact;

import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.baseImpl.BasePresenter;
import com.elronix.safeheart.baseImpl.BaseView;

public interface FindPwdContact {

    interface presenter extends BasePresenter {  //Presenter层实现的接口

        void getVerifyCode(String fMobile);

        void checkVerifyCode(String fMobile, String fCode);
    }

    interface view extends BaseView {     //View层实现的接口

        void setData(HttpResponse responseBean);
    }
}
