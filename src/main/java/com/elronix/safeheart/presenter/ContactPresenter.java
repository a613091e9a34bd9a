/*
 * Fetches the contact list of users for the logged-in user's enterprise with one HTTP call and
 * delivers the parsed response to the view. The request is bound to the view's activity lifecycle,
 * runs on an IO thread, shows a loading dialog on subscribe and returns to the main thread. There
 * the dialog is closed and the JSON is parsed with Gson. Code 0 passes the whole HttpResponse to
 * view.setData, and any other code toasts the server message.
 */
package com.elronix.safeheart.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.base.HttpResultObserver;
import com.elronix.safeheart.baseImpl.BasePresenterImpl;
import com.elronix.safeheart.bean.GetSchoolUsersBean;
import com.elronix.safeheart.contact.ContactContact;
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

public class ContactPresenter extends BasePresenterImpl<ContactContact.view> implements ContactContact.presenter{

    public ContactPresenter(ContactContact.view view) {
        super(view);
    }

    @Override
    /*
        * 获取人员列表
        * 获取通讯录列表接口
        * */
    public void getSchoolUsers(String fEnterpriseId) {
        Map<String, String> params = new HashMap<>();
        params.put("fEnterpriseId", MyApplication.getMyApplication().getUserInfo().getFEnterpriseId());
        params.put("fUserId", MyApplication.getMyApplication().getUserInfo().getFEntUserId());
        HttpUtils.getRetrofit().GetSchoolUsers(params)
                .compose(((RxAppCompatActivity) view).bindToLifecycle())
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
                    public void onSuccess(String json) {
                        PrintUtil.printLog(json);
                        // Closing the dialog first means it closes whatever the code; a null parse
                        // result, as for an empty body, gives no view call and no toast.
                        view.dismissLoadingDialog();
                        Type type = new TypeToken<HttpResponse<GetSchoolUsersBean.DataBean>>() {
                        }.getType();
                        HttpResponse<GetSchoolUsersBean.DataBean> httpResponse = new Gson().fromJson(json, type);
                        if (httpResponse != null) {
                            if (httpResponse.getCode() == 0) {
                                // The full response, not just getData(), is passed, so the view
                                // also receives code and message.
                                view.setData(httpResponse);
                            } else {
                                ToastUtil.showShort(httpResponse.getMessage());
                            }
                        }
                    }

                    @Override
                    public void _onError(Throwable e) {
                        PrintUtil.printLog(e.getMessage());
                        view.dismissLoadingDialog();
                    }
                });


    }
}
