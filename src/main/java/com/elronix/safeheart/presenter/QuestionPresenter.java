/*
 * Fetches a study item's content for the current user and submits answers to it. Both requests
 * send the item id together with the user id and enterprise id taken from the application's user
 * info. Each request binds to the activity lifecycle, registers its disposable with the base
 * presenter, and parses the JSON reply into an HttpResponse with Gson. The detail request serves
 * three screens, and an action code chosen by the caller decides whether the data goes to the
 * question list, the study detail or the score view.
 */
package com.elronix.safeheart.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.base.HttpResultObserver;
import com.elronix.safeheart.baseImpl.BasePresenterImpl;
import com.elronix.safeheart.bean.AnswerOperateBean;
import com.elronix.safeheart.bean.GetLearningByStudyDetBean;
import com.elronix.safeheart.contact.QuestionContact;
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

public class QuestionPresenter extends BasePresenterImpl<QuestionContact.view> implements QuestionContact.presenter {

    /**
     * The view is cast to RxAppCompatActivity each time a request is built, so it must be one or
     * the call throws before the request is sent.
     */
    public QuestionPresenter(QuestionContact.view view) {
        super(view);
    }

    /**
     * action picks the callback used on success: 1 calls setQustionList, 2 calls setStudyDetail
     * and 3 calls setScore. Any other value still dismisses the dialog but delivers nothing.
     * action is final because the anonymous observer reads it.
     */
    @Override
    public void getLearningByStudyDet(final int action, String fID) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("fID", fID);
        map.put("fUid", MyApplication.getMyApplication().getUserInfo().getFEntUserId());
        map.put("fSchoolID", MyApplication.getMyApplication().getUserInfo().getFEnterpriseId());
        HttpUtils.getRetrofit().getLearningByStudyDet(map)
                .compose(((RxAppCompatActivity) view).<String>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Besides the lifecycle binding, the subscription is registered with the
                        // base presenter through addDisposable. This runs on the subscribing
                        // thread because it sits below subscribeOn.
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

                        TypeToken<HttpResponse<GetLearningByStudyDetBean.DataBean>> typeToken = new
                                TypeToken<HttpResponse<GetLearningByStudyDetBean.DataBean>>() {
                                };
                        Gson gson = new Gson();
                        HttpResponse<GetLearningByStudyDetBean.DataBean> response = gson.fromJson(result, typeToken.getType());
                        // data is null when the reply has no data field, and with code 0 that null
                        // still goes to whichever setter action selects. For example, action 3
                        // with a code-0 reply and no data calls setScore(null).
                        GetLearningByStudyDetBean.DataBean data = response != null ? response.getData() : null;
                        if (response != null) {
                            if (response.getCode() == 0) {
                                if(action==1){
                                    view.setQustionList(data);
                                }
                                if(action==2){
                                    view.setStudyDetail(data);
                                }
                                if(action==3){
                                    view.setScore(data);
                                }

                            } else {
                                ToastUtil.showShort(response.getMessage());
                            }
                        }
                    }

                    @Override
                    public void _onError(Throwable e) {
                        // e.getMessage() can be null, and it is handed to PrintUtil as is.
                        PrintUtil.printLog(e.getMessage());
                        view.dismissLoadingDialog();
                    }
                });
    }

    @Override
    public void answerOperate(String fID, String fAnswerList) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("fID", fID);
        map.put("fUid", MyApplication.getMyApplication().getUserInfo().getFEntUserId());
        map.put("fSchoolID", MyApplication.getMyApplication().getUserInfo().getFEnterpriseId());
        map.put("fAnswerList", fAnswerList);
        HttpUtils.getRetrofit().answerOperate(map)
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

                        TypeToken<HttpResponse<AnswerOperateBean.DataBean>> typeToken = new
                                TypeToken<HttpResponse<AnswerOperateBean.DataBean>>() {
                                };
                        Gson gson = new Gson();
                        HttpResponse<AnswerOperateBean.DataBean> response = gson.fromJson(result, typeToken.getType());
                        AnswerOperateBean.DataBean data = response != null ? response.getData() : null;
                        if (response != null) {
                            if (response.getCode() == 0) {
                                // As in the detail request, a code-0 reply without data reaches
                                // view.answerOperate as null.
                                view.answerOperate(data);

                            } else {
                                ToastUtil.showShort(response.getMessage());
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
