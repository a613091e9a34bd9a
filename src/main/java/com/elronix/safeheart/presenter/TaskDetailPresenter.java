/*
 * Loads, edits and deletes a task and its attached files on the server, with one method per
 * endpoint, and passes each decoded reply to the view through setData. Every method follows the
 * same steps. It builds a string form, calls the Retrofit service and binds the call to the
 * activity lifecycle. On subscribe it registers the Disposable with the base presenter and shows a
 * loading dialog, then runs the request on an io thread. Back on the main thread it logs the body,
 * closes the dialog and parses it with Gson. Code 0 goes to the view, and any other code shows the
 * server message as a toast. The three write calls share one result type and mark their data with
 * different extra messages before it reaches the view.
 */
package com.elronix.safeheart.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.base.HttpResultObserver;
import com.elronix.safeheart.baseImpl.BasePresenterImpl;
import com.elronix.safeheart.bean.GetTaskDetBean;
import com.elronix.safeheart.bean.GetTaskFilesBean;
import com.elronix.safeheart.bean.TaskAddResultBean;
import com.elronix.safeheart.contact.TaskDetailContact;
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

// 任务详情
public class TaskDetailPresenter extends BasePresenterImpl<TaskDetailContact.view> implements TaskDetailContact.presenter {

    /**
     * The view must be an RxAppCompatActivity, since every request casts it to one for lifecycle
     * binding.
     */
    public TaskDetailPresenter(TaskDetailContact.view view) {
        super(view);
    }



