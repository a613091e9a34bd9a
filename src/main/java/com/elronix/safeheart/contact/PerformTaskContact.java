/*
 * MVP contract where workFinish takes a work id, content and an image URL, answered through
 * setData(HttpResponse).
 */
package com.elronix.safeheart.contact;

import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.baseImpl.BasePresenter;
import com.elronix.safeheart.baseImpl.BaseView;

public interface PerformTaskContact {

    interface presenter extends BasePresenter {  //Presenter层实现的接口

        void workFinish(String fWorkId, String fContent,String fImgUrl);
    }

    interface view extends BaseView {     //View层实现的接口

        void setData(HttpResponse responseBean);
    }
}
