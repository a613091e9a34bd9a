/*
 * Loads enterprise risk types and submits new enterprise risk entries, both through the same
 * RxJava pipeline. Each method runs its Retrofit call on the io scheduler, bound to the view's
 * activity lifecycle, shows a loading dialog on subscribe and delivers on the main thread. Gson
 * parses each response into an HttpResponse of the matching bean. Code 0 hands the whole response
 * to view.setData, and other codes show the server message. The view therefore gets both result
 * types through setData.
 */
package com.elronix.safeheart.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.base.HttpResultObserver;
import com.elronix.safeheart.baseImpl.BasePresenterImpl;
import com.elronix.safeheart.bean.GetEntRiskTypeBean;
import com.elronix.safeheart.bean.TaskAddResultBean;
import com.elronix.safeheart.contact.RiskContact;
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

public class RiskPresenter extends BasePresenterImpl<RiskContact.view> implements RiskContact.presenter {
    public RiskPresenter(RiskContact.view view) {
        super(view);
    }

    @Override
    public void getEntRiskType() {
        // The view is cast to RxAppCompatActivity; if it is anything else this throws
        // ClassCastException before the request is subscribed.
        HttpUtils.getRetrofit().getEntRiskType()
                .compose(((RxAppCompatActivity) view).bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // This callback follows subscribeOn, so it runs on the subscribing thread
                        // rather than io; the disposable is handed to the base presenter.
                        addDisposable(disposable);
                        view.showLoadingDialog("正在加载中...");
                    }
                })
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        // Identity step: the raw JSON string passes through unchanged.
                        return s;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultObserver() {
                    @Override
                    public void onSuccess(String result) {
                        PrintUtil.printLog(result);
                        // Dismissed before parsing so the dialog is already closed if fromJson
                        // throws.
                        view.dismissLoadingDialog();
                        // The anonymous TypeToken subclass keeps the full generic type, so Gson
                        // can build the nested DataBean inside HttpResponse instead of a generic
                        // map.
                        TypeToken<HttpResponse<GetEntRiskTypeBean.DataBean>> type = new TypeToken<HttpResponse<GetEntRiskTypeBean.DataBean>>() {
                        };
                        HttpResponse<GetEntRiskTypeBean.DataBean> httpResponse = new Gson().fromJson(result, type.getType());
                        // A null parse result shows nothing; code 0 is success, and every other
                        // code becomes a short toast of the server message.
                        if (httpResponse != null) {
                            if (httpResponse.getCode() == 0) {
                                view.setData(httpResponse);
                            } else {
                                ToastUtil.showShort(httpResponse.getMessage());
                            }
                        }
                    }

                    @Override
                    public void _onError(Throwable e) {
                        // On failure only the error message is logged and the dialog closed;
                        // unlike a non-zero code, the user sees no toast.
                        PrintUtil.printLog(e.getMessage());
                        view.dismissLoadingDialog();
                    }
                });
    }

    @Override
    public void entRiskInsert(String fRiskName, String fRiskType1, String fRiskType2, String fMeasure, String fImg) {
        Map<String, String> map = new HashMap<>();
        // The enterprise id is read from the logged-in user info held by the application; if
        // getUserInfo returns null, this line throws NullPointerException.
        map.put("fEnterpriseId", MyApplication.getMyApplication().getUserInfo().getFEnterpriseId());
        // Each argument goes in under its own parameter name, and null arguments are stored
        // unchanged since HashMap permits them.
        map.put("fRiskName", fRiskName);
        map.put("fRiskType1", fRiskType1);
        map.put("fRiskType2", fRiskType2);
        map.put("fMeasure", fMeasure);
        map.put("fImg", fImg);
        HttpUtils.getRetrofit().entRiskInsert(map)
                .compose(((RxAppCompatActivity) view).bindToLifecycle())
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
                        // Closing the dialog first means it is gone even when parsing the response
                        // throws.
                        view.dismissLoadingDialog();
                        TypeToken<HttpResponse<TaskAddResultBean.DataBean>> type = new TypeToken<HttpResponse<TaskAddResultBean.DataBean>>() {
                        };
                        // This response is parsed as TaskAddResultBean.DataBean, a different type
                        // from getEntRiskType, so the view's setData must accept this response
                        // type as well.
                        HttpResponse<TaskAddResultBean.DataBean> httpResponse = new Gson().fromJson(result, type.getType());
                        if (httpResponse != null) {
                            if (httpResponse.getCode() == 0) {
                                view.setData(httpResponse);
                            } else {
                                ToastUtil.showShort(httpResponse.getMessage());
                            }
                        }
                    }

                    @Override
                    public void _onError(Throwable e) {
                        // Errors are only logged and the dialog is dismissed; nothing is shown to
                        // the user.
                        PrintUtil.printLog(e.getMessage());
                        view.dismissLoadingDialog();
                    }
                });
    }
}
