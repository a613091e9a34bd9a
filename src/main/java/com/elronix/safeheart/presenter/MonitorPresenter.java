/*
 * Drives the monitor screen's network calls: it opens and closes a live camera stream, then
 * obtains a broadcast port for a device, queries the port's state, pushes audio data to it and
 * closes it. Each method uses Gson to turn a request bean into a JSON body and sends it through
 * the Retrofit service from HttpUtils on the io scheduler. Every call except closeReuseLive casts
 * the view to RxAppCompatActivity, binds to its lifecycle and delivers results on the main thread.
 * The calls that report back all use view.setData, and the view tells them apart by payload: a
 * parsed HttpResponse, a Bundle holding a broadcast id, or a message of "close".
 * queBroadcastState, sendSendBroadcast and closeBroadcast take a broadcast id of the kind
 * openBroadcast returns.
 */
package com.elronix.safeheart.presenter;

import android.os.Bundle;
import android.util.Log;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.base.HttpResultObserver;
import com.elronix.safeheart.baseImpl.BasePresenterImpl;
import com.elronix.safeheart.bean.OpenBroadCastRequestBody;
import com.elronix.safeheart.bean.OpenReuseLiveBean;
import com.elronix.safeheart.bean.OpenReuseLiveRequestBean;
import com.elronix.safeheart.bean.QueBroadcastStateBean;
import com.elronix.safeheart.bean.QueBroadcastStateRequestBody;
import com.elronix.safeheart.bean.SendBroadCastRequestBody;
import com.elronix.safeheart.constant.DeviceSignallingConstant;
import com.elronix.safeheart.contact.MonitorContact;
import com.elronix.safeheart.http.HttpUtils;
import com.elronix.safeheart.util.PrintUtil;
import com.elronix.safeheart.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one piece of state, sendNum. All other data lives in the request and response of each
 * call.
 */
public class MonitorPresenter extends BasePresenterImpl<MonitorContact.view> implements MonitorContact.presenter {

    /**
     * Counts sendSendBroadcast calls for this presenter instance and is used only in the log line.
     * It starts at 0 and is never reset, so the third push logs count 3.
     */
    private int sendNum = 0;

    public MonitorPresenter(MonitorContact.view view) {
        super(view);
    }

