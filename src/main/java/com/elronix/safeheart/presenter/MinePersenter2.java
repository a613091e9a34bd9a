/*
 * Reads the logged-in user's profile and uploads a new profile photo, for a fragment screen. Both
 * methods take the user id from MyApplication's stored user info, so that info must be set before
 * either one is called. Each request runs on the io scheduler, bound to the fragment's lifecycle.
 * A loading dialog opens on subscribe and closes in both onSuccess and _onError. The body is
 * parsed with Gson into an HttpResponse whose payload type differs per method; code 0 goes to the
 * same view.setData, and other codes show the server message in a toast.
 */
package com.elronix.safeheart.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.base.HttpResultObserver;
import com.elronix.safeheart.baseImpl.BasePresenterImpl;
import com.elronix.safeheart.bean.GetUserInfoBean;
import com.elronix.safeheart.bean.UploadHidDangerResultBean;
import com.elronix.safeheart.contact.MineContact2;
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

public class MinePersenter2 extends BasePresenterImpl<MineContact2.view> implements MineContact2.presenter {
    public MinePersenter2(MineContact2.view view) {
        super(view);
    }

    @Override
    public void getUserInfo() {
        Map<String, String> map = new HashMap<>();
        // The profile is looked up by the enterprise user id of the stored user, sent under the
        // key fEntUserId.
        map.put("fEntUserId", MyApplication.getMyApplication().getUserInfo().getFEntUserId());
        HttpUtils.getRetrofit().getUserInfo(map)
                .compose(((RxFragment) view).<String>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Runs on the caller's thread, because doOnSubscribe sits below
                        // subscribeOn, so opening the dialog here touches the view from that
                        // thread rather than from io.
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
                        TypeToken<HttpResponse<GetUserInfoBean.DataBean>> type =
                                new TypeToken<HttpResponse<GetUserInfoBean.DataBean>>() {
                                };
                        // The anonymous TypeToken keeps GetUserInfoBean.DataBean inside
                        // HttpResponse at runtime despite erasure; Gson returns null for an empty
                        // body, and the check below then skips it.
                        HttpResponse<GetUserInfoBean.DataBean> httpResponse = new Gson().fromJson(result, type.getType());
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
                        PrintUtil.printLog(e.getMessage());
                        view.dismissLoadingDialog();

                    }
                });
    }

    @Override
    public void upPhoto(String fPhoto) {
        Map<String,String> map = new HashMap<>();
        map.put("fUserId",MyApplication.getMyApplication().getUserInfo().getFEntUserId());
        map.put("fPhoto",fPhoto);
        HttpUtils.getRetrofit().upPhoto(map)
                .compose(((RxFragment) view).<String>bindToLifecycle())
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
                        // The upload reply is parsed as UploadHidDangerResultBean.DataBean, so
                        // through the same setData the view gets a different payload type here
                        // than from getUserInfo.
                        TypeToken<HttpResponse<UploadHidDangerResultBean.DataBean>> type =
                                new TypeToken<HttpResponse<UploadHidDangerResultBean.DataBean>>() {
                                };
                        HttpResponse<UploadHidDangerResultBean.DataBean> httpResponse = new Gson().fromJson(result, type.getType());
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
                        // Errors are only logged; the user sees the dialog close with no message.
                        PrintUtil.printLog(e.getMessage());
                        view.dismissLoadingDialog();
                    }
                });
    }
}
