/*
 * Shows the signed-in user's school equipment as a paged list filtered by type and area, and swaps
 * to a detail panel when a row is tapped. onCreateView sends three requests: types and areas feed
 * the two filter popups, and the list request builds the list adapter. Every request goes through
 * request(), which parses the reply into an HttpResponse and calls an OnData callback on the main
 * thread. The fields fTID, fArea and fIndex are shared by the filters, load-more and the event
 * handler. A filter change or a refresh resets fIndex to 1 and rebuilds the adapter, load-more
 * raises fIndex and appends, and a failed next page lowers it again.
 */
package com.elronix.safeheart.ui.fragment;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elronix.safeheart.R;
import com.elronix.safeheart.adapter.MaterialBaseInfoAdapter;
import com.elronix.safeheart.adapter.MaterialManagementAdapter;
import com.elronix.safeheart.adapter.MaterialPatrolRecordAdapter;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.base.BaseFragment;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.base.HttpResultObserver;
import com.elronix.safeheart.baseImpl.BasePresenter;
import com.elronix.safeheart.bean.EquipmentCheckDataBean;
import com.elronix.safeheart.bean.EquipmentDetBean;
import com.elronix.safeheart.bean.EquipmentTypeDataBean;
import com.elronix.safeheart.bean.GetAddressDataBean;
import com.elronix.safeheart.bean.GetEquipmentDetailBean;
import com.elronix.safeheart.bean.KeyValueBean;
import com.elronix.safeheart.http.HttpUtils;
import com.elronix.safeheart.ui.activity.AddMaterialActivity;
import com.elronix.safeheart.ui.activity.HiddenDangerProgressDetailActivity;
import com.elronix.safeheart.ui.dialog.ListPopup;
import com.elronix.safeheart.ui.event.CommondEvent;
import com.elronix.safeheart.util.PrintUtil;
import com.elronix.safeheart.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 物质管理: the school's equipment by type and area; a row shows its detail and patrol records, and
 * 添加 opens AddMaterialActivity, whose "refresh_work" reloads the list. The material presenters need
 * an activity, so the requests are sent here, bound to this page's life.
 */
public class MaterialFragment extends BaseFragment {

    /**
     * This panel and llMaterialDetail are shown one at a time: showDetail hides this one and the
     * back button brings it back.
     */
    @BindView(R.id.ll_material_list)
    LinearLayout llMaterialList;
    @BindView(R.id.tv_material_type)
    TextView tvMaterialType;
    @BindView(R.id.tv_material_area)
    TextView tvMaterialArea;
    @BindView(R.id.rv_material_rv)
    RecyclerView rvMaterialRv;
    @BindView(R.id.ll_material_detail)
    LinearLayout llMaterialDetail;
    @BindView(R.id.rv_material_baseInfo)
    RecyclerView rvMaterialBaseInfo;
    @BindView(R.id.rv_material_patrol)
    RecyclerView rvMaterialPatrol;

    Unbinder unbinder;
    /**
     * Replaced as a whole by the types reply, so until that reply arrives the type popup offers
     * only 全部类型.
     */
    private List<EquipmentTypeDataBean.DataBean.TableBean> types = new ArrayList<>();
    /**
     * Distinct area names in reply order. getAreas clears and refills this same list, and the area
     * popup copies it each time it opens.
     */
    private List<String> areas = new ArrayList<>();
    // An empty type or area does not filter.
    private String fTID = "";
    private String fArea = "";
    /**
     * Page number sent as fIndex. It starts at 1, rises by one per load-more and drops back when
     * that page fails, so after a failure it again names the last page shown.
     */
    private int fIndex = 1;
    /**
     * Rebuilt on every fresh load, and load-more replies go to whichever adapter is current. It
     * stays null until the first list reply arrives.
     */
    private MaterialManagementAdapter materialManagementAdapter;
    /**
     * Kept in a field so the item click listener can dismiss the popup it belongs to; each tap on
     * a filter replaces it.
     */
    private ListPopup listPopup;

    /**
     * Receives the Data of a reply whose Code is 0. Only set must be written, so callers that do
     * nothing on failure leave fail empty.
     */
    private interface OnData<T> {
        void set(T data);

