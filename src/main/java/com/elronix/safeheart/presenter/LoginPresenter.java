/*
 * Logs a user in with mobile number and password and, on success, stores the session and registers
 * a push alias. The request goes through HttpUtils.login on the I/O scheduler with a loading
 * dialog shown on subscribe, and the reply is parsed on the main thread into
 * HttpResponse<LoginResult>. Only code 0 is passed to the view; after that the raw reply is saved
 * through MyApplication and the user's enterprise id becomes the JPush alias. Other codes show the
 * server message as a toast.
 */
package com.elronix.safeheart.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.base.HttpResultObserver;
import com.elronix.safeheart.baseImpl.BasePresenterImpl;
import com.elronix.safeheart.bean.LoginResult;
import com.elronix.safeheart.contact.LoginContact;
import com.elronix.safeheart.http.HttpUtils;
import com.elronix.safeheart.jpush.JPushUtil;
import com.elronix.safeheart.util.PrintUtil;
import com.elronix.safeheart.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class LoginPresenter extends BasePresenterImpl<LoginContact.view> implements LoginContact.presenter {
    public LoginPresenter(LoginContact.view view) {
        super(view);
    }

    @Override
    public void login(String fMobile, String fPwd) {

        Map<String, String> map = new HashMap<>();
        map.put("fMobile", fMobile);
        map.put("fPwd", fPwd);
        // This uses HttpUtils.login rather than getRetrofit(). The mobile number and password go
        // into the map exactly as given.
        HttpUtils.login(map)
                .compose(((RxAppCompatActivity) view).<String>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The dialog opens on the subscribing thread because this step sits below
                        // subscribeOn.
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
                        // The TypeToken keeps LoginResult as the runtime type of the data field,
                        // so getData() below returns a LoginResult.
                        TypeToken<HttpResponse<LoginResult>> type = new TypeToken<HttpResponse<LoginResult>>() {
                        };
                        HttpResponse<LoginResult> httpResponse = new Gson().fromJson(result, type.getType());
                        if (httpResponse != null) {
                            if (httpResponse.getCode() == 0) {
                                // The view is updated first, so it sees the result even if
                                // saveUserInfo then throws JSONException. In that case setAlias is
                                // skipped, because it follows the save inside the same try block.
                                view.setData(httpResponse);
                                try {
                                    // The whole reply string is stored, not just the parsed
                                    // LoginResult.
                                    MyApplication.getMyApplication().saveUserInfo(result);
                                    JPushUtil.setAlias(httpResponse.getData().getFEntUserId());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ToastUtil.showShort(httpResponse.getMessage());
                            }
                        }
                    }

                    @Override
                    public void _onError(Throwable e) {
                        // A failed login is logged and the dialog closed, with no view update or
                        // toast here.
                        PrintUtil.printLog(e.getMessage());
                        view.dismissLoadingDialog();
                    }
                });

    }
}
