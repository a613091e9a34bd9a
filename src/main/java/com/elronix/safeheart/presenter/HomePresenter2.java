/*
 * Presents the home screen's server data and keeps a locally saved order of pinned items. The four
 * request methods follow the same path. Each builds a parameter map from the logged-in user plus
 * its arguments and sends it through the Retrofit service. It then parses the JSON reply with Gson
 * into an HttpResponse of the matching bean and passes the response to the view only when its code
 * is 0. insertStickIntoSp and deleteStickIntoSp edit a comma-separated id list stored under
 * "home_stick" in SPUtils, and stringListToString writes the list back in that same format.
 */
package com.elronix.safeheart.presenter;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.base.HttpResultObserver;
import com.elronix.safeheart.baseImpl.BasePresenterImpl;
import com.elronix.safeheart.bean.GetHomeDataBean;
import com.elronix.safeheart.bean.GetNewsBean;
import com.elronix.safeheart.bean.GetPostIsAffirmBean;
import com.elronix.safeheart.bean.TaskAddResultBean;
import com.elronix.safeheart.contact.HomeContact2;
import com.elronix.safeheart.http.HttpUtils;
import com.elronix.safeheart.util.PrintUtil;
import com.elronix.safeheart.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each request binds to the view's lifecycle by casting it to RxFragment, so the view handed to
 * the constructor must be an RxFragment or every request fails with a ClassCastException.
 */
public class HomePresenter2 extends BasePresenterImpl<HomeContact2.view> implements HomeContact2.presenter {

    public HomePresenter2(HomeContact2.view view) {
        super(view);
    }

