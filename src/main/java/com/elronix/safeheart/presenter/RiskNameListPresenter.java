/*
 * Fetches risk-source data filtered by a name and hands the parsed result to the view.
 * getRiskSourcesData builds a one-entry parameter map and runs the Retrofit call on the io
 * scheduler, bound to the lifecycle of the view's activity. A loading dialog appears on subscribe,
 * and the result is delivered on the main thread. A successful call is parsed with Gson into an
 * HttpResponse, which either goes to the view or has its server message shown as a toast.
 */
package com.elronix.safeheart.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.base.HttpResultObserver;
import com.elronix.safeheart.baseImpl.BasePresenterImpl;
import com.elronix.safeheart.bean.GetRiskSourcesDataBean;
import com.elronix.safeheart.contact.RiskNameListContact;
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

public class RiskNameListPresenter extends BasePresenterImpl<RiskNameListContact.view> implements RiskNameListContact.presenter {
    public RiskNameListPresenter(RiskNameListContact.view view) {
        super(view);
    }

    @Override
    public void getRiskSourcesData(String fRName) {
        // The caller's fRName is the only entry; HashMap accepts a null value, so a null name is
        // put as-is.
        Map<String, String> map = new HashMap<>();
        map.put("fRName", fRName);
        // The view must be an RxAppCompatActivity or the cast throws ClassCastException before
        // subscribing; bindToLifecycle ends the stream at the activity's matching lifecycle event.
        HttpUtils.getRetrofit().getRiskSourcesData(map)
                .compose(((RxAppCompatActivity) view).bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Because this sits below subscribeOn, it runs on the thread that calls
                        // subscribe rather than on io; the disposable is handed to the base
                        // presenter.
                        addDisposable(disposable);
                        view.showLoadingDialog("正在加载中...");
                    }
                })
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        // Identity step: the raw JSON string reaches the observer unchanged.
                        return s;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultObserver() {
                    @Override
                    public void onSuccess(String result) {
                        PrintUtil.printLog(result);
                        // The dialog closes before parsing, so it is already gone if fromJson
                        // throws on malformed text.
                        view.dismissLoadingDialog();
                        TypeToken<HttpResponse<GetRiskSourcesDataBean.DataBean>> type = new TypeToken<HttpResponse<GetRiskSourcesDataBean.DataBean>>() {
                        };
                        HttpResponse<GetRiskSourcesDataBean.DataBean> httpResponse = new Gson().fromJson(result, type.getType());
                        // A null parse result, which Gson returns for empty input, shows nothing;
                        // code 0 counts as success, and any other code surfaces the server message
                        // as a toast.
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
                        PrintUtil.printLog(e.getMessage());
                        view.dismissLoadingDialog();
                    }
                });
    }

}
