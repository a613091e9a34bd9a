/*
 * Contract for the hazard handling screen: the view asks for one hazard's detail by fHidID and
 * submits the same eleven-field handling form as the hazard list, and the presenter answers
 * through its two callbacks.
 */
package com.elronix.safeheart.contact;

import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.baseImpl.BasePresenter;
import com.elronix.safeheart.baseImpl.BaseView;
import com.elronix.safeheart.bean.GETHidhandleDetBean;

/**
 * 隐患处理界面
 */

public interface DealDangerContact {

    /**
     * Loads a hazard's handling detail and submits the handling form; arguments left null are
     * not sent.
     */
    interface presenter extends BasePresenter {
        //获取隐患处理详情
        void getHidhandleDet(String fHidID);

        //提交隐患处理
        void hidhandleSubmit(String fSubmitType, String fHidID, String fHidName, String fHidType, String fHidGrade,
                             String fConsequence, String fMeasure, String fReceiveUserID, String fCheckImgS,
                             String fSuggestion, String fStatus);
    }

    /**
     * The detail comes back through setDealDangerDetail, a submit result through setData.
     */
    interface view extends BaseView {
        /**
         * Gets the whole HttpResponse of a submit, while the detail arrives already unwrapped.
         */
        void setData(HttpResponse result);

        void setDealDangerDetail(GETHidhandleDetBean.DataBean dataBean);
    }
}
