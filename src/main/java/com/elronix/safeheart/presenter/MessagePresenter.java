/*
 * Loads the message categories for a user on a fragment screen and hands a successful result to
 * the view. The request runs on the io scheduler, bound to the fragment's lifecycle. The String
 * body is parsed on the main thread into an HttpResponse of MessageCategoryBean.DataBean. No
 * loading dialog is shown; a non-zero code shows the server message in a toast, and a failure is
 * only logged.
 */
package com.elronix.safeheart.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.base.HttpResultObserver;
import com.elronix.safeheart.baseImpl.BasePresenterImpl;
import com.elronix.safeheart.bean.MessageCategoryBean;
import com.elronix.safeheart.contact.MessageContact;
import com.elronix.safeheart.http.HttpUtils;
import com.elronix.safeheart.util.PrintUtil;
import com.elronix.safeheart.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class MessagePresenter extends BasePresenterImpl<MessageContact.view>
        implements MessageContact.presenter {
    public MessagePresenter(MessageContact.view view) {
        super(view);
    }

    @Override
    public void getData(String fUserId) {
        Map<String, Object> map = new HashMap<>();
        map.put("fUserId", fUserId);
        // The view must be an RxFragment, because it is cast to one to bind the request to the
        // fragment's lifecycle; any other type throws ClassCastException here.
        HttpUtils.getRetrofit().getMsg(map)
                .compose(((RxFragment) view).<String>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addDisposable(disposable);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultObserver() {
                    @Override
                    public void onSuccess(String result) {
                        PrintUtil.printLog(result);
                        // The anonymous TypeToken keeps the generic payload type despite erasure,
                        // so Gson builds category beans rather than generic maps.
                        TypeToken<HttpResponse<MessageCategoryBean.DataBean>> type =
                                new TypeToken<HttpResponse<MessageCategoryBean.DataBean>>() {
                                };
                        HttpResponse<MessageCategoryBean.DataBean> httpResponse =
                                new Gson().fromJson(result, type.getType());
                        // A null result, which Gson gives for an empty body, leaves the view
                        // untouched.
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
                    }
                });
    }
}
