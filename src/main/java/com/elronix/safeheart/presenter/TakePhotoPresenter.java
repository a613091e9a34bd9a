/*
 * Three strands share this presenter: the report submits, which build a form map with the
 * signed-in user's ids and post it; the speech token, cached in SharedPreferences with its expiry;
 * and the recognizer, kept in a field so stopRecognizer can reach it. Every request binds to the
 * activity's lifecycle, subscribes on the IO thread, registers its disposable, and on code 0 hands
 * the parsed reply to view.setData, or toasts the server message otherwise.
 */
package com.elronix.safeheart.presenter;

import com.alibaba.idst.util.NlsClient;
import com.alibaba.idst.util.SpeechRecognizerWithRecorder;
import com.alibaba.idst.util.SpeechRecognizerWithRecorderCallback;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.base.HttpResultObserver;
import com.elronix.safeheart.baseImpl.BasePresenterImpl;
import com.elronix.safeheart.bean.GetImgUpTypeListBean;
import com.elronix.safeheart.bean.GetSoundTokenBean;
import com.elronix.safeheart.bean.TaskExecResultBean;
import com.elronix.safeheart.bean.UploadHidDangerResultBean;
import com.elronix.safeheart.contact.TakePhotoContact;
import com.elronix.safeheart.http.HttpUtils;
import com.elronix.safeheart.util.PrintUtil;
import com.elronix.safeheart.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Presenter for the photo report screens: reports a hazard or an image report with photos, voice
 * and a description, reports an unqualified inspection item, and drives speech recognition with a
 * cached token.
 */
public class TakePhotoPresenter extends BasePresenterImpl<TakePhotoContact.view> implements TakePhotoContact.presenter {
    /**
     * Null until startRecognizer runs; holds the latest recognizer for stopRecognizer.
     */
    private SpeechRecognizerWithRecorder speechRecognizer;

    public TakePhotoPresenter(TakePhotoContact.view view) {
        super(view);
    }

    @Override
    public void setSoundTokenToSP(String token, long expireTimeMillis) {
        // Both values go to the default SPUtils store, which getSoundTokenForSP reads back; the
        // expiry is an absolute time in milliseconds, compared with System.currentTimeMillis.
        SPUtils spUtils = SPUtils.getInstance();
        spUtils.put("sound_token", token);
        spUtils.put("sound_token_expire_time", expireTimeMillis);
    }

    @Override
    public String getSoundTokenForSP() {
        SPUtils spUtils = SPUtils.getInstance();
        String token = spUtils.getString("sound_token");
        // With no stored expiry the default -1 makes the check below true, so the token reads as
        // missing.
        long expireTime = spUtils.getLong("sound_token_expire_time", -1L);
        // The token counts as expired 30 minutes before its real expiry, leaving a margin for use.
        if (System.currentTimeMillis() > (expireTime - 30 * 60 * 1000)) {
            // With an expiry of 10,000,000 the cut-off is 10,000,000 - 1,800,000 = 8,200,000; at
            // 8,500,000 this returns null, at 8,000,000 the token.
            return null;
        } else {
            return token;
        }
    }

    @Override
    public SpeechRecognizerWithRecorder startRecognizer(NlsClient nlsClient, String token, SpeechRecognizerWithRecorderCallback listener) {
        // Each call creates a new recognizer and replaces the field, so stopRecognizer only stops
        // the most recent one.
        speechRecognizer = nlsClient.createRecognizerWithRecorder(listener);
        // The token and the options below are all set before start, which begins recording and
        // recognition with them.
        speechRecognizer.setToken(token);
        speechRecognizer.setAppkey("YOUR_APP_KEY");
        // Intermediate results are turned on, so the listener hears partial text while the user
        // speaks.
        speechRecognizer.enableIntermediateResult(true);
        speechRecognizer.setMaxEndSilence(500);
        speechRecognizer.setMaxStartSilence(2000);
        speechRecognizer.start();
        // The same object is both kept and returned, so the caller and stopRecognizer act on one
        // recognizer.
        return speechRecognizer;
    }

    @Override
    public void stopRecognizer() {
        // Before any start the field is null and this does nothing; the recognizer is stopped, not
        // released, and stays in the field.
        if (speechRecognizer != null) {
            speechRecognizer.stop();
        }
    }

