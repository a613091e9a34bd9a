/*
 * Backs the risk-source detail screen with four requests. Each request builds a parameter map,
 * calls the shared Retrofit service and hands the parsed reply to the same view. Every request
 * runs one pipeline: bind to the view's activity lifecycle, run the call on the io scheduler,
 * register the subscription and show a loading dialog on subscribe, then switch to the main thread
 * for the result. On success the JSON text becomes an HttpResponse of a request-specific data
 * type. Code 0 passes it to view.setData; any other code shows the server message as a short
 * toast. The view must be an RxAppCompatActivity, because each pipeline casts it to one.
 */
package com.elronix.safeheart.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.base.HttpResultObserver;
import com.elronix.safeheart.baseImpl.BasePresenterImpl;
import com.elronix.safeheart.bean.GetRiskSourcesDetBean;
import com.elronix.safeheart.bean.GetTRiskSourcesDataDetBean;
import com.elronix.safeheart.bean.TaskAddResultBean;
import com.elronix.safeheart.contact.RiskDetailContact;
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

public class RiskDetailPresenter extends BasePresenterImpl<RiskDetailContact.view> implements RiskDetailContact.presenter {
    /**
     * The view used by every request below is an inherited field; this constructor only hands the
     * given view to the superclass.
     */
    public RiskDetailPresenter(RiskDetailContact.view view) {
        super(view);
    }

    @Override
    public void getTRiskSourcesDataDet(String fRID) {
        Map<String, String> map = new HashMap<>();
        map.put("fRID",fRID);
        // The cast throws ClassCastException if the view is not an RxAppCompatActivity.
        // bindToLifecycle ends the stream at the activity's matching teardown event, so no result
        // arrives at a screen that is already gone.
        HttpUtils.getRetrofit().getTRiskSourcesDataDet(map)
                .compose(((RxAppCompatActivity) view).<String>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // doOnSubscribe sits below subscribeOn, so this runs on the thread that
                        // called the presenter method, not on the io thread. That is what makes it
                        // safe to show a dialog here when the call comes from the main thread.
                        addDisposable(disposable);
                        view.showLoadingDialog("正在加载中...");
                    }
                })
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        // Identity mapping: the raw response text passes through unchanged.
                        return s;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultObserver() {
                    @Override
                    public void onSuccess(String result) {
                        PrintUtil.printLog(result);
                        // The dialog closes before parsing, so it is already gone even if the body
                        // then fails to parse.
                        view.dismissLoadingDialog();
                        // The anonymous TypeToken subclass keeps the generic argument. Without it
                        // Gson would fill the data with a plain map instead of DataBean.
                        TypeToken<HttpResponse<GetTRiskSourcesDataDetBean.DataBean>> type = new TypeToken<HttpResponse<GetTRiskSourcesDataDetBean.DataBean>>() {};
                        HttpResponse<GetTRiskSourcesDataDetBean.DataBean> res = new Gson().fromJson(result, type.getType());
                        // Gson returns null for an empty body. In that case the dialog still
                        // closes, but neither setData nor a toast runs.
                        if (res != null) {
                            // Code 0 means success. For example, a reply with code 1 and message
                            // "fail" only shows the toast "fail", and setData is not called.
                            if (res.getCode() == 0) {
                                view.setData(res);
                            } else {
                                ToastUtil.showShort(res.getMessage());
                            }
                        }
                    }

                    @Override
                    public void _onError(Throwable e) {
                        // A failed request is only logged and the dialog closed; this method shows
                        // no message to the user itself.
                        PrintUtil.printLog(e.getMessage());
                        view.dismissLoadingDialog();
                    }
                });
    }

    @Override
    public void aDDRiskSources(String fLID, String fRID, String fPosition, String fPersonLliable, double fRFractionL, double fRFractionE, double fRFractionC, int fRClassify,String fImgs ,  String MeasureStr) {
        Map<String, Object> map = new HashMap<>();
        map.put("fLID",fLID);
        // getUserInfo must return a user here; if it returns null, the getter call throws
        // NullPointerException before any request is sent.
        map.put("fSchoolID", MyApplication.getMyApplication().getUserInfo().getFEnterpriseId());
        map.put("fRID",fRID);
        map.put("fPosition",fPosition);
        map.put("fPersonLliable",fPersonLliable);
        map.put("fRFractionL",fRFractionL);
        map.put("fRFractionE",fRFractionE);
        map.put("fRFractionC",fRFractionC);
        map.put("fRClassify",fRClassify);
        map.put("fAddUsre",MyApplication.getMyApplication().getUserInfo().getFEntUserId());
        map.put("fAddUsreType",MyApplication.getMyApplication().getUserInfo().getFUserType());
        map.put("fImgs",fImgs);
        map.put("MeasureStr",MeasureStr);

        HttpUtils.getRetrofit().aDDRiskSources(map)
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
                        // Same reply handling as getTRiskSourcesDataDet; only the parsed data type
                        // differs.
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
    public void getRiskSourcesDet(String fLID) {
        Map<String, String> map = new HashMap<>();
        map.put("fLID",fLID);

        HttpUtils.getRetrofit().getRiskSourcesDet(map)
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
                        TypeToken<HttpResponse<GetRiskSourcesDetBean.DataBean>> type = new TypeToken<HttpResponse<GetRiskSourcesDetBean.DataBean>>() {};
                        HttpResponse<GetRiskSourcesDetBean.DataBean> res = new Gson().fromJson(result, type.getType());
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
    public void aDDRiskSourcesInspectionRecord(String fLID,  String MeasureStr) {
        Map<String, String> map = new HashMap<>();
        map.put("fLID",fLID);
        // Only the user id is read from the session here, not the enterprise id or the user type
        // that aDDRiskSources also sends.
        map.put("fAddUsre",MyApplication.getMyApplication().getUserInfo().getFEntUserId());
        map.put("MeasureStr",MeasureStr);

        HttpUtils.getRetrofit().aDDRiskSourcesInspectionRecord(map)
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
}
