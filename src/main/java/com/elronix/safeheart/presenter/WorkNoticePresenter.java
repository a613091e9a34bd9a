/*
 * Sends work-notice requests to the server and passes the parsed replies back to a view. Every
 * public method first builds a parameter map, often with the user or enterprise id from the
 * application's stored user info, and then runs the matching Retrofit call through one RxJava
 * pattern: the call is bound to the activity lifecycle, runs on the io scheduler and is observed
 * on the Android main thread. A loading dialog opens when the request is subscribed and closes
 * when it succeeds or fails. Each success handler parses the raw JSON string with Gson into a
 * typed HttpResponse. It calls a view setter only when the code is 0, and shows the server message
 * as a short toast for any other code. The view given to the constructor must also be an
 * RxAppCompatActivity, because every request casts it to bind to its lifecycle.
 */
package com.elronix.safeheart.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.base.HttpResultObserver;
import com.elronix.safeheart.baseImpl.BasePresenterImpl;
import com.elronix.safeheart.bean.EquipmentCheckDataBean;
import com.elronix.safeheart.bean.EquipmentDetBean;
import com.elronix.safeheart.bean.EquipmentTypeDataBean;
import com.elronix.safeheart.bean.GetAddressDataBean;
import com.elronix.safeheart.bean.GetEquipmentDetailBean;
import com.elronix.safeheart.bean.GetExpiredJobBean;
import com.elronix.safeheart.bean.GetHidhandleListBean;
import com.elronix.safeheart.bean.GetLeaListBean;
import com.elronix.safeheart.bean.GetMsgBean;
import com.elronix.safeheart.bean.GetRiskSourcesListBean;
import com.elronix.safeheart.bean.GetTCheckCarrytPositionBean;
import com.elronix.safeheart.bean.GetTaskBean;
import com.elronix.safeheart.bean.GetTaskItemBean;
import com.elronix.safeheart.bean.GetTodayJobBean;
import com.elronix.safeheart.bean.HidByUserBean;
import com.elronix.safeheart.bean.MsgFilterBean;
import com.elronix.safeheart.bean.RiskSourcesListMeasureBySchoolIDBean;
import com.elronix.safeheart.bean.TaskAddResultBean;
import com.elronix.safeheart.bean.UploadHidDangerResultBean;
import com.elronix.safeheart.contact.WorkNoticeContact;
import com.elronix.safeheart.http.HttpUtils;
import com.elronix.safeheart.util.PrintUtil;
import com.elronix.safeheart.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter for the work-notice contract. The view field and addDisposable are inherited from
 * BasePresenterImpl, and each request except getHidByUser passes its Disposable to addDisposable.
 */
public class WorkNoticePresenter extends BasePresenterImpl<WorkNoticeContact.view> implements WorkNoticeContact.presenter {
    /**
     * This object receives every callback below, and every request casts it to
     * RxAppCompatActivity. Passing any other view type therefore fails with a ClassCastException
     * on the first request, not here.
     */
    public WorkNoticePresenter(WorkNoticeContact.view view) {
        super(view);
    }

