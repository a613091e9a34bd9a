/*
 * Sends a hidden-danger record to the server in one of two ways and hands the decoded reply back
 * to the view. Each method builds a flat string form and posts it through the shared Retrofit
 * service. The same reactive pipeline then binds the request to the hosting activity's lifecycle,
 * runs it on an io thread, shows a loading dialog when subscription starts and handles the result
 * on the main thread. A reply is parsed with Gson into an HttpResponse of
 * UploadHidDangerResultBean.DataBean. Code 0 goes to view.setData; any other code shows the
 * server's message as a short toast.
 */
package com.elronix.safeheart.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.base.HttpResultObserver;
import com.elronix.safeheart.baseImpl.BasePresenterImpl;
import com.elronix.safeheart.bean.UploadHidDangerResultBean;
import com.elronix.safeheart.contact.TakePhotoSubmitContact;
import com.elronix.safeheart.http.HttpUtils;
import com.elronix.safeheart.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * The view given to the constructor must be an RxAppCompatActivity, because each submit casts it
 * to one to bind the request to its lifecycle; any other view implementation throws
 * ClassCastException on the first submit.
 */
public class TakePhotoSubmitPresenter extends BasePresenterImpl<TakePhotoSubmitContact.view> implements TakePhotoSubmitContact.presenter{
    public TakePhotoSubmitPresenter(TakePhotoSubmitContact.view view) {
        super(view);
    }

    @Override
    public void resolvedSubmit(String fHiddenDangerId, String fFlowMessage,String fStatus,String fFileUrls) {
        //隐患当场解决
        Map<String, String> map = new HashMap<>();
        map.put("fHiddenDangerId", fHiddenDangerId);
        // The user id is read from the application's stored user info, so getUserInfo() must
        // return non-null here or the submit throws before any request is made.
        map.put("fEntUserId",  MyApplication.getMyApplication().getUserInfo().getFEntUserId());
        // The status sent by this method is the literal "99".
        map.put("fStatus", "99");
        map.put("fFileUrls",fFileUrls);

        HttpUtils.getRetrofit().rectificationHiddenDanger(map)
                .compose(((RxAppCompatActivity) view).<String>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    // This doOnSubscribe sits below subscribeOn, so it runs on the thread that
                    // called resolvedSubmit, not on the io thread; that is what lets it open a
                    // dialog from the caller's thread.
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        view.showLoadingDialog("正在提交...");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()) // 转回主线程
                .doFinally(new Action() {
                    // doFinally fires after success, error or disposal (for example when the
                    // lifecycle binding ends the stream), so the dialog also closes when neither
                    // observer callback runs; on a normal finish dismissLoadingDialog is therefore
                    // called twice.
                    @Override
                    public void run() throws Exception {
                        view.dismissLoadingDialog();
                    }
                })
                .subscribe(new HttpResultObserver() {

                    @Override
                    public void onSuccess(String result) {
                        view.dismissLoadingDialog();
                        // The anonymous TypeToken subclass captures the full generic type, so Gson
                        // can build the data field as a DataBean instead of a plain map.
                        Type type = new TypeToken<HttpResponse<UploadHidDangerResultBean.DataBean>>() {}.getType();
                        HttpResponse<UploadHidDangerResultBean.DataBean> httpResponse = new Gson().fromJson(result,type);
                        // Gson returns null for an empty body; in that case nothing reaches the
                        // view and no toast is shown.
                        if (httpResponse!=null){
                            if (httpResponse.getCode()==0){
                                view.setData(httpResponse);
                            }else {
                                ToastUtil.showShort(httpResponse.getMessage());
                            }
                        }
                    }

                    @Override
                    public void _onError(Throwable e) {
                        // Errors only close the dialog in this method; no message is shown from
                        // here.
                        view.dismissLoadingDialog();
                    }
                });
    }

    /**
     * Posts to addDangerAllot. fTypeId, fCopyUserIds, fFlowMessage and fHiddenDangerRank are fixed
     * values in this form, while fStatus is passed on as the caller gives it.
     */
    @Override
    public void unsolvedSubmit(String fHiddenDangerId, String fFinishTime, String fDisposeNotes, String fDealUserIds,String fStatus) {
        Map<String, String> map = new HashMap<>();
        map.put("fHiddenDangerId", fHiddenDangerId);
        map.put("fFinishTime",fFinishTime );
        map.put("fDisposeNotes",fDisposeNotes );
        map.put("fTypeId","0");
        map.put("fAddUser", MyApplication.getMyApplication().getUserInfo().getFEntUserId());
        map.put("fDealUserIds", fDealUserIds);
        map.put("fCopyUserIds", "");
        map.put("fFlowMessage", "");
        map.put("fStatus", fStatus);
        map.put("fHiddenDangerRank", "2");


        // Same pipeline and reply handling as resolvedSubmit, so the view receives the same
        // response type from either submit.
        HttpUtils.getRetrofit().addDangerAllot(map)
                .compose(((RxAppCompatActivity) view).<String>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        view.showLoadingDialog("正在提交...");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()) // 转回主线程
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
                        Type type = new TypeToken<HttpResponse<UploadHidDangerResultBean.DataBean>>() {}.getType();
                        HttpResponse<UploadHidDangerResultBean.DataBean> httpResponse = new Gson().fromJson(result,type);
                        if (httpResponse!=null){
                            if (httpResponse.getCode()==0){
                                view.setData(httpResponse);
                            }else {
                                ToastUtil.showShort(httpResponse.getMessage());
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
