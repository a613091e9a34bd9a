/*
 * Loads and updates the data for one work-progress detail screen through four requests, and hands
 * each parsed result back to the view. Three of the four methods take the current user's id from
 * the application's user info. Each method builds a parameter map and runs the same chain: bind to
 * the activity lifecycle, run the request on the io scheduler, show a loading dialog on subscribe,
 * then handle the raw string on the main thread. On success the dialog is dismissed and Gson
 * parses the string into an HttpResponse of that method's own data type; code 0 sends it to the
 * view, and any other code shows the server message as a toast. On error the message is logged and
 * the dialog is dismissed; the view must be an RxAppCompatActivity, because every chain casts it
 * to one.
 */
package com.elronix.safeheart.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.base.HttpResultObserver;
import com.elronix.safeheart.baseImpl.BasePresenterImpl;
import com.elronix.safeheart.bean.GetMyTaskBean;
import com.elronix.safeheart.bean.GetWorkChildBean;
import com.elronix.safeheart.bean.GetWorkDetBean;
import com.elronix.safeheart.bean.TaskAddResultBean;
import com.elronix.safeheart.contact.WorkProgressDetailContact;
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
import java.util.List;
import java.util.Map;

public class WorkProgressDetailPresenter extends BasePresenterImpl<WorkProgressDetailContact.view> implements WorkProgressDetailContact.presenter {
    /**
     * Passes the view to the base presenter; every chain below reaches it through the inherited
     * view field.
     */
    public WorkProgressDetailPresenter(WorkProgressDetailContact.view view) {
        super(view);
    }

    @Override
    public void getMyTask() {
        // Both ids come from the logged-in user's info, and getUserInfo() is dereferenced
        // directly, so it must be non-null when this runs.
        Map<String,String> paramsMap = new HashMap<>();
        paramsMap.put("fUid", MyApplication.getMyApplication().getUserInfo().getFEntUserId());
        paramsMap.put("fSchoolID",MyApplication.getMyApplication().getUserInfo().getFEnterpriseId());

        // The cast throws ClassCastException unless the view is an RxAppCompatActivity;
        // bindToLifecycle ties the request to that activity's lifecycle.
        HttpUtils.getRetrofit().getMyTask(paramsMap)
                .compose(((RxAppCompatActivity)view).<String>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Hands the subscription to the base presenter's addDisposable, then shows
                        // the loading dialog that both onSuccess and _onError dismiss.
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
                        // The dialog is dismissed before parsing, so it closes even if the body is
                        // not valid JSON and fromJson throws.
                        view.dismissLoadingDialog();

                        // The anonymous TypeToken subclass keeps the full generic type (a List of
                        // GetMyTaskBean.DataBean inside HttpResponse), which a plain class literal
                        // would lose to erasure.
                        Type type = new TypeToken<HttpResponse<List<GetMyTaskBean.DataBean>>>() {}.getType();
                        HttpResponse<List<GetMyTaskBean.DataBean>> httpResponse = new Gson().fromJson(result, type);
                        // If parsing yields null, nothing is shown beyond the closed dialog.
                        if (httpResponse != null) {
                            // Code 0 is the success case. For example, code 0 passes the whole
                            // response to view.setData, while code 1 shows its message as a short
                            // toast instead.
                            if (httpResponse.getCode() == 0) {
                                view.setData(httpResponse);
                            }else {
                                ToastUtil.showShort(httpResponse.getMessage());
                            }
                        }
                    }

                    @Override
                    public void _onError(Throwable e) {
                        // Errors only log and close the dialog; the view gets no callback, so it
                        // keeps whatever it already shows.
                        PrintUtil.printLog(e.getMessage());
                        view.dismissLoadingDialog();
                    }
                });

    }

    @Override
    public void getWorkDet(String fCID) {
        Map<String,String> params = new HashMap<>();
        params.put("fUserId",MyApplication.getMyApplication().getUserInfo().getFEntUserId());
        // fCID is sent as given, with no null or empty check.
        params.put("fCID",fCID);

        HttpUtils.getRetrofit().getWorkDet(params)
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
                        view.dismissLoadingDialog();

                        // Here the response holds a single GetWorkDetBean.DataBean rather than a
                        // list, and setData receives that response type.
                        Type type = new TypeToken<HttpResponse<GetWorkDetBean.DataBean>>() {}.getType();
                        HttpResponse<GetWorkDetBean.DataBean> httpResponse = new Gson().fromJson(result, type);
                        if (httpResponse != null) {
                            if (httpResponse.getCode() == 0) {
                                view.setData(httpResponse);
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

    @Override
    public void getWorkChild(int page, String fWorkID,final boolean isAdd) {
        Map<String, Object> params = new HashMap<>();
        params.put("fUserId", MyApplication.getMyApplication().getUserInfo().getFEntUserId());
        // page goes in as an Integer under fIndex, which is why this map holds Object values
        // rather than String.
        params.put("fIndex", page);
        // fStatus is the fixed string "2" for this request, not a parameter of the method.
        params.put("fStatus", "2");
        params.put("fWorkID", fWorkID);

        HttpUtils.getRetrofit().getWorkChild(params)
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
                        view.dismissLoadingDialog();

                        Type type = new TypeToken<HttpResponse<GetWorkChildBean.DataBean>>() {}.getType();
                        HttpResponse<GetWorkChildBean.DataBean> httpResponse = new Gson().fromJson(result, type);
                        if (httpResponse != null) {
                            if (httpResponse.getCode() == 0) {
                                // Only the data part goes to the view here, not the whole response
                                // as in the other methods.
                                view.setSubWorkList(httpResponse.getData(),isAdd);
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

    @Override
    public void upWorkUser(String fID, int fLevel, String fUserID) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("fID", fID);
        paramsMap.put("fLevel", fLevel);
        // fLevel is sent as an Integer; unlike the other methods, this request carries no id of
        // the current user, only the fUserID argument.
        paramsMap.put("fUserID", fUserID);

        HttpUtils.getRetrofit().upWorkUser(paramsMap)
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
                        view.dismissLoadingDialog();

                        // A successful update is parsed as TaskAddResultBean data, and the whole
                        // response goes to setData, the same view method the two detail fetches
                        // use.
                        Type type = new TypeToken<HttpResponse<TaskAddResultBean.DataBean>>() {}.getType();
                        HttpResponse<TaskAddResultBean.DataBean> httpResponse = new Gson().fromJson(result, type);
                        if (httpResponse != null) {
                            if (httpResponse.getCode() == 0) {
                                view.setData(httpResponse);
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
