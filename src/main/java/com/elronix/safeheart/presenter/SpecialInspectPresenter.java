/*
 * Loads and submits special-inspection data. Each public method builds a request map, calls the
 * matching HttpUtils Retrofit endpoint and runs it through the same pipeline. The pipeline works
 * on the io scheduler and, at subscription, passes the Disposable to addDisposable and shows a
 * loading dialog. The raw JSON reply then comes back on the main thread, where Gson parses it into
 * an HttpResponse of that endpoint's DataBean. Code 0 hands the result to the view, any other code
 * toasts the server message, and errors only log and close the dialog. The calls share no state
 * beyond the inherited view.
 */
package com.elronix.safeheart.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.base.HttpResultObserver;
import com.elronix.safeheart.baseImpl.BasePresenterImpl;
import com.elronix.safeheart.bean.ADDSpecialBean;
import com.elronix.safeheart.bean.GetSubitemDataBean;
import com.elronix.safeheart.bean.GetTSpecialDataBean;
import com.elronix.safeheart.bean.GetTSpecialDetBean;
import com.elronix.safeheart.bean.GetTSpecialDetDataBean;
import com.elronix.safeheart.bean.SpecialOperateBean;
import com.elronix.safeheart.contact.SpecialInspectContact;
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
 * Every request casts the view passed to the constructor to RxAppCompatActivity, so a view of any
 * other type fails with a ClassCastException as soon as a request is started.
 */
public class SpecialInspectPresenter extends BasePresenterImpl<SpecialInspectContact.view> implements SpecialInspectContact.presenter {


    public SpecialInspectPresenter(SpecialInspectContact.view view) {
        super(view);
    }

