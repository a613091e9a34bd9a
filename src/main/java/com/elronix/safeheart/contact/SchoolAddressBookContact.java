/*
 * The presenter loads the school address book without arguments, and the view's single callback
 * receives the result as an HttpResponse.
 */
package com.elronix.safeheart.contact;

import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.baseImpl.BasePresenter;
import com.elronix.safeheart.baseImpl.BaseView;

public interface SchoolAddressBookContact {
    interface presenter extends BasePresenter {
        void getAddBook();
    }

    interface view extends BaseView {
        void setData(HttpResponse response);
    }
}
