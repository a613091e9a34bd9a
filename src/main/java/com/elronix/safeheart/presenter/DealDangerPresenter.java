/*
 * Loads and submits the handling record of one hazard through two Retrofit requests. Both follow
 * the same chain: run on the IO scheduler, show a loading dialog and pass the subscription to
 * addDisposable, switch to the main thread, then parse the raw JSON with Gson into an HttpResponse
 * wrapper. A response code of 0 sends the data to the view, and any other code shows the server
 * message as a toast. Network errors only log and hide the dialog.
 */
package com.elronix.safeheart.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.base.HttpResultObserver;
import com.elronix.safeheart.baseImpl.BasePresenterImpl;
import com.elronix.safeheart.bean.DealDangerResultBean;
import com.elronix.safeheart.bean.GETHidhandleDetBean;
import com.elronix.safeheart.contact.DealDangerContact;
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

/**
 * The view passed in must also be an RxAppCompatActivity, because both requests cast it to bind
 * the stream to the activity lifecycle. Any other view type throws ClassCastException as soon as a
 * request is built.
 */
public class DealDangerPresenter extends BasePresenterImpl<DealDangerContact.view> implements DealDangerContact.presenter {
	public DealDangerPresenter(DealDangerContact.view view) {
		super(view);
	}

	@Override
	public void getHidhandleDet(String fHidID) {
		Map<String, Object> map = new HashMap<>();
		// The id is put in as given, so a null id becomes a null map value.
		map.put("fHidID", fHidID);
		// bindToLifecycle ends the stream on the matching activity lifecycle event, and
		// subscribeOn moves the network call onto the IO pool.
		HttpUtils.getRetrofit().getHidhandleDet(map)
			.compose(((RxAppCompatActivity) view).bindToLifecycle())
			.subscribeOn(Schedulers.io())
			.doOnSubscribe(new Consumer<Disposable>() {
				@Override
				public void accept(Disposable disposable) throws Exception {
					addDisposable(disposable);
					// Runs at subscription time, before any result exists, so the dialog stays
					// visible for the whole request.
					view.showLoadingDialog("正在加载中...");
				}
			}).map(new Function<String,String>() {
				@Override
				public String apply(String s) throws Exception {
					// Returns the body unchanged, so onSuccess receives the raw server JSON.
					return s;
				}
			})
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new HttpResultObserver(){
				@Override
				public void onSuccess(String result) {
					PrintUtil.printLog(result);
					view.dismissLoadingDialog();
					// The anonymous TypeToken subclass keeps the nested generic type at run time.
					// Gson needs it to build HttpResponse of DataBean rather than a plain map.
					TypeToken<HttpResponse<GETHidhandleDetBean.DataBean>> type = new TypeToken<HttpResponse<GETHidhandleDetBean.DataBean>>(){};
					HttpResponse<GETHidhandleDetBean.DataBean> httpResponse = new Gson().fromJson(result, type.getType());
					// Gson yields null for an empty body, so an empty response is dropped with no
					// toast and no view update.
					if (httpResponse == null) return;
					// Only code 0 counts as success. For example, code 1 shows getMessage() as a
					// toast and leaves the view unchanged.
					if (httpResponse.getCode() == 0) {
						view.setDealDangerDetail(httpResponse.getData());
					} else {
						ToastUtil.showShort(httpResponse.getMessage());
					}
				}
				
				@Override
				public void _onError(Throwable e) {
					// The user gets no error message; the dialog just closes.
					PrintUtil.printLog(e.getMessage());
					view.dismissLoadingDialog();
					
				}
			});
	}
	
	@Override
	public void hidhandleSubmit(String fSubmitType, String fHidID, String fHidName, String fHidType, String fHidGrade, String fConsequence, String fMeasure, String fReceiveUserID, String fCheckImgS, String fSuggestion, String fStatus) {
		Map<String, Object> map = new HashMap<>();
		// Only non-null arguments become fields, so omitted values are left out rather than sent
		// as nulls. For example, passing only fSubmitType and fHidID yields those two keys plus
		// fUid.
		if (fSubmitType != null) map.put("fSubmitType", fSubmitType);
		if (fHidID != null) map.put("fHidID", fHidID);
		if (fHidName != null) map.put("fHidName", fHidName);
		if (fHidType != null) map.put("fHidType", fHidType);
		if (fHidGrade != null) map.put("fHidGrade", fHidGrade);
		if (fConsequence != null) map.put("fConsequence", fConsequence);
		if (fMeasure != null) map.put("fMeasure", fMeasure);
		if (fReceiveUserID != null) map.put("fReceiveUserID", fReceiveUserID);
		if (fCheckImgS != null) map.put("fCheckImgS", fCheckImgS);
		if (fSuggestion != null) map.put("fSuggestion", fSuggestion);
		if (fStatus != null) map.put("fStatus", fStatus);
		
		// The submitter id comes from the application's stored user info, not from a parameter, so
		// that info must already be set.
		map.put("fUid", MyApplication.getMyApplication().getUserInfo().getFEntUserId());
		HttpUtils.getRetrofit().hidhandleSubmit(map)
			.compose(((RxAppCompatActivity) view).bindToLifecycle())
			.subscribeOn(Schedulers.io())
			.doOnSubscribe(new Consumer<Disposable>() {
				@Override
				public void accept(Disposable disposable) throws Exception {
					addDisposable(disposable);
					view.showLoadingDialog("正在加载中...");
				}
			}).map(new Function<String,String>() {
				@Override
				public String apply(String s) throws Exception {
					return s;
				}
			})
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new HttpResultObserver(){
				@Override
				public void onSuccess(String result) {
					PrintUtil.printLog(result);
					view.dismissLoadingDialog();
					TypeToken<HttpResponse<DealDangerResultBean.DataBean>> type = new TypeToken<HttpResponse<DealDangerResultBean.DataBean>>(){};
					HttpResponse<DealDangerResultBean.DataBean> httpResponse = new Gson().fromJson(result, type.getType());
					if (httpResponse == null) return;
					if (httpResponse.getCode() == 0) {
						// Copies the grade the caller submitted onto the returned data before it
						// reaches the view. fHidGrade must be a decimal integer string, so "3"
						// becomes 3.
						if (fHidGrade!=null) {
							httpResponse.getData().setSelectLevel(Integer.valueOf(fHidGrade));
						}
						view.setData(httpResponse);
					} else {
						ToastUtil.showShort(httpResponse.getMessage());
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
