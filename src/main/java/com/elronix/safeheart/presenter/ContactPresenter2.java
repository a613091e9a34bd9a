/*
 * Provides four server calls for choosing and forwarding to people: receiver users filtered by
 * position, name and a flag, the position list, the school list, and forwarding a task to a
 * receiver. Every call builds a string map, adds an id of the logged-in user from MyApplication
 * and runs the same chain. The chain binds the request to the view's activity lifecycle, executes
 * it on an IO thread and shows a loading dialog on subscribe. It then closes the dialog on the
 * main thread and parses the JSON with Gson. On code 0 each call passes its HttpResponse, with a
 * different data type per call, to the same view.setData; other codes toast the server message.
 */
package com.elronix.safeheart.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.base.HttpResultObserver;
import com.elronix.safeheart.baseImpl.BasePresenterImpl;
import com.elronix.safeheart.bean.GetPositionsBean;
import com.elronix.safeheart.bean.GetReverUsersBean;
import com.elronix.safeheart.bean.GetSchoolListBean;
import com.elronix.safeheart.bean.TaskAddResultBean;
import com.elronix.safeheart.contact.ContactContact2;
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
 * Holds no fields of its own; the four methods share only the inherited view and addDisposable, so
 * they can be called in any order.
 */
public class ContactPresenter2 extends BasePresenterImpl<ContactContact2.view> implements ContactContact2.presenter{

    public ContactPresenter2(ContactContact2.view view) {
        super(view);
    }

    @Override
    /*
     * 获取接收人员接口
     * */
    public void getReverUsers(String fPosition , String fName , String fIsSUB) {
        Map<String, String> params = new HashMap<>();
        // The requesting user is always the logged-in user, never a parameter.
        params.put("fUserId", MyApplication.getMyApplication().getUserInfo().getFEntUserId());;
        params.put("fSourceType", "0");
        params.put("fPosition", fPosition);  //岗位名
        params.put("fName", fName);   // 人员名
        params.put("fName", fName);   // 人员名
        params.put("fIsSUB", fIsSUB);
        HttpUtils.getRetrofit().getReverUsers(params)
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
                        // Dismissed before parsing, so the dialog also closes for error codes.
                        view.dismissLoadingDialog();
                        Type type = new TypeToken<HttpResponse<GetReverUsersBean.DataBean>>() {
                        }.getType();
                        HttpResponse<GetReverUsersBean.DataBean> httpResponse = new Gson().fromJson(json, type);
                        // A null result from Gson, as for an empty body, ends here without a view
                        // call or toast.
                        if (httpResponse != null) {
                            if (httpResponse.getCode() == 0) {
                                // Here setData receives GetReverUsersBean data; the other three
                                // methods pass other bean types to the same view call.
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
    /*
     * 获取岗位信息接口
     * */
    public void getPositions() {
        Map<String, String> params = new HashMap<>();
        params.put("fSchoolID", MyApplication.getMyApplication().getUserInfo().getFEnterpriseId());;
        HttpUtils.getRetrofit().getPositions(params)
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
                        // Closed before parsing, so it closes whether or not the code is 0.
                        view.dismissLoadingDialog();
                        Type type = new TypeToken<HttpResponse<GetPositionsBean.DataBean>>() {
                        }.getType();
                        HttpResponse<GetPositionsBean.DataBean> httpResponse = new Gson().fromJson(json, type);
                        if (httpResponse != null) {
                            if (httpResponse.getCode() == 0) {
                                // Delivers an HttpResponse of GetPositionsBean data to the same
                                // setData used by the other methods.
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
    /*
     * 获取学校列表接口
     * */
    public void getSchoolList() {

        Map<String, String> params = new HashMap<>();
        params.put("fEntUserId", MyApplication.getMyApplication().getUserInfo().getFEntUserId());
        //获取学校列表接口
        HttpUtils.getRetrofit().getSchoolList(params)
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
                        Type type = new TypeToken<HttpResponse<GetSchoolListBean.DataBean>>() {
                        }.getType();
                        HttpResponse<GetSchoolListBean.DataBean> httpResponse = new Gson().fromJson(json, type);
                        // A null parse result leaves the view unchanged and shows no toast.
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
                        // Logged only; the dialog closes and no result reaches the view.
                        PrintUtil.printLog(e.getMessage());
                        view.dismissLoadingDialog();
                    }
                });
    }

    @Override
    /*
     * 任务转发接口
     * */
    public void taskRetransmission(String fID,String fReceiveUser) {
        Map<String, String> params = new HashMap<>();
        params.put("fID", fID);
        params.put("fReceiveUser", fReceiveUser);
        params.put("fOperateUser", MyApplication.getMyApplication().getUserInfo().getFEntUserId());
        HttpUtils.getRetrofit().taskRetransmission(params)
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
                        // The reply is parsed as TaskAddResultBean data, the type hidhandleSubmit
                        // also uses; unlike there, no extra message is set before it reaches the
                        // view.
                        Type type = new TypeToken<HttpResponse<TaskAddResultBean.DataBean>>() {
                        }.getType();
                        HttpResponse<TaskAddResultBean.DataBean> httpResponse = new Gson().fromJson(json, type);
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
                        // Only logged; the dialog closes and setData is not called.
                        PrintUtil.printLog(e.getMessage());
                        view.dismissLoadingDialog();
                    }
                });

    }


}
