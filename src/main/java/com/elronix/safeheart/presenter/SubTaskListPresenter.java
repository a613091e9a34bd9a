/*
 * Loads and deletes the child tasks of a task, using the same Retrofit and Rx pipeline pattern as
 * the other presenters. The request runs on the io scheduler, and at subscription its Disposable
 * is registered and a loading dialog shown. The raw JSON string is then parsed on the main thread.
 * Both methods send the current user id with the task id in a string map, pass a code-0
 * HttpResponse to view.setData, and toast the server message otherwise.
 */
package com.elronix.safeheart.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.base.HttpResultObserver;
import com.elronix.safeheart.baseImpl.BasePresenterImpl;
import com.elronix.safeheart.bean.GetChildTasksBean;
import com.elronix.safeheart.bean.TaskAddResultBean;
import com.elronix.safeheart.contact.SubTaskListContact;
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
 * Both requests cast the view to RxAppCompatActivity, so the view given to the constructor must be
 * such an activity or the call throws a ClassCastException.
 */
public class SubTaskListPresenter extends BasePresenterImpl<SubTaskListContact.view> implements SubTaskListContact.presenter {

    public SubTaskListPresenter(SubTaskListContact.view view) {
        super(view);
    }

    @Override
    public void getChildTasks(String fTaskID) {
        //请求参数
        Map<String, String> map = new HashMap<>();
        map.put("fUserId", MyApplication.getMyApplication().getUserInfo().getFEntUserId());
        map.put("fTaskID", fTaskID);
        // bindToLifecycle disposes the request at the activity's matching lifecycle event, so a
        // late reply does not call into a view that is gone.
        HttpUtils.getRetrofit().getChildTasks(map)
                .compose(((RxAppCompatActivity) view).<String>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // subscribeOn is upstream of doOnSubscribe, so this runs on the calling
                        // thread: the dialog appears before the io work begins.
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
                        // The dialog is closed first, so every reply closes it, whether it parses
                        // to null, carries an error code or succeeds.
                        view.dismissLoadingDialog();
                        // The anonymous TypeToken subclass keeps GetChildTasksBean.DataBean past
                        // erasure, so Gson fills typed beans instead of maps.
                        java.lang.reflect.Type type = new TypeToken<HttpResponse<GetChildTasksBean.DataBean>>() {
                        }.getType();
                        HttpResponse<GetChildTasksBean.DataBean> httpResponse =
                                new Gson().fromJson(result, type);

                        // Gson returns null for a body with no JSON content. The method then
                        // returns quietly, with no toast and no view update.
                        if (null == httpResponse) {
                            return;
                        }
                        //code=0的时候表示成功获得了对应的Data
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

    @Override
    public void taskDel(String fTaskID) {
        //请求参数
        Map<String, String> map = new HashMap<>();
        map.put("fUserId", MyApplication.getMyApplication().getUserInfo().getFEntUserId());
        map.put("fTaskID", fTaskID);
        HttpUtils.getRetrofit().taskDel(map)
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
                    public void onSuccess(String result) {
                        PrintUtil.printLog(result);
                        view.dismissLoadingDialog();
                        // The reply is parsed with the TaskAddResultBean type, so this delete
                        // reply is read through the same bean as a task-add result.
                        java.lang.reflect.Type type = new TypeToken<HttpResponse<TaskAddResultBean.DataBean>>() {
                        }.getType();
                        HttpResponse<TaskAddResultBean.DataBean> httpResponse =
                                new Gson().fromJson(result, type);

                        if (null == httpResponse) {
                            return;
                        }
                        //code=0的时候表示成功获得了对应的Data
                        if (httpResponse.getCode() == 0) {
                            view.setData(httpResponse);
                        } else {
                            ToastUtil.showShort(httpResponse.getMessage());
                        }
                    }

                    @Override
                    public void _onError(Throwable e) {
                        // Only logs and closes the dialog. The view is not told that the delete
                        // failed.
                        PrintUtil.printLog(e.getMessage());
                        view.dismissLoadingDialog();
                    }
                });
    }
}
