/*
 * Turns the task screen's actions into HTTP requests and hands the decoded results back to the
 * view. Each of the three methods builds a parameter map and calls the matching Retrofit method
 * from HttpUtils. Each then runs the same Rx chain: it is bound to the activity lifecycle, the
 * request runs on the io scheduler, a loading dialog shows on subscribe, and results arrive on the
 * main thread. The observer logs the raw JSON, hides the dialog, and parses the JSON with Gson
 * into an HttpResponse of the matching DataBean. It passes the data to the view only when the code
 * is 0; otherwise the server message is toasted.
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
import com.elronix.safeheart.bean.GetTaskTempletSonListBean;
import com.elronix.safeheart.bean.TaskAddResultBean;
import com.elronix.safeheart.contact.TaskListContact;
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
 * The view given to the constructor must be an RxAppCompatActivity, because every request casts it
 * to one to bind the stream to its lifecycle.
 */
public class TaskListPresenter extends BasePresenterImpl<TaskListContact.view> implements TaskListContact.presenter {

    public TaskListPresenter(TaskListContact.view view) {
        super(view);
    }

    //获取添加任务的其他的一些必要数据,附属数据
    @Override
    public void getTaskTempletSonList(String fTID, String fTaskID) {
        // Values are typed as Object so that the same map shape also suits taskAdd, where int
        // parameters are boxed as Integer; here both values are the caller's strings, passed as
        // they are.
        Map<String, Object> map = new HashMap<>();
        map.put("fTID", fTID);
        map.put("fTaskID", fTaskID);

        // bindToLifecycle from RxLifecycle ends the stream when the activity reaches the matching
        // closing lifecycle event, so no callback reaches a destroyed screen. The cast throws
        // ClassCastException if the view is not an RxAppCompatActivity.
        HttpUtils.getRetrofit().getTaskTempletSonList(map)
                .compose(((RxAppCompatActivity) view).bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    // This sits below subscribeOn, so it runs on the thread that calls subscribe,
                    // which is the caller of this method, not the io thread. That lets it show the
                    // dialog before the request starts. The disposable is handed to the base
                    // class's addDisposable.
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
                    // Runs on the main thread because of observeOn, so it may touch the view
                    // directly. The dialog is dismissed before parsing, so it closes on both the
                    // success and the error-code branch.
                    @Override
                    public void onSuccess(String result) {
                        PrintUtil.printLog(result);
                        view.dismissLoadingDialog();
                        // The anonymous TypeToken subclass keeps the full generic type, which
                        // erasure would otherwise drop, so Gson can build the nested DataBean
                        // instead of a plain map.
                        TypeToken<HttpResponse<GetTaskTempletSonListBean.DataBean>> type = new TypeToken<HttpResponse<GetTaskTempletSonListBean.DataBean>>() {
                        };
                        HttpResponse<GetTaskTempletSonListBean.DataBean> httpResponse = new Gson().fromJson(result, type.getType());
                        // The data is read before the code check but used only on the code-0
                        // branch; it can still be null if the JSON has no data field.
                        GetTaskTempletSonListBean.DataBean data = httpResponse != null ? httpResponse.getData() : null;
                        // If Gson returns null, neither the view nor a toast is called, and the
                        // user sees only the dialog closing.
                        if (httpResponse != null) {
                            // Only code 0 reaches the view. Any other code, for example 1, shows
                            // the server's message as a short toast.
                            if (httpResponse.getCode() == 0) {
                                view.setList(data);
                            } else {
                                ToastUtil.showShort(httpResponse.getMessage());
                            }
                        }
                    }

                    @Override
                    public void _onError(Throwable e) {
                        // On a transport or parse error the message is only logged and the dialog
                        // is closed; the view gets no other callback.
                        PrintUtil.printLog(e.getMessage());
                        view.dismissLoadingDialog();
                    }
                });
    }

    //获取消息提醒选项
    @Override
    public void getRemendCfg() {
        Map<String, String> map = new HashMap<>();
        // The user id is read when the call is made, from the user info the application holds at
        // that moment.
        map.put("fUserId", MyApplication.getMyApplication().getUserInfo().getFEntUserId());
        HttpUtils.getRetrofit().getRemendCfg(map)
                .compose(((RxAppCompatActivity) view).bindToLifecycle())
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
                        TypeToken<HttpResponse<GetRemendCfgBean.DataBean>> type = new TypeToken<HttpResponse<GetRemendCfgBean.DataBean>>() {
                        };
                        HttpResponse<GetRemendCfgBean.DataBean> httpResponse = new Gson().fromJson(result, type.getType());
                        GetRemendCfgBean.DataBean data = httpResponse != null ? httpResponse.getData() : null;
                        if (httpResponse != null) {
                            if (httpResponse.getCode() == 0) {
                                view.setRemendCfg(data);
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

    //添加任务
    @Override
    public void taskAdd(String fTitle, String fContent, String fReceiverUser, String fBeginTime, String fEndTime, int fRemindType,
                        String fParentID, String fFileUrls, int fRepeatType, int fRepeatConfig, int fTaskType) {
        // fSourceType is always sent as the string "0". The five int parameters are boxed as
        // Integer and the rest go in as given. How the mixed map is encoded is left to the
        // Retrofit service.
        Map<String, Object> map = new HashMap<>();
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
        HttpUtils.getRetrofit().taskAdd(map)
                .compose(((RxAppCompatActivity) view).bindToLifecycle())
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
                        TypeToken<HttpResponse<TaskAddResultBean.DataBean>> type = new TypeToken<HttpResponse<TaskAddResultBean.DataBean>>() {
                        };
                        HttpResponse<TaskAddResultBean.DataBean> httpResponse = new Gson().fromJson(result, type.getType());
                        TaskAddResultBean.DataBean data = httpResponse != null ? httpResponse.getData() : null;
                        if (httpResponse != null) {
                            if (httpResponse.getCode() == 0) {
                                // The view's taskAdd gets only the decoded DataBean, not the code
                                // or message.
                                view.taskAdd(data);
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
