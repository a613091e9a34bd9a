/*
 * Fetches one notice's detail and reports a notice as read, and both calls use the same reactive
 * pipeline. Each builds a parameter map from the logged-in user's id and the notice id, runs the
 * network call on an IO thread and shows a loading dialog while it runs. It then parses the JSON
 * body on the main thread and hands the result to the view. The view given to the constructor must
 * also be an RxAppCompatActivity, because both methods cast it to bind the request to that
 * activity's lifecycle, and each request's disposable goes to the base presenter through
 * addDisposable.
 */
package com.elronix.safeheart.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.base.HttpResultObserver;
import com.elronix.safeheart.baseImpl.BasePresenterImpl;
import com.elronix.safeheart.bean.GetNewsDetailBean;
import com.elronix.safeheart.bean.TaskAddResultBean;
import com.elronix.safeheart.contact.NoticeDetailContact;
import com.elronix.safeheart.http.HttpUtils;
import com.elronix.safeheart.util.PrintUtil;
import com.elronix.safeheart.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds no fields of its own; the view and the disposable tracking both come from
 * BasePresenterImpl.
 */
public class NoticeDetailPresenter extends BasePresenterImpl<NoticeDetailContact.view> implements NoticeDetailContact.presenter {

    public NoticeDetailPresenter(NoticeDetailContact.view view) {
        super(view);
    }

    @Override
    public void getNewsDetail(String fNewsId) {
        // The user id is read from the application-wide user info, so the user must be logged in
        // before this is called.
        Map<String, Object> map = new HashMap<>();
        map.put("fUserId", MyApplication.getMyApplication().getUserInfo().getFEntUserId());
        map.put("fNewsId", fNewsId);

        // bindToLifecycle ends the request at the activity's matching teardown event, so a
        // response cannot reach a screen that has gone away, and subscribeOn moves the network
        // work onto the IO scheduler.
        HttpUtils.getRetrofit().getNewsDetail(map)
                .compose(((RxAppCompatActivity) view).<String>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // doOnSubscribe sits below subscribeOn, so this runs on the thread that
                        // calls subscribe, normally the main thread, which is why the dialog can
                        // be shown here.
                        addDisposable(disposable);
                        view.showLoadingDialog("正在加载中...");
                    }
                })
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        return s;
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
                        // The anonymous TypeToken subclass keeps the full generic type that
                        // erasure would drop, so Gson can fill the typed data field.
                        Type jsonType = new TypeToken<HttpResponse<GetNewsDetailBean.DataBean>>() {
                        }.getType();
                        HttpResponse<GetNewsDetailBean.DataBean> dataResponse = new Gson().fromJson(response, jsonType);
                        // Gson gives null for an empty body, and then the view gets nothing and no
                        // toast appears.
                        if (dataResponse != null) {
                            // A code of 0 means success: a body with code 0 reaches setData as the
                            // whole wrapper, while a body with code 3 only toasts its message.
                            if (dataResponse.getCode() == 0) {
                                view.setData(dataResponse);
                            } else {
                                ToastUtil.showShort(dataResponse.getMessage());
                            }
                        }
                    }

                    @Override
                    public void _onError(Throwable e) {
                        // A failure is only logged and the dialog closed; the view is not told.
                        PrintUtil.printLog(e.getMessage());
                        view.dismissLoadingDialog();
                    }
                });
    }


    @Override
    public void newsRead(String fNewsId) {
        // Same pipeline as getNewsDetail, but the map is typed String to String and the reply is
        // read as TaskAddResultBean data.
        Map<String, String> map = new HashMap<>();
        map.put("fUserId", MyApplication.getMyApplication().getUserInfo().getFEntUserId());
        map.put("fNewsId", fNewsId);

        HttpUtils.getRetrofit().newsRead(map)
                .compose(((RxAppCompatActivity) view).<String>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addDisposable(disposable);
                        view.showLoadingDialog("正在加载中...");
                    }
                })
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        return s;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultObserver() {
                    @Override
                    public void onSuccess(String response) {
                        PrintUtil.printLog(response);
                        view.dismissLoadingDialog();
                        Type jsonType = new TypeToken<HttpResponse<TaskAddResultBean.DataBean>>() {
                        }.getType();
                        HttpResponse<TaskAddResultBean.DataBean> dataResponse = new Gson().fromJson(response, jsonType);
                        if (dataResponse != null) {
                            if (dataResponse.getCode() == 0) {
                                // The view's setData must accept this TaskAddResultBean wrapper as
                                // well as the detail one.
                                view.setData(dataResponse);
                            } else {
                                ToastUtil.showShort(dataResponse.getMessage());
                            }
                        }
                    }

                    @Override
                    public void _onError(Throwable e) {
                        PrintUtil.printLog(e.getMessage());
                        view.dismissLoadingDialog();
                    }
                });
    }
}
