/*
 * Contract between the hazard list screen and its presenter: the view asks for a page by status
 * and index, or submits a handling step as eleven string fields, and the presenter answers through
 * the two view callbacks.
 */
package com.elronix.safeheart.contact;

import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.baseImpl.BasePresenter;
import com.elronix.safeheart.baseImpl.BaseView;
import com.elronix.safeheart.bean.HidhandleListNewBean;

/**
 * 隐患管理列表界面
 */

public interface CommonTopBarListContact {

    /**
     * Loads the hazard list page by page and submits a hazard handling step.
     */
    interface presenter extends BasePresenter {
        //获取隐患列表
        void hidhandleListNew(boolean isAdd, int fStatus, String fIndex);

        //提交隐患处理
        void hidhandleSubmit(String fSubmitType, String fHidID, String fHidName, String fHidType, String fHidGrade,
                             String fConsequence, String fMeasure, String fReceiveUserID, String fCheckImgS,
                             String fSuggestion, String fStatus);
    }

    /**
     * A list page comes back through setDangerManagerList; isAdd tells a further page from a
     * fresh load. A submit result comes back through setData.
     */
    interface view extends BaseView {
        /**
         * Receives the whole reply of a submit, not an unwrapped bean.
         */
        void setData(HttpResponse result);

        /**
         * The bean is the parsed data part of the list reply, not the whole HttpResponse.
         */
        void setDangerManagerList(boolean isAdd, int fStatus, HidhandleListNewBean.DataBean bean);
    }
}