    /**
     * Sends the current user's id along with the task id, so the application must hold user info
     * when this is called.
     */
    @Override
    public void getTaskDet(String fTaskID) {
        Map<String, String> map = new HashMap<>();
        map.put("fUserId", MyApplication.getMyApplication().getUserInfo().getFEntUserId());
        map.put("fTaskID" , fTaskID);
        HttpUtils.getRetrofit().getTaskDet(map)
                .compose(((RxAppCompatActivity) view).<String>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Registers the subscription through BasePresenterImpl's addDisposable, in
                        // addition to the lifecycle binding applied above.
                        addDisposable(disposable);
                        view.showLoadingDialog("正在加载中...");
                    }
                })
                .map(new Function<String, String>() {
                    // Identity mapping: the body passes through unchanged. Because it sits before
                    // observeOn, it runs on the io thread.
                    @Override
                    public String apply(String s) throws Exception {

                        return s;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()) // 转回主线程
                .subscribe(new HttpResultObserver() {
                    @Override
                    public void onSuccess(String result) {
                        // Logs the raw body before parsing, so a malformed reply is still recorded
                        // if Gson throws.
                        PrintUtil.printLog(result);
                        // This file has no doFinally, so the dialog is closed only here or in
                        // _onError.
                        view.dismissLoadingDialog();
                        Type type = new TypeToken<HttpResponse<GetTaskDetBean.DataBean>>() {}.getType();
                        HttpResponse<GetTaskDetBean.DataBean> httpResponse = new Gson().fromJson(result, type);
                        // A null parse (empty body) is dropped without feedback.
                        if (httpResponse!=null){
                            if (httpResponse.getCode()==0){
                                view.setData(httpResponse);
                            }else {
                                ToastUtil.showShort(httpResponse.getMessage());
                            }
                        }
                    }

                    @Override
                    public void _onError(Throwable e) {
                        // getMessage() can be null for exceptions built without a message, so the
                        // log line may be empty.
                        PrintUtil.printLog(e.getMessage());
                        view.dismissLoadingDialog();
                    }
                });



    }

    /**
     * Deletes a task; like getTaskDet, it sends the current user id together with the task id.
     */
    @Override
    public void taskDel(String fTaskID) {
        Map<String, String> map = new HashMap<>();
        map.put("fUserId", MyApplication.getMyApplication().getUserInfo().getFEntUserId());
        map.put("fTaskID" , fTaskID);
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
                .observeOn(AndroidSchedulers.mainThread()) // 转回主线程
                .subscribe(new HttpResultObserver() {
                    @Override
                    public void onSuccess(String result) {
                        PrintUtil.printLog(result);
                        view.dismissLoadingDialog();
                        Type type = new TypeToken<HttpResponse<TaskAddResultBean.DataBean>>() {}.getType();
                        HttpResponse<TaskAddResultBean.DataBean> httpResponse = new Gson().fromJson(result, type);
                        // Tag "1" is set only when data is non-null, so a successful reply with
                        // null data reaches the view untagged.
                        if (httpResponse!=null && httpResponse.getData()!=null){
                            httpResponse.getData().setExtraMsg("1");
                        }
                        // The tag is applied before the code check, so replies with a non-zero
                        // code are tagged as well but go only to the toast.
                        if (httpResponse!=null){
                            if (httpResponse.getCode()==0){
                                view.setData(httpResponse);
                            }else {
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

    /**
     * Deletes files from a task. fFileIDs is sent as one string exactly as given, and this form
     * carries no user id.
     */
    @Override
    public void taskFileDel(String fTaskID,String fFileIDs) {
        Map<String, String> map = new HashMap<>();
        map.put("fTaskID" , fTaskID);
        map.put("fFileIDs" , fFileIDs);
        HttpUtils.getRetrofit().taskFileDel(map)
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
                .observeOn(AndroidSchedulers.mainThread()) // 转回主线程
                .subscribe(new HttpResultObserver() {
                    @Override
                    public void onSuccess(String result) {
                        PrintUtil.printLog(result);
                        view.dismissLoadingDialog();
                        Type type = new TypeToken<HttpResponse<TaskAddResultBean.DataBean>>() {}.getType();
                        HttpResponse<TaskAddResultBean.DataBean> httpResponse = new Gson().fromJson(result, type);
                        if (httpResponse!=null && httpResponse.getData()!=null){
                            // Tag "2" marks file-deletion replies; it is set only when data is
                            // present.
                            httpResponse.getData().setExtraMsg("2");
                        }
                        if (httpResponse!=null){
                            if (httpResponse.getCode()==0){
                                view.setData(httpResponse);
                            }else {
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

    /**
     * Updates a task with the seven fields as given and no user id. A null argument is stored as a
     * null value, because HashMap accepts nulls.
     */
    @Override
    public void taskUp(String fTaskID, String fTitle, String fContent, String fReceiverUser, String fBeginTime, String fEndTime, String fFileUrls) {
        Map<String, String> map = new HashMap<>();
        map.put("fTaskID" , fTaskID);
        map.put("fTitle" , fTitle);
        map.put("fContent" , fContent);
        map.put("fReceiverUser" , fReceiverUser);
        map.put("fBeginTime" , fBeginTime);
        map.put("fEndTime" , fEndTime);
        map.put("fFileUrls" , fFileUrls);
        HttpUtils.getRetrofit().taskUp(map)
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
                .observeOn(AndroidSchedulers.mainThread()) // 转回主线程
                .subscribe(new HttpResultObserver() {
                    @Override
                    public void onSuccess(String result) {
                        PrintUtil.printLog(result);
                        view.dismissLoadingDialog();
                        Type type = new TypeToken<HttpResponse<TaskAddResultBean.DataBean>>() {}.getType();
                        HttpResponse<TaskAddResultBean.DataBean> httpResponse = new Gson().fromJson(result, type);
                        if (httpResponse!=null && httpResponse.getData()!=null){
                            // Tag "3" marks task-update replies and, like the other tags, is
                            // skipped when data is null.
                            httpResponse.getData().setExtraMsg("3");
                        }
                        if (httpResponse!=null){
                            if (httpResponse.getCode()==0){
                                view.setData(httpResponse);
                            }else {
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

    /**
     * Fetches a task's file list using only the task id. The reply is parsed as
     * GetTaskFilesBean.DataBean and is not tagged.
     */
    @Override
    public void getTaskFiles(String fTaskID) {
        Map<String, String> map = new HashMap<>();
        map.put("fTaskID" , fTaskID);
        HttpUtils.getRetrofit().getTaskFiles(map)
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
                .observeOn(AndroidSchedulers.mainThread()) // 转回主线程
                .subscribe(new HttpResultObserver() {
                    @Override
                    public void onSuccess(String result) {
                        PrintUtil.printLog(result);
                        view.dismissLoadingDialog();
                        // A separate TypeToken is needed so Gson builds the file-list data type
                        // rather than a generic map.
                        Type type = new TypeToken<HttpResponse<GetTaskFilesBean.DataBean>>() {}.getType();
                        HttpResponse<GetTaskFilesBean.DataBean> httpResponse = new Gson().fromJson(result, type);
                        if (httpResponse!=null){
                            if (httpResponse.getCode()==0){
                                view.setData(httpResponse);
                            }else {
                                ToastUtil.showShort(httpResponse.getMessage());
                            }
                        }
                    }

                    @Override
                    public void _onError(Throwable e) {
                        // Errors are logged and close the dialog; the view receives nothing.
                        PrintUtil.printLog(e.getMessage());
                        view.dismissLoadingDialog();
                    }
                });
    }
}
