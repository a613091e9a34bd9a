/*
 * Loads the home screen's school list, pending items and news, each through its own Retrofit
 * request keyed by ids of the logged-in user stored in MyApplication. The view must be an
 * RxFragment, because every chain casts it to bind the request to the fragment lifecycle. Each
 * request shows a loading dialog on subscribe and parses the raw JSON with Gson on the main
 * thread. On code 0 it hands the whole HttpResponse to view.setData; otherwise it shows the server
 * message as a toast.
 */
package com.elronix.safeheart.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.base.HttpResultObserver;
import com.elronix.safeheart.baseImpl.BasePresenterImpl;
import com.elronix.safeheart.bean.NewsDataBean;
import com.elronix.safeheart.bean.SchoolListDataBean;
import com.elronix.safeheart.contact.HomeContact;
import com.elronix.safeheart.http.HttpUtils;
import com.elronix.safeheart.ui.activity.UndoInfoBean;
import com.elronix.safeheart.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePresenter extends BasePresenterImpl<HomeContact.view> implements HomeContact.presenter {
	public HomePresenter(HomeContact.view view) {
		super(view);
		
	}
	
	@Override
	public void getSchoolList() {
		Map<String, String> map = new HashMap<>();
		// Sends only the user id, whereas the other two requests send the current enterprise id
		// (pending items also send the user id).
		map.put("fEntUserId", MyApplication.getMyApplication().getUserInfo().getFEntUserId());
		HttpUtils.getRetrofit().getSchoolList(map)
			.compose(((RxFragment) view).bindToLifecycle())
			.subscribeOn(Schedulers.io())
			.doOnSubscribe(new Consumer<Disposable>() {
				@Override
				public void accept(Disposable disposable) throws Exception {
					// Passes the subscription to the base presenter before the dialog appears.
					addDisposable(disposable);
					view.showLoadingDialog("正在获取数据中...");
				}
			})
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new HttpResultObserver() {
				@Override
				public void onSuccess(String result) {
					view.dismissLoadingDialog();
					TypeToken<HttpResponse<SchoolListDataBean>> type = new TypeToken<HttpResponse<SchoolListDataBean>>() {
					};
					HttpResponse<SchoolListDataBean> httpResponse = new Gson().fromJson(result, type.getType());
					// Gson returns null for an empty body, which ends the callback with no
					// feedback.
					if (httpResponse == null) return;
					// Code 0 is the only success value; the three response types differ, so
					// setData receives a school list here, pending items and news elsewhere.
					if (httpResponse.getCode() == 0) {
						view.setData(httpResponse);
					} else {
						ToastUtil.showShort(httpResponse.getMessage());
					}
				}
				
				@Override
				public void _onError(Throwable e) {
					// Errors only close the dialog.
					view.dismissLoadingDialog();
				}
			});
	}
	
	public void getUndoInfo() {
		Map<String, String> map = new HashMap<>();
		// Combines the current enterprise id with the user id, so switching enterprise in the
		// stored user info changes what is requested.
		map.put("fEnterpriseId", ( MyApplication.getMyApplication().getUserInfo().getCurrentEnterpriseId()));
		map.put("fEntUserId", MyApplication.getMyApplication().getUserInfo().getFEntUserId());
		HttpUtils.getRetrofit().getUndoInfo(map)
			.compose(((RxFragment) view).bindToLifecycle())
			.subscribeOn(Schedulers.io())
			.doOnSubscribe(new Consumer<Disposable>() {
				@Override
				public void accept(Disposable disposable) throws Exception {
					addDisposable(disposable);
					view.showLoadingDialog("正在获取数据中...");
				}
			})
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new HttpResultObserver(){
				@Override
				public void onSuccess(String result) {
					view.dismissLoadingDialog();
					// The payload is a JSON array, so the TypeToken targets a List of UndoInfoBean
					// inside the wrapper. An empty array becomes an empty list that still reaches
					// the view.
					TypeToken<HttpResponse<List<UndoInfoBean>>> type = new TypeToken<HttpResponse<List<UndoInfoBean>>>() {
					};
					HttpResponse<List<UndoInfoBean>> httpResponse = new Gson().fromJson(result, type.getType());
					if (httpResponse == null) return;
					if (httpResponse.getCode() == 0) {
						view.setData(httpResponse);
					} else {
						ToastUtil.showShort(httpResponse.getMessage());
					}
				}
				
				@Override
				public void _onError(Throwable e) {
					view.dismissLoadingDialog();
				}
			});
		
	}
	
	public void getNews() {
		Map<String, Object> map = new HashMap<>();
		// News is requested by enterprise id alone, with no user id.
		map.put("fEnterpriseId", (MyApplication.getMyApplication().getUserInfo().getCurrentEnterpriseId()));
		
		HttpUtils.getRetrofit().getNews(map)
			.compose(((RxFragment) view).bindToLifecycle())
			.subscribeOn(Schedulers.io())
			.doOnSubscribe(new Consumer<Disposable>() {
				@Override
				public void accept(Disposable disposable) throws Exception {
					addDisposable(disposable);
					view.showLoadingDialog("正在获取数据中...");
				}
			})
			.observeOn(AndroidSchedulers.mainThread())
			.doFinally(new Action() {
				@Override
				public void run() throws Exception {
					view.dismissLoadingDialog();
				}
			}).subscribe(new HttpResultObserver() {
					@Override
					public void onSuccess(String result) {
						view.dismissLoadingDialog();
						TypeToken<HttpResponse<NewsDataBean>> type = new TypeToken<HttpResponse<NewsDataBean>>() {
						};
						HttpResponse<NewsDataBean> httpResponse = new Gson().fromJson(result, type.getType());
						if (httpResponse == null) return;
						if (httpResponse.getCode() == 0) {
							// The full wrapper, including code and message, reaches the view.
							view.setData(httpResponse);
						} else {
							ToastUtil.showShort(httpResponse.getMessage());
						}
					}
					
					@Override
					public void _onError(Throwable e) {
						view.dismissLoadingDialog();
					}
		});
	}
}
