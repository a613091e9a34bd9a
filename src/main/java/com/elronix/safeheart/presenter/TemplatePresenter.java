/*
 * Fetches one page of task templates filtered by name and hands it to the view. The request
 * follows the shared chain: bound to the activity lifecycle, request on the io scheduler, loading
 * dialog on subscribe, results on the main thread. The isAdd flag is never sent; the observer
 * captures it and passes it back unchanged with the data.
 */
package com.elronix.safeheart.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.base.HttpResultObserver;
import com.elronix.safeheart.baseImpl.BasePresenterImpl;
import com.elronix.safeheart.bean.GetTaskTempletListBean;
import com.elronix.safeheart.contact.TemplateContact;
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

/**
 * The view must be an RxAppCompatActivity, since each request casts it to one for lifecycle
 * binding.
 */
public class TemplatePresenter extends BasePresenterImpl<TemplateContact.view> implements TemplateContact.presenter {

    public TemplatePresenter(TemplateContact.view view) {
        super(view);
    }

    @Override
    public void getTaskTempletList(boolean isAdd, int page, String fTName) {
        Map<String, Object> map = new HashMap<>();
        // The page number is sent as given, with no offset: page 2 goes out as fIndex 2. fTName
        // may be null and is still placed in the map.
        map.put("fIndex", page);
        map.put("fTName", fTName);

        HttpUtils.getRetrofit().getTaskTempletList(map)
                .compose(((RxAppCompatActivity) view).bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    // This is below subscribeOn, so it runs on the subscribing thread and shows
                    // the dialog before the io work begins. It also registers the disposable with
                    // the base class.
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
                        // Logs the raw reply and dismisses the dialog first, so the dialog closes
                        // on every successful HTTP reply, whatever its code.
                        PrintUtil.printLog(result);
                        view.dismissLoadingDialog();
                        // The TypeToken subclass keeps the generic type, so Gson can build
                        // GetTaskTempletListBean.DataBean instead of an untyped map.
                        TypeToken<HttpResponse<GetTaskTempletListBean.DataBean>> type = new TypeToken<HttpResponse<GetTaskTempletListBean.DataBean>>() {
                        };
                        HttpResponse<GetTaskTempletListBean.DataBean> httpResponse = new Gson().fromJson(result, type.getType());
                        GetTaskTempletListBean.DataBean data = httpResponse != null ? httpResponse.getData() : null;
                        if (httpResponse != null) {
                            // Only code 0 reaches setTempletList, together with the isAdd captured
                            // at call time; any other code toasts the server message.
                            if (httpResponse.getCode() == 0) {
                                view.setTempletList(isAdd, data);
                            } else {
                                ToastUtil.showShort(httpResponse.getMessage());
                            }
                        }
                    }

                    @Override
                    public void _onError(Throwable e) {
                        // Failures are logged and the dialog closed; setTempletList is not called,
                        // so the list the view holds stays as it was.
                        PrintUtil.printLog(e.getMessage());
                        view.dismissLoadingDialog();
                    }
                });
    }
}
