/*
 * Fetches the details of a claimed work item and updates the user assigned at a given level,
 * passing each decoded server reply to the view. Both methods use the same pipeline: bind to the
 * activity lifecycle, register the Disposable and show a loading dialog on subscribe, run the
 * request on an io thread, then log, close the dialog and parse with Gson on the main thread. Code
 * 0 sends the reply to view.setData; any other code shows the server message as a toast.
 */
package com.elronix.safeheart.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.base.HttpResultObserver;
import com.elronix.safeheart.baseImpl.BasePresenterImpl;
import com.elronix.safeheart.bean.GetWorkDetBean;
import com.elronix.safeheart.bean.TaskAddResultBean;
import com.elronix.safeheart.contact.TaskDetailContact2;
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

// 领取任务详情
public class TaskDetailPresenter2  extends BasePresenterImpl<TaskDetailContact2.view> implements TaskDetailContact2.presenter   {

    /**
     * The view must be an RxAppCompatActivity, because both requests cast it to one for lifecycle
     * binding.
     */
    public TaskDetailPresenter2(TaskDetailContact2.view view) {
        super(view);
    }



    /**
     * Sends the current user's id and the work item id, so user info must be present in the
     * application.
     */
    @Override
    public void getWorkDet(String fCID) {
        Map<String, String> map = new HashMap<>();
        map.put("fUserId", MyApplication.getMyApplication().getUserInfo().getFEntUserId());
        map.put("fCID" , fCID);
        HttpUtils.getRetrofit().getWorkDet(map)
                .compose(((RxAppCompatActivity) view).<String>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // addDisposable hands the subscription to BasePresenterImpl, alongside the
                        // lifecycle binding.
                        addDisposable(disposable);
                        view.showLoadingDialog("正在加载中...");
                    }
                })
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {

                        // Identity mapping on the io thread; the body is passed on unchanged.
                        return s;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()) // 转回主线程
                .subscribe(new HttpResultObserver() {
                    @Override
                    public void onSuccess(String result) {
                        PrintUtil.printLog(result);
                        view.dismissLoadingDialog();
                        // Detail replies are parsed as GetWorkDetBean.DataBean.
                        Type type = new TypeToken<HttpResponse<GetWorkDetBean.DataBean>>() {}.getType();
                        HttpResponse<GetWorkDetBean.DataBean> httpResponse = new Gson().fromJson(result, type);
                        // A null parse result (empty body) is ignored after the dialog closes.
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
     * The form is a Map of String to Object, so fLevel goes into the request as a boxed Integer
     * rather than as a string. No user id is added.
     */
    @Override
    public void upWorkUser(String fID, int fLevel,  String fUserID) {
        Map<String, Object> map = new HashMap<>();
        map.put("fID", fID);
        map.put("fLevel", fLevel);
        map.put("fUserID" , fUserID);
        HttpUtils.getRetrofit().upWorkUser(map)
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
                        // Replies are parsed as TaskAddResultBean.DataBean. Unlike the write calls
                        // in TaskDetailPresenter, no extra message tag is set.
                        Type type = new TypeToken<HttpResponse<TaskAddResultBean.DataBean>>() {}.getType();
                        HttpResponse<TaskAddResultBean.DataBean> httpResponse = new Gson().fromJson(result, type);
                        if (httpResponse!=null){
                            if (httpResponse.getCode()==0){
                                view.setData(httpResponse);
                            }else {
                                ToastUtil.showShort(httpResponse.getMessage());
                            }
                        }
                    }

                    // Errors only log the message and close the dialog.
                    @Override
                    public void _onError(Throwable e) {
                        PrintUtil.printLog(e.getMessage());
                        view.dismissLoadingDialog();
                    }
                });

    }


}
