/*
 * Loads one hidden-danger record and sends its follow-up actions to the server: fetching the
 * detail, changing its status, listing possible handlers for the current enterprise, assigning
 * handlers, and submitting a rectification with file URLs. Every method follows one pattern: build
 * a form map, call a Retrofit service from HttpUtils, bind the stream to the view's activity
 * lifecycle, and run the request on the IO scheduler. Each also shows a loading dialog on
 * subscribe and dismisses it on the main thread when the stream ends. Replies arrive as raw JSON
 * strings that Gson parses into an HttpResponse. Code 0 hands the whole response to view.setData,
 * and any other code shows its message in a toast.
 */
package com.elronix.safeheart.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.base.HttpResultObserver;
import com.elronix.safeheart.baseImpl.BasePresenterImpl;
import com.elronix.safeheart.bean.DangerStateUpdateResultBean;
import com.elronix.safeheart.bean.HiddenDangerProgressBean;
import com.elronix.safeheart.bean.ProcessContactDataBean;
import com.elronix.safeheart.bean.UploadHidDangerResultBean;
import com.elronix.safeheart.contact.ProcessDetailContact;
import com.elronix.safeheart.http.HttpUtils;
import com.elronix.safeheart.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Module: 隐患处理详情页面
 */

public class ProcessDetailPresenter extends BasePresenterImpl<ProcessDetailContact.view> implements ProcessDetailContact.presenter {
    /**
     * The view is cast to RxAppCompatActivity each time a request chain is built, so it must be
     * such an activity or every call throws ClassCastException before any request is made.
     */
    public ProcessDetailPresenter(ProcessDetailContact.view view) {
        super(view);
    }

    @Override
    public void getDetailData(String fHiddenDangerId) {
        Map<String, String> map = new HashMap<>();
        map.put("fHiddenDangerId", fHiddenDangerId);
        // doOnSubscribe sits below subscribeOn, so its callback runs on the thread that calls
        // subscribe, which lets it touch the dialog. doFinally sits below observeOn, so dismissal
        // on completion or error is delivered on the main thread. The lifecycle binding ends the
        // stream once the activity reaches the matching teardown event, so a reply that arrives
        // later is not delivered.
        HttpUtils.getRetrofit()
                .getHiddenDangerDetail(map)
                .compose(((RxAppCompatActivity) view).bindToLifecycle())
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
                        // The dialog is dismissed here and again by doFinally, so on success the
                        // view's dismissLoadingDialog runs twice and must accept a repeated call.
                        view.dismissLoadingDialog();
                        TypeToken<HttpResponse<HiddenDangerProgressBean>> typeToken = new TypeToken<HttpResponse<HiddenDangerProgressBean>>() {
                        };
                        Gson gson = new Gson();
                        // Gson returns null for an empty body, which the null check below covers;
                        // in that case nothing reaches the view besides the dismissed dialog,
                        // while a malformed body makes fromJson throw JsonSyntaxException.
                        HttpResponse<HiddenDangerProgressBean> response = gson.fromJson(result, typeToken.getType());
                        if (response != null) {
                            // Every method in this class hands its response to the same setData,
                            // and Java cannot overload on type arguments alone. The view therefore
                            // has to tell detail, status, contact and allotment replies apart from
                            // the response itself.
                            if (response.getCode() == 0) {
                                view.setData(response);
                            } else {
                                ToastUtil.showShort(response.getMessage());
                            }
                        }
                    }

