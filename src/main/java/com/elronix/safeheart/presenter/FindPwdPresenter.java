/*
 * Both requests funnel into request, which binds the call to the activity's lifecycle, shows a
 * loading dialog, parses the reply with the given type and hands it to the view when its code is
 * 0. Only the code check passes saveUser, which also stores the reply as the signed-in user before
 * the view hears of it.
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
import com.elronix.safeheart.bean.TaskAddResultBean;
import com.elronix.safeheart.contact.FindPwdContact;
import com.elronix.safeheart.http.HttpUtils;
import com.elronix.safeheart.util.PrintUtil;
import com.elronix.safeheart.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * Presenter for password recovery: sends the verification code to the account's mobile, then
 * checks it. A checked code signs the account in as a login does, so the password can be changed.
 */
public class FindPwdPresenter extends BasePresenterImpl<FindPwdContact.view> implements FindPwdContact.presenter {

    public FindPwdPresenter(FindPwdContact.view view) {
        super(view);
    }

    @Override
    public void getVerifyCode(String fMobile) {
        Map<String, String> map = new HashMap<>();
        map.put("fMobile", fMobile);
        // The code request's reply is parsed as a TaskAddResultBean reply, and false keeps it from
        // being stored as user info.
        request(HttpUtils.getRetrofit().getVerifyCode(map), new TypeToken<HttpResponse<TaskAddResultBean.DataBean>>() {
        }.getType(), false);
    }

    @Override
    public void checkVerifyCode(String fMobile, String fCode) {
        Map<String, String> map = new HashMap<>();
        map.put("fMobile", fMobile);
        map.put("fCode", fCode);
        // The check's reply has the login reply's shape, so true saves it through saveUserInfo as
        // a login would.
        request(HttpUtils.getRetrofit().checkVerifyCode(map), new TypeToken<HttpResponse<LoginResult>>() {
        }.getType(), true);
    }

    private void request(Observable<String> call, final Type type, final boolean saveUser) {
        // The view must be an RxAppCompatActivity or this cast throws; the binding ends the stream
        // at the matching lifecycle event of the activity.
        call.compose(((RxAppCompatActivity) view).<String>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Placed after subscribeOn, so it runs on the calling thread rather than
                        // the IO thread, which lets it show the dialog.
                        addDisposable(disposable);
                        view.showLoadingDialog("正在加载中...");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultObserver() {
                    @Override
                    public void onSuccess(String result) {
                        PrintUtil.printLog(result);
                        // Dismissed before parsing, so the dialog closes even when the reply is
                        // rejected, parsing throws or the save fails.
                        view.dismissLoadingDialog();
                        // Gson returns null for an empty body, which leaves the view untouched.
                        HttpResponse httpResponse = new Gson().fromJson(result, type);
                        if (httpResponse != null) {
                            if (httpResponse.getCode() == 0) {
                                if (saveUser) {
                                    // 验证通过：和登录一样保存用户信息，修改密码要用它的 fEntUserId 和 fSecretKey
                                    try {
                                        MyApplication.getMyApplication().saveUserInfo(result);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        // A reply that cannot be saved stops here, so the view is
                                        // not told of success without a stored user.
                                        return;
                                    }
                                }
                                view.setData(httpResponse);
                            } else {
                                // Any nonzero code only shows the server's message; the view gets
                                // no call.
                                ToastUtil.showShort(httpResponse.getMessage());
                            }
                        }
                    }

                    @Override
                    public void _onError(Throwable e) {
                        PrintUtil.printLog(e.getMessage());
                        // Errors are only logged and the dialog closed; the view gets no call.
                        view.dismissLoadingDialog();
                    }
                });
    }
}
