/*
 * Contract for the data collection screen, mixing speech recognition, broadcast control and task
 * upload requests. Speech work uses a token that can be cached with its expiry time through
 * setSoundTokenToSP and read back with getSoundTokenForSP. Broadcast start, stop and state queries
 * all take the same cycle int, and openBroadcast adds the task name. The view offers initRecord
 * for recording setup and setData for raw responses.
 */
package com.elronix.safeheart.contact;

import com.alibaba.idst.util.NlsClient;
import com.alibaba.idst.util.SpeechRecognizerWithRecorder;
import com.alibaba.idst.util.SpeechRecognizerWithRecorderCallback;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.baseImpl.BasePresenter;
import com.elronix.safeheart.baseImpl.BaseView;

/**
 * 数据采集界面
 */

public interface TakePhotoContact {
    interface presenter extends BasePresenter {

        //-----------------------智能播报相关-----------------------------------
        //缓存token
        void setSoundTokenToSP(String token, long expireTime);

        //获取token
        String getSoundTokenForSP();

        //语音识别
        void stopRecognizer();

        /**
         * The only presenter method here that returns a value: the caller gets the
         * SpeechRecognizerWithRecorder directly, built from an NlsClient, a token and a callback,
         * while stopRecognizer takes no argument.
         */
        SpeechRecognizerWithRecorder startRecognizer(NlsClient nlsClient, String token, SpeechRecognizerWithRecorderCallback listener);

        //---------------------智能播报相关-END-------------------------------

        //发送播报
        void openBroadcast(String taskname, int cycle);

        //发送停止播报
        void closeBroadcast(int cycle);

        //播报状态
        void queBroadcastState(int cycle);

        //获取任务类型
        void getImgUpTypeList();

        //任务执行通知
        void taskExec(String taskid, String userid, String remark, String resultid, String latitude, String longitude);

        //图片上传
        void appImgUp(String taskid, String userid, String latitude, String longitude);

        //记录所有数据后上传
        void uploadAllData(String taskid, String userid, String resultid, String imgPath, String remark);

        //获取NLS token
        void getToken();

        //播报任务
        void sendSendBroadcast(String userIds,String msg) ;

    }

    interface view extends BaseView {
        //语音录制
        void initRecord();

        void setData(HttpResponse response);
    }
}
