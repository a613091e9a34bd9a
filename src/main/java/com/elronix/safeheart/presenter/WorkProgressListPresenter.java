/*
 * Fetches one page of the current user's work list filtered by status and passes the parsed data
 * to the view. getMyWork sends the user id, page index and status, runs the request on the io
 * scheduler bound to the activity's lifecycle, and shows a loading dialog on subscribe. It then
 * handles the raw string on the main thread. A response code of 0 delivers the data part to
 * setWorkList together with isAdd; any other code shows the server message as a toast, and errors
 * are only logged after the dialog closes.
 */
package com.elronix.safeheart.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.base.HttpResultObserver;
import com.elronix.safeheart.baseImpl.BasePresenterImpl;
import com.elronix.safeheart.bean.GetMyWorkBean;
import com.elronix.safeheart.contact.WorkProgressListContact;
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

public class WorkProgressListPresenter extends BasePresenterImpl<WorkProgressListContact.view> implements WorkProgressListContact.presenter {

    public WorkProgressListPresenter(WorkProgressListContact.view view) {
        super(view);
    }

    @Override
    public void getMyWork(int fIndex, String fStatus, final boolean isAdd) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("fUserId", MyApplication.getMyApplication().getUserInfo().getFEntUserId());
        paramsMap.put("fIndex", fIndex);
        paramsMap.put("fStatus", fStatus);

        // The cast throws ClassCastException unless the view is an RxAppCompatActivity.
        HttpUtils.getRetrofit().getMyWork(paramsMap)
                .compose(((RxAppCompatActivity)view).<String>bindToLifecycle())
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
                        // Dismissed before parsing so the dialog closes even when fromJson throws
                        // on a malformed body.
                        view.dismissLoadingDialog();

                        Type type = new TypeToken<HttpResponse<GetMyWorkBean.DataBean>>() {}.getType();
                        HttpResponse<GetMyWorkBean.DataBean> httpResponse = new Gson().fromJson(result, type);
                        if (httpResponse != null) {
                            if (httpResponse.getCode() == 0) {
                                // For example, code 0 with data D calls setWorkList(D, isAdd);
                                // code 1 toasts its message and leaves the list as it is.
                                view.setWorkList(httpResponse.getData(), isAdd);
                            }else {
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
