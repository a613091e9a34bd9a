/*
 * Sends a password update for the signed-in user and reports the result to the view. changePwd
 * builds a form from the new password, the update type, and the user id and secret key held in the
 * application's user info. It runs updatePWD on an IO thread while the view shows a loading
 * dialog. The JSON reply is parsed on the main thread: a code of 0 goes to view.setData, and any
 * other code shows the server message as a toast.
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
import com.elronix.safeheart.contact.ChangePwdContact;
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

public class ChangePwdPresenter extends BasePresenterImpl<ChangePwdContact.view> implements ChangePwdContact.presenter {

    public ChangePwdPresenter(ChangePwdContact.view view) {
        super(view);
    }

    @Override
    public void changePwd(String fPassword, String Uptype) {
        Map<String, String> map = new HashMap<>();
        // The user info is read twice, so getUserInfo() must return a non-null object before this
        // runs; otherwise the call throws before any request is made.
        map.put("fEntUserId", MyApplication.getMyApplication().getUserInfo().getFEntUserId());
        map.put("fPassword", fPassword);
        map.put("Uptype", Uptype);
        map.put("fSecretKey", MyApplication.getMyApplication().getUserInfo().getFSecretKey());
        // The view is cast to RxAppCompatActivity for lifecycle binding, so any view given to the
        // constructor must be such an activity or this throws ClassCastException. doOnSubscribe
        // sits below subscribeOn, so the loading dialog is shown on the calling thread, not the IO
        // thread.
        HttpUtils.getRetrofit()
                .updatePWD(map)
                .compose(((RxAppCompatActivity) view).<String>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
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
                        // The dialog is already dismissed before parsing, so it closes on every
                        // reply. Gson yields null for an empty body, and the null check below then
                        // skips it with no toast.
                        Type type = new TypeToken<HttpResponse<TaskAddResultBean.DataBean>>() {
                        }.getType();
                        HttpResponse<TaskAddResultBean.DataBean> addTaskResultBeanDataBeanHttpResponse = new Gson().fromJson(result, type);
                        if (addTaskResultBeanDataBeanHttpResponse != null) {
                            if (addTaskResultBeanDataBeanHttpResponse.getCode() == 0) {
                                view.setData(addTaskResultBeanDataBeanHttpResponse);
                            } else {
                                ToastUtil.showShort(addTaskResultBeanDataBeanHttpResponse.getMessage());
                            }
                        }

                    }

                    @Override
                    public void _onError(Throwable e) {
                        // On failure the error is only logged and the dialog closed; the view
                        // receives no callback.
                        PrintUtil.printLog(e.getMessage());

                        view.dismissLoadingDialog();

                    }
                });
    }
}
