/*
 * Backs the risk-governance screen with three requests: list the measures for the user's
 * enterprise, load one measure's details, and submit a governance result for one measure. Each
 * request builds a parameter map and sends it through the shared Retrofit service, tied to the
 * activity lifecycle. The call runs on the io scheduler; on subscribe the pipeline registers the
 * subscription and shows a loading dialog, then it handles the reply on the main thread. A reply
 * with code 0 goes to view.setData, and any other code becomes a short toast of the server
 * message. The view must be an RxAppCompatActivity, because each pipeline casts it to one.
 */
package com.elronix.safeheart.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.base.HttpResultObserver;
import com.elronix.safeheart.baseImpl.BasePresenterImpl;
import com.elronix.safeheart.bean.RiskSourcesListMeasureBySchoolIDBean;
import com.elronix.safeheart.bean.RiskSourcesListMeasureDetBean;
import com.elronix.safeheart.bean.TaskAddResultBean;
import com.elronix.safeheart.contact.RiskGovernContact;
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

public class RiskGovernPresenter extends BasePresenterImpl<RiskGovernContact.view> implements RiskGovernContact.presenter{
    /**
     * The view used below is an inherited field; this constructor only passes the given view to
     * the superclass.
     */
    public RiskGovernPresenter(RiskGovernContact.view view) {
        super(view);
    }

    @Override
    public void riskSourcesListMeasureBySchoolID() {
        Map<String, String> map = new HashMap<>();
        // The enterprise id is read at call time, so a user switch is picked up on the next call;
        // a missing user info object throws NullPointerException here.
        map.put("fSchoolID", MyApplication.getMyApplication().getUserInfo().getFEnterpriseId());
        // The cast fails for a view that is not an RxAppCompatActivity. bindToLifecycle ends the
        // stream when the activity is torn down, so no result reaches a dead screen.
        HttpUtils.getRetrofit().riskSourcesListMeasureBySchoolID(map)
                .compose(((RxAppCompatActivity) view).<String>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // This runs on the calling thread, not the io thread, because
                        // doOnSubscribe sits below subscribeOn; that lets the dialog be shown from
                        // a main-thread caller.
                        addDisposable(disposable);
                        view.showLoadingDialog("正在加载中...");
                    }
                })
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        // Identity mapping: the response text passes through as is.
                        return s;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultObserver() {
                    @Override
                    public void onSuccess(String result) {
                        PrintUtil.printLog(result);
                        // Closing the dialog before parsing means it is gone even if parsing then
                        // fails.
                        view.dismissLoadingDialog();
                        // The anonymous TypeToken keeps the generic type, so Gson builds
                        // RiskSourcesListMeasureBySchoolIDBean.DataBean rather than a plain map.
                        TypeToken<HttpResponse<RiskSourcesListMeasureBySchoolIDBean.DataBean>> type = new TypeToken<HttpResponse<RiskSourcesListMeasureBySchoolIDBean.DataBean>>() {};
                        HttpResponse<RiskSourcesListMeasureBySchoolIDBean.DataBean> res = new Gson().fromJson(result, type.getType());
                        // Gson yields null for an empty body, and then nothing is shown. Code 0 is
                        // success; for example, code 2 with message "err" only shows the toast
                        // "err".
                        if (res != null) {
                            if (res.getCode() == 0) {
                                view.setData(res);
                            } else {
                                ToastUtil.showShort(res.getMessage());
                            }
                        }
                    }

                    @Override
                    public void _onError(Throwable e) {
                        // Errors are only logged and the dialog closed; this method shows no
                        // message to the user.
                        PrintUtil.printLog(e.getMessage());
                        view.dismissLoadingDialog();
                    }
                });
    }

    @Override
    public void riskAdminister(String fLID, String fRDID, String fAdministerImg, String fAdministerDescribe) {
        Map<String, String> map = new HashMap<>();
        map.put("fLID",fLID);
        map.put("fRDID",fRDID);
        map.put("fAdministerImg",fAdministerImg);
        map.put("fAdministerDescribe",fAdministerDescribe);
        // The governing user is taken from the session at call time, not from the arguments.
        map.put("fGovernance",MyApplication.getMyApplication().getUserInfo().getFEntUserId());
        HttpUtils.getRetrofit().riskAdminister(map)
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
                        // Same reply type as riskAdminister's counterpart submissions in
                        // RiskDetailPresenter, so setData receives an HttpResponse of
                        // TaskAddResultBean.DataBean.
                        TypeToken<HttpResponse<TaskAddResultBean.DataBean>> type = new TypeToken<HttpResponse<TaskAddResultBean.DataBean>>() {};
                        HttpResponse<TaskAddResultBean.DataBean> res = new Gson().fromJson(result, type.getType());
                        if (res != null) {
                            if (res.getCode() == 0) {
                                view.setData(res);
                            } else {
                                ToastUtil.showShort(res.getMessage());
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

    @Override
    public void riskSourcesListMeasureDet(String fLID, String fRDID) {
        Map<String, String> map = new HashMap<>();
        map.put("fLID",fLID);
        map.put("fRDID",fRDID);

        HttpUtils.getRetrofit().riskSourcesListMeasureDet(map)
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
                        // Only the parsed data type distinguishes this handler from the other two
                        // in this class.
                        TypeToken<HttpResponse<RiskSourcesListMeasureDetBean.DataBean>> type = new TypeToken<HttpResponse<RiskSourcesListMeasureDetBean.DataBean>>() {};
                        HttpResponse<RiskSourcesListMeasureDetBean.DataBean> res = new Gson().fromJson(result, type.getType());
                        if (res != null) {
                            if (res.getCode() == 0) {
                                view.setData(res);
                            } else {
                                ToastUtil.showShort(res.getMessage());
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
