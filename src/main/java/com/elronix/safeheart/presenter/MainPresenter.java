/*
 * Asks the server for Android app version information and hands a successful reply to the main
 * view. The body carries only fAppType set to "android". The call runs on the I/O scheduler, and
 * its result is parsed on the main thread into HttpResponse<GetAppVersionBean.DataBean>. Code 0
 * goes to view.setData and any other code to a toast of the server message.
 */
package com.elronix.safeheart.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.base.HttpResultObserver;
import com.elronix.safeheart.baseImpl.BasePresenterImpl;
import com.elronix.safeheart.bean.GetAppVersionBean;
import com.elronix.safeheart.contact.MainContact;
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

public class MainPresenter extends BasePresenterImpl<MainContact.view> implements MainContact.presenter {

    public MainPresenter(MainContact.view view) {
        super(view);
    }

    @Override
    public void getData() {

        Map<String, String> map = new HashMap<>();
        map.put("fAppType", "android");
        HttpUtils.getRetrofit().getAppVer(map).compose(((RxAppCompatActivity) view).<String>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Only the Disposable is registered; unlike the other presenters no
                        // loading dialog is opened, so the version check runs without one.
                        addDisposable(disposable);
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
                        // dismissLoadingDialog is still called on both outcomes, although this
                        // request opens no dialog.
                        view.dismissLoadingDialog();
                        TypeToken<HttpResponse<GetAppVersionBean.DataBean>> type = new TypeToken<HttpResponse<GetAppVersionBean.DataBean>>() {
                        };
                        // Gson gives null for an empty body, and then the view gets nothing. Code
                        // 0 sends the version data to setData; any other code, for example 1,
                        // shows its message as a toast.
                        HttpResponse<GetAppVersionBean.DataBean> httpResponse = new Gson().fromJson(result, type.getType());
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
                        // An error is logged and the dialog dismissed, and the view receives no
                        // version data.
                        PrintUtil.printLog(e.getMessage());
                        view.dismissLoadingDialog();
                    }
                });
    }
}
