/*
 * Sends a request to mark a task complete, with a text and file URLs, and reports the outcome to
 * the view. The single method follows the same chain as the other presenters: bound to the
 * activity lifecycle, request on the io scheduler, loading dialog on subscribe, results on the
 * main thread. The reply is parsed with Gson and passed on only when its code is 0.
 */
package com.elronix.safeheart.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.base.HttpResultObserver;
import com.elronix.safeheart.baseImpl.BasePresenterImpl;
import com.elronix.safeheart.bean.TaskAddResultBean;
import com.elronix.safeheart.contact.TaskMarkCompletionContact;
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
 * The view must be an RxAppCompatActivity, since the request casts it to one for lifecycle
 * binding.
 */
public class TaskMarkCompletionPresenter extends BasePresenterImpl<TaskMarkCompletionContact.view> implements TaskMarkCompletionContact.presenter {

    public TaskMarkCompletionPresenter(TaskMarkCompletionContact.view view) {
        super(view);
    }

    @Override
    public void TaskFinish(String fTaskID, String fContent, String fFileUrls) {
        // All three values are strings, so the map is typed String to String, and they are sent as
        // the caller gives them.
        Map<String, String> map = new HashMap<>();
        map.put("fTaskID", fTaskID);
        map.put("fContent", fContent);
        map.put("fFileUrls", fFileUrls);
        HttpUtils.getRetrofit().taskFinish(map)
                .compose(((RxAppCompatActivity) view).bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    // Runs on the thread that subscribes, not on io, because it is below
                    // subscribeOn. The dialog therefore shows before the request starts, and the
                    // disposable goes to the base class's addDisposable.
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
                        // The raw reply is logged and the dialog closed before parsing, so the
                        // dialog is gone whether the code is 0 or not.
                        PrintUtil.printLog(result);
                        view.dismissLoadingDialog();
                        TypeToken<HttpResponse<TaskAddResultBean.DataBean>> type = new TypeToken<HttpResponse<TaskAddResultBean.DataBean>>() {
                        };
                        // The reply is decoded with TaskAddResultBean's DataBean as the data type;
                        // the TypeToken subclass keeps that generic type through erasure.
                        HttpResponse<TaskAddResultBean.DataBean> httpResponse = new Gson().fromJson(result, type.getType());
                        if (httpResponse != null) {
                            if (httpResponse.getCode() == 0) {
                                // Unlike the task-list presenter, the whole HttpResponse is handed
                                // to setData, so the view also receives the code and message.
                                view.setData(httpResponse);
                            } else {
                                ToastUtil.showShort(httpResponse.getMessage());
                            }
                        }
                    }

                    @Override
                    public void _onError(Throwable e) {
                        // Errors are only logged and the dialog closed; the view gets no failure
                        // callback.
                        PrintUtil.printLog(e.getMessage());
                        view.dismissLoadingDialog();
                    }
                });
    }
}
