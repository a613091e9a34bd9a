/*
 * Runs three statistics queries for a shared list view: tasks, hidden dangers and checks. Each
 * method builds the same form from the time range, status, index, enterprise id and an optional
 * user id. Each calls its own endpoint on an IO thread while a loading dialog is shown, then
 * parses the reply on the main thread into its own bean type. On code 0 the parsed response goes
 * to view.setData together with the time range, the personal-only flag, the status and isAdd, so
 * the view knows which query and mode the data belongs to. Other codes become a toast.
 */
package com.elronix.safeheart.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.base.HttpResultObserver;
import com.elronix.safeheart.baseImpl.BasePresenterImpl;
import com.elronix.safeheart.bean.GetHidStatisticsDataBean;
import com.elronix.safeheart.bean.GetTaskBean;
import com.elronix.safeheart.bean.MyTaskListBean;
import com.elronix.safeheart.contact.CommonTaskListContact;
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

public class CommonTaskListPresenter extends BasePresenterImpl<CommonTaskListContact.view> implements CommonTaskListContact.presenter {
    public CommonTaskListPresenter(CommonTaskListContact.view view) {
        super(view);
    }

    @Override
    public void getTaskStatisticsData(boolean isAdd, String fBeginTime, String fEndTime, boolean onlyPerson, String fStatus, String fIndex) {
        Map<String, Object> map = new HashMap<>();
        map.put("fBeginTime", fBeginTime);
        map.put("fEndTime", fEndTime);
        // With onlyPerson false, fUID is the empty string rather than left out, so the key is
        // present in every request.
        map.put("fUID", onlyPerson ? MyApplication.getMyApplication().getUserInfo().getFEntUserId() : "");//只看个人传id过去，否则传空，就是全部
        // The enterprise id is sent under the key fSchoolID.
        map.put("fSchoolID", MyApplication.getMyApplication().getUserInfo().getFEnterpriseId());
        map.put("fStatus", fStatus);
        map.put("fIndex", fIndex);
        // The view must be an RxAppCompatActivity for the lifecycle cast. When that binding ends
        // the stream, neither callback below is reached.
        HttpUtils.getRetrofit()
                .getTaskStatisticsData(map)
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
                        // Task results parse as MyTaskListBean.DataBean. The hidden-danger and
                        // check methods differ from this one only in this type and in the endpoint
                        // they call.
                        Type type = new TypeToken<HttpResponse<MyTaskListBean.DataBean>>() {
                        }.getType();
                        HttpResponse<MyTaskListBean.DataBean> myTaskListBeanDataBeanHttpResponse = new Gson().fromJson(result, type);
                        if (myTaskListBeanDataBeanHttpResponse != null) {
                            if (myTaskListBeanDataBeanHttpResponse.getCode() == 0) {
                                // These values are the method's own arguments, captured by this
                                // anonymous observer. Each reply is therefore paired with the
                                // query that produced it, even when several requests are in flight
                                // at once.
                                view.setData(myTaskListBeanDataBeanHttpResponse, fBeginTime, fEndTime, onlyPerson, fStatus, isAdd);
                            } else {
                                ToastUtil.showShort(myTaskListBeanDataBeanHttpResponse.getMessage());
                            }
                        }
                    }

                    @Override
                    public void _onError(Throwable e) {
                        // Errors are logged and the dialog closed; setData is not called, so the
                        // view keeps its previous data.
                        PrintUtil.printLog(e.getMessage());
                        view.dismissLoadingDialog();
                    }
                });
    }

    @Override
    public void getHidStatisticsData(boolean isAdd, String fBeginTime, String fEndTime, boolean onlyPerson, String fStatus, String fIndex) {
        Map<String, Object> map = new HashMap<>();
        map.put("fBeginTime", fBeginTime);
        map.put("fEndTime", fEndTime);
        map.put("fUID", onlyPerson ? MyApplication.getMyApplication().getUserInfo().getFEntUserId() : "");//只看个人传id过去，否则传空，就是全部
        map.put("fSchoolID", MyApplication.getMyApplication().getUserInfo().getFEnterpriseId());
        map.put("fStatus", fStatus);
        map.put("fIndex", fIndex);

        HttpUtils.getRetrofit()
                .getHidStatisticsData(map)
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
                        // Hidden-danger results parse as GetHidStatisticsDataBean.DataBean. A null
                        // parse result from an empty body is ignored after the dialog has closed.
                        Type type = new TypeToken<HttpResponse<GetHidStatisticsDataBean.DataBean>>() {
                        }.getType();
                        HttpResponse<GetHidStatisticsDataBean.DataBean> hidStatisticsDataBeanDataBeanHttpResponse = new Gson().fromJson(result, type);
                        if (hidStatisticsDataBeanDataBeanHttpResponse != null) {
                            if (hidStatisticsDataBeanDataBeanHttpResponse.getCode() == 0) {
                                // The same captured arguments are passed back here, so the view
                                // gets the query context in the same form for all three kinds of
                                // statistics.
                                view.setData(hidStatisticsDataBeanDataBeanHttpResponse, fBeginTime, fEndTime, onlyPerson, fStatus, isAdd);
                            } else {
                                ToastUtil.showShort(hidStatisticsDataBeanDataBeanHttpResponse.getMessage());
                            }
                        }
                    }

                    @Override
                    public void _onError(Throwable e) {
                        // Failure handling matches the task query: the error is logged, the dialog
                        // is closed and the view is not told.
                        PrintUtil.printLog(e.getMessage());
                        view.dismissLoadingDialog();
                    }
                });
    }

    @Override
    public void getCheckStatisticsData(boolean isAdd, String fBeginTime, String fEndTime, boolean onlyPerson, String fStatus, String fIndex) {
        Map<String, Object> map = new HashMap<>();
        map.put("fBeginTime", fBeginTime);
        map.put("fEndTime", fEndTime);
        map.put("fUID", onlyPerson ? MyApplication.getMyApplication().getUserInfo().getFEntUserId() : "");//只看个人传id过去，否则传空，就是全部
        map.put("fSchoolID", MyApplication.getMyApplication().getUserInfo().getFEnterpriseId());
        map.put("fStatus", fStatus);
        map.put("fIndex", fIndex);

        HttpUtils.getRetrofit()
                .getCheckStatisticsData(map)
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
                        // Check results parse as GetTaskBean.DataBean, a different type from the
                        // task query's MyTaskListBean.DataBean, even though the local variable
                        // below reuses the task query's name.
                        Type type = new TypeToken<HttpResponse<GetTaskBean.DataBean>>() {
                        }.getType();
                        HttpResponse<GetTaskBean.DataBean> myTaskListBeanDataBeanHttpResponse = new Gson().fromJson(result, type);
                        if (myTaskListBeanDataBeanHttpResponse != null) {
                            if (myTaskListBeanDataBeanHttpResponse.getCode() == 0) {
                                // isAdd and the other request values are echoed back unchanged, as
                                // in the other two methods.
                                view.setData(myTaskListBeanDataBeanHttpResponse, fBeginTime, fEndTime, onlyPerson, fStatus, isAdd);
                            } else {
                                ToastUtil.showShort(myTaskListBeanDataBeanHttpResponse.getMessage());
                            }
                        }
                    }

                    @Override
                    public void _onError(Throwable e) {
                        // Failure handling matches the other two queries; only the log line and
                        // the dialog dismissal run.
                        PrintUtil.printLog(e.getMessage());
                        view.dismissLoadingDialog();
                    }
                });
    }
}