    /**
     * Loads one page of tasks for the current user and sends it to setFixSearchData. isAdd is
     * never sent; it is captured and given back to the view with the reply.
     */
    @Override
    public void getTaskList(boolean isAdd, int fIndex, int fCarryPeriod, int fStatus, int fCheckType) {
        // This map is typed String to String, so each int goes through String.valueOf. For example
        // fIndex 2, fCarryPeriod 1, fStatus -1 and fCheckType 0 are sent as "2", "1", "-1" and
        // "0".
        Map<String, String> map = new HashMap<>();
        // The user id is read from stored user info when the map is built, so the request carries
        // whichever user is stored at that moment.
        map.put("fUserId", MyApplication.getMyApplication().getUserInfo().getFEntUserId());
        map.put("fIndex", String.valueOf(fIndex));
        map.put("fCarryPeriod", String.valueOf(fCarryPeriod));
        map.put("fStatus", String.valueOf(fStatus));
        map.put("fCheckType", String.valueOf(fCheckType));
        // compose ties the request to the activity lifecycle, so the stream is ended when the
        // activity reaches the matching closing event. subscribeOn moves the network call onto the
        // io scheduler.
        HttpUtils.getRetrofit()
                .getTask(map)
                .compose(((RxAppCompatActivity) view).<String>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // doOnSubscribe sits below subscribeOn, so this callback runs on the
                        // thread that called getTaskList, not on io. The Disposable is passed to
                        // the base presenter before the dialog opens.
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
                        // The raw body is logged before anything else, so it is recorded even when
                        // parsing fails or the code is non-zero.
                        PrintUtil.printLog(result);
                        // The dialog closes before parsing. A malformed body that makes Gson throw
                        // still leaves no dialog on screen.
                        view.dismissLoadingDialog();
                        // The anonymous TypeToken subclass keeps the full generic type. Gson can
                        // then build an HttpResponse with a GetTaskBean.DataBean payload rather
                        // than a generic map.
                        TypeToken<HttpResponse<GetTaskBean.DataBean>> type = new TypeToken<HttpResponse<GetTaskBean.DataBean>>() {
                        };
                        final HttpResponse<GetTaskBean.DataBean> httpResponse = new Gson().fromJson(result, type.getType());
                        // Gson returns null for an empty body, and this check then skips the view
                        // altogether; only the dialog dismissal has run.
                        if (httpResponse != null) {
                            // data is read before the code check, but it is only passed on in the
                            // success branch.
                            GetTaskBean.DataBean data = httpResponse.getData();
                            if (httpResponse.getCode() == 0) {
                                // fStatus chooses the list slot in the view: -1 goes to slot 2 and
                                // 0 to slot 1. Any other status, say 1, gets a successful reply
                                // but no view call.
                                if (fStatus == -1) {
                                    //定时巡检
                                    view.setFixSearchData(isAdd, 2, data);
                                }
                                if (fStatus == 0) {
                                    //固定检查
                                    view.setFixSearchData(isAdd, 1, data);
                                }
                            } else {
                                // A non-zero code leaves the view's lists as they were and shows
                                // only the server's message.
                                ToastUtil.showShort(httpResponse.getMessage());
                            }
                        }
                    }

                    @Override
                    public void _onError(Throwable e) {
                        // Failures reaching this handler are logged and close the dialog. No toast
                        // is shown and no view setter runs.
                        PrintUtil.printLog(e.getMessage());
                        view.dismissLoadingDialog();
                    }
                });
    }

    /**
     * Loads the items of one task run for the current user and sends the list to
     * setGeneralInspectionAndFacilityData.
     */
    @Override
    public void getTaskItem(String fCarrytID, int fIsEnD,String fPosition) {
        // fCarrytID and fPosition are added as passed, so a null value goes into the map as null.
        // Only the int fIsEnD is converted with String.valueOf.
        Map<String, String> map = new HashMap<>();
        map.put("fUserId", MyApplication.getMyApplication().getUserInfo().getFEntUserId());
        map.put("fCarrytID", fCarrytID);
        map.put("fIsEnD", String.valueOf(fIsEnD));
        map.put("fPosition",fPosition);
        // Same lifecycle binding, io scheduling and main-thread delivery as getTaskList, so the
        // view setter and toast run on the main thread.
        HttpUtils.getRetrofit()
                .getTaskItem(map)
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
                        // The payload is a JSON array, so the TypeToken names a List of
                        // GetTaskItemBean.DataBean inside the HttpResponse.
                        TypeToken<HttpResponse<List<GetTaskItemBean.DataBean>>> type = new TypeToken<HttpResponse<List<GetTaskItemBean.DataBean>>>() {
                        };
                        final HttpResponse<List<GetTaskItemBean.DataBean>> httpResponse = new Gson().fromJson(result, type.getType());
                        if (httpResponse != null) {
                            if (httpResponse.getCode() == 0) {
                                List<GetTaskItemBean.DataBean> data = httpResponse.getData();
                                // fIsEnD uses the same slot scheme as fStatus in getTaskList: -1
                                // fills slot 2 and 0 fills slot 1. Any other value, such as 1,
                                // only closes the dialog.
                                if (fIsEnD == -1) {
                                    //定时巡检，设施
                                    view.setGeneralInspectionAndFacilityData(2,data);
                                }
                                if (fIsEnD == 0) {
                                    //固定检查
                                    view.setGeneralInspectionAndFacilityData(1,data);
                                }
                            } else {
                                // The server message is shown and neither slot is updated.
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

    /**
     * Loads the positions for one task run; the reply goes to setFacilityPositionData.
     */
    @Override
    public void getTCheckCarrytPosition(String fCarrytID) {
        // Only the carry id is sent. Unlike getTaskItem, no user id is added.
        Map<String, String> map = new HashMap<>();
        map.put("fCarrytID", fCarrytID);
        HttpUtils.getRetrofit()
                .getTCheckCarrytPosition(map)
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
                        TypeToken<HttpResponse<List<GetTCheckCarrytPositionBean.DataBean>>> type = new TypeToken<HttpResponse<List<GetTCheckCarrytPositionBean.DataBean>>>() {
                        };
                        // The array payload is parsed into a List of
                        // GetTCheckCarrytPositionBean.DataBean.
                        final HttpResponse<List<GetTCheckCarrytPositionBean.DataBean>> httpResponse = new Gson().fromJson(result, type.getType());
                        if (httpResponse != null) {
                            if (httpResponse.getCode() == 0) {
                                List<GetTCheckCarrytPositionBean.DataBean> data = httpResponse.getData();

                                // There is no switch here: every reply with code 0 goes to the
                                // single position setter, whatever list it holds.
                                view.setFacilityPositionData(data);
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

    /**
     * Loads address data for the school id passed by the caller. Stored user info is not read, so
     * any id the caller holds can be queried.
     */
    @Override
    public void getGetAddressData(String fSchoolId) {
        Map<String, String> map = new HashMap<>();
        map.put("fSchoolId", fSchoolId);
        HttpUtils.getRetrofit()
                .getAddressData(map)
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
                        TypeToken<HttpResponse<List<GetAddressDataBean.DataBean>>> type = new TypeToken<HttpResponse<List<GetAddressDataBean.DataBean>>>() {
                        };
                        // The payload is a list of GetAddressDataBean.DataBean entries.
                        final HttpResponse<List<GetAddressDataBean.DataBean>> httpResponse = new Gson().fromJson(result, type.getType());
                        if (httpResponse != null) {
                            if (httpResponse.getCode() == 0) {
                                // The whole HttpResponse, not just its data, goes to the shared
                                // setData. equipmentTypeData, hidhandleSubmit, finishHidden and
                                // batchCheckCarrytDet feed the same setter with other payload
                                // types, so the view must tell them apart by payload type or by
                                // the extra tag set in the submit calls.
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

    /**
     * Loads one page of equipment for a school and type id and sends it to
     * setsetMaterialManagementList with the caller's isAdd flag.
     */
    @Override
    public void getMaterialList(boolean isAdd, String fSchoolId, String fTID, int fIndex) {
        // fSchoolId and fTID go in as passed and fIndex as a string. For example fIndex 3 is sent
        // as "3". isAdd is never sent.
        Map<String, String> map = new HashMap<>();
        map.put("fSchoolId", fSchoolId);
        map.put("fTID", fTID);
        map.put("fIndex", String.valueOf(fIndex));
        HttpUtils.getRetrofit()
                .getEquipmentDetail(map)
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
                        TypeToken<HttpResponse<GetEquipmentDetailBean.DataBean>> type = new TypeToken<HttpResponse<GetEquipmentDetailBean.DataBean>>() {
                        };
                        // The payload is a single GetEquipmentDetailBean.DataBean object, not a
                        // list.
                        final HttpResponse<GetEquipmentDetailBean.DataBean> httpResponse = new Gson().fromJson(result, type.getType());
                        if (httpResponse != null) {
                            GetEquipmentDetailBean.DataBean dataBean = httpResponse.getData();
                            if (httpResponse.getCode() == 0) {
                                // The isAdd captured from the call travels with the payload, so
                                // the view gets the flag of the request that produced this page.
                                view.setsetMaterialManagementList(isAdd,dataBean);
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

    /**
     * Loads the detail of one equipment record and sends it to setMaterialDetail.
     */
    @Override
    public void getMaterialDetail(String fid) {
        Map<String, String> map = new HashMap<>();
        // The key is fId although the argument is named fid. getEquipmentCheckData sends the same
        // key.
        map.put("fId", fid);
        HttpUtils.getRetrofit()
                .equipmentDet(map)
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
                        TypeToken<HttpResponse<EquipmentDetBean.DataBean>> type = new TypeToken<HttpResponse<EquipmentDetBean.DataBean>>() {
                        };
                        final HttpResponse<EquipmentDetBean.DataBean> httpResponse = new Gson().fromJson(result, type.getType());
                        if (httpResponse != null) {
                            EquipmentDetBean.DataBean dataBean = httpResponse.getData();
                            if (httpResponse.getCode() == 0) {
                                // dataBean was read before the code check; it is only passed on
                                // here, when the code is 0.
                                view.setMaterialDetail(dataBean);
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

    /**
     * Loads the check records of one equipment id and sends the list to setEquipmentCheckDataList.
     */
    @Override
    public void getEquipmentCheckData(String fID) {
        Map<String, String> map = new HashMap<>();
        map.put("fId", fID);
        HttpUtils.getRetrofit()
                .equipmentCheckData(map)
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
                        TypeToken<HttpResponse<List<EquipmentCheckDataBean.DataBean>>> type = new TypeToken<HttpResponse<List<EquipmentCheckDataBean.DataBean>>>() {
                        };
                        // The payload is parsed as a list of EquipmentCheckDataBean.DataBean.
                        final HttpResponse<List<EquipmentCheckDataBean.DataBean>> httpResponse = new Gson().fromJson(result, type.getType());
                        if (httpResponse != null) {
                            List<EquipmentCheckDataBean.DataBean> beanList = httpResponse.getData();
                            if (httpResponse.getCode() == 0) {
                                // The list is passed on as read. A reply with code 0 and no list
                                // reaches the view with null.
                                view.setEquipmentCheckDataList(beanList);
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

    /**
     * Loads the waiting hidden-danger data for the current enterprise and user and sends it to
     * setHidByUser.
     */
    @Override
    public void getHidByUser() {
        Map<String, String> hashMap = new HashMap<>();
        // Both ids come from stored user info when the map is built. No argument controls them.
        hashMap.put("fEnterpriseId", MyApplication.getMyApplication().getUserInfo().getFEnterpriseId());
        hashMap.put("fEntUserId", MyApplication.getMyApplication().getUserInfo().getFEntUserId());
        HttpUtils.getRetrofit().getWaitModifyHiddenDangerList(hashMap)
                .compose(((RxAppCompatActivity) view).<String>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        view.showLoadingDialog("正在加载...");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        view.dismissLoadingDialog();
                    }
                })
                .subscribe(new HttpResultObserver() {
                    @Override
                    public void onSuccess(String result) {
                        // The dialog is dismissed here as well as in doFinally, so on success the
                        // dismissal runs twice. It runs before parsing, as in the other calls.
                        view.dismissLoadingDialog();
                        TypeToken<HttpResponse<HidByUserBean.DataBean>> type = new TypeToken<HttpResponse<HidByUserBean.DataBean>>() {
                        };
                        final HttpResponse<HidByUserBean.DataBean> httpResponse = new Gson().fromJson(result, type.getType());
                        if (httpResponse != null) {
                            HidByUserBean.DataBean dataBean = httpResponse.getData();
                            if (httpResponse.getCode() == 0) {
                                // dataBean goes to the view only when the code is 0. On other
                                // codes it is discarded and the message is toasted.
                                view.setHidByUser(dataBean);
                            } else {
                                ToastUtil.showShort(httpResponse.getMessage());
                            }
                        }

                    }

                    // Errors here only close the dialog. Unlike the other requests, the message is
                    // not logged.
                    @Override
                    public void _onError(Throwable e) {
                        view.dismissLoadingDialog();
                    }
                });
    }

    /**
     * Loads one page of today's jobs for the current user and a function type, and sends it to
     * setTodayJob.
     */
    @Override
    public void getTodayJob(boolean isAdd, int fIndex, String fFunType) {
        // This map is typed String to Object, so fIndex goes in as an Integer instead of a string.
        Map<String, Object> map = new HashMap<>();
        map.put("fUserID", MyApplication.getMyApplication().getUserInfo().getFEntUserId());
        map.put("fIndex", fIndex);
        map.put("fFunType", fFunType);
        // The enterprise id is sent under the key fSchoolID. getExpiredJob builds the same map
        // without this key.
        map.put("fSchoolID", MyApplication.getMyApplication().getUserInfo().getFEnterpriseId());
        HttpUtils.getRetrofit()
                .getTodayJob(map)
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
                        TypeToken<HttpResponse<GetTodayJobBean.DataBean>> type = new TypeToken<HttpResponse<GetTodayJobBean.DataBean>>() {
                        };
                        final HttpResponse<GetTodayJobBean.DataBean> httpResponse = new Gson().fromJson(result, type.getType());
                        if (httpResponse != null) {
                            GetTodayJobBean.DataBean data = httpResponse.getData();
                            if (httpResponse.getCode() == 0) {
                                // isAdd is captured from the call and passed through with the page
                                // data.
                                view.setTodayJob(isAdd, data);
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

    /**
     * Loads one page of expired jobs for the current user and function type, and sends it to
     * setExpiredJob.
     */
    @Override
    public void getExpiredJob(boolean isAdd, int fIndex, String fFunType) {
        // The keys match getTodayJob except that no school id is sent. fIndex is put as an
        // Integer.
        Map<String, Object> map = new HashMap<>();
        map.put("fUserID", MyApplication.getMyApplication().getUserInfo().getFEntUserId());
        map.put("fIndex", fIndex);
        map.put("fFunType", fFunType);
        HttpUtils.getRetrofit()
                .getExpiredJob(map)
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
                        TypeToken<HttpResponse<GetExpiredJobBean.DataBean>> type = new TypeToken<HttpResponse<GetExpiredJobBean.DataBean>>() {
                        };
                        final HttpResponse<GetExpiredJobBean.DataBean> httpResponse = new Gson().fromJson(result, type.getType());
                        if (httpResponse != null) {
                            GetExpiredJobBean.DataBean data = httpResponse.getData();
                            if (httpResponse.getCode() == 0) {
                                // Only code 0 reaches setExpiredJob. A null data field is passed
                                // on as null.
                                view.setExpiredJob(isAdd, data);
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

    /**
     * Loads one page of messages for the current user, filtered by fFilter and split by fStatus,
     * and sends it to setMsgList.
     */
    @Override
    public void getMsg(boolean isAdd, int fIndex, String fFilter, String fStatus) {
        Map<String, Object> map = new HashMap<>();
        map.put("fUserId", MyApplication.getMyApplication().getUserInfo().getFEntUserId());
        map.put("fIndex", fIndex);
        // A filter of "-1" is sent as an empty string and any other filter as passed; for example
        // "-1" sends "" and "3" sends "3". fFilter must not be null, because equals is called on
        // it.
        if (!fFilter.equals("-1")) {
            map.put("fFilter", fFilter);
        } else {
            map.put("fFilter", "");
        }
        // fStatus is sent unchanged and is checked again in onSuccess to choose the view slot.
        map.put("fStatus", fStatus);
        HttpUtils.getRetrofit()
                .getMsg(map)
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
                        TypeToken<HttpResponse<GetMsgBean.DataBean>> type = new TypeToken<HttpResponse<GetMsgBean.DataBean>>() {
                        };
                        final HttpResponse<GetMsgBean.DataBean> httpResponse = new Gson().fromJson(result, type.getType());
                        if (httpResponse != null) {
                            GetMsgBean.DataBean data = httpResponse.getData();
                            if (httpResponse.getCode() == 0) {
                                // fStatus "0" fills slot 1 and "2" fills slot 2. Other values,
                                // such as "1", get no view call. equals is called on the captured
                                // fStatus, so a null status fails here, after the reply has
                                // arrived.
                                if (fStatus.equals("0")) {
                                    //未读
                                    view.setMsgList(isAdd, 1, data);
                                }
                                if (fStatus.equals("2")) {
                                    //已读
                                    view.setMsgList(isAdd, 2, data);
                                }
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

    /**
     * Loads the message filter options for one function type and sends them to setMsgFilter.
     */
    @Override
    public void getMsgFilter(String fFunType) {
        // Only fFunType is sent; no user or school id is added.
        Map<String, String> map = new HashMap<>();
        map.put("fFunType", fFunType);
        HttpUtils.getRetrofit()
                .getMsgFlter(map)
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
                        TypeToken<HttpResponse<MsgFilterBean.DataBean>> type = new TypeToken<HttpResponse<MsgFilterBean.DataBean>>() {
                        };
                        final HttpResponse<MsgFilterBean.DataBean> httpResponse = new Gson().fromJson(result, type.getType());
                        if (httpResponse != null) {
                            MsgFilterBean.DataBean data = httpResponse.getData();
                            if (httpResponse.getCode() == 0) {
                                // The filter data goes to the view only on code 0. Otherwise the
                                // server message is toasted.
                                view.setMsgFilter(data);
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

    /**
     * Marks one message as read for the current user and tells the view which row it was.
     */
    @Override
    public void msgRead(int pos, int itemPos, String fMsgId) {
        // pos and itemPos are never sent. They are captured by the observer and returned with the
        // reply, so the view can find the row that was read.
        Map<String, String> map = new HashMap<>();
        map.put("fUserId", MyApplication.getMyApplication().getUserInfo().getFEntUserId());
        map.put("fMsgId", fMsgId);
        HttpUtils.getRetrofit()
                .msgRead(map)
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
                        TypeToken<HttpResponse<UploadHidDangerResultBean.DataBean>> type = new TypeToken<HttpResponse<UploadHidDangerResultBean.DataBean>>() {
                        };
                        // The reply is parsed with the UploadHidDangerResultBean payload type.
                        // Only its code, message and data are used.
                        final HttpResponse<UploadHidDangerResultBean.DataBean> httpResponse = new Gson().fromJson(result, type.getType());
                        if (httpResponse != null) {
                            UploadHidDangerResultBean.DataBean data = httpResponse.getData();
                            if (httpResponse.getCode() == 0) {
                                // The two positions reach the view only after the server returns
                                // code 0. A failed call leaves the row as it was and shows the
                                // message.
                                view.setMsgRead(pos, itemPos, data);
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

    /**
     * Loads the equipment type data for the current enterprise and sends the whole reply to
     * setData.
     */
    @Override
    public void equipmentTypeData() {
        Map<String, String> map = new HashMap<>();
        // The key is SchoolID, without the f prefix the other school-id keys use. It is filled
        // from the enterprise id.
        map.put("SchoolID", MyApplication.getMyApplication().getUserInfo().getFEnterpriseId());
        HttpUtils.getRetrofit()
                .equipmentTypeData(map)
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
                        TypeToken<HttpResponse<EquipmentTypeDataBean.DataBean>> type = new TypeToken<HttpResponse<EquipmentTypeDataBean.DataBean>>() {
                        };
                        final HttpResponse<EquipmentTypeDataBean.DataBean> httpResponse = new Gson().fromJson(result, type.getType());
                        if (httpResponse != null) {
                            if (httpResponse.getCode() == 0) {
                                // Like getGetAddressData, this passes the full HttpResponse to
                                // setData, here with an EquipmentTypeDataBean.DataBean payload.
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

    /**
     * Loads one page of a list for the current school and user, split by fReadType, and sends it
     * to setLeaList.
     */
    @Override
    public void getLeaList(boolean isAdd, int fReadType, int fIndex) {
        // fReadType and fIndex go in as Integers, because this map is typed String to Object.
        Map<String, Object> map = new HashMap<>();
        map.put("fSchoolID", MyApplication.getMyApplication().getUserInfo().getFEnterpriseId());
        map.put("fUid", MyApplication.getMyApplication().getUserInfo().getFEntUserId());
        map.put("fReadType", fReadType);
        map.put("fIndex", fIndex);
        HttpUtils.getRetrofit()
                .getLeaList(map)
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
                        TypeToken<HttpResponse<GetLeaListBean.DataBean>> type = new TypeToken<HttpResponse<GetLeaListBean.DataBean>>() {
                        };
                        final HttpResponse<GetLeaListBean.DataBean> httpResponse = new Gson().fromJson(result, type.getType());
                        if (httpResponse != null) {
                            GetLeaListBean.DataBean data = httpResponse.getData();
                            if (httpResponse.getCode() == 0) {
                                // fReadType 0 fills slot 1 and 1 fills slot 2, the same slot
                                // numbering as getMsg. Any other value gets no view call.
                                if (fReadType == 0) {
                                    //未被阅读
                                    view.setLeaList(isAdd, 1, data);
                                }
                                if (fReadType == 1) {
                                    //被阅读
                                    view.setLeaList(isAdd, 2, data);
                                }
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

    /**
     * Loads one page of hidden-danger handling records for the current school and user and sends
     * it to setDealDangerList.
     */
    @Override
    public void getHidhandleList(boolean isAdd, int fStatus, String fIndex) {
        // fStatus is put as an Integer, while fIndex arrives and is sent as a String. getLeaList,
        // by contrast, sends an int page index.
        Map<String, Object> map = new HashMap<>();
        map.put("fSchoolID", MyApplication.getMyApplication().getUserInfo().getFEnterpriseId());
        map.put("fUid", MyApplication.getMyApplication().getUserInfo().getFEntUserId());
        map.put("fStatus", fStatus);
        map.put("fIndex", fIndex);
        HttpUtils.getRetrofit()
                .getHidhandleList(map)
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
                        TypeToken<HttpResponse<GetHidhandleListBean.DataBean>> type = new TypeToken<HttpResponse<GetHidhandleListBean.DataBean>>() {
                        };
                        final HttpResponse<GetHidhandleListBean.DataBean> httpResponse = new Gson().fromJson(result, type.getType());
                        if (httpResponse != null) {
                            if (httpResponse.getCode() == 0) {
                                // The data is read inside the success branch and passed on with
                                // the caller's isAdd.
                                view.setDealDangerList(isAdd, httpResponse.getData());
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

    //隐患上报
    @Override
    public void hidhandleSubmit(String fSubmitType, String fHidID, String fHidName, String fHidType, String fHidGrade, String fConsequence, String fMeasure, String fReceiveUserID, String fCheckImgS, String fSuggestion, String fStatus) {
        // Each optional field is added only when it is non-null, so a missing field is left out of
        // the request rather than sent as null. For example, a call with only fHidName and fStatus
        // set sends fHidName, fStatus, fReceiveUserID and fUid.
        Map<String, Object> map = new HashMap<>();
        if (fSubmitType != null) {
            map.put("fSubmitType", fSubmitType);
        }
        if (fHidID != null) {
            map.put("fHidID", fHidID);
        }
        if (fHidName != null) {
            map.put("fHidName", fHidName);
        }
        if (fHidType != null) {
            map.put("fHidType", fHidType);
        }
        if (fHidGrade != null) {
            map.put("fHidGrade", fHidGrade);
        }
        if (fConsequence != null) {
            map.put("fConsequence", fConsequence);
        }
        if (fMeasure != null) {
            map.put("fMeasure", fMeasure);
        }
        // fReceiveUserID is the one field that is never left out. A null receiver is replaced by
        // the fixed constant string below.
        if (fReceiveUserID != null) {
            map.put("fReceiveUserID", fReceiveUserID);
        } else {
            map.put("fReceiveUserID", "00000000-0000-0000-0000-000000000000");
        }
        if (fCheckImgS != null) {
            map.put("fCheckImgS", fCheckImgS);
        }
        if (fSuggestion != null) {
            map.put("fSuggestion", fSuggestion);
        }

        if (fStatus != null) {
            map.put("fStatus", fStatus);
        }
        // fUid is added to every submit, taken from stored user info when the map is built.
        map.put("fUid", MyApplication.getMyApplication().getUserInfo().getFEntUserId());
        HttpUtils.getRetrofit()
                .hidhandleSubmit(map)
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
                        TypeToken<HttpResponse<TaskAddResultBean.DataBean>> type = new TypeToken<HttpResponse<TaskAddResultBean.DataBean>>() {
                        };
                        final HttpResponse<TaskAddResultBean.DataBean> httpResponse = new Gson().fromJson(result, type.getType());
                        if (httpResponse != null) {
                            // The tag "2" marks the reply as coming from hidhandleSubmit before it
                            // reaches the shared setData. It is set only when data is non-null, so
                            // a reply without data arrives untagged. It is also set before the
                            // code check, on failed replies too.
                            if (httpResponse.getData() != null) {
                                httpResponse.getData().setExtraMsg("2");
                            }
                            if (httpResponse.getCode() == 0) {
                                view.setData(httpResponse);
                            } else {
                                // On a non-zero code the tagged data is discarded and only the
                                // message is shown.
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

    /**
     * Sends the result of one task item for the current user. The reply goes to setData tagged
     * "1".
     */
    @Override
    public void finishHidden(String fCarrytDetID, String fBearFruit, String fImgUrls) {
        // fRemarks and fAudioUrls are always sent as empty strings. The three arguments go in as
        // passed, null included, since HashMap accepts null values.
        Map<String, String> map = new HashMap<>();
        map.put("fUserId", MyApplication.getMyApplication().getUserInfo().getFEntUserId());
        map.put("fCarrytDetID", fCarrytDetID);
        map.put("fBearFruit", fBearFruit);
        map.put("fRemarks", "");
        map.put("fImgUrls", fImgUrls);
        map.put("fAudioUrls", "");
        // This chain has no map step: the raw string passes from the io call straight to the
        // main-thread observer.
        HttpUtils.getRetrofit()
                .taskExec(map)
                .compose(((RxAppCompatActivity) view).<String>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addDisposable(disposable);
                        view.showLoadingDialog("正在加载中...");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultObserver() {
                    @Override
                    public void onSuccess(String result) {
                        PrintUtil.printLog(result);
                        view.dismissLoadingDialog();
                        TypeToken<HttpResponse<TaskAddResultBean.DataBean>> type = new TypeToken<HttpResponse<TaskAddResultBean.DataBean>>() {
                        };
                        final HttpResponse<TaskAddResultBean.DataBean> httpResponse = new Gson().fromJson(result, type.getType());
                        if (httpResponse != null) {
                            // The tag "1" lets the view tell a finishHidden reply in setData from
                            // the "2" of hidhandleSubmit and the "3" of batchCheckCarrytDet. As
                            // there, the tag is set only on non-null data and before the code
                            // check.
                            if (httpResponse.getData() != null) {
                                httpResponse.getData().setExtraMsg("1");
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

                        PrintUtil.printLog(e.getMessage());
                        view.dismissLoadingDialog();
                    }
                });

    }

    /**
     * Sends a batch request for every item of one task run for the current user. The reply goes to
     * setData tagged "3".
     */
    @Override
    public void batchCheckCarrytDet(String fCarrytID) {
        // Both the carry id and the user id are sent, the user id read from stored user info.
        Map<String, String> map = new HashMap<>();
        map.put("fCarrytID", fCarrytID);
        map.put("fUserId", MyApplication.getMyApplication().getUserInfo().getFEntUserId());
        HttpUtils.getRetrofit()
                .batchCheckCarrytDet(map)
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
                        TypeToken<HttpResponse<TaskAddResultBean.DataBean>> type = new TypeToken<HttpResponse<TaskAddResultBean.DataBean>>() {
                        };
                        final HttpResponse<TaskAddResultBean.DataBean> httpResponse = new Gson().fromJson(result, type.getType());
                        if (httpResponse != null) {
                            // The tag "3" marks a batch reply for the shared setData. It is
                            // applied only when data is present and regardless of the code.
                            if (httpResponse.getData() != null) {
                                httpResponse.getData().setExtraMsg("3");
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
                        PrintUtil.printLog(e.getMessage());
                        view.dismissLoadingDialog();
                    }
                });
    }

    /**
     * Loads risk source data for the current school, filtered by status, class and rank, and sends
     * it to setRiskIdentificationData.
     */
    @Override
    public void getRiskSourcesList(String fStatus, String fRClassify, String fRRank) {
        // The three filters are sent as passed. The school id comes from stored user info, not
        // from an argument.
        Map<String, String> map = new HashMap<>();
        map.put("fSchoolID", MyApplication.getMyApplication().getUserInfo().getFEnterpriseId());
        map.put("fStatus", fStatus);
        map.put("fRClassify", fRClassify);
        map.put("fRRank", fRRank);
        HttpUtils.getRetrofit()
                .getRiskSourcesList(map)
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
                        TypeToken<HttpResponse<GetRiskSourcesListBean.DataBean>> type = new TypeToken<HttpResponse<GetRiskSourcesListBean.DataBean>>() {
                        };
                        final HttpResponse<GetRiskSourcesListBean.DataBean> httpResponse = new Gson().fromJson(result, type.getType());
                        if (httpResponse != null) {
                            if (httpResponse.getCode() == 0) {
                                // The payload is read only in the success branch and passed
                                // straight to the view.
                                view.setRiskIdentificationData(httpResponse.getData());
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

    /**
     * Loads the risk control measures for the current school and sends them to setRiskGovernData.
     */
    @Override
    public void riskSourcesListMeasureBySchoolID() {
        // The only parameter is the enterprise id, sent as fSchoolID, so the result depends only
        // on the stored user info.
        Map<String, String> map = new HashMap<>();
        map.put("fSchoolID", MyApplication.getMyApplication().getUserInfo().getFEnterpriseId());
        HttpUtils.getRetrofit()
                .riskSourcesListMeasureBySchoolID(map)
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
                        TypeToken<HttpResponse<RiskSourcesListMeasureBySchoolIDBean.DataBean>> type = new TypeToken<HttpResponse<RiskSourcesListMeasureBySchoolIDBean.DataBean>>() {
                        };
                        final HttpResponse<RiskSourcesListMeasureBySchoolIDBean.DataBean> httpResponse = new Gson().fromJson(result, type.getType());
                        if (httpResponse != null) {
                            if (httpResponse.getCode() == 0) {
                                // The payload goes to the view on code 0. On any other code it is
                                // dropped and the server message is toasted.
                                view.setRiskGovernData(httpResponse.getData());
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


}
