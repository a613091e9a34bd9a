/*
 * MVP contract covering the task list, duty confirmation and its affirm status, and paged,
 * filtered news. It also pins and unpins messages locally by id, and every reply goes through
 * setData.
 */
package com.elronix.safeheart.contact;

import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.baseImpl.BasePresenter;
import com.elronix.safeheart.baseImpl.BaseView;

public interface HomeContact2 {

    interface presenter extends BasePresenter {  //Presenter层实现的接口

        void getTaskList();
        void dutyAffirm(String postId);
        void getPostIsAffirm();
        void insertStickIntoSp(String fMsgId);               //往sp中添加指定标识的消息 置顶
        void deleteStickIntoSp(String fMsgId);               //从sp中删除指定标识的消息 置顶
        /**
         * Takes the same filter set as NoticeListContact.getNews, but without its loading-view
         * flag.
         */
        void getNews(int pageIndex,int pageSize,String fKeyWords,int fGrade,String fStartTime, String fEndTime, int fTypeId);

    }

    interface view extends BaseView {     //View层实现的接口

        void setData(HttpResponse responseBean);
    }
}
