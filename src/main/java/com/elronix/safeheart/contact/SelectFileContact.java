/*
 * Contract for a file picker in which each presenter getter has a view setter taking a List of
 * File: getQQFiles pairs with setQQFilesList and getWeChatFiles with setWeChatFilesList.
 */
package com.elronix.safeheart.contact;

import com.elronix.safeheart.baseImpl.BasePresenter;
import com.elronix.safeheart.baseImpl.BaseView;

import java.io.File;
import java.util.List;

/**
 * 文件选择界面
 */

public interface SelectFileContact {

    interface presenter extends BasePresenter {
        void getQQFiles();//获取qq文件夹

        void getWeChatFiles();//获取微信文件夹
    }

    interface view extends BaseView {
        void setQQFilesList(List<File> list);

        void setWeChatFilesList(List<File> list);
    }

}
