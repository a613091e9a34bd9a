/*
 * Submit contract for a photo step: the resolved and unsolved submits share the same hidid,
 * userId, latitude and longitude arguments, and only the unsolved one adds a reason String.
 */
package com.elronix.safeheart.contact;

import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.baseImpl.BasePresenter;
import com.elronix.safeheart.baseImpl.BaseView;

/**
 * 拍照提交界面
 */

public interface TakePhotoSubmitContact {

    interface presenter extends BasePresenter {
        //已解决
        void resolvedSubmit(String hidid, String userId, String latitude, String longitude);

        //无法解决
        void unsolvedSubmit(String hidid, String userId, String latitude, String longitude, String reason);
    }

    interface view extends BaseView {
        void setData(HttpResponse data);
    }
}
