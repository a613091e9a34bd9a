/*
 * Loads the video list for the current user's enterprise and passes it to the video screen.
 * getVDList reads two ids from the user info held by MyApplication and sends them as a map through
 * the Retrofit service from HttpUtils on the io scheduler. A loading dialog shows while the call
 * runs. On the main thread the reply is parsed into HttpResponse<GetVDListBean.DataBean>: code 0
 * goes to view.setData, and any other code toasts the server message.
 */
package com.elronix.safeheart.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.base.HttpResultObserver;
import com.elronix.safeheart.baseImpl.BasePresenterImpl;
import com.elronix.safeheart.bean.GetVDListBean;
import com.elronix.safeheart.contact.MonitorVideoContact;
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

public class MonitorVideoPresenter extends BasePresenterImpl<MonitorVideoContact.view> implements MonitorVideoContact.presenter {

    public MonitorVideoPresenter(MonitorVideoContact.view view) {
        super(view);
    }

    /**
     * 获取视频列表接口
     * 视频列表
     */
    @Override
    public void getVDList() {
        // Both ids are read at call time, so the request carries whatever user info the
        // application holds at that moment.
        Map<String, String> map = new HashMap<>();
        //企业ID
        map.put("fSchoolID", MyApplication.getMyApplication().getUserInfo().getFEnterpriseId());
        //用户ID
        map.put("fUserID", MyApplication.getMyApplication().getUserInfo().getFEntUserId());
        HttpUtils.getRetrofit()
                .getVDList(map)
                .compose(((RxAppCompatActivity) view).bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The subscription goes to the base presenter's addDisposable before the
                        // dialog is shown.
                        addDisposable(disposable);
                        view.showLoadingDialog("正在加载中...");
                    }
                })
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        // Passes the body through unchanged.
                        return s;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultObserver() {
                    @Override
                    public void onSuccess(String result) {
                        PrintUtil.printLog(result);
                        // The dialog is dismissed before parsing, so it closes for every code. An
                        // empty body parses to null and leaves the screen with neither data nor a
                        // message.
                        view.dismissLoadingDialog();
                        TypeToken type = new TypeToken<HttpResponse<GetVDListBean.DataBean>>() {
                        };
                        // The TypeToken subclass keeps the nested generic type, so Gson builds
                        // GetVDListBean.DataBean rather than a plain map.
                        HttpResponse<GetVDListBean.DataBean> bean = new Gson().fromJson(result, type.getType());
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
                        // Failures only log and close the dialog.
                        PrintUtil.printLog(e.getMessage());
                        view.dismissLoadingDialog();
                    }
                });
    }
}
