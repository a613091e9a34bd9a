/*
 * The presenter's TaskFinish takes cursor, remind and remark Strings, and the view gets the reply
 * through setData as an HttpResponse.
 */
package com.elronix.safeheart.contact;

import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.baseImpl.BasePresenter;
import com.elronix.safeheart.baseImpl.BaseView;

public interface TaskMarkCompletionContact {
    interface presenter extends BasePresenter {
        void  TaskFinish(String cursor,String remind,String  remark);
    }

    interface view extends BaseView {
        void setData(HttpResponse response);
    }
}
