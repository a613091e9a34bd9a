/*
 * Loads the hazard list and submits hazard records, each as one HTTP call built from a parameter
 * map plus ids of the logged-in user taken from MyApplication. Both requests follow the same
 * chain. The request is bound to the view's activity lifecycle and run on an IO thread, and a
 * loading dialog is shown on subscribe. Back on the main thread the dialog is dismissed and the
 * JSON body is parsed with Gson into HttpResponse. A code of 0 hands the data to the view, and any
 * other code toasts the server message. The view must be an RxAppCompatActivity, since each chain
 * casts it to one.
 */
package com.elronix.safeheart.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.base.HttpResultObserver;
import com.elronix.safeheart.baseImpl.BasePresenterImpl;
import com.elronix.safeheart.bean.HidhandleListNewBean;
import com.elronix.safeheart.bean.TaskAddResultBean;
import com.elronix.safeheart.contact.CommonTopBarListContact;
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

/**
 * Holds no fields of its own; the view given to the constructor is reached through the inherited
 * view field and used by both requests.
 */
public class CommonTopBarListPresenter extends BasePresenterImpl<CommonTopBarListContact.view> implements CommonTopBarListContact.presenter {

    public CommonTopBarListPresenter(CommonTopBarListContact.view view) {
        super(view);
    }

    @Override
    /*
     * 获取隐患列表
     * */
    public void hidhandleListNew(boolean isAdd, int fStatus,String fIndex) {
        Map<String, Object> params = new HashMap<>();
        params.put("fSchoolID", MyApplication.getMyApplication().getUserInfo().getFEnterpriseId());
        params.put("fUid", MyApplication.getMyApplication().getUserInfo().getFEntUserId());
        params.put("fStatus", fStatus);
        params.put("fIndex", fIndex);
        HttpUtils.getRetrofit().hidhandleListNew(params)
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
                        // The dialog is closed before parsing, so it closes for success and error
                        // codes alike, and stays closed even if parsing then throws.
                        view.dismissLoadingDialog();
                        // The anonymous TypeToken subclass keeps the generic argument, so Gson
                        // builds getData() as HidhandleListNewBean.DataBean rather than a plain
                        // map.
                        Type type = new TypeToken<HttpResponse<HidhandleListNewBean.DataBean>>() {
                        }.getType();
                        HttpResponse<HidhandleListNewBean.DataBean> httpResponse = new Gson().fromJson(json, type);
                        // Gson returns null for an empty body; in that case neither the view nor a
                        // toast is reached.
                        if (httpResponse != null) {
                            // Code 0 is the only success value; any other code shows the server's
                            // message as a short toast and the view's list is not touched.
                            if (httpResponse.getCode() == 0) {
                                view.setDangerManagerList( isAdd , fStatus  , httpResponse.getData());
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

    /*
     * 提交隐患
     * */
    @Override
    public void hidhandleSubmit(String fSubmitType, String fHidID, String fHidName, String fHidType, String fHidGrade, String fConsequence, String fMeasure, String fReceiveUserID, String fCheckImgS, String fSuggestion, String fStatus) {
        Map<String, Object> params = new HashMap<>();
        if(fSubmitType != null) {
            params.put("fSubmitType", fSubmitType);
        }
        if(null != fHidID) {
            params.put("fHidID", fHidID);
        }
        if(null != fHidName) {
            params.put("fHidName", fHidName);
        }
        if(null != fHidType) {
            params.put("fHidType", fHidType);
        }
        if(null != fHidGrade) {
            params.put("fHidGrade", fHidGrade);
        }
        if(null != fConsequence) {
            params.put("fConsequence", fConsequence);
        }
        if(null != fMeasure) {
            params.put("fMeasure", fMeasure);
        }
        if(null != fReceiveUserID) {
            params.put("fReceiveUserID", fReceiveUserID);
        }else{
            // With no receiver given, a fixed constant id is sent, so fReceiveUserID is present in
            // every submit request.
            params.put("fReceiveUserID", "00000000-0000-0000-0000-000000000000");
        }
        if(null != fCheckImgS) {
            params.put("fCheckImgS", fCheckImgS);
        }
        if(null != fSuggestion) {
            params.put("fSuggestion", fSuggestion);
        }
        if(null != fStatus) {
            params.put("fStatus", fStatus);
        }
        params.put("fUid", MyApplication.getMyApplication().getUserInfo().getFEntUserId());
        HttpUtils.getRetrofit().hidhandleSubmit(params)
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
                        view.dismissLoadingDialog();
                        Type type = new TypeToken<HttpResponse<TaskAddResultBean.DataBean>>() {
                        }.getType();
                        HttpResponse<TaskAddResultBean.DataBean> httpResponse = new Gson().fromJson(json, type);
                        if (httpResponse != null) {
                            // The data is tagged with extra message "2" before the code check, so
                            // even an error response carrying data gets the tag; only a code of 0
                            // passes the tagged response on to the view.
                            if (httpResponse.getData() != null) {
                                httpResponse.getData().setExtraMsg("2");
                            }
                            if (httpResponse.getCode() == 0) {
                                view.setData(httpResponse);
                            } else {
                                ToastUtil.showShort(httpResponse.getMessage());
                            }
                        }
                    }

                    @Override
                    public void _onError(Throwable e) {
                        // Only logged; the dialog closes and setData is not called.
                        PrintUtil.printLog(e.getMessage());
                        view.dismissLoadingDialog();
                    }
                });
    }
}