    @Override
    public void getTSpecialData(int fIndex, boolean isAdd) {
        Map<String, Object> map = new HashMap<>();
        // The fSchoolId key is filled with the enterprise id, read from the application-wide user
        // info at the moment of the call.
        map.put("fSchoolId", MyApplication.getMyApplication().getUserInfo().getFEnterpriseId());
        map.put("fIndex", fIndex);
        // bindToLifecycle ties the request to the activity's lifecycle, so it is disposed at the
        // matching lifecycle event instead of calling back into a view that is gone; subscribeOn
        // then moves the network call onto the io scheduler.
        HttpUtils.getRetrofit().getTSpecialData(map)
                .compose(((RxAppCompatActivity) view).<String>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // subscribeOn sits upstream of doOnSubscribe, so this callback runs on the
                        // thread that called getTSpecialData, not on the io thread. The dialog is
                        // shown from the caller's thread before the request starts.
                        addDisposable(disposable);
                        view.showLoadingDialog("正在加载中...");
                    }
                })
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        // Returns the body unchanged, so the observer receives the raw JSON string
                        // and does all parsing itself.
                        return s;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultObserver() {
                    @Override
                    public void onSuccess(String result) {
                        PrintUtil.printLog(result);
                        // The dialog is closed before parsing, so it is dismissed even when the
                        // body parses to null or carries an error code.
                        view.dismissLoadingDialog();
                        // Erasure would drop the generic argument; the anonymous TypeToken
                        // subclass keeps it, so Gson builds GetTSpecialDataBean.DataBean for the
                        // data field instead of a generic map.
                        java.lang.reflect.Type type = new TypeToken<HttpResponse<GetTSpecialDataBean.DataBean>>() {
                        }.getType();
                        HttpResponse<GetTSpecialDataBean.DataBean> httpResponse =
                                new Gson().fromJson(result, type);

                        // Gson returns null when the body holds no JSON content. The method then
                        // stops without touching the view and without a toast.
                        if (null == httpResponse) {
                            return;
                        }
                        // Only code 0 counts as success. A reply with code 1 and a message shows
                        // that message as a short toast, and the view's data is left as it was.
                        if (httpResponse.getCode() == 0) {
                            view.setTSpecialData(httpResponse.getData(), isAdd);
                        } else {
                            ToastUtil.showShort(httpResponse.getMessage());
                        }
                    }

                    @Override
                    public void _onError(Throwable e) {
                        // This override only logs the error text and closes the dialog. It shows
                        // no toast itself, unlike the non-zero-code path.
                        PrintUtil.printLog(e.getMessage());
                        view.dismissLoadingDialog();
                    }
                });
    }

    @Override
    public void getTSpecialDetData(String fSID, String fSubitem, int fStatus, int fIndex, boolean isAdd) {
        Map<String, Object> map = new HashMap<>();
        map.put("fSID", fSID);
        map.put("fSubitem", fSubitem);
        map.put("fStatus", fStatus);
        map.put("fIndex", fIndex);
        HttpUtils.getRetrofit().getTSpecialDetData(map)
                .compose(((RxAppCompatActivity) view).<String>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // This also runs on the calling thread, because subscribeOn is upstream of
                        // it.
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
                        // The type token names GetTSpecialDetDataBean.DataBean, so the data type
                        // handed to setTSpecialDetData matches this endpoint's reply.
                        java.lang.reflect.Type type = new TypeToken<HttpResponse<GetTSpecialDetDataBean.DataBean>>() {
                        }.getType();
                        HttpResponse<GetTSpecialDetDataBean.DataBean> httpResponse =
                                new Gson().fromJson(result, type);

                        // An empty reply leaves both the view and the toast untouched, and the
                        // dialog has already been closed.
                        if (null == httpResponse) {
                            return;
                        }
                        if (httpResponse.getCode() == 0) {
                            view.setTSpecialDetData(httpResponse.getData(), isAdd);
                        } else {
                            ToastUtil.showShort(httpResponse.getMessage());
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
    public void getTSpecialDet(String fDID) {
        Map<String, Object> map = new HashMap<>();
        map.put("fDID", fDID);
        HttpUtils.getRetrofit().getTSpecialDet(map)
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
                        // The reply is parsed as GetTSpecialDetBean.DataBean, a different bean
                        // from the list data parsed in getTSpecialDetData.
                        java.lang.reflect.Type type = new TypeToken<HttpResponse<GetTSpecialDetBean.DataBean>>() {
                        }.getType();
                        HttpResponse<GetTSpecialDetBean.DataBean> httpResponse =
                                new Gson().fromJson(result, type);

                        if (null == httpResponse) {
                            return;
                        }
                        if (httpResponse.getCode() == 0) {
                            view.setData(httpResponse);
                        } else {
                            ToastUtil.showShort(httpResponse.getMessage());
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
    public void ADDSpecial() {
        Map<String, Object> map = new HashMap<>();
        map.put("fSchoolId", MyApplication.getMyApplication().getUserInfo().getFEnterpriseId());
        map.put("fUid", MyApplication.getMyApplication().getUserInfo().getFEntUserId());
        HttpUtils.getRetrofit().aDDSpecial(map)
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
                        // The reply is parsed as ADDSpecialBean.DataBean. The view receives it
                        // wrapped in the HttpResponse, so the code and message stay available to
                        // it.
                        java.lang.reflect.Type type = new TypeToken<HttpResponse<ADDSpecialBean.DataBean>>() {
                        }.getType();
                        HttpResponse<ADDSpecialBean.DataBean> httpResponse =
                                new Gson().fromJson(result, type);

                        if (null == httpResponse) {
                            return;
                        }
                        if (httpResponse.getCode() == 0) {
                            view.setData(httpResponse);
                        } else {
                            ToastUtil.showShort(httpResponse.getMessage());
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
    public void specialOperate(String fDID, String fBearFruit, String fIMG, String fRemarks) {
        Map<String, Object> map = new HashMap<>();
        map.put("fDID", fDID);
        map.put("fBearFruit", fBearFruit);
        map.put("fIMG", fIMG);
        map.put("fRemarks", fRemarks);
        // The executor is read at call time, so it is the user logged in when the submit is made.
        map.put("fExecutorU", MyApplication.getMyApplication().getUserInfo().getFEntUserId());
        HttpUtils.getRetrofit().specialOperate(map)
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
                        // The reply is parsed as SpecialOperateBean.DataBean. A non-zero code only
                        // shows the server message, and the view is not told of the failure.
                        java.lang.reflect.Type type = new TypeToken<HttpResponse<SpecialOperateBean.DataBean>>() {
                        }.getType();
                        HttpResponse<SpecialOperateBean.DataBean> httpResponse =
                                new Gson().fromJson(result, type);

                        if (null == httpResponse) {
                            return;
                        }
                        if (httpResponse.getCode() == 0) {
                            view.setData(httpResponse);
                        } else {
                            ToastUtil.showShort(httpResponse.getMessage());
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
    public void getSubitemData(String fSID) {
        Map<String, Object> map = new HashMap<>();
        map.put("fSID", fSID);
        HttpUtils.getRetrofit().getSubitemData(map)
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
                        java.lang.reflect.Type type = new TypeToken<HttpResponse<GetSubitemDataBean.DataBean>>() {
                        }.getType();
                        HttpResponse<GetSubitemDataBean.DataBean> httpResponse =
                                new Gson().fromJson(result, type);

                        if (null == httpResponse) {
                            return;
                        }
                        if (httpResponse.getCode() == 0) {
                            view.setData(httpResponse);
                        } else {
                            ToastUtil.showShort(httpResponse.getMessage());
                        }
                    }

                    @Override
                    public void _onError(Throwable e) {
                        // Network and parsing errors end here: the message is logged and the
                        // dialog closed, and the view receives no callback.
                        PrintUtil.printLog(e.getMessage());
                        view.dismissLoadingDialog();
                    }
                });
    }

}
