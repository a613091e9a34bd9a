/*
 * Fetches a hidden-danger summary for the current enterprise and user and hands it to the view.
 * getHidAll sends the enterprise id and user id to the getHidAll endpoint and shows a loading
 * dialog when subscribed. On the main thread it parses the reply as HttpResponse of
 * CheckAllHiddenDangerDataBean: code 0 goes to view.setData, and other codes go to a toast.
 */
package com.elronix.safeheart.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.base.HttpResultObserver;
import com.elronix.safeheart.baseImpl.BasePresenterImpl;
import com.elronix.safeheart.bean.CheckAllHiddenDangerDataBean;
import com.elronix.safeheart.contact.CheckAllHidContact;
import com.elronix.safeheart.http.HttpUtils;
import com.elronix.safeheart.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class CheckTotalHidPresenter extends BasePresenterImpl<CheckAllHidContact.view> implements CheckAllHidContact.presenter {


    public CheckTotalHidPresenter(CheckAllHidContact.view view) {
        super(view);
    }

    @Override
    public void getHidAll() {
        Map<String, String> map = new HashMap<>();
        // The enterprise id here comes from getCurrentEnterpriseId, while the other presenters in
        // this package read getFEnterpriseId.
        map.put("fEnterpriseId", MyApplication.getMyApplication().getUserInfo().getCurrentEnterpriseId());
        map.put("fEntUserId", MyApplication.getMyApplication().getUserInfo().getFEntUserId());
        // The request is bound to the activity's lifecycle, which requires the view to be an
        // RxAppCompatActivity, and then subscribed on an IO thread.
        HttpUtils.getRetrofit()
                .getHidAll(map)
                .compose(((RxAppCompatActivity) view).<String>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        view.showLoadingDialog("正在加载...");

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    // doFinally runs after success, error, completion or disposal, including when
                    // the lifecycle binding ends the stream early. So the dialog also closes in
                    // cases where neither callback below is reached.
                    @Override
                    public void run() throws Exception {
                        view.dismissLoadingDialog();
                    }
                })
                .subscribe(new HttpResultObserver() {

                    @Override
                    public void onSuccess(String result) {
                        // After this call, doFinally calls dismissLoadingDialog again once the
                        // stream terminates.
                        view.dismissLoadingDialog();
                        Type type = new TypeToken<HttpResponse<CheckAllHiddenDangerDataBean>>() {
                        }.getType();
                        HttpResponse<CheckAllHiddenDangerDataBean> HttpResponseData = new Gson().fromJson(result, type);
                        if (HttpResponseData != null) {
                            if (HttpResponseData.getCode() == 0) {
                                view.setData(HttpResponseData);
                            } else {
                                ToastUtil.showShort(HttpResponseData.getMessage());
                            }
                        }
                    }

                    @Override
                    public void _onError(Throwable e) {
                        // Errors close the dialog without logging or a toast.
                        view.dismissLoadingDialog();

                    }
                });
    }
}
