/*
 * Loads the address book for the logged-in user and passes the parsed response to the view.
 * getAddBook reads the user id from the application's user info and runs the request on io, bound
 * to the activity lifecycle, with a loading dialog shown on subscribe. The result is then handled
 * on the main thread. Unlike the other presenters here, this chain has no pass-through map step.
 */
package com.elronix.safeheart.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.base.HttpResultObserver;
import com.elronix.safeheart.baseImpl.BasePresenterImpl;
import com.elronix.safeheart.bean.GetAddBookBean;
import com.elronix.safeheart.contact.SchoolAddressBookContact;
import com.elronix.safeheart.http.HttpUtils;
import com.elronix.safeheart.util.PrintUtil;
import com.elronix.safeheart.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class SchoolAddressBookPresenter extends BasePresenterImpl<SchoolAddressBookContact.view> implements SchoolAddressBookContact.presenter {
    public SchoolAddressBookPresenter(SchoolAddressBookContact.view view) {
        super(view);
    }

    @Override
    public void getAddBook() {
        Map<String, String> map = new HashMap<>();
        // The value sent under the key fUserId is the user info's FEntUserId field.
        map.put("fUserId", MyApplication.getMyApplication().getUserInfo().getFEntUserId());
        HttpUtils.getRetrofit().getAddBook(map)
                .compose(((RxAppCompatActivity) view).bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Runs on the subscribing thread because it follows subscribeOn, so the
                        // dialog is shown from the caller's thread.
                        addDisposable(disposable);
                        view.showLoadingDialog("正在加载中...");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultObserver() {
                    @Override
                    public void onSuccess(String result) {
                        PrintUtil.printLog(result);
                        // Dismissed before parsing so the dialog is closed even if fromJson
                        // throws.
                        view.dismissLoadingDialog();
                        TypeToken<HttpResponse<GetAddBookBean.DataBean>> type = new TypeToken<HttpResponse<GetAddBookBean.DataBean>>() {
                        };
                        HttpResponse<GetAddBookBean.DataBean> httpResponse = new Gson().fromJson(result, type.getType());
                        // A null parse result shows nothing; code 0 passes the response to the
                        // view, and other codes toast the server message.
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
                        // The error path only logs and closes the dialog, with no toast.
                        PrintUtil.printLog(e.getMessage());
                        view.dismissLoadingDialog();
                    }
                });
    }
}
