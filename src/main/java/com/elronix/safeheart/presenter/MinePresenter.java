/*
 * Fetches data from the getHidAndTaskCount endpoint for a fragment screen. The request carries the
 * enterprise user id from MyApplication's stored user info and runs on the io scheduler, bound to
 * the fragment's lifecycle. The reply is parsed on the main thread into an HttpResponse of
 * MineBean.DataBean. No loading dialog or toast is shown: only a code-0 response reaches the view,
 * and everything else is only logged.
 */
package com.elronix.safeheart.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.base.HttpResultObserver;
import com.elronix.safeheart.baseImpl.BasePresenterImpl;
import com.elronix.safeheart.bean.MineBean;
import com.elronix.safeheart.contact.MineContact;
import com.elronix.safeheart.http.HttpUtils;
import com.elronix.safeheart.util.PrintUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页----我的
 */
public class MinePresenter extends BasePresenterImpl<MineContact.view> implements MineContact.presenter {

    public MinePresenter(MineContact.view view) {
        super(view);
    }

    @Override
    public void getData() {
        Map<String, String> map = new HashMap<>();
        // getUserInfo() is read at call time, so the stored user must exist before getData runs;
        // its enterprise user id is sent under the key fUserId.
        map.put("fUserId", MyApplication.getMyApplication().getUserInfo().getFEntUserId());
        HttpUtils.getRetrofit().getHidAndTaskCount(map)
                .compose(((RxFragment)view).<String>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Only the disposable is registered and no dialog opens, so this request
                        // runs without visible feedback.
                        addDisposable(disposable);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultObserver() {
                    @Override
                    public void onSuccess(String result) {
                        PrintUtil.printLog(result);
                        TypeToken<HttpResponse<MineBean.DataBean>> type =
                                new TypeToken<HttpResponse<MineBean.DataBean>>() {
                                };
                        HttpResponse<MineBean.DataBean> httpResponse =
                                new Gson().fromJson(result, type.getType());
                        // Gson yields null for an empty body, and the check skips it; a non-zero
                        // code is also dropped, with no toast.
                        if (httpResponse != null) {
                            if (httpResponse.getCode() == 0) {
                                view.setData(httpResponse);
                            }
                        }

                    }

                    @Override
                    public void _onError(Throwable e) {
                        PrintUtil.printLog(e.getMessage());
                    }
                });
    }
}