    /**
     * 打开实时视频流
     *
     * @param AppID    应用ID
     * @param AppKey   应用密钥
     * @param PlateID  园所编号
     * @param NodeID   设备编号
     * @param CameraID 通道
     */
    @Override
    public void openReuseLive(String AppID, String AppKey, String PlateID, String NodeID, String CameraID) {
        // The five arguments go into the bean as given, and Gson writes the bean as the JSON body.
        // closeReuseLive builds its body from the same bean type.
        OpenReuseLiveRequestBean requestBean = new OpenReuseLiveRequestBean(AppID, AppKey, PlateID, NodeID, CameraID);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                new Gson().toJson(requestBean));
        // Casting view to RxAppCompatActivity throws ClassCastException before the request starts
        // if the view is not such an activity. bindToLifecycle ends the stream when that
        // activity's lifecycle ends.
        HttpUtils.getRetrofit2()
                .openReuseLive(body)
                .compose(((RxAppCompatActivity) view).bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // doOnSubscribe runs as soon as subscribe is called, so the subscription
                        // is handed to the base presenter's addDisposable and the loading dialog
                        // shows before the response arrives.
                        addDisposable(disposable);
                        view.showLoadingDialog("正在加载中...");
                    }
                })
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        // Identity mapping: the raw response string reaches the observer
                        // unchanged.
                        return s;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultObserver() {
                    @Override
                    public void onSuccess(String result) {
                        PrintUtil.printLog(result);
                        // The dialog is dismissed before parsing so it closes for every code, and
                        // _onError closes it on failure too.
                        view.dismissLoadingDialog();
                        // The anonymous TypeToken subclass keeps the generic type
                        // HttpResponse<OpenReuseLiveBean.DataBean>, so Gson can fill the nested
                        // data bean.
                        TypeToken type = new TypeToken<HttpResponse<OpenReuseLiveBean.DataBean>>() {
                        };
                        HttpResponse<OpenReuseLiveBean.DataBean> bean = new Gson().fromJson(result, type.getType());
                        // Gson yields null for an empty body, and then the view gets nothing and
                        // no toast appears.
                        if (bean != null) {
                            // Code 0 hands the whole response to the view. Codes 6 and 12 get
                            // fixed messages. Any other code shows the server's own text, so code
                            // 3 with message "x" toasts "x".
                            if (bean.getCode() == 0) {
                                //成功
                                view.setData(bean);
                            } else if (bean.getCode() == 6) {
                                //直播数超出上限
                                ToastUtil.showShort("直播数超出上限");
                            } else if (bean.getCode() == 12) {
                                //消息超时
                                ToastUtil.showShort("消息超时");
                            } else {
                                ToastUtil.showShort(bean.getMessage());
                            }
                        }
                    }

                    @Override
                    public void _onError(Throwable e) {
                        PrintUtil.printLog(e.getMessage());
                        // Errors are only logged and the dialog is closed; the view is not told.
                        view.dismissLoadingDialog();
                    }
                });
    }


    /**
     * 关闭实时视频流
     *
     * @param AppID    应用ID
     * @param AppKey   应用密钥
     * @param PlateID  园所编号
     * @param NodeID   设备编号
     * @param CameraID 通道
     */
    @Override
    public void closeReuseLive(String AppID, String AppKey, String PlateID, String NodeID, String CameraID) {
        // Builds the same body shape as openReuseLive from the same five arguments.
        OpenReuseLiveRequestBean requestBean = new OpenReuseLiveRequestBean(AppID, AppKey, PlateID, NodeID, CameraID);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                new Gson().toJson(requestBean));
        // This call is not bound to the activity lifecycle, so it is not cut off when the screen
        // closes. Its result is observed on the io scheduler, and its callbacks only log, so none
        // of them touch the view.
        HttpUtils.getRetrofit2()
                .closeReuseLive(body)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        return s;
                    }
                })
                .observeOn(Schedulers.io())
                .subscribe(new HttpResultObserver() {
                    @Override
                    public void onSuccess(String result) {
                        PrintUtil.printLog(result);
                    }

                    @Override
                    public void _onError(Throwable e) {
                        PrintUtil.printLog("关闭直播error");
                        PrintUtil.printLog(e.getMessage());
                    }
                });
    }

    /**
     * 获取对讲口
     *
     * @param DeviceID 设备的唯一标识DeviceId
     * @param Channel  IPC通道
     * @param action   随广播口一起回传给视图的操作类型
     */
    @Override
    public void openBroadcast(String DeviceID, int Channel, int action) {
        Log.d("Check", "openBroadcast()DeviceID:" + DeviceID);
        // The request carries a list with exactly one device/channel pair. The auth part uses the
        // fixed APP_ID and APP_KEY from DeviceSignallingConstant rather than values from the
        // caller.
        List<OpenBroadCastRequestBody.DataBean> beanList = new ArrayList<>();
        beanList.add(new OpenBroadCastRequestBody.DataBean(DeviceID, Channel));
        OpenBroadCastRequestBody requestBody = new OpenBroadCastRequestBody(
                new OpenBroadCastRequestBody.AuthBean(DeviceSignallingConstant.APP_ID, DeviceSignallingConstant.APP_KEY),
                beanList);//参数
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                new Gson().toJson(requestBody));
        HttpUtils.getRetrofit2()
                .openBroadcast(body)
                .compose(((RxAppCompatActivity) view).bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultObserver() {
                    @Override
                    public void onSuccess(String result) {
                        Log.d("Check", "success");
                        PrintUtil.printLog(result);
                        // If the "Data" object or the "BroadcastID" field is missing, org.json
                        // throws JSONException. The catch prints it, and the view gets no
                        // callback.
                        JSONObject object = null;
                        try {
                            object = new JSONObject(result);
                            JSONObject json = object.getJSONObject("Data");
                            if (json != null) {
                                int broadcastID = json.getInt("BroadcastID");
                                // The port id and the caller's action go into a Bundle, which
                                // becomes the data of a new HttpResponse so the view knows which
                                // operation asked for the port. For example, BroadcastID 42 with
                                // action 1 gives {broadcastID=42, action=1}.
                                HttpResponse response = new HttpResponse<>();
                                Bundle bundle = new Bundle();
                                bundle.putInt("broadcastID", broadcastID);
                                bundle.putInt("action", action);
                                response.setData(bundle);
                                view.setData(response);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void _onError(Throwable e) {
                        Log.d("Check", "error" + e.getMessage());
                        PrintUtil.printLog(e.getMessage());
                    }
                });
    }

    /**
     * 查询广播和对讲口的状态
     *
     * @param BroadcastID 广播口
     */
    @Override
    public void queBroadcastState(int BroadcastID) {
        Log.d("Check", "queBroadcastState()");
        // Sends the fixed app credentials plus the single broadcast id.
        QueBroadcastStateRequestBody requestBody = new QueBroadcastStateRequestBody(new QueBroadcastStateRequestBody.AuthBean(DeviceSignallingConstant.APP_ID,
                DeviceSignallingConstant.APP_KEY), new QueBroadcastStateRequestBody.DataBean(BroadcastID));//参数
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                new Gson().toJson(requestBody));
        HttpUtils.getRetrofit2()
                .queBroadcastState(body)
                .compose(((RxAppCompatActivity) view).bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultObserver() {
                    @Override
                    public void onSuccess(String result) {
                        Log.d("Check", "success");
                        PrintUtil.printLog(result);
                        view.dismissLoadingDialog();
                        // The whole response text is parsed as QueBroadcastStateBean and set as
                        // the data of a new HttpResponse. The code checked next is that new
                        // object's own code, not a field read from the response.
                        HttpResponse<QueBroadcastStateBean> bean = new HttpResponse<>();
                        bean.setData(GsonUtils.fromJson(result, QueBroadcastStateBean.class));
                        if (bean.getCode() == 0) {
                            //成功
                            view.setData(bean);
                        }
                    }

                    @Override
                    public void _onError(Throwable e) {
                        Log.d("Check", "error" + e.getMessage());
                        PrintUtil.printLog(e.getMessage());
                    }
                });
    }

    /**
     * 广播推送音频数据
     *
     * @param BroadcastID   广播口
     * @param BroadcastData 音频数据
     */
    @Override
    public void sendSendBroadcast(String BroadcastID, String BroadcastData) {
        Log.d("Check", "BroadcastData:" + BroadcastData);
        // Integer.valueOf turns the id string into an int, so "42" becomes 42. A non-numeric id
        // throws NumberFormatException here, before the counter is incremented or any request is
        // sent.
        SendBroadCastRequestBody requestBody = new SendBroadCastRequestBody(new SendBroadCastRequestBody.AuthBean(DeviceSignallingConstant.APP_ID,
                DeviceSignallingConstant.APP_KEY), new SendBroadCastRequestBody.DataBean(Integer.valueOf(BroadcastID), BroadcastData));//参数
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                new Gson().toJson(requestBody));
        // The count goes up before sending, so the log shows how many pushes this presenter has
        // started, with a millisecond timestamp to measure the spacing between them.
        sendNum += 1;
        Log.d("Check", "第" + sendNum + "次发送广播音频,时间戳:" + System.currentTimeMillis());
        HttpUtils.getRetrofit2()
                .sendBroadcast(body)
                .compose(((RxAppCompatActivity) view).bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultObserver() {
                    // The response is only logged; the view receives nothing from a push.
                    @Override
                    public void onSuccess(String result) {
                        Log.d("Check", "success");
                        PrintUtil.printLog(result);
                    }

                    @Override
                    public void _onError(Throwable e) {
                        Log.d("Check", "error" + e.getMessage());
                        PrintUtil.printLog(e.getMessage());
                    }
                });
    }

    /**
     * @param BroadcastID 广播口
     */
    @Override
    public void closeBroadcast(int BroadcastID) {
        Log.d("Check", "closeBroadcast()");
        // Uses the same request body type as queBroadcastState, carrying just the broadcast id.
        QueBroadcastStateRequestBody requestBody = new QueBroadcastStateRequestBody(new QueBroadcastStateRequestBody.AuthBean(DeviceSignallingConstant.APP_ID,
                DeviceSignallingConstant.APP_KEY), new QueBroadcastStateRequestBody.DataBean(BroadcastID));//参数
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                new Gson().toJson(requestBody));
        HttpUtils.getRetrofit2()
                .closeBroadcast(body)
                .compose(((RxAppCompatActivity) view).bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultObserver() {
                    @Override
                    public void onSuccess(String result) {
                        Log.d("Check", "success");
                        PrintUtil.printLog(result);
                        // The view receives the raw response string as data with the message
                        // "close", which marks this result apart from the other setData payloads.
                        HttpResponse response = new HttpResponse();
                        response.setMessage("close");//value=close
                        response.setData(result);
                        view.setData(response);

                    }

                    @Override
                    public void _onError(Throwable e) {
                        Log.d("Check", "error" + e.getMessage());
                        PrintUtil.printLog(e.getMessage());
                    }
                });
    }
}
