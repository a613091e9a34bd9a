/*
 * Reports the item identified by fCID as finished, sending its content text and file URLs to the
 * workFinish endpoint as the logged-in user. The request runs on an IO thread bound to the
 * activity lifecycle, with a loading dialog shown as soon as it is subscribed. On the main thread
 * the body is parsed as TaskAddResultBean data. A code of 0 hands the whole wrapper to the view's
 * setData, and any other code shows the message as a toast.
 */
package com.elronix.safeheart.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.base.HttpResultObserver;
import com.elronix.safeheart.baseImpl.BasePresenterImpl;
import com.elronix.safeheart.bean.TaskAddResultBean;
import com.elronix.safeheart.contact.PerformTaskContact;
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

public class PerformTaskPresenter extends BasePresenterImpl<PerformTaskContact.view> implements PerformTaskContact.presenter {

    public PerformTaskPresenter(PerformTaskContact.view view) {
        super(view);
    }

    @Override
    public void workFinish(String fCID, String fContent, String fFileUrls) {
        // Adding the user id last has no effect on the request, since a HashMap keeps no insertion
        // order.
        Map<String, Object> map = new HashMap<>();
        map.put("fCID", fCID);
        map.put("fContent", fContent);
        // fFileUrls is one string, so the caller decides how several URLs are joined.
        map.put("fFileUrls", fFileUrls);
        map.put("fUserId", MyApplication.getMyApplication().getUserInfo().getFEntUserId());

        HttpUtils.getRetrofit().workFinish(map)
                .compose(((RxAppCompatActivity) view).<String>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The disposable goes to the base presenter, and the dialog shows on the
                        // subscribing thread before the IO work begins.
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
                        // Closing the dialog before parsing means it goes away even if the body
                        // cannot be used.
                        view.dismissLoadingDialog();
                        // The anonymous TypeToken keeps the generic wrapper type, which erasure
                        // would otherwise drop, so Gson can fill the data field.
                        Type jsonType = new TypeToken<HttpResponse<TaskAddResultBean.DataBean>>() {
                        }.getType();
                        HttpResponse<TaskAddResultBean.DataBean> dataResponse = new Gson().fromJson(response, jsonType);
                        // A null result from an empty body ends the callback with no view call and
                        // no toast.
                        if (dataResponse != null) {
                            if (dataResponse.getCode() == 0) {
                                // For example, a body with code 0 reaches setData, while a body
                                // with code 2 only toasts its message.
                                view.setData(dataResponse);
                            } else {
                                ToastUtil.showShort(dataResponse.getMessage());
                            }
                        }
                    }

                    @Override
                    public void _onError(Throwable e) {
                        // A failure is only logged and the dialog closed; the view gets no
                        // callback.
                        PrintUtil.printLog(e.getMessage());
                        view.dismissLoadingDialog();
                    }
                });
    }
}
