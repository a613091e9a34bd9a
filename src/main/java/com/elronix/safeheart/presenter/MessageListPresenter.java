/*
 * Loads the message list of one type for a user and marks that type as read, for an activity
 * screen. Both methods send fUserId and fMsgType, with the int type turned into a string. Each
 * request runs on the io scheduler, bound to the activity's lifecycle, and the String body is
 * parsed on the main thread with Gson into an HttpResponse. getData shows a loading dialog and
 * toasts server errors; msgRead runs silently and only forwards a code-0 result. Both deliver
 * their results through the same view.setData, with different payload types.
 */
package com.elronix.safeheart.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.base.HttpResultObserver;
import com.elronix.safeheart.baseImpl.BasePresenterImpl;
import com.elronix.safeheart.bean.MessageListBean;
import com.elronix.safeheart.bean.MsgReadBean;
import com.elronix.safeheart.contact.MessageListContact;
import com.elronix.safeheart.http.HttpUtils;
import com.elronix.safeheart.util.PrintUtil;
import com.elronix.safeheart.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class MessageListPresenter extends BasePresenterImpl<MessageListContact.view>
        implements MessageListContact.presenter {
    public MessageListPresenter(MessageListContact.view view) {
        super(view);
    }

    @Override
    public void getData(String fUserId, int fMsgType) {
        Map<String, String> map = new HashMap<>();
        map.put("fUserId", fUserId);
        // The map holds only strings, so the message type number is converted; for example, 2
        // becomes "2".
        map.put("fMsgType", String.valueOf(fMsgType));
        HttpUtils.getRetrofit().getMsgDetail(map)
                .compose(((RxAppCompatActivity)view).<String>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The dialog opens before the disposable is registered; both happen on the
                        // caller's thread, because doOnSubscribe sits below subscribeOn.
                        view.showLoadingDialog("正在加载...");
                        addDisposable(disposable);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    // doFinally sits after observeOn and fires on completion, on error and on
                    // disposal by the lifecycle, so the dialog is closed even when neither
                    // onSuccess nor _onError runs.
                    @Override
                    public void run() throws Exception {
                        view.dismissLoadingDialog();
                    }
                })
                .subscribe(new HttpResultObserver() {
                    @Override
                    public void onSuccess(String result) {
                        view.dismissLoadingDialog();
                        PrintUtil.printLog(result);
                        TypeToken<HttpResponse<MessageListBean.DataBean>> type =
                                new TypeToken<HttpResponse<MessageListBean.DataBean>>() {
                                };
                        HttpResponse<MessageListBean.DataBean> httpResponse = new Gson().fromJson(result, type.getType());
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
                        view.dismissLoadingDialog();
                        PrintUtil.printLog(e.getMessage());

                    }
                });
    }

    @Override
    public void msgRead(String fUserId, int fMsgType) {
        Map<String, String> map = new HashMap<>();
        map.put("fUserId", fUserId);
        map.put("fMsgType", String.valueOf(fMsgType));
        HttpUtils.getRetrofit().msgRead(map)
                .compose(((RxAppCompatActivity)view).<String>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Only registers the disposable, since this call shows no dialog.
                        addDisposable(disposable);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultObserver() {
                    @Override
                    public void onSuccess(String result) {
                        PrintUtil.printLog(result);
                        TypeToken<HttpResponse<MsgReadBean.DataBean>> type =
                                new TypeToken<HttpResponse<MsgReadBean.DataBean>>() {
                                };
                        HttpResponse<MsgReadBean.DataBean> httpResponse = new Gson().fromJson(result, type.getType());
                        // Gson gives null for an empty body, which skips the view update.
                        if (httpResponse != null) {
                            if (httpResponse.getCode() == 0) {
                                view.setData(httpResponse);
                            }
                        }
                    }

                    @Override
                    public void _onError(Throwable e) {
                        // Failures are only logged, so the screen stays as it was.
                        PrintUtil.printLog(e.getMessage());
                    }
                });
    }
}
