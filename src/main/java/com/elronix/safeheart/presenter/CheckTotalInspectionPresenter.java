/*
 * Loads inspection tasks for the current user and enterprise and passes them to the view. Both
 * getInspctionAll overloads build the same four-field form: user id, enterprise id, a type flag
 * and a date string. Both call getTask. The no-argument form fixes the type at 2 and the date at
 * the current time, while the other takes both from its caller. Each request shows a loading
 * dialog when subscribed and runs on an IO thread. On the main thread it parses the reply as
 * HttpResponse of a List of InspectionTodayBean.DataBean: code 0 goes to view.setData, and any
 * other code to a toast.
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
import com.elronix.safeheart.contact.CheckInspectionContact;
import com.elronix.safeheart.http.HttpUtils;
import com.elronix.safeheart.util.PrintUtil;
import com.elronix.safeheart.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckTotalInspectionPresenter extends BasePresenterImpl<CheckInspectionContact.view> implements CheckInspectionContact.presenter {

    public CheckTotalInspectionPresenter(CheckInspectionContact.view view) {
        super(view);
    }

    @Override
    public void getInspctionAll() {
        Map<String, String> map = new HashMap<>();
        // The user id is sent under fUserId here, while other requests in this package use
        // fEntUserId for the same value.
        map.put("fUserId", MyApplication.getMyApplication().getUserInfo().getFEntUserId());
        map.put("fEnterpriseId", MyApplication.getMyApplication().getUserInfo().getFEnterpriseId());
        map.put("fType", String.valueOf(2));//1是获取今日的任务 2是获取全部
        // A new SimpleDateFormat uses the device's default time zone, so the date sent is the
        // local calendar day of the current moment.
        map.put("fDate", TimeUtils.millis2String(TimeUtils.getNowMills(), new SimpleDateFormat("yyyy-MM-dd")));
        // The view must be an RxAppCompatActivity for the lifecycle cast. The dialog is shown on
        // the calling thread because doOnSubscribe sits below subscribeOn.
        HttpUtils.getRetrofit()
                .getTask(map)
                .compose(((RxAppCompatActivity) view).<String>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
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
                        // The TypeToken keeps the List element type, so Gson builds DataBean
                        // objects rather than generic maps. A null result from an empty body is
                        // skipped silently after the dialog has closed.
                        Type type = new TypeToken<HttpResponse<List<InspectionTodayBean.DataBean>>>() {
                        }.getType();
                        HttpResponse<List<InspectionTodayBean.DataBean>> inspectionTodayBeanDataBeanHttpResponse = new Gson().fromJson(result, type);
                        if (inspectionTodayBeanDataBeanHttpResponse != null) {
                            if (inspectionTodayBeanDataBeanHttpResponse.getCode() == 0) {
                                view.setData(inspectionTodayBeanDataBeanHttpResponse);
                            } else {
                                ToastUtil.showShort(inspectionTodayBeanDataBeanHttpResponse.getMessage());
                            }
                        }

                    }

                    @Override
                    public void _onError(Throwable e) {
                        // Only logs and closes the dialog; setData is not called, so the view
                        // keeps whatever it showed before.
                        PrintUtil.printLog(e.getMessage());

                        view.dismissLoadingDialog();
                    }
                });

    }


    @Override
    public void getInspctionAll(int fType, long timeMillis) {
        Map<String, String> map = new HashMap<>();
        map.put("fUserId", MyApplication.getMyApplication().getUserInfo().getFEntUserId());
        map.put("fEnterpriseId", MyApplication.getMyApplication().getUserInfo().getFEnterpriseId());
        map.put("fType", String.valueOf(fType));//1是获取今日的任务 2是获取全部
        // timeMillis is epoch milliseconds and only its local date is sent, so any two times
        // within the same local day produce the same request.
        map.put("fDate", TimeUtils.millis2String(timeMillis, new SimpleDateFormat("yyyy-MM-dd")));
        HttpUtils.getRetrofit()
                .getTask(map)
                .compose(((RxAppCompatActivity) view).<String>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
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
                        Type type = new TypeToken<HttpResponse<List<InspectionTodayBean.DataBean>>>() {
                        }.getType();
                        // The parsing and the code check are the same as in the no-argument form,
                        // so a change to the reply handling must be made in both places.
                        HttpResponse<List<InspectionTodayBean.DataBean>> inspectionTodayBeanDataBeanHttpResponse = new Gson().fromJson(result, type);
                        if (inspectionTodayBeanDataBeanHttpResponse != null) {
                            if (inspectionTodayBeanDataBeanHttpResponse.getCode() == 0) {
                                view.setData(inspectionTodayBeanDataBeanHttpResponse);
                            } else {
                                ToastUtil.showShort(inspectionTodayBeanDataBeanHttpResponse.getMessage());
                            }
                        }

                    }

                    @Override
                    public void _onError(Throwable e) {
                        // Same failure handling as the no-argument form: the error is logged, the
                        // dialog is closed and there is no view callback.
                        PrintUtil.printLog(e.getMessage());

                        view.dismissLoadingDialog();
                    }
                });

    }

}
