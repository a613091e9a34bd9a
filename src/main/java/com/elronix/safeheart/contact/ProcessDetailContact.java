/*
 * Base MVP contract for a detail screen. getDetailData loads by id, and updateDangerState submits
 * content, an image URL and a String status. HiddenDangerProcessDetailContact extends both inner
 * interfaces.
 */
package com.elronix.safeheart.contact;

import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.baseImpl.BasePresenter;
import com.elronix.safeheart.baseImpl.BaseView;

public interface ProcessDetailContact {

    interface presenter extends BasePresenter {  //Presenter层实现的接口

        void getDetailData(String fId);
        void updateDangerState(String detailId, String fContent, String imageUrl, String status);
    }

    interface view extends BaseView {     //View层实现的接口

        void setData(HttpResponse responseBean);
    }
}
