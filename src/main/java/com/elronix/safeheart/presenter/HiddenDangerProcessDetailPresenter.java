/*
 * Drives a hazard progress screen: it fetches hazard details, submits status updates and runs
 * voice input through the NLS speech recognizer library. getToken fetches a recognizer token from
 * the server, and the token can be cached in shared preferences together with its expiry time.
 * getSoundTokenForSP hands the token back only while more than 30 minutes of validity remain.
 * startRecognizer keeps the recognizer it creates so that stopRecognizer can stop it later.
 * Network calls run on the IO scheduler, deliver on the main thread and treat response code 0 as
 * success.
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
import com.elronix.safeheart.bean.DangerStateUpdateResultBean;
import com.elronix.safeheart.bean.GetSoundTokenBean;
import com.elronix.safeheart.bean.HiddenDangerProgressBean;
import com.elronix.safeheart.contact.HiddenDangerProcessDetailContact;
import com.elronix.safeheart.http.HttpUtils;
import com.elronix.safeheart.util.PrintUtil;
import com.elronix.safeheart.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class HiddenDangerProcessDetailPresenter extends BasePresenterImpl<HiddenDangerProcessDetailContact.view> implements HiddenDangerProcessDetailContact.presenter {
    /**
     * Holds the recognizer from the latest startRecognizer call and is null until the first one.
     * Each new start replaces the reference.
     */
    private SpeechRecognizerWithRecorder speechRecognizer;

    public HiddenDangerProcessDetailPresenter(HiddenDangerProcessDetailContact.view view) {
        super(view);
    }

    /**
     * Creates a recognizer on the given client with the caller's callback and applies the token,
     * app key, intermediate results and the start and end silence limits. All of this happens
     * before start(), so the settings apply to the session that start() begins. The caller
     * supplies the token, for example from getSoundTokenForSP.
     */
    @Override
    public SpeechRecognizerWithRecorder startRecognizer(NlsClient client, String token, SpeechRecognizerWithRecorderCallback callback) {

        speechRecognizer = client.createRecognizerWithRecorder(callback);
        speechRecognizer.setToken(token);
        speechRecognizer.setAppkey("YOUR_APP_KEY");
        speechRecognizer.enableIntermediateResult(true);
        speechRecognizer.setMaxEndSilence(500);
        speechRecognizer.setMaxStartSilence(2000);
        speechRecognizer.start();
        return speechRecognizer;
    }

    @Override
    public void stopRecognizer() {
        // Makes a stop before any start a no-op.
        if (speechRecognizer != null) {
            speechRecognizer.stop();
        }
    }

    @Override
    public void getToken() {
        // No loading dialog is shown and errors are only logged, so a failed token fetch is
        // invisible to the user.
        HttpUtils.getRetrofit().getSoundToken("")
                .compose(((RxAppCompatActivity) view).bindToLifecycle())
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
                        if (httpResponse == null) return;
                        if (httpResponse.getCode() == 0) {
                            // getToken does not cache the token itself; storing it with
                            // setSoundTokenToSP is left to the view.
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

    @Override
    public void setSoundTokenToSP(String token, long expireTimeMillis) {
        // Stores the token and its absolute expiry under the two keys that getSoundTokenForSP
        // reads. The expiry must be in epoch milliseconds to compare with
        // System.currentTimeMillis().
        SPUtils spUtils = SPUtils.getInstance();
        spUtils.put("sound_token", token);
        spUtils.put("sound_token_expire_time", expireTimeMillis);
    }

    @Override
    public String getSoundTokenForSP() {
        SPUtils spUtils = SPUtils.getInstance();
        String token = spUtils.getString("sound_token");
        // A missing expiry reads as -1, which is always in the past, so a token that was never
        // saved yields null.
        long expireTime = spUtils.getLong("sound_token_expire_time", -1L);
        // Treats the token as expired 30 minutes (1,800,000 ms) early, so any token returned has
        // at least that long left. With expiry at 12:00, a call at 11:40 returns null and a call
        // at 11:20 returns the token.
        if (System.currentTimeMillis() > (expireTime - 30 * 60 * 1000)) {
            return null;
        } else {
            return token;
        }

    }

    @Override
    public void getDetailData(String fHiddenDangerId) {
        Map<String, String> map = new HashMap<>();
        // The user id comes from the application's stored login info, and the hazard id is sent as
        // given.
        map.put("fHiddenDangerId", fHiddenDangerId);
        map.put("fEntUserId", MyApplication.getMyApplication().getUserInfo().getFEntUserId());
        HttpUtils.getRetrofit().getHiddenDangerDetail(map)
                .compose(((RxAppCompatActivity) view).bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    // This subscription is not passed to addDisposable; the lifecycle binding
                    // above is what ends it with the activity.
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        view.showLoadingDialog("正在加载...");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        view.dismissLoadingDialog();
                    }
                }).subscribe(new HttpResultObserver() {
            @Override
            public void onSuccess(String result) {
                PrintUtil.printLog(result);
                view.dismissLoadingDialog();
                TypeToken<HttpResponse<HiddenDangerProgressBean>> type = new TypeToken<HttpResponse<HiddenDangerProgressBean>>() {
                };
                HttpResponse<HiddenDangerProgressBean> httpResponse = new Gson().fromJson(result, type.getType());
                // An empty body gives a null wrapper, which is ignored silently.
                if (httpResponse == null) return;
                if (httpResponse.getCode() == 0) {
                    view.setData(httpResponse);
                } else {
                    ToastUtil.showShort(httpResponse.getMessage());
                }
            }

            @Override
            public void _onError(Throwable e) {
                view.dismissLoadingDialog();
            }
        });
    }
    //更新隐患信息

    @Override
    public void updateDangerState(String fHiddenDangerId, String fStatus, String fNotes, String fUserId) {
        // All four values go into the map as given, nulls included. Here the user id comes from
        // the caller rather than from the stored user info.
        Map<String, String> map = new HashMap<>();
        map.put("fHiddenDangerId", fHiddenDangerId);
        map.put("fStatus", fStatus);
        map.put("fNotes", fNotes);
        map.put("fUserId", fUserId);
        HttpUtils.getRetrofit().updateDangerStatus(map)
            .compose(((RxAppCompatActivity) view).bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public void accept(Disposable disposable) throws Exception {
                    // The dialog shows while the update is in flight, and doFinally below hides it
                    // however the stream ends.
                    view.showLoadingDialog("正在提交...");
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally(new Action() {
                @Override
                public void run() throws Exception {
                    view.dismissLoadingDialog();
                }
            }).subscribe(new HttpResultObserver() {
            @Override
            public void onSuccess(String result) {
                PrintUtil.printLog(result);
                view.dismissLoadingDialog();
                TypeToken<HttpResponse<DangerStateUpdateResultBean>> type = new TypeToken<HttpResponse<DangerStateUpdateResultBean>>() {
                };
                HttpResponse<DangerStateUpdateResultBean> httpResponse = new Gson().fromJson(result, type.getType());
                if (httpResponse == null) return;
                if (httpResponse.getCode() == 0) {
                    // The whole response, not just its data, is passed to the view.
                    view.setData(httpResponse);
                } else {
                    ToastUtil.showShort(httpResponse.getMessage());
                }
            }

            @Override
            public void _onError(Throwable e) {
                view.dismissLoadingDialog();
            }
        });
    }
}