        /** The request failed or the server refused it. */
        default void fail() {
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_material;
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    /**
     * Registering with EventBus here pairs with the unregister in onDestroyView. The three
     * requests run independently and their replies may come in any order, each one showing and
     * then dismissing the loading dialog.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        EventBus.getDefault().register(this);
        getTypes();
        getAreas();
        getMaterialList(false);
        return rootView;
    }

    /**
     * Undoes both steps of onCreateView; unbinding releases the ButterKnife-bound views, so the
     * view fields are not used after this.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    @OnClick({R.id.tv_material_type, R.id.tv_material_area, R.id.tv_material_add, R.id.tv_material_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_material_type:
                // Position 0 is 全部类型, so the type at index i shows at position i+1; tapping
                // position 2, for example, picks types.get(1).
                final List<String> typeNames = new ArrayList<>();
                typeNames.add("全部类型");
                for (EquipmentTypeDataBean.DataBean.TableBean type : types) {
                    typeNames.add(type.getFTName());
                }
                listPopup = new ListPopup(context, typeNames, new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Position 0 clears the filter with the empty string; any other position
                        // sends that type's FTID, not its name.
                        fTID = position == 0 ? "" : types.get(position - 1).getFTID();
                        tvMaterialType.setText(typeNames.get(position));
                        // Any filter change starts again from page 1 and rebuilds the adapter
                        // through getMaterialList(false).
                        fIndex = 1;
                        getMaterialList(false);
                        listPopup.dismiss();
                    }
                });
                listPopup.showPopupWindow(tvMaterialType);
                break;
            case R.id.tv_material_area:
                // Position 0 is 全部区域 and the rest copy areas. Unlike the type popup, the chosen
                // text itself is sent as fArea.
                final List<String> areaNames = new ArrayList<>();
                areaNames.add("全部区域");
                areaNames.addAll(areas);
                listPopup = new ListPopup(context, areaNames, new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        fArea = position == 0 ? "" : areaNames.get(position);
                        tvMaterialArea.setText(areaNames.get(position));
                        fIndex = 1;
                        getMaterialList(false);
                        listPopup.dismiss();
                    }
                });
                listPopup.showPopupWindow(tvMaterialArea);
                break;
            case R.id.tv_material_add:
                AddMaterialActivity.start(context);
                break;
            case R.id.tv_material_back:
                // The detail lists keep their adapters until the next showDetail clears them.
                llMaterialDetail.setVisibility(View.GONE);
                llMaterialList.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void getTypes() {
        // Sends the enterprise id as SchoolID. On Code 0 types becomes the reply's table; on
        // failure types keeps its previous value.
        Map<String, String> map = new HashMap<>();
        map.put("SchoolID", MyApplication.getMyApplication().getUserInfo().getFEnterpriseId());
        request(HttpUtils.getRetrofit().equipmentTypeData(map), new TypeToken<HttpResponse<EquipmentTypeDataBean.DataBean>>() {
        }, new OnData<EquipmentTypeDataBean.DataBean>() {
            @Override
            public void set(EquipmentTypeDataBean.DataBean data) {
                types = data.getTable();
            }
        });
    }

    /**
     * The areas of the school's places, each once.
     */
    private void getAreas() {
        Map<String, String> map = new HashMap<>();
        map.put("fSchoolId", MyApplication.getMyApplication().getUserInfo().getFEnterpriseId());
        request(HttpUtils.getRetrofit().getAddressData(map), new TypeToken<HttpResponse<List<GetAddressDataBean.DataBean>>>() {
        }, new OnData<List<GetAddressDataBean.DataBean>>() {
            @Override
            public void set(List<GetAddressDataBean.DataBean> data) {
                // Clearing first keeps repeated replies from stacking. The contains check keeps
                // the first occurrence of each area, so areas A, B, A give A, B.
                areas.clear();
                for (GetAddressDataBean.DataBean address : data) {
                    if (!areas.contains(address.getFArea())) {
                        areas.add(address.getFArea());
                    }
                }
            }
        });
    }

    /**
     * isAdd true asks for the next page and appends it; false starts again from page 1.
     */
    private void getMaterialList(final boolean isAdd) {
        // The filter and page fields are read while the request is built, so a later filter change
        // does not alter a request already sent.
        Map<String, String> map = new HashMap<>();
        map.put("fSchoolId", MyApplication.getMyApplication().getUserInfo().getFEnterpriseId());
        map.put("fTID", fTID);
        map.put("fArea", fArea);
        map.put("fIndex", String.valueOf(fIndex));
        request(HttpUtils.getRetrofit().getEquipmentDetail(map), new TypeToken<HttpResponse<GetEquipmentDetailBean.DataBean>>() {
        }, new OnData<GetEquipmentDetailBean.DataBean>() {
            @Override
            public void set(GetEquipmentDetailBean.DataBean data) {
                setMaterialList(isAdd, data);
            }

            @Override
            public void fail() {
                // The failed page is asked for again when its row is tapped.
                if (isAdd) {
                    // Undoes the increment made in onLoadMoreRequested, so the retry raises fIndex
                    // to the same page again: if page 2 fails, fIndex goes back to 1, and the
                    // retry sends 2. A failed fresh load leaves the current adapter and list as
                    // they are.
                    fIndex--;
                    materialManagementAdapter.loadMoreFail();
                }
            }
        });
    }

    private void setMaterialList(boolean isAdd, GetEquipmentDetailBean.DataBean data) {
        // A next page that comes back empty ends load-more.
        if (isAdd) {
            if (data.getEquipmentList().size() <= 0) {
                materialManagementAdapter.loadMoreEnd();
            } else {
                // A page with rows is appended and marked complete, so the adapter can ask for the
                // next page when the end is reached again.
                materialManagementAdapter.addData(data.getEquipmentList());
                materialManagementAdapter.loadMoreComplete();
            }
            return;
        }
        // A fresh load builds a new adapter instead of replacing the data, so the load-more
        // listener, empty view and row click listener are all attached again each time.
        materialManagementAdapter = new MaterialManagementAdapter(context, data.getEquipmentList());
        materialManagementAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The increment comes before the request, so getMaterialList sends the next page
                // number; the fail branch undoes it.
                fIndex++;
                getMaterialList(true);
            }
        }, rvMaterialRv);
        rvMaterialRv.setAdapter(materialManagementAdapter);
        materialManagementAdapter.setEmptyView(R.layout.empty_layout, rvMaterialRv);
        materialManagementAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped item's fID drives both detail requests.
                GetEquipmentDetailBean.DataBean.EquipmentListBean bean = (GetEquipmentDetailBean.DataBean.EquipmentListBean) adapter.getItem(position);
                showDetail(bean.getFID());
            }
        });
    }

    /**
     * Switches panels at once and clears both detail lists, so the previous row's data is not
     * shown while this row's two requests run. Each reply fills only its own list.
     */
    private void showDetail(String fId) {
        llMaterialList.setVisibility(View.GONE);
        llMaterialDetail.setVisibility(View.VISIBLE);
        rvMaterialBaseInfo.setAdapter(null);
        rvMaterialPatrol.setAdapter(null);
        Map<String, String> map = new HashMap<>();
        map.put("fId", fId);
        request(HttpUtils.getRetrofit().equipmentDet(map), new TypeToken<HttpResponse<EquipmentDetBean.DataBean>>() {
        }, new OnData<EquipmentDetBean.DataBean>() {
            @Override
            public void set(EquipmentDetBean.DataBean data) {
                // Casts the host activity to AppCompatActivity, the type the
                // MaterialBaseInfoAdapter constructor takes.
                rvMaterialBaseInfo.setAdapter(new MaterialBaseInfoAdapter((AppCompatActivity) getActivity(), getBaseInfo(data)));
            }
        });
        request(HttpUtils.getRetrofit().equipmentCheckData(map), new TypeToken<HttpResponse<List<EquipmentCheckDataBean.DataBean>>>() {
        }, new OnData<List<EquipmentCheckDataBean.DataBean>>() {
            @Override
            public void set(List<EquipmentCheckDataBean.DataBean> data) {
                MaterialPatrolRecordAdapter patrolRecordAdapter = new MaterialPatrolRecordAdapter(data);
                rvMaterialPatrol.setAdapter(patrolRecordAdapter);
                patrolRecordAdapter.setEmptyView(R.layout.empty_layout, rvMaterialPatrol);
                // Shared static helper, so any screen that lists patrol records can wire the 详情
                // tap the same way.
                openHazardOnDetail(patrolRecordAdapter);
            }
        });
    }

    /**
     * 详情 of an exception patrol record opens the progress of the hidden danger it raised.
     */
    public static void openHazardOnDetail(MaterialPatrolRecordAdapter patrolRecordAdapter) {
        patrolRecordAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Any child click on a record opens the progress page with that record's
                // fHiddenDangerId; which child views raise the click is up to the adapter.
                HiddenDangerProgressDetailActivity.start(view.getContext(), ((EquipmentCheckDataBean.DataBean) adapter.getItem(position)).getFHiddenDangerId());
            }
        });
    }

    /**
     * The detail as "key：value" rows: the fixed fields, then the type's attribute fields as filled
     * in, then the pictures (joined with commas, as MaterialBaseInfoAdapter splits them).
     */
    public static List<KeyValueBean> getBaseInfo(EquipmentDetBean.DataBean data) {
        List<KeyValueBean> list = new ArrayList<>();
        list.add(new KeyValueBean("名称：", data.getFName(), 0));
        list.add(new KeyValueBean("类型：", data.getFTName(), 0));
        list.add(new KeyValueBean("区域：", data.getFArea(), 0));
        list.add(new KeyValueBean("位置：", data.getFAddress(), 0));
        // fIsAutoCheck 1 reads 需要巡检 and any other value 不需巡检; fStatus 2 reads 停用 and any other
        // value 在用.
        list.add(new KeyValueBean("巡检：", data.getFIsAutoCheck() == 1 ? "需要巡检" : "不需巡检", 0));
        list.add(new KeyValueBean("状态：", data.getFStatus() == 2 ? "停用" : "在用", 0));
        // fJSON is a JSON array of the type's fields, and each element becomes a name：val row
        // between 状态 and 备注. For example, a field 规格型号 with the value MFZ/ABC4 gives the row
        // 规格型号：MFZ/ABC4. An empty or null fJSON adds no rows.
        if (!TextUtils.isEmpty(data.getFJSON())) {
            List<EquipmentTypeDataBean.DataBean.TableBean.TypeDetailBean> fields = new Gson().fromJson(data.getFJSON(),
                    new TypeToken<List<EquipmentTypeDataBean.DataBean.TableBean.TypeDetailBean>>() {
                    }.getType());
            for (EquipmentTypeDataBean.DataBean.TableBean.TypeDetailBean field : fields) {
                list.add(new KeyValueBean(field.getName() + "：", field.getVal(), 0));
            }
        }
        list.add(new KeyValueBean("备注：", data.getFRemarks(), 0));
        // Turns the stored Ψ separators into commas; a null fImgs stays null.
        list.add(new KeyValueBean("图片：", data.getFImgs() == null ? null : data.getFImgs().replace("Ψ", ","), 0));
        return list;
    }

    /**
     * Sends one request as the presenters do: on the io thread, bound to this page, answered on
     * the main thread; Code 0 hands Data on, another code shows the server's message and fails.
     */
    private <T> void request(Observable<String> observable, final TypeToken<HttpResponse<T>> type, final OnData<T> onData) {
        // bindToLifecycle ties the subscription to this fragment, and subscribeOn moves the
        // network call onto the io scheduler.
        observable.compose(this.<String>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showLoadingDialog("正在加载中...");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultObserver() {
                    @Override
                    public void onSuccess(String result) {
                        PrintUtil.printLog(result);
                        dismissLoadingDialog();
                        // Parsing with the caller's TypeToken gives Data its concrete type, such
                        // as a List of address beans.
                        HttpResponse<T> httpResponse = new Gson().fromJson(result, type.getType());
                        // A body that parses to null calls neither set nor fail.
                        if (httpResponse != null) {
                            if (httpResponse.getCode() == 0) {
                                onData.set(httpResponse.getData());
                            } else {
                                ToastUtil.showShort(httpResponse.getMessage());
                                onData.fail();
                            }
                        }
                    }

                    @Override
                    public void _onError(Throwable e) {
                        PrintUtil.printLog(e.getMessage());
                        dismissLoadingDialog();
                        onData.fail();
                    }
                });
    }

    /**
     * Delivered on the main thread because the reload rebuilds the list adapter and touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CommondEvent event) {
        if ("refresh_work".equals(event.getMsg())) {
            fIndex = 1;
            getMaterialList(false);
        }
    }
}
