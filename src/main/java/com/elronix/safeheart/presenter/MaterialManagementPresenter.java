/*
 * Sends the equipment-management requests for an activity screen: saving an equipment record,
 * loading the equipment type list and loading the address list for the user's enterprise. Each
 * method builds a parameter map and calls the matching Retrofit endpoint, which yields the raw
 * response body as a String. Every method then runs the same RxJava chain: bind to the activity
 * lifecycle, do the request on the io scheduler, open a loading dialog on subscribe, and switch to
 * the main thread. There the body is parsed with Gson into an HttpResponse of the payload type;
 * code 0 passes it to view.setData, and any other code shows the server message in a short toast.
 * The view must be an RxAppCompatActivity, because every method casts it to one.
 */
package com.elronix.safeheart.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.base.HttpResultObserver;
import com.elronix.safeheart.baseImpl.BasePresenterImpl;
import com.elronix.safeheart.bean.EquipmentTypeDataBean;
import com.elronix.safeheart.bean.GetAddressDataBean;
import com.elronix.safeheart.bean.UploadHidDangerResultBean;
import com.elronix.safeheart.contact.MaterialManagementContact;
import com.elronix.safeheart.http.HttpUtils;
import com.elronix.safeheart.util.PrintUtil;
import com.elronix.safeheart.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaterialManagementPresenter extends BasePresenterImpl<MaterialManagementContact.view>
        implements MaterialManagementContact.presenter {

    public MaterialManagementPresenter(MaterialManagementContact.view view) {
        super(view);
    }

    /**
     * Posts one equipment record in a single request; most values go into the map under keys that
     * match their parameter names.
     */
    @Override
    public void quipmentInsert(String fID, String fSchoolId, String fTID, String fName,
                               String fArea, String fAddress, String fRemarks, int fIsAutoCheck,
                               String fStatus, String fImgs, String fJSON) {
        // The map is typed Map<String, Object> so that fIsAutoCheck stays an Integer next to the
        // String values; how each value is encoded on the wire is decided by the Retrofit
        // interface.
        Map<String, Object> map = new HashMap<>();
        map.put("fID", fID);
        map.put("fSchoolId", MyApplication.getMyApplication().getUserInfo().getFEnterpriseId());
        map.put("fTID", fTID);
        map.put("fName", fName);
        map.put("fArea", fArea);
        map.put("fAddress", fAddress);
        map.put("fRemarks", fRemarks);
        map.put("fIsAutoCheck", fIsAutoCheck);
        map.put("fStatus", fStatus);
        map.put("fImgs", fImgs);
        map.put("fJSON",fJSON);
        // bindToLifecycle makes RxLifecycle dispose the request at the lifecycle event opposite to
        // the one where it was subscribed, so a late reply cannot reach a destroyed screen; the
        // cast throws ClassCastException if the view is not an RxAppCompatActivity.
        HttpUtils.getRetrofit().equipmentInsert(map)
                .compose(((RxAppCompatActivity)view).<String>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    // doOnSubscribe sits below subscribeOn, so this callback runs on the thread
                    // that called the method, not on io, which is why it can open the dialog; the
                    // disposable is registered with the base presenter through addDisposable.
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
                        // The anonymous TypeToken subclass keeps the full generic type
                        // HttpResponse<DataBean> at runtime, which a plain class literal would
                        // lose to erasure, so Gson fills the payload with the right bean.
                        TypeToken<HttpResponse<UploadHidDangerResultBean.DataBean>> type =
                                new TypeToken<HttpResponse<UploadHidDangerResultBean.DataBean>>() {
                                };
                        HttpResponse<UploadHidDangerResultBean.DataBean> httpResponse = new Gson().fromJson(result, type.getType());
                        // Gson returns null for an empty body, so an empty reply does nothing
                        // beyond the log and closing the dialog.
                        if (httpResponse != null) {
                            // Only a code of 0 counts as success and reaches the view; any other
                            // value, such as 1, only shows the server's message.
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

    @Override
    public void equipmentTypeData() {
        Map<String, String> map = new HashMap<>();
        HttpUtils.getRetrofit().equipmentTypeData(map)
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
                        TypeToken<HttpResponse<EquipmentTypeDataBean.DataBean>> type =
                                new TypeToken<HttpResponse<EquipmentTypeDataBean.DataBean>>() {
                                };
                        HttpResponse<EquipmentTypeDataBean.DataBean> httpResponse = new Gson().fromJson(result, type.getType());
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
                        PrintUtil.printLog(e.getMessage());
                        view.dismissLoadingDialog();
                    }
                });
    }

    @Override
    public void getGetAddressData() {
        Map<String,String> map = new HashMap<>();
        map.put("fSchoolId",MyApplication.getMyApplication().getUserInfo().getFEnterpriseId());
        HttpUtils.getRetrofit().getAddressData(map)
                .compose(((RxAppCompatActivity)view).<String>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addDisposable(disposable);
                        view.showLoadingDialog("正在加载中...");
                    }
                }).map(new Function<String, String>() {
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
                        // The payload is a List, so the TypeToken must name
                        // List<GetAddressDataBean.DataBean>; with a raw List, Gson would build
                        // generic maps instead of address beans.
                        TypeToken<HttpResponse<List<GetAddressDataBean.DataBean>>> type =
                                new TypeToken<HttpResponse<List<GetAddressDataBean.DataBean>>>() {
                                };
                        HttpResponse<List<GetAddressDataBean.DataBean>> httpResponse = new Gson().fromJson(result, type.getType());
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
                        PrintUtil.printLog(e.getMessage());
                        view.dismissLoadingDialog();
                    }
                });
    }
}