                    @Override
                    public void _onError(Throwable e) {
                        // Failure only clears the dialog here; no toast or view callback is issued
                        // from this method, and the error itself goes no further than
                        // HttpResultObserver.
                        view.dismissLoadingDialog();
                    }
                });
    }

    @Override
    public void updateDangerState(String fHiddenDangerId,String fStatus,String fNotes ,String fUserId) {
        Map<String, String> map = new HashMap<>();
        map.put("fHiddenDangerId", fHiddenDangerId);
        map.put("fStatus",fStatus);
        map.put("fNotes", fNotes);
        map.put("fUserId", fUserId);
        HttpUtils.getRetrofit()
                .updateDangerStatus(map)
                .compose(((RxAppCompatActivity) view).bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        view.showLoadingDialog("正在提交...");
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
                        view.dismissLoadingDialog();
                        TypeToken<HttpResponse<DangerStateUpdateResultBean>> typeToken = new TypeToken<HttpResponse<DangerStateUpdateResultBean>>() {
                        };
                        Gson gson = new Gson();
                        HttpResponse<DangerStateUpdateResultBean> response = gson.fromJson(result, typeToken.getType());
                        if (response != null) {
                            if (response.getCode() == 0) {
                                view.setData(response);
                            } else {
                                ToastUtil.showShort(response.getMessage());
                            }
                        }

                    }

                    @Override
                    public void _onError(Throwable e) {
                        view.dismissLoadingDialog();
                    }
                });
    }

    /**
     * Takes no argument: the enterprise id comes from the application's user info through
     * getCurrentEnterpriseId. The user info must be loaded before this is called, or getUserInfo()
     * returning null throws a NullPointerException before the request starts.
     */
    public void getProcessContactList() {
        Map<String, String> map = new HashMap<>();
        map.put("fEnterpriseId", MyApplication.getMyApplication().getUserInfo().getCurrentEnterpriseId());
        HttpUtils.getRetrofit()
                .getDangerProcessContact(map)
                .compose(((RxAppCompatActivity) view).bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        view.showLoadingDialog("正在获取处理人列表...");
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
                        view.dismissLoadingDialog();
                        TypeToken<HttpResponse<ProcessContactDataBean>> typeToken = new TypeToken<HttpResponse<ProcessContactDataBean>>() {
                        };
                        Gson gson = new Gson();
                        // The contact list is parsed as ProcessContactDataBean and reaches the
                        // view through the same setData as the other replies.
                        HttpResponse<ProcessContactDataBean> response = gson.fromJson(result, typeToken.getType());
                        if (response != null) {
                            if (response.getCode() == 0) {
                                view.setData(response);
                            } else {
                                ToastUtil.showShort(response.getMessage());
                            }
                        }
                    }

                    @Override
                    public void _onError(Throwable e) {
                        view.dismissLoadingDialog();
                    }
                });
    }

    /**
     * Assigns handlers to a hidden danger. The caller supplies the id, the finish time, the notes,
     * the handler ids as one string and the status, and the current user's id is recorded as
     * fAddUser.
     */
    public void distributionProcess(String fHiddenDangerId,String fFinishTime,String fDisposeNotes,String fDealUserIds,String fStatus) {
        Map<String, String> map = new HashMap<>();
        map.put("fHiddenDangerId", fHiddenDangerId);
        map.put("fFinishTime", fFinishTime);
        map.put("fDisposeNotes", fDisposeNotes);
        // fTypeId, fCopyUserIds, fFlowMessage and fHiddenDangerRank are fixed here. Every
        // allotment therefore sends the same type and rank, with an empty copy list and an empty
        // flow message, whatever the caller passes.
        map.put("fTypeId","0");
        map.put("fAddUser",MyApplication.getMyApplication().getUserInfo().getFEntUserId());
        map.put("fDealUserIds",fDealUserIds);
        map.put("fCopyUserIds","");
        map.put("fFlowMessage","");
        map.put("fStatus",fStatus);
        map.put("fHiddenDangerRank","2");
        HttpUtils.getRetrofit()
                .addDangerAllot(map)
                .compose(((RxAppCompatActivity) view).bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        view.showLoadingDialog("正在提交...");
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
                        view.dismissLoadingDialog();
                        // Allotment and rectification both read their reply as
                        // UploadHidDangerResultBean.DataBean, so setData receives the same
                        // response type from both and cannot tell them apart by type.
                        TypeToken<HttpResponse<UploadHidDangerResultBean.DataBean>> typeToken = new TypeToken<HttpResponse<UploadHidDangerResultBean.DataBean>>() {
                        };
                        Gson gson = new Gson();
                        HttpResponse<UploadHidDangerResultBean.DataBean> response = gson.fromJson(result, typeToken.getType());
                        if (response != null) {
                            if (response.getCode() == 0) {
                                view.setData(response);
                            } else {
                                ToastUtil.showShort(response.getMessage());
                            }
                        }

                    }

                    @Override
                    public void _onError(Throwable e) {
                        view.dismissLoadingDialog();
                    }
                });

    }

    /**
     * Submits a rectification for the danger with fStatus always set to "3", whatever the caller
     * wants. The acting user id comes from the application user info under the key fEntUserId, not
     * the fAddUser key used by distributionProcess. fFileUrls is sent as one string, so combining
     * several URLs into it is left to the caller.
     */
    public void rectificationHiddenDanger(String fHiddenDangerId, String fFlowMessage,String fFileUrls) {
        Map<String, String> map = new HashMap<>();
        map.put("fHiddenDangerId", fHiddenDangerId);
        map.put("fFlowMessage", fFlowMessage);
        map.put("fEntUserId",MyApplication.getMyApplication().getUserInfo().getFEntUserId());
        map.put("fStatus","3");
        map.put("fFileUrls",fFileUrls);
        HttpUtils.getRetrofit()
                .rectificationHiddenDanger(map)
                .compose(((RxAppCompatActivity) view).bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        view.showLoadingDialog("正在提交...");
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
                        view.dismissLoadingDialog();
                        TypeToken<HttpResponse<UploadHidDangerResultBean.DataBean>> typeToken = new TypeToken<HttpResponse<UploadHidDangerResultBean.DataBean>>() {
                        };
                        Gson gson = new Gson();
                        HttpResponse<UploadHidDangerResultBean.DataBean> response = gson.fromJson(result, typeToken.getType());
                        if (response != null) {
                            if (response.getCode() == 0) {
                                view.setData(response);
                            } else {
                                ToastUtil.showShort(response.getMessage());
                            }
                        }

                    }

                    @Override
                    public void _onError(Throwable e) {
                        view.dismissLoadingDialog();
                    }
                });
    }
}
