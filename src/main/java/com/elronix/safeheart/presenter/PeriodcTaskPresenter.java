/*
 * Loads one page of the periodic work list for the logged-in user, filtered by status and by fDID,
 * and returns it to the view with the caller's isAdd flag. The parameters go into a map keyed by
 * the server's field names, and the request runs on an IO thread bound to the activity lifecycle.
 * A loading dialog is shown at subscription, and the body is parsed on the main thread. A code of
 * 0 delivers the data part, and any other code toasts the message.
 */
package com.elronix.safeheart.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.base.HttpResultObserver;
import com.elronix.safeheart.baseImpl.BasePresenterImpl;
import com.elronix.safeheart.bean.GetPeriodWorkBean;
import com.elronix.safeheart.contact.PeriodcTaskContact;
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

public class PeriodcTaskPresenter extends BasePresenterImpl<PeriodcTaskContact.view> implements PeriodcTaskContact.presenter {

    public PeriodcTaskPresenter(PeriodcTaskContact.view view) {
        super(view);
    }

    @Override
    public void getPeriodWork(int fIndex, String fStatus, String fDID, final boolean isAdd) {
        // fIndex is boxed into the Object map, and fStatus and fDID are sent as given, so
        // getPeriodWork(1, "0", null, false) sends fDID as a null value.
        Map<String, Object> map = new HashMap<>();
        map.put("fUserId", MyApplication.getMyApplication().getUserInfo().getFEntUserId());
        map.put("fIndex", fIndex);
        map.put("fStatus", fStatus);
        map.put("fDID", fDID);

        HttpUtils.getRetrofit().getPeriodWork(map)
                .compose(((RxAppCompatActivity) view).<String>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The dialog shows on the subscribing thread, before subscribeOn moves the
                        // network call to the IO scheduler.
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
                    public void onSuccess(String response) {
                        PrintUtil.printLog(response);
                        // The dialog is closed before parsing, so it goes away whatever the body
                        // holds.
                        view.dismissLoadingDialog();
                        Type jsonType = new TypeToken<HttpResponse<GetPeriodWorkBean.DataBean>>() {
                        }.getType();
                        // Gson gives null for an empty body, and then setPeriodWorkList is not
                        // called.
                        HttpResponse<GetPeriodWorkBean.DataBean> dataResponse = new Gson().fromJson(response, jsonType);
                        if (dataResponse != null) {
                            if (dataResponse.getCode() == 0) {
                                // setPeriodWorkList takes the data first and isAdd second, the
                                // reverse of getPeriodWork's argument order.
                                view.setPeriodWorkList(dataResponse.getData(),isAdd);
                            } else {
                                ToastUtil.showShort(dataResponse.getMessage());
                            }
                        }
                    }

                    @Override
                    public void _onError(Throwable e) {
                        // A failure is only logged and the dialog closed; the list callback is not
                        // made.
                        PrintUtil.printLog(e.getMessage());
                        view.dismissLoadingDialog();
                    }
                });
    }

}
