/*
 * Loads the wait-modify hidden-danger list for one enterprise and user, and passes the parsed
 * reply to the view. The chain matches the other presenters in lifecycle binding, io scheduling
 * and main-thread delivery. It differs in three ways: the subscribe hook does not call
 * addDisposable, nothing is logged, and a doFinally step also closes the loading dialog.
 */
package com.elronix.safeheart.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.base.HttpResultObserver;
import com.elronix.safeheart.baseImpl.BasePresenterImpl;
import com.elronix.safeheart.bean.WaitModifyHiddenDangerDataBean;
import com.elronix.safeheart.contact.WaitModifyContact;
import com.elronix.safeheart.http.HttpUtils;
import com.elronix.safeheart.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * The view must be an RxAppCompatActivity, because the request casts it to one for lifecycle
 * binding.
 */
public class WaitModifyPresenter extends BasePresenterImpl<WaitModifyContact.view> implements WaitModifyContact.presenter {

    public WaitModifyPresenter(WaitModifyContact.view view) {
        super(view);
    }

    @Override
    public void getWaitModifyHiddenDangerList(String fEnterpriseId,String fEntUserId) {
        // Both ids come from the caller rather than from the application's user info, and are sent
        // as given.
        Map<String, String> params = new HashMap<>();
        params.put("fEnterpriseId",fEnterpriseId);
        params.put("fEntUserId",fEntUserId);
        HttpUtils.getRetrofit().getWaitModifyHiddenDangerList(params)
                .compose(((RxAppCompatActivity) view).bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    // Runs on the subscribing thread, since it sits below subscribeOn, so the
                    // dialog shows before the request starts on io.
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        view.showLoadingDialog("正在加载...");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    // doFinally runs once the stream ends, after success or error, or when it is
                    // disposed. The lifecycle binding upstream completes the stream when the
                    // activity closes, so the dialog is also closed in that case.
                    @Override
                    public void run() throws Exception {
                        view.dismissLoadingDialog();
                    }
                })
                .subscribe(new HttpResultObserver() {
                    @Override
                    public void onSuccess(String result) {
                        view.dismissLoadingDialog();
                        // The TypeToken subclass keeps the generic type, so Gson builds
                        // WaitModifyHiddenDangerDataBean as the data.
                        TypeToken<HttpResponse<WaitModifyHiddenDangerDataBean>> type = new TypeToken<HttpResponse<WaitModifyHiddenDangerDataBean>>() {
                        };
                        HttpResponse<WaitModifyHiddenDangerDataBean> httpResponse = new Gson().fromJson(result, type.getType());
                        if (httpResponse != null) {
                            if (httpResponse.getCode() == 0) {
                                // The whole HttpResponse goes to setData only when the code is 0;
                                // any other code shows the server message as a toast.
                                view.setData(httpResponse);
                            } else {
                                ToastUtil.showShort(httpResponse.getMessage());
                            }
                        }
                    }

                    @Override
                    public void _onError(Throwable e) {
                        view.dismissLoadingDialog();
                    }
                });
    }
}