    @Override
    public void getToken() {
        // No loading dialog is shown for the token fetch, and errors are only logged.
        HttpUtils.getRetrofit().getSoundToken("")
                .compose(((RxAppCompatActivity) view).<String>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addDisposable(disposable);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultObserver() {
                    @Override
                    public void onSuccess(String result) {
                        PrintUtil.printLog(result);
                        TypeToken<HttpResponse<GetSoundTokenBean.DataBean>> type = new TypeToken<HttpResponse<GetSoundTokenBean.DataBean>>() {
                        };
                        HttpResponse<GetSoundTokenBean.DataBean> httpResponse = new Gson().fromJson(result, type.getType());
                        // A null parse from an empty body ends here without a toast.
                        if (httpResponse == null) return;
                        if (httpResponse.getCode() == 0) {
                            // setData gets the token reply as parsed; caching it for
                            // getSoundTokenForSP takes a separate setSoundTokenToSP call.
                            view.setData(httpResponse);
                        } else {
                            ToastUtil.showShort(httpResponse.getMessage());
                        }
                    }

                    @Override
                    public void _onError(Throwable e) {
                        PrintUtil.printLog(e.getMessage());
                    }
                });
    }

    /*
     * 获取图片上报类型
     * */
    @Override
    public void getImgUpTypeList() {
        // Takes no arguments, and unlike getToken it shows a loading dialog.
        HttpUtils.getRetrofit().getImgUpTypeList()
                .compose(((RxAppCompatActivity) view).<String>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addDisposable(disposable);
                        // Runs on the calling thread, as doOnSubscribe comes after subscribeOn, so
                        // the dialog shows before the request leaves.
                        view.showLoadingDialog("正在加载中...");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultObserver() {
                    @Override
                    public void onSuccess(String result) {
                        PrintUtil.printLog(result);
                        // Closed before parsing so a rejected reply or a parse error never leaves
                        // the dialog open.
                        view.dismissLoadingDialog();
                        TypeToken<HttpResponse<GetImgUpTypeListBean.DataBean>> type = new TypeToken<HttpResponse<GetImgUpTypeListBean.DataBean>>() {
                        };
                        HttpResponse<GetImgUpTypeListBean.DataBean> httpResponse = new Gson().fromJson(result, type.getType());
                        if (httpResponse == null) return;
                        if (httpResponse.getCode() == 0) {
                            view.setData(httpResponse);
                        } else {
                            ToastUtil.showShort(httpResponse.getMessage());
                        }
                    }

                    @Override
                    public void _onError(Throwable e) {
                        PrintUtil.printLog(e.getMessage());
                        view.dismissLoadingDialog();
                    }
                });
    }

    /*
     * 巡查不合格上报：fBearFruit "2"，照片与录音地址用 Ψ 连接
     * */
    @Override
    public void taskExec(String fCarrytDetID, String fBearFruit, String fPosition, String fRemarks, String fImgUrls, String fAudioUrls) {
        Map<String, String> map = new HashMap<>();
        // Reads the signed-in user's id, so this needs user info saved by a login.
        map.put("fUserId", MyApplication.getMyApplication().getUserInfo().getFEntUserId());
        map.put("fCarrytDetID", fCarrytDetID);
        // Sent as given; the caller picks the result code.
        map.put("fBearFruit", fBearFruit);
        // A null position (the unqualified inspection screen has none) is left out of the body.
        map.put("fPosition", fPosition);
        map.put("fRemarks", fRemarks);
        map.put("fImgUrls", fImgUrls);
        map.put("fAudioUrls", fAudioUrls);
        // Same pipeline as the report uploads, but the reply is parsed as a TaskExecResultBean and
        // not stamped.
        HttpUtils.getRetrofit().taskExec(map)
                .compose(((RxAppCompatActivity) view).<String>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addDisposable(disposable);
                        view.showLoadingDialog("正在提交...");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultObserver() {
                    @Override
                    public void onSuccess(String result) {
                        PrintUtil.printLog(result);
                        view.dismissLoadingDialog();
                        TypeToken<HttpResponse<TaskExecResultBean.DataBean>> type = new TypeToken<HttpResponse<TaskExecResultBean.DataBean>>() {
                        };
                        HttpResponse<TaskExecResultBean.DataBean> httpResponse = new Gson().fromJson(result, type.getType());
                        if (httpResponse == null) return;
                        if (httpResponse.getCode() == 0) {
                            // The item result reaches the view only on code 0; fIsSuccess inside
                            // is not checked here.
                            view.setData(httpResponse);
                        } else {
                            ToastUtil.showShort(httpResponse.getMessage());
                        }
                    }

                    @Override
                    public void _onError(Throwable e) {
                        PrintUtil.printLog(e.getMessage());
                        view.dismissLoadingDialog();
                    }
                });
    }

