/*
 * Fetches the current user's history records and shows them on the report screen. getUserHistHid
 * sends the user id as a one-entry map through the Retrofit service from HttpUtils. A loading
 * dialog stays up from subscription until the response or an error arrives. On the main thread the
 * body is parsed into HttpResponse<GetUserHistHidBean.DataBean>: code 0 is passed to view.setData,
 * and other codes show the server message as a toast.
 */
package com.elronix.safeheart.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.base.HttpResultObserver;
import com.elronix.safeheart.baseImpl.BasePresenterImpl;
import com.elronix.safeheart.bean.GetUserHistHidBean;
import com.elronix.safeheart.contact.MyReportContact;
import com.elronix.safeheart.http.HttpUtils;
import com.elronix.safeheart.util.PrintUtil;
import com.elronix.safeheart.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class MyReportPresenter extends BasePresenterImpl<MyReportContact.view> implements MyReportContact.presenter {

    public MyReportPresenter(MyReportContact.view view) {
        super(view);
    }

    /**
     * 按当前用户ID查询历史记录
     */
    @Override
    public void getUserHistHid() {
        Map<String, String> map = new HashMap<>();
        // The id comes from the user info held by MyApplication at call time.
        map.put("fUserId", MyApplication.getMyApplication().getUserInfo().getFEntUserId());
        HttpUtils.getRetrofit()
                .getUserHistHid(map)
                .compose(((RxAppCompatActivity) view).bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The subscription goes to the base presenter's addDisposable before the
                        // dialog appears.
                        addDisposable(disposable);
                        view.showLoadingDialog("正在加载中...");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultObserver() {
                    @Override
                    public void onSuccess(String result) {
                        PrintUtil.printLog(result);
                        // The dialog closes before parsing, and _onError closes it as well, so it
                        // does not stay open after either outcome.
                        view.dismissLoadingDialog();
                        TypeToken type = new TypeToken<HttpResponse<GetUserHistHidBean.DataBean>>() {
                        };
                        // The TypeToken subclass keeps the nested generic type so Gson builds the
                        // data bean. A null result from an empty body skips both branches.
                        HttpResponse<GetUserHistHidBean.DataBean> bean = new Gson().fromJson(result, type.getType());
                        if (bean != null) {
                            if (bean.getCode() == 0) {
                                //成功
                                view.setData(bean);
                            } else {
                                ToastUtil.showShort(bean.getMessage());
                            }
                        }
                    }

                    @Override
                    public void _onError(Throwable e) {
                        // Errors are logged only; the view gets no data and no toast.
                        PrintUtil.printLog(e.getMessage());
                        view.dismissLoadingDialog();
                    }
                });
    }
}
