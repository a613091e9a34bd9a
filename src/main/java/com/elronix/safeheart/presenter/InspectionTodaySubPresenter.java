/*
 * Drives a single task screen in two steps. getData fetches the task's items by fCarrytID, and
 * taskExec submits one item's result with remarks and image and audio references for the current
 * user. Both requests run on the io scheduler, are bound to the activity's lifecycle, show a
 * loading dialog while pending and deliver on the main thread. Both parse the reply with Gson and
 * call the view's setData only when the code is 0. Otherwise they show the server message as a
 * toast.
 */
package com.elronix.safeheart.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.base.HttpResultObserver;
import com.elronix.safeheart.baseImpl.BasePresenterImpl;
import com.elronix.safeheart.bean.InspectionTodaySubBean;
import com.elronix.safeheart.bean.TaskExecResultBean;
import com.elronix.safeheart.contact.InspectionTodaySubContact;
import com.elronix.safeheart.http.HttpUtils;
import com.elronix.safeheart.util.PrintUtil;
import com.elronix.safeheart.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * The lifecycle binding casts the view to RxAppCompatActivity, so the view given to the
 * constructor must be such an activity.
 */
public class InspectionTodaySubPresenter extends BasePresenterImpl<InspectionTodaySubContact.view>
        implements InspectionTodaySubContact.presenter {

    public InspectionTodaySubPresenter(InspectionTodaySubContact.view view) {
        super(view);
    }

    @Override
    public void getData(String fCarrytID) {
        Map<String, String> map = new HashMap<>();

        map.put("fCarrytID", fCarrytID);

        HttpUtils.getRetrofit().getTaskItem(map)
                .compose(((RxAppCompatActivity) view).<String>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The subscription is registered with the base presenter, and the dialog
                        // is shown at subscription, before the reply arrives.
                        addDisposable(disposable);

                        view.showLoadingDialog("正在加载中...");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultObserver() {
                    @Override
                    public void onSuccess(String result) {
                        PrintUtil.printLog(result);
                        view.dismissLoadingDialog();

                        // The reply is parsed as one InspectionTodaySubBean.DataBean object, not a
                        // list.
                        TypeToken<HttpResponse<InspectionTodaySubBean.DataBean>> token = new TypeToken<HttpResponse<InspectionTodaySubBean.DataBean>>() {};

                        HttpResponse<InspectionTodaySubBean.DataBean> httpResponse = new Gson().fromJson(result, token.getType());

                        // A null parse result is ignored. Only code 0 reaches the view, and any
                        // other code is shown as a toast.
                        if (null != httpResponse) {
                            if (httpResponse.getCode() == 0) {
                                view.setData(httpResponse);
                            } else {
                                ToastUtil.showShort(httpResponse.getMessage());
                            }
                        }
                    }

                    @Override
                    public void _onError(Throwable e) {
                        // On failure, the error is logged and the dialog is closed. The view gets
                        // no callback, so it cannot tell that the load failed.
                        PrintUtil.printLog(e.getMessage());
                        view.dismissLoadingDialog();
                    }
                });
    }

    @Override
    public void taskExec(String fCarrytDetID, String fBearFruit, String fRemarks, String fImgUrls, String fAudioUrls) {
        Map<String, String> map = new HashMap<>();

        map.put("fUserId", MyApplication.getMyApplication().getUserInfo().getFEntUserId());
        map.put("fCarrytDetID", fCarrytDetID);
        map.put("fBearFruit", fBearFruit);
        map.put("fRemarks", fRemarks);
        map.put("fImgUrls", fImgUrls);
        map.put("fAudioUrls", fAudioUrls);

        // Uses the same request chain as getData: io scheduler, lifecycle binding, a loading
        // dialog while pending and delivery on the main thread.
        HttpUtils.getRetrofit().taskExec(map)
                .compose(((RxAppCompatActivity) view).<String>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addDisposable(disposable);

                        view.showLoadingDialog("正在加载中...");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultObserver() {
                    @Override
                    public void onSuccess(String result) {
                        PrintUtil.printLog(result);
                        view.dismissLoadingDialog();

                        // The reply is parsed into TaskExecResultBean.DataBean and handed to the
                        // same setData as getData's reply, so the view has to tell the two
                        // response types apart.
                        TypeToken<HttpResponse<TaskExecResultBean.DataBean>> token = new TypeToken<HttpResponse<TaskExecResultBean.DataBean>>() {};

                        HttpResponse<TaskExecResultBean.DataBean> httpResponse = new Gson().fromJson(result, token.getType());

                        // When parsing yields null, nothing happens and no toast is shown.
                        if (null != httpResponse) {
                            if (httpResponse.getCode() == 0) {
                                view.setData(httpResponse);
                            } else {
                                ToastUtil.showShort(httpResponse.getMessage());
                            }
                        }
                    }

                    @Override
                    public void _onError(Throwable e) {
                        // If the submit fails, the error is only logged and the dialog closed. The
                        // user sees no message, and nothing is retried.
                        PrintUtil.printLog(e.getMessage());
                        view.dismissLoadingDialog();
                    }
                });
    }
}
