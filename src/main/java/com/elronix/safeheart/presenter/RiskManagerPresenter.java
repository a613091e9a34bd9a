/*
 * Loads the risk-source list for the logged-in user's enterprise, filtered by status,
 * classification and rank, and shows it on the risk-manager view. The one request binds to the
 * activity lifecycle and runs on the io scheduler. On subscribe it registers the subscription and
 * shows a loading dialog, then it parses the reply on the main thread as GetRiskSourcesListBean
 * data. Code 0 goes to view.setData, and other codes become a toast of the server message. The
 * view must be an RxAppCompatActivity.
 */
package com.elronix.safeheart.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.base.HttpResultObserver;
import com.elronix.safeheart.baseImpl.BasePresenterImpl;
import com.elronix.safeheart.bean.GetRiskSourcesListBean;
import com.elronix.safeheart.contact.RiskManagerContact;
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

public class RiskManagerPresenter extends BasePresenterImpl<RiskManagerContact.view> implements RiskManagerContact.presenter{
    public RiskManagerPresenter(RiskManagerContact.view view) {
        super(view);
    }

    @Override
    public void getRiskSourcesList(String fStatus, String fRClassify, String fRRank) {
        Map<String, String> map = new HashMap<>();
        // A missing user info object throws NullPointerException here, before any request is sent.
        map.put("fSchoolID", MyApplication.getMyApplication().getUserInfo().getFEnterpriseId());
        map.put("fStatus",fStatus);
        map.put("fRClassify",fRClassify);
        map.put("fRRank",fRRank);
        HttpUtils.getRetrofit().getRiskSourcesList(map)
                .compose(((RxAppCompatActivity) view).<String>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    // The dialog is shown on the thread that called getRiskSourcesList, because
                    // doOnSubscribe sits below subscribeOn.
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
                        // The anonymous TypeToken keeps the generic argument, so Gson fills
                        // GetRiskSourcesListBean.DataBean. A null result from an empty body shows
                        // nothing, and a nonzero code only toasts the message.
                        TypeToken<HttpResponse<GetRiskSourcesListBean.DataBean>> type = new TypeToken<HttpResponse<GetRiskSourcesListBean.DataBean>>() {};
                        HttpResponse<GetRiskSourcesListBean.DataBean> res = new Gson().fromJson(result, type.getType());
                        if (res != null) {
                            if (res.getCode() == 0) {
                                view.setData(res);
                            } else {
                                ToastUtil.showShort(res.getMessage());
                            }
                        }
                    }

                    // A failed request is logged and the dialog closed; this method shows no
                    // message to the user.
                    @Override
                    public void _onError(Throwable e) {
                        PrintUtil.printLog(e.getMessage());
                        view.dismissLoadingDialog();
                    }
                });
    }
}