    /*
     * 图片上报：fImgType 为所选上报类型；成功后打开上报管理（ExtraMsg "2"）
     * */
    @Override
    public void appImgUp(String fImgType, String fImgUrls, String fAudioUrls, String fContent) {
        Map<String, String> map = new HashMap<>();
        // School and user ids both come from the saved user info, unlike uploadAllData, which
        // takes the school id from its caller.
        map.put("fSchoolID", MyApplication.getMyApplication().getUserInfo().getFEnterpriseId());
        map.put("fUserId", MyApplication.getMyApplication().getUserInfo().getFEntUserId());
        map.put("fImgType", fImgType);
        map.put("fImgUrls", fImgUrls);
        map.put("fAudioUrls", fAudioUrls);
        map.put("fContent", fContent);
        // Tag 2 marks the reply as an image report for the view.
        upload(HttpUtils.getRetrofit().appImgUp(map), "2");
    }

    /*
     * 拍照上报隐患：fSchoolID 为当前学校，照片与录音地址用 Ψ 连接
     * */
    @Override
    public void uploadAllData(String fSchoolID, String fAddress, String fContent, String fImgUrls, String fAudioUrls) {
        Map<String, String> map = new HashMap<>();
        map.put("fSchoolID", fSchoolID);
        map.put("fUserId", MyApplication.getMyApplication().getUserInfo().getFEntUserId());
        map.put("fAddress", fAddress);
        map.put("fContent", fContent);
        map.put("fImgUrls", fImgUrls);
        map.put("fAudioUrls", fAudioUrls);
        // Tag 1 marks the reply as a hazard report.
        upload(HttpUtils.getRetrofit().uploadHidDanger(map), "1");
    }

    /**
     * Sends a report and hands the reply to the view. The reply is stamped with extraMsg so the
     * view can tell an image report ("2", which opens the report management screen) from a hazard
     * report ("1").
     */
    private void upload(Observable<String> request, final String extraMsg) {
        // Shared by both report calls; extraMsg is final so the observer below can read it.
        request.compose(((RxAppCompatActivity) view).<String>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addDisposable(disposable);
                        view.showLoadingDialog("正在提交...");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultObserver() {
                    @Override
                    public void onSuccess(String result) {
                        PrintUtil.printLog(result);
                        view.dismissLoadingDialog();
                        TypeToken<HttpResponse<UploadHidDangerResultBean.DataBean>> type = new TypeToken<HttpResponse<UploadHidDangerResultBean.DataBean>>() {
                        };
                        HttpResponse<UploadHidDangerResultBean.DataBean> httpResponse = new Gson().fromJson(result, type.getType());
                        if (httpResponse == null) return;
                        if (httpResponse.getCode() == 0) {
                            // A reply with code 0 but no data still reaches the view, only without
                            // the tag.
                            if (httpResponse.getData() != null) {
                                // Stamped before setData so the view can branch on getExtraMsg as
                                // soon as it gets the reply.
                                httpResponse.getData().setExtraMsg(extraMsg);
                            }
                            view.setData(httpResponse);
                        } else {
                            ToastUtil.showShort(httpResponse.getMessage());
                        }
                    }

                    @Override
                    public void _onError(Throwable e) {
                        PrintUtil.printLog(e.getMessage());
                        // Errors are logged and the dialog closed; the view is not told of the
                        // failure.
                        view.dismissLoadingDialog();
                    }
                });
    }

    // The broadcast calls below belong to the contract but neither photo screen uses them.
    @Override
    public void openBroadcast(String taskname, int cycle) {
    }

    @Override
    public void closeBroadcast(int cycle) {
    }

    @Override
    public void queBroadcastState(int cycle) {
    }

    @Override
    public void sendSendBroadcast(String userIds, String msg) {
    }
}