    @Override
    public void getTaskList() {
        Map<String, String> map = new HashMap<>();
        // Both ids come from the cached user info, so a user must be logged in before this runs.
        map.put("fUid", MyApplication.getMyApplication().getUserInfo().getFEntUserId());
        map.put("fSchoolID", MyApplication.getMyApplication().getUserInfo().getFEnterpriseId());

        // The request is made on the io scheduler, and its result is delivered on the main thread
        // so the view and toasts are touched only from there.
        HttpUtils.getRetrofit().getHomeData2(map)
                .compose(((RxFragment) view).<String>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Registering the subscription with the base presenter lets it be disposed
                        // together with the others this presenter holds.
                        addDisposable(disposable);

                        // The dialog opens when the chain is subscribed, and both onSuccess and
                        // _onError close it.
                        view.showLoadingDialog("正在加载中...");
                    }
                })
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String result) throws Exception {
                        // Passes the raw JSON body through unchanged, so the observer still
                        // receives a String.
                        return result;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultObserver() {
                    @Override
                    public void onSuccess(String result) {
                        PrintUtil.printLog(result);
                        view.dismissLoadingDialog();

                        // The anonymous TypeToken subclass keeps the full generic type, so Gson
                        // builds DataBean objects for the list items instead of generic maps.
                        TypeToken<HttpResponse<List<GetHomeDataBean.DataBean>>> token =
                                new TypeToken<HttpResponse<List<GetHomeDataBean.DataBean>>>() {};

                        HttpResponse<List<GetHomeDataBean.DataBean>> httpResponse =
                                new Gson().fromJson(result, token.getType());

                        // A reply that parses to null is dropped silently. A non-zero code shows
                        // the server's message as a toast, and the view is not updated.
                        if (null != httpResponse) {
                            if (httpResponse.getCode() == 0) {
                                view.setData(httpResponse);
                            } else {
                                ToastUtil.showShort(httpResponse.getMessage());
                            }
                        }
                    }

                    @Override
                    public void _onError(Throwable e) {
                        // Only the error is logged here. The view gets no setData call, so it
                        // keeps whatever it showed before.
                        PrintUtil.printLog(e.getMessage());
                        view.dismissLoadingDialog();
                    }
                });
    }

    @Override
    public void insertStickIntoSp(String stick) {
        //获取存储的Spa
        SPUtils spa = SPUtils.getInstance();
        //取出首页置顶集合
        String str = spa.getString("home_stick");

        // When nothing is stored under the key, the method returns early and the id is not saved.
        if (null == str) {
            return;
        }

        String str2 = str;
        String StrList[] = str2.split(",");        //字符分割

        // Arrays.asList gives a fixed-size view of the array, so the ids are copied into an
        // ArrayList before any add or remove.
        List<String> rigSpaIdList = Arrays.asList(StrList);

        if (rigSpaIdList == null || rigSpaIdList.size() <= 0) {
            rigSpaIdList = new ArrayList<String>();
        }

        List<String> tmpList = new ArrayList<>();
        tmpList.addAll(rigSpaIdList);
        int position = -1;
        // indexOf returns the first equal element, so position always ends on the first occurrence
        // of stick, even if the id appears more than once.
        for (String s : tmpList) {
            if (s.equals(stick)) {
                position = tmpList.indexOf(s);
            }
        }
        // Only one entry is moved to the front. Any later duplicates of the same id stay where
        // they are.
        if (position == -1) {
            tmpList.add(0, stick);
        } else {
            String tmpId = tmpList.get(position);
            tmpList.remove(position);
            tmpList.add(0, tmpId);
        }

        // Overwrites the stored list with the reordered ids, joined by commas with no trailing
        // comma.
        spa.put("home_stick", stringListToString(tmpList));
    }

    @Override
    public void deleteStickIntoSp(String stick) {
        //获取存储的Spa
        SPUtils spa = SPUtils.getInstance();
        //取出首页置顶集合
        String str = spa.getString("home_stick");

        // An absent or empty stored value leaves storage untouched.
        if (null == str || str.length() <= 0) {
            return;
        }

        String str2 = str;
        String StrList[] = str2.split(",");        //字符分割

        List<String> rigSpaIdList = Arrays.asList(StrList);

        List<String> tmpList = new ArrayList<>();
        tmpList.addAll(rigSpaIdList);
        int position = -1;
        for (String s : tmpList) {
            if (s.equals(stick)) {
                position = tmpList.indexOf(s);
            }
        }
        // If the id is not present, the unchanged list is written back.
        if (position != -1) {
            tmpList.remove(position);
        }

        spa.put("home_stick", stringListToString(tmpList));
    }

    @Override
    public void getPostIsAffirm() {
        Map<String, String> map = new HashMap<>();
        map.put("fUid", MyApplication.getMyApplication().getUserInfo().getFEntUserId());

        HttpUtils.getRetrofit().getPostIsAffirm(map)
                .compose(((RxFragment) view).<String>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addDisposable(disposable);
                    }
                })
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String result) throws Exception {
                        return result;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultObserver() {
                    @Override
                    public void onSuccess(String result) {
                        PrintUtil.printLog(result);
                        view.dismissLoadingDialog();

                        // The reply is parsed as a single GetPostIsAffirmBean.DataBean rather than
                        // a list.
                        TypeToken<HttpResponse<GetPostIsAffirmBean.DataBean>> token = new TypeToken<HttpResponse<GetPostIsAffirmBean.DataBean>>() {};

                        HttpResponse<GetPostIsAffirmBean.DataBean> httpResponse = new Gson().fromJson(result, token.getType());

                        if (null != httpResponse) {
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
    public void dutyAffirm(String fPID) {
        Map<String, String> map = new HashMap<>();
        map.put("fUid", MyApplication.getMyApplication().getUserInfo().getFEntUserId());
        map.put("fPID", fPID);

        HttpUtils.getRetrofit().dutyAffirm(map)
                .compose(((RxFragment) view).<String>bindToLifecycle())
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
                    public String apply(String result) throws Exception {
                        return result;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultObserver() {
                    @Override
                    public void onSuccess(String result) {
                        PrintUtil.printLog(result);
                        view.dismissLoadingDialog();

                        TypeToken<HttpResponse<TaskAddResultBean.DataBean>> token = new TypeToken<HttpResponse<TaskAddResultBean.DataBean>>() {};

                        HttpResponse<TaskAddResultBean.DataBean> httpResponse = new Gson().fromJson(result, token.getType());

                        if (null != httpResponse) {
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
    public void getNews(int fIndex, int fFilter, String fStatus, int fIsFile, String fBgTime, String fEdTime, int fIsUrgent) {
        // The map holds Object values because it mixes int and String parameters.
        Map<String, Object> map = new HashMap<>();
        map.put("fUserId", MyApplication.getMyApplication().getUserInfo().getFEntUserId());
        map.put("fIndex", fIndex);
        map.put("fFilter", fFilter);
        map.put("fStatus", fStatus);
        map.put("fIsFile", fIsFile);
        map.put("fBgTime", fBgTime);
        map.put("fEdTime", fEdTime);
        map.put("fIsUrgent", fIsUrgent);

        HttpUtils.getRetrofit().getNews(map)
                .compose(((RxFragment) view).<String>bindToLifecycle())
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
                    public String apply(String result) throws Exception {
                        return result;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultObserver() {
                    @Override
                    public void onSuccess(String result) {
                        PrintUtil.printLog(result);
                        view.dismissLoadingDialog();

                        // The reply is parsed as one GetNewsBean.DataBean object, not as a list.
                        TypeToken<HttpResponse<GetNewsBean.DataBean>> token = new TypeToken<HttpResponse<GetNewsBean.DataBean>>() {};

                        HttpResponse<GetNewsBean.DataBean> httpResponse = new Gson().fromJson(result, token.getType());

                        if (null != httpResponse) {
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
     * List<String> 转 String
     *
     * @param strList
     */
    private String stringListToString(List<String> strList) {
        // Appends a comma after every element except the last. For example, [b, a, c] becomes
        // "b,a,c", [x] becomes "x", and an empty list becomes "".
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < strList.size(); i++) {
            sb.append(strList.get(i));
            if (i != strList.size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }
}
