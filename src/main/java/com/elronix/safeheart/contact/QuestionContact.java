/*
 * MVP contract for a study item and its questions. Unlike the others, its view takes parsed beans
 * instead of an HttpResponse. A GetLearningByStudyDetBean.DataBean feeds setStudyDetail,
 * setQustionList and setScore, and the view's answerOperate takes an AnswerOperateBean.DataBean.
 */
package com.elronix.safeheart.contact;

import com.elronix.safeheart.baseImpl.BasePresenter;
import com.elronix.safeheart.baseImpl.BaseView;
import com.elronix.safeheart.bean.AnswerOperateBean;
import com.elronix.safeheart.bean.GetLearningByStudyDetBean;

public interface QuestionContact {

    interface presenter extends BasePresenter {  //Presenter层实现的接口
        void getLearningByStudyDet(int fLearningId, String fUserId);

        void answerOperate(String answer, String questionId);
    }

    interface view extends BaseView {     //View层实现的接口

        void setStudyDetail(GetLearningByStudyDetBean.DataBean data);
        void setQustionList(GetLearningByStudyDetBean.DataBean data);
        void setScore(GetLearningByStudyDetBean.DataBean data);

        void answerOperate(AnswerOperateBean.DataBean dataBean);
    }
}
