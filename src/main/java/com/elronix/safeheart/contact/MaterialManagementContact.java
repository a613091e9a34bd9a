/*
 * MVP contract for equipment records: fetch equipment types, fetch addresses, and insert one item.
 * In quipmentInsert, fNumber is an int while fPrice and fMoney are strings.
 */
package com.elronix.safeheart.contact;

import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.baseImpl.BasePresenter;
import com.elronix.safeheart.baseImpl.BaseView;

public interface MaterialManagementContact {

    interface presenter extends BasePresenter {  //Presenter层实现的接口

        void equipmentTypeData();
        void getGetAddressData();
        void quipmentInsert(String fAddress, String fBrand, String fImageId, String fInChargeDept, String fModel, String fRemark, String fName, int fNumber, String fPrice, String fUnit, String fMoney);
    }

    interface view extends BaseView {     //View层实现的接口

        void setData(HttpResponse responseBean);
    }
}
