/*
 * Template list contract: the request takes isVisiable, a page index and a keyword, and
 * setTempletList takes the same isVisiable flag together with the GetTaskTempletListBean.DataBean
 * page.
 */
package com.elronix.safeheart.contact;

import com.elronix.safeheart.baseImpl.BasePresenter;
import com.elronix.safeheart.baseImpl.BaseView;
import com.elronix.safeheart.bean.GetTaskTempletListBean;

public interface TemplateContact {
    interface presenter extends BasePresenter {
        void getTaskTempletList(boolean isVisiable, int pageIndex, String keyword);
    }

    interface view extends BaseView {
        void setTempletList(boolean isVisiable, GetTaskTempletListBean.DataBean dataBean);
    }
}
