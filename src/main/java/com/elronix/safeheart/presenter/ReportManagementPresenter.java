/*
 * Requests the enterprise's uploaded report list for a content filter and an index, and passes the
 * parsed data to the view. The request runs on the IO scheduler, is bound to the activity's
 * lifecycle and is also registered through addDisposable, with the loading dialog shown on
 * subscribe. On the main thread, Gson parses the reply into an HttpResponse of
 * GetImgUpListBean.DataBean.
 */
package com.elronix.safeheart.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.base.HttpResultObserver;
import com.elronix.safeheart.baseImpl.BasePresenterImpl;
import com.elronix.safeheart.bean.GetImgUpListBean;
import com.elronix.safeheart.contact.ReportManagementContact;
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

public class ReportManagementPresenter extends BasePresenterImpl<ReportManagementContact.view>
        implements ReportManagementContact.presenter {
    public ReportManagementPresenter(ReportManagementContact.view view) {
        super(view);
    }

    @Override
    public void getImgUpList(String fContent, int fIndex, final boolean isAdd) {
        Map<String, Object> map = new HashMap<String, Object>();
        // The enterprise id from getFEnterpriseId goes under the key fSchoolID, as in the
        // QuestionPresenter requests. User info must be present, or this line throws before the
        // request is built.
        map.put("fSchoolID", MyApplication.getMyApplication().getUserInfo().getFEnterpriseId());
        map.put("fContent", fContent);
        map.put("fIndex", fIndex);
        HttpUtils.getRetrofit().getImgUpList(map)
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
                        PrintUtil.printLog("result-------" + result);
                        view.dismissLoadingDialog();
                        //对返回数据进行对象封装
                        TypeToken<HttpResponse<GetImgUpListBean.DataBean>> typeToken = new

                                TypeToken<HttpResponse<GetImgUpListBean.DataBean>>() {
                                };
                        Gson gson = new Gson();
                        HttpResponse<GetImgUpListBean.DataBean> response = gson.fromJson(result, typeToken.getType());
                        //如果服务器有返回
                        if (response != null) {
                            if (response.getCode() == 0) {
                                // Only getData() is passed, not the whole response, so a code-0
                                // reply with no data field gives the view null together with
                                // isAdd.
                                view.setReportList(response.getData(), isAdd);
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
