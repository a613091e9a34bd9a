/*
 * Drives the common task launch screen with three independent requests: loading the user's remind
 * configuration, creating a task and listing a task's files. Each request builds a parameter map,
 * calls the Retrofit service from HttpUtils and follows one reactive pattern: the I/O scheduler
 * for the call, the main thread for results, and a loading dialog opened on subscribe and closed
 * on success or error. Gson parses each reply into a typed HttpResponse, and only code 0 reaches
 * view.setData; other codes show their message as a toast. The class holds no fields of its own,
 * so the three calls may come in any order, but each one needs the view to be an
 * RxAppCompatActivity.
 */
package com.elronix.safeheart.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.base.HttpResultObserver;
import com.elronix.safeheart.baseImpl.BasePresenterImpl;
import com.elronix.safeheart.bean.GetRemendCfgBean;
import com.elronix.safeheart.bean.GetTaskFilesBean;
import com.elronix.safeheart.bean.TaskAddResultBean;
import com.elronix.safeheart.contact.LaunchCommonTaskContact;
import com.elronix.safeheart.http.HttpUtils;
import com.elronix.safeheart.util.PrintUtil;
import com.elronix.safeheart.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class LaunchCommonTaskPresenter extends BasePresenterImpl<LaunchCommonTaskContact.view> implements
        LaunchCommonTaskContact.presenter {

    public LaunchCommonTaskPresenter(LaunchCommonTaskContact.view view) {
        super(view);
    }

    /**
     * Fetches the remind configuration for the current user. Only the enterprise user id from
     * MyApplication is sent, and the reply is parsed as GetRemendCfgBean.DataBean.
     */
    @Override
    public void getRemendCfg() {

        Map<String, String> map = new HashMap<>();
        map.put("fUserId", MyApplication.getMyApplication().getUserInfo().getFEntUserId());

        HttpUtils.getRetrofit().getRemendCfg(map)
                .compose(((RxAppCompatActivity) view).<String>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // This runs on the subscribing thread, because it sits below subscribeOn,
                        // so the dialog opens before the I/O work begins.
                        addDisposable(disposable);
                        view.showLoadingDialog("正在加载中...");
                    }
                })
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        // Pass-through: the body string is returned unchanged.
                        return s;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultObserver() {
                    @Override
                    public void onSuccess(String result) {
                        PrintUtil.printLog(result);
                        view.dismissLoadingDialog();
                        // The TypeToken subclass keeps the generic type so Gson can fill a typed
                        // data field.
                        TypeToken<HttpResponse<GetRemendCfgBean.DataBean>> type = new
                                TypeToken<HttpResponse<GetRemendCfgBean.DataBean>>() {
                                };
                        HttpResponse<GetRemendCfgBean.DataBean> httpResponse = new Gson()
                                .fromJson(result, type.getType());
                        // A null result, which Gson gives for an empty body, is dropped without a
                        // toast. Code 0 updates the view and any other code shows the server
                        // message.
                        if (httpResponse != null) {
                            if (httpResponse.getCode() == 0) {
                                view.setData(httpResponse);
                            } else {
                                ToastUtil.showShort(httpResponse.getMessage());
                            }
                        }
                    }

                    @Override
                    public void _onError(Throwable e) {
                        // An error is logged and the dialog closed, and the view receives no data.
                        PrintUtil.printLog(e.getMessage());
                        view.dismissLoadingDialog();
                    }
                });
    }

    /**
     * Builds the same request as the batch presenter's taskAdd, but repeat type, repeat config and
     * task type come from the caller and fTaskType is added. For example, fRepeatType 1 and
     * fRepeatConfig 5 are sent as those integers instead of the fixed 0s the batch screen sends.
     * fSourceType stays fixed at "0".
     */
    @Override
    public void taskAdd(String fTitle, String fContent, String fReceiverUser, String fBeginTime, String fEndTime,
                        int fRemindType, String fParentID, String fFileUrls, int fRepeatType, int fRepeatConfig,
                        int fTaskType) {

        Map<String, Object> map = new HashMap<>();

        // The user id is read from stored user info at call time.
        map.put("fUserId", MyApplication.getMyApplication().getUserInfo().getFEntUserId());
        map.put("fSourceType", "0");
        map.put("fTitle", fTitle);
        map.put("fContent", fContent);
        map.put("fReceiverUser", fReceiverUser);
        map.put("fBeginTime", fBeginTime);
        map.put("fEndTime", fEndTime);
        map.put("fRemindType", fRemindType);
        map.put("fParentID", fParentID);
        map.put("fFileUrls", fFileUrls);
        map.put("fRepeatType", fRepeatType);
        map.put("fRepeatConfig", fRepeatConfig);
        map.put("fTaskType", fTaskType);
        // The body holds 13 keys here, and the reply is parsed as TaskAddResultBean.DataBean.
        HttpUtils.getRetrofit().taskAdd(map)
                .compose(((RxAppCompatActivity) view).<String>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Registers the subscription with the base presenter before the dialog
                        // opens.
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
                    public void onSuccess(String result) {
                        PrintUtil.printLog(result);
                        view.dismissLoadingDialog();
                        TypeToken<HttpResponse<TaskAddResultBean.DataBean>> type = new
                                TypeToken<HttpResponse<TaskAddResultBean.DataBean>>() {
                                };
                        HttpResponse<TaskAddResultBean.DataBean> httpResponse = new Gson()
                                .fromJson(result, type.getType());
                        if (httpResponse != null) {
                            // Only code 0 passes the parsed response to the view.
                            if (httpResponse.getCode() == 0) {
                                view.setData(httpResponse);
                            } else {
                                ToastUtil.showShort(httpResponse.getMessage());
                            }
                        }
                    }

                    @Override
                    public void _onError(Throwable e) {
                        // Logs the failure and closes the dialog, with no toast from this method.
                        PrintUtil.printLog(e.getMessage());
                        view.dismissLoadingDialog();
                    }
                });
    }

    /**
     * Lists a task's files by fTaskID, with the same flow as getRemendCfg but parsing into
     * GetTaskFilesBean.DataBean.
     */
    @Override
    public void getTaskFiles(String fTaskID) {
        Map<String, String> map = new HashMap<>();
        map.put("fTaskID", fTaskID);

        HttpUtils.getRetrofit().getTaskFiles(map).compose(((RxAppCompatActivity) view).<String>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Same subscribe-time registration and loading dialog as the other
                        // requests.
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
                    public void onSuccess(String result) {
                        PrintUtil.printLog(result);
                        view.dismissLoadingDialog();
                        TypeToken<HttpResponse<GetTaskFilesBean.DataBean>> type = new
                                TypeToken<HttpResponse<GetTaskFilesBean.DataBean>>() {
                                };
                        HttpResponse<GetTaskFilesBean.DataBean> httpResponse = new Gson()
                                .fromJson(result, type.getType());
                        if (httpResponse != null) {
                            if (httpResponse.getCode() == 0) {
                                // Task files and task-add results both arrive through this one
                                // view.setData method.
                                view.setData(httpResponse);
                            } else {
                                ToastUtil.showShort(httpResponse.getMessage());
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
