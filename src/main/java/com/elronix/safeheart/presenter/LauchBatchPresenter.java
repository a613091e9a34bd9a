/*
 * Builds and sends the two task requests for the batch launch screen: creating a task and fetching
 * the files attached to a task. Each method packs its arguments into a map and calls the Retrofit
 * service from HttpUtils, and both use the same reactive chain. The network work runs on the I/O
 * scheduler and results arrive on the Android main thread, with a loading dialog opened on
 * subscribe and closed on success or error. The reply string is parsed with Gson into an
 * HttpResponse and reaches the view only when its code is 0; any other code shows the server's
 * message as a short toast. Both calls cast the view to RxAppCompatActivity, so the view must be
 * that kind of activity.
 */
package com.elronix.safeheart.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.base.HttpResultObserver;
import com.elronix.safeheart.baseImpl.BasePresenterImpl;
import com.elronix.safeheart.bean.GetTaskFilesBean;
import com.elronix.safeheart.bean.TaskAddResultBean;
import com.elronix.safeheart.contact.LauchBatchContact;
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

/**
 * The view given to the constructor is stored by BasePresenterImpl and read back as the field
 * view, which serves both as the callback target and, by cast, as the lifecycle source.
 */
public class LauchBatchPresenter extends BasePresenterImpl<LauchBatchContact.view> implements LauchBatchContact.presenter {

    public LauchBatchPresenter(LauchBatchContact.view view) {
        super(view);
    }

    /**
     * Sends a new task built from the caller's title, content, receivers, time range, remind type,
     * parent id and file URLs. fSourceType is fixed at "0" and fRepeatType and fRepeatConfig are
     * always 0 here, and unlike LaunchCommonTaskPresenter no fTaskType key is sent.
     */
    @Override
    public void taskAdd(String fTitle, String fContent, String fReceiverUser, String fBeginTime, String fEndTime, int
            fRemindType, String fParentID, String fFileUrls) {

        Map<String, Object> map = new HashMap<>();

        // The sender id is read from the application's stored user info when the method is called,
        // before any request is built.
        map.put("fUserId", MyApplication.getMyApplication().getUserInfo().getFEntUserId());
        map.put("fSourceType", "0");
        map.put("fTitle", fTitle);
        map.put("fContent", fContent);
        map.put("fReceiverUser", fReceiverUser);
        map.put("fBeginTime", fBeginTime);
        map.put("fEndTime", fEndTime);
        // The map holds Object values, so integer fields such as the remind type go in as Integer
        // and are not turned into strings here.
        map.put("fRemindType", fRemindType);
        map.put("fParentID", fParentID);
        map.put("fFileUrls", fFileUrls);
        map.put("fRepeatType", 0);
        map.put("fRepeatConfig", 0);

        // bindToLifecycle lets RxLifecycle end the stream on the matching activity lifecycle
        // event; the cast throws ClassCastException if the view is not an RxAppCompatActivity.
        HttpUtils.getRetrofit().taskAdd(map)
                .compose(((RxAppCompatActivity) view).<String>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Registering the Disposable hands the request to the base presenter. This
                        // doOnSubscribe sits below subscribeOn, so it runs on the thread that
                        // calls subscribe, and the dialog opens from that caller's thread.
                        addDisposable(disposable);
                        view.showLoadingDialog("正在加载中...");
                    }
                })
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        // Identity mapping: the raw body string passes through unchanged.
                        return s;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultObserver() {
                    @Override
                    public void onSuccess(String result) {
                        PrintUtil.printLog(result);
                        view.dismissLoadingDialog();
                        // The anonymous TypeToken subclass keeps the generic argument at runtime,
                        // so Gson builds HttpResponse<TaskAddResultBean.DataBean> with a typed
                        // data field rather than a raw map.
                        TypeToken<HttpResponse<TaskAddResultBean.DataBean>> type = new
                                TypeToken<HttpResponse<TaskAddResultBean.DataBean>>() {
                                };
                        HttpResponse<TaskAddResultBean.DataBean> httpResponse = new Gson()
                                .fromJson(result, type.getType());
                        // Gson yields null for an empty body, and then nothing reaches the view
                        // and no toast appears. Code 0 goes to setData; any other code, for
                        // example 3, shows getMessage() as a toast.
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
                        // A failure is only logged and the dialog closed; setData is not called.
                        PrintUtil.printLog(e.getMessage());
                        view.dismissLoadingDialog();
                    }
                });
    }

    /**
     * Lists the files of one task, keyed by fTaskID, with the same chain as taskAdd but parsing
     * into GetTaskFilesBean.DataBean. Both results arrive through the same view.setData method.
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
