/*
 * Requests statistics for a time range, sent either with the logged-in user's id or with an empty
 * fUID, and hands the parsed result to the view. The request is bound to the view's activity
 * lifecycle, runs on an IO thread and shows a loading dialog on subscribe. On the main thread the
 * dialog closes and Gson parses the body. The onlyPerson flag both chooses the fUID sent and is
 * passed back to the view with the data.
 */
package com.elronix.safeheart.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.base.HttpResultObserver;
import com.elronix.safeheart.baseImpl.BasePresenterImpl;
import com.elronix.safeheart.bean.GetStatisticsDataBean;
import com.elronix.safeheart.contact.DataStatisticsContact;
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

public class DataStatisticsPresenter extends BasePresenterImpl<DataStatisticsContact.view> implements DataStatisticsContact.presenter{

    public DataStatisticsPresenter(DataStatisticsContact.view view) {
        super(view);
    }


    @Override
    public void getData(String fBeginTime,String  fEndTime , boolean onlyPerson) {
        Map<String, Object> params = new HashMap<>();
        params.put("fBeginTime", fBeginTime);
        params.put("fEndTime", fEndTime);
        params.put("fUID", onlyPerson ? MyApplication.getMyApplication().getUserInfo().getFEntUserId() : "");
        params.put("fSchoolID", MyApplication.getMyApplication().getUserInfo().getFEnterpriseId());
        HttpUtils.getRetrofit().getStatisticsData(params)
                .compose(((RxAppCompatActivity) view).bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    // Runs on the calling thread since it sits below subscribeOn; it registers the
                    // disposable with the base presenter and shows the dialog.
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
                    public void onSuccess(String json) {
                        PrintUtil.printLog(json);
                        // Closing the dialog before parsing means it closes for every code, and a
                        // null parse result, as for an empty body, then ends the callback
                        // silently.
                        view.dismissLoadingDialog();
                        Type type = new TypeToken<HttpResponse<GetStatisticsDataBean.DataBean>>() {
                        }.getType();
                        HttpResponse<GetStatisticsDataBean.DataBean> httpResponse = new Gson().fromJson(json, type);
                        if (httpResponse != null) {
                            if (httpResponse.getCode() == 0) {
                                // onlyPerson is captured from the call and returned with the
                                // response, so the view receives the data together with the mode
                                // it was requested in; code 0 is the only success value.
                                view.setData(httpResponse,onlyPerson);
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
