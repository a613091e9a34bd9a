/*
 * Requests the current user's tasks, filtered by status, task type, time range and type, and shows
 * them on the task screen. getTasks builds a parameter map and sends it through the Retrofit
 * service from HttpUtils on the io scheduler, with a loading dialog shown meanwhile. On the main
 * thread the reply is parsed into HttpResponse<MyTaskListBean.DataBean>. Code 0 goes to
 * view.setData, and other codes toast the server message.
 */
package com.elronix.safeheart.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.base.HttpResultObserver;
import com.elronix.safeheart.baseImpl.BasePresenterImpl;
import com.elronix.safeheart.bean.MyTaskListBean;
import com.elronix.safeheart.contact.MyTaskContact;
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

public class MyTaskPresenter extends BasePresenterImpl<MyTaskContact.view> implements MyTaskContact.presenter {

    public MyTaskPresenter(MyTaskContact.view view) {
        super(view);
    }

    /**
     * 获取任务接口
     *
     * @param fStatus   任务状态
     * @param fTaskType 功能类型
     * @param fTime     时间范围
     * @param fType     类型
     */
    @Override
    public void getTasks(String fStatus, String fTaskType, String fTime, int fType) {
        // The map holds mixed types: the three string filters go in as given, fType stays a boxed
        // int, and fSourceType is always the string "0". For example, getTasks("1", "2", "7", 0)
        // sends fStatus "1", fTaskType "2", fTime "7" and fType 0, plus the user id.
        Map<String, Object> map = new HashMap<>();
        map.put("fUserId", MyApplication.getMyApplication().getUserInfo().getFEntUserId());
        map.put("fSourceType", "0");
        map.put("fStatus", fStatus);
        map.put("fTaskType", fTaskType);
        map.put("fTime", fTime);
        map.put("fType", fType);
        // The cast requires the view to be an RxAppCompatActivity, and the binding ends the
        // request when that activity's lifecycle ends.
        HttpUtils.getRetrofit()
                .getTasks(map)
                .compose(((RxAppCompatActivity) view).bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The subscription is handed to the base presenter's addDisposable as soon
                        // as subscribe runs, before the dialog shows.
                        addDisposable(disposable);
                        view.showLoadingDialog("正在加载中...");
                    }
                })
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        // Identity mapping; the raw string goes on unchanged.
                        return s;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultObserver() {
                    @Override
                    public void onSuccess(String result) {
                        PrintUtil.printLog(result);
                        // The dialog is dismissed before parsing so that it closes for every
                        // response code.
                        view.dismissLoadingDialog();
                        TypeToken type = new TypeToken<HttpResponse<MyTaskListBean.DataBean>>() {
                        };
                        // Gson uses the TypeToken to fill the nested MyTaskListBean.DataBean. An
                        // empty body gives null, and then nothing reaches the view.
                        HttpResponse<MyTaskListBean.DataBean> bean = new Gson().fromJson(result, type.getType());
                        if (bean != null) {
                            if (bean.getCode() == 0) {
                                //成功
                                view.setData(bean);
                            } else {
                                ToastUtil.showShort(bean.getMessage());
                            }
                        }
                    }

                    @Override
                    public void _onError(Throwable e) {
                        // A failed request only logs and closes the dialog.
                        PrintUtil.printLog(e.getMessage());
                        view.dismissLoadingDialog();
                    }
                });
    }
}
