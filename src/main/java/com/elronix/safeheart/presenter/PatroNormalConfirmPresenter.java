/*
 * Submits the execution result for the item identified by fCarrytDetID to the taskExec endpoint on
 * behalf of the logged-in user. The request runs on an IO thread bound to the activity lifecycle,
 * with a loading dialog shown at subscription. On the main thread the body is parsed as
 * TaskExecResultBean data. A code of 0 passes the whole wrapper to the view's setData, and any
 * other code toasts the message.
 */
package com.elronix.safeheart.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.base.HttpResultObserver;
import com.elronix.safeheart.baseImpl.BasePresenterImpl;
import com.elronix.safeheart.bean.TaskExecResultBean;
import com.elronix.safeheart.contact.PatroNormalConfirmContact;
import com.elronix.safeheart.http.HttpUtils;
import com.elronix.safeheart.util.PrintUtil;
import com.elronix.safeheart.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class PatroNormalConfirmPresenter extends BasePresenterImpl<PatroNormalConfirmContact.view> implements PatroNormalConfirmContact.presenter {

    public PatroNormalConfirmPresenter(PatroNormalConfirmContact.view view) {
        super(view);
    }

    @Override
    public void finishHidden(String fCarrytDetID, String fBearFruit, String fImgUrls) {
        // The map is String to String; fRemarks and fAudioUrls are always sent as empty strings,
        // so only fBearFruit and fImgUrls vary with the caller.
        Map<String, String> map = new HashMap<>();
        map.put("fUserId", MyApplication.getMyApplication().getUserInfo().getFEntUserId());
        map.put("fCarrytDetID", fCarrytDetID);
        map.put("fBearFruit", fBearFruit);
        map.put("fRemarks", "");
        // fImgUrls travels as a single string, so the caller decides how several URLs are joined.
        map.put("fImgUrls", fImgUrls);
        map.put("fAudioUrls", "");

        // bindToLifecycle needs the view to be an RxAppCompatActivity, and subscribeOn puts the
        // network call on the IO scheduler.
        HttpUtils.getRetrofit().taskExec(map)
                .compose(((RxAppCompatActivity) view).<String>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Because this sits below subscribeOn, it runs on the subscribing thread,
                        // so the dialog is shown before the request starts.
                        addDisposable(disposable);
                        view.showLoadingDialog("正在加载中...");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultObserver() {
                    @Override
                    public void onSuccess(String response) {
                        PrintUtil.printLog(response);
                        // The dialog is closed before parsing, so it goes away whatever the body
                        // holds.
                        view.dismissLoadingDialog();
                        Type jsonType = new TypeToken<HttpResponse<TaskExecResultBean.DataBean>>() {
                        }.getType();
                        // The TypeToken keeps the generic type for Gson; a null result from an
                        // empty body leads to no view call and no toast.
                        HttpResponse<TaskExecResultBean.DataBean> dataResponse = new Gson().fromJson(response, jsonType);
                        if (dataResponse != null) {
                            if (dataResponse.getCode() == 0) {
                                view.setData(dataResponse);
                            } else {
                                ToastUtil.showShort(dataResponse.getMessage());
                            }
                        }
                    }

                    @Override
                    public void _onError(Throwable e) {
                        // A failure is only logged and the dialog closed; setData is not called.
                        PrintUtil.printLog(e.getMessage());
                        view.dismissLoadingDialog();
                    }
                });
    }

}
