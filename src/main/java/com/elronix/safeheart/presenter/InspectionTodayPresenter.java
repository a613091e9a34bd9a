/*
 * Loads today's tasks for the logged-in user. getData sends the user id, the enterprise id, type
 * "1" and today's date to the task endpoint. The JSON reply is parsed into an HttpResponse holding
 * a list of InspectionTodayBean.DataBean, and the view receives it only when the code is 0.
 */
package com.elronix.safeheart.presenter;

import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.base.HttpResultObserver;
import com.elronix.safeheart.baseImpl.BasePresenterImpl;
import com.elronix.safeheart.bean.InspectionTodayBean;
import com.elronix.safeheart.contact.InspectionTodayContact;
import com.elronix.safeheart.http.HttpUtils;
import com.elronix.safeheart.util.PrintUtil;
import com.elronix.safeheart.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The lifecycle binding casts the view to RxAppCompatActivity, so the view passed to the
 * constructor must be such an activity.
 */
public class InspectionTodayPresenter extends BasePresenterImpl<InspectionTodayContact.view>
        implements InspectionTodayContact.presenter {

    public InspectionTodayPresenter(InspectionTodayContact.view view) {
        super(view);
    }

    @Override
    public void getData() {
        Map<String, String> map = new HashMap<>();

        map.put("fUserId", MyApplication.getMyApplication().getUserInfo().getFEntUserId());
        map.put("fEnterpriseId", MyApplication.getMyApplication().getUserInfo().getFEnterpriseId());
        // fType is always sent as the fixed value "1".
        map.put("fType", "1");
        // The current time is formatted as zero-padded year-month-day, using the device's default
        // time zone. This means the "today" sent to the server follows the phone's clock.
        map.put("fDate", TimeUtils.millis2String(TimeUtils.getNowMills(), new SimpleDateFormat("yyyy-MM-dd")));

        HttpUtils.getRetrofit().getTask(map)
                .compose(((RxAppCompatActivity) view).<String>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The subscription is registered with the base presenter, and the loading
                        // dialog opens as soon as the chain subscribes.
                        addDisposable(disposable);

                        view.showLoadingDialog("正在加载中...");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultObserver() {
                    @Override
                    public void onSuccess(String result) {
                        PrintUtil.printLog(result);
                        view.dismissLoadingDialog();

                        // The TypeToken keeps the list's element type, so Gson builds DataBean
                        // items rather than generic maps.
                        TypeToken<HttpResponse<List<InspectionTodayBean.DataBean>>> token = new TypeToken<HttpResponse<List<InspectionTodayBean.DataBean>>>() {};

                        HttpResponse<List<InspectionTodayBean.DataBean>> httpResponse = new Gson().fromJson(result, token.getType());

                        // If the reply parses to null, nothing happens. A non-zero code shows the
                        // server message as a toast instead of updating the view.
                        if (null != httpResponse) {
                            if (httpResponse.getCode() == 0) {
                                view.setData(httpResponse);
                            } else {
                                ToastUtil.showShort(httpResponse.getMessage());
                            }
                        }
                    }

                    @Override
                    public void _onError(Throwable e) {
                        // On failure, the error is logged and the dialog is closed, but the view
                        // receives no data.
                        PrintUtil.printLog(e.getMessage());
                        view.dismissLoadingDialog();
                    }
                });
    }
}
