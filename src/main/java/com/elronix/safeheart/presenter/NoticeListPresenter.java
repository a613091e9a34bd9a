/*
 * Loads one page of the notice list using the caller's filters and passes the parsed page to the
 * view together with the caller's isAdd flag. The parameters go into a map keyed by the server's
 * field names. The request runs on an IO thread, is bound to the activity lifecycle and is covered
 * by a loading dialog. The body is then parsed on the main thread: a code of 0 delivers the data,
 * and any other code shows the server's message as a toast.
 */
package com.elronix.safeheart.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.base.HttpResultObserver;
import com.elronix.safeheart.baseImpl.BasePresenterImpl;
import com.elronix.safeheart.bean.GetNewsBean;
import com.elronix.safeheart.contact.NoticeListContact;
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

public class NoticeListPresenter extends BasePresenterImpl<NoticeListContact.view> implements NoticeListContact.presenter {

    public NoticeListPresenter(NoticeListContact.view view) {
        super(view);
    }

    @Override
    public void getNews(final boolean isAdd, int fIndex, int fFilter, String fStatus, int fIsFile, String fBgTime, String fEdTime, int fIsUrgent) {
        // Every filter is sent as given: getNews(false, 1, 0, "1", 0, null, null, 0) yields eight
        // entries, with fBgTime and fEdTime stored as null values.
        Map<String, Object> map = new HashMap<>();
        map.put("fUserId", MyApplication.getMyApplication().getUserInfo().getFEntUserId());
        map.put("fIndex", fIndex);
        map.put("fFilter", fFilter);
        map.put("fStatus", fStatus);
        map.put("fIsFile", fIsFile);
        map.put("fBgTime", fBgTime);
        map.put("fEdTime", fEdTime);
        map.put("fIsUrgent", fIsUrgent);

        HttpUtils.getRetrofit().getNews(map)
                .compose(((RxAppCompatActivity) view).<String>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Registering the disposable lets the base presenter dispose of the
                        // request, and the dialog appears as soon as subscribe is called.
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
                        // turns out to be empty.
                        view.dismissLoadingDialog();
                        Type jsonType = new TypeToken<HttpResponse<GetNewsBean.DataBean>>() {
                        }.getType();
                        // Gson gives null for an empty body, and in that case setNoticeList is not
                        // called.
                        HttpResponse<GetNewsBean.DataBean> dataResponse = new Gson().fromJson(response, jsonType);
                        if (dataResponse != null) {
                            if (dataResponse.getCode() == 0) {
                                // Only the data part is passed on, not the wrapper, so the view
                                // never sees the code or message.
                                view.setNoticeList(isAdd, dataResponse.getData());
                            } else {
                                ToastUtil.showShort(dataResponse.getMessage());
                            }
                        }
                    }

                    @Override
                    public void _onError(Throwable e) {
                        // On a failure setNoticeList is not called; the error is only logged and
                        // the dialog closed.
                        PrintUtil.printLog(e.getMessage());
                        view.dismissLoadingDialog();
                    }
                });
    }
}
