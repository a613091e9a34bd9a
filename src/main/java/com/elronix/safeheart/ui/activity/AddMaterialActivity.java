/*
 * Builds and saves one new equipment record. onCreate asks the presenter for the equipment types
 * and the school's addresses, and every reply comes back through setData, which tells them apart
 * by payload type. Picking a type sets selectType, shows that type's detail fields in
 * rvMaterialDetail and keeps their current values serialized in fJSON. Confirm reads the form and
 * sends both fields to quipmentInsert. A successful save refreshes other screens and closes this
 * one. selectType and fJSON are always replaced together, so the saved fields always belong to the
 * saved type.
 */
package com.elronix.safeheart.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.allen.library.SuperButton;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elronix.safeheart.R;
import com.elronix.safeheart.adapter.DiaologMoreAdapter;
import com.elronix.safeheart.adapter.MaterialTypeAdapter;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.bean.EquipmentTypeDataBean;
import com.elronix.safeheart.bean.GetAddressDataBean;
import com.elronix.safeheart.bean.UploadHidDangerResultBean;
import com.elronix.safeheart.contact.MaterialManagementContact;
import com.elronix.safeheart.presenter.MaterialManagementPresenter;
import com.elronix.safeheart.util.ToastUtil;
import com.google.gson.Gson;
import com.gyf.barlibrary.OnKeyboardListener;
import com.hjq.bar.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds a piece of equipment: its name, its type (the type row opens the list of types, and the
 * chosen type's own fields are filled in below it), area and place (suggested from the school's
 * places), whether it is patrolled or stopped, and a remark. A saved record posts "refresh_work".
 */
public class AddMaterialActivity extends BaseActivity<MaterialManagementContact.presenter>
        implements MaterialManagementContact.view {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.et_materialManagement_name)
    EditText etMaterialManagementName;
    @BindView(R.id.et_materialManagement_position)
    AutoCompleteTextView etMaterialManagementPosition;
    @BindView(R.id.tv_materialManagement_typeArrowDown)
    ImageView tvMaterialManagementTypeArrowDown;
    @BindView(R.id.rv_materialManagement_rv)
    RecyclerView rvMaterialManagementRv;
    @BindView(R.id.sb_materialManagement_confirm)
    SuperButton sbMaterialManagementConfirm;
    @BindView(R.id.tv_materialManagement_materialType)
    TextView tvMaterialManagementMaterialType;
    @BindView(R.id.et_materialManagement_area)
    AutoCompleteTextView etMaterialManagementArea;
    @BindView(R.id.cb_materialManagement_needInspection)
    CheckBox cbMaterialManagementNeedInspection;
    @BindView(R.id.cb_materialManagement_stopMaterial)
    CheckBox cbMaterialManagementStopMaterial;
    @BindView(R.id.et_materialManagement_remark)
    EditText etMaterialManagementRemark;
    @BindView(R.id.rv_materialManagement_materialDetail)
    RecyclerView rvMaterialDetail;
    @BindView(R.id.ll_materialManagement_materialType)
    LinearLayout llMaterialManagementMaterialType;
    @BindView(R.id.rl_materialManagement_needInspection)
    RelativeLayout rlMaterialManagementNeedInspection;
    @BindView(R.id.rl_materialManagement_stopMaterial)
    RelativeLayout rlMaterialManagementStopMaterial;
    @BindView(R.id.v_materialManagement_stopMaterial)
    View vMaterialManagementStopMaterial;

    /**
     * Replaced wholesale by each type reply. Clicks in the type list index straight into it, so it
     * must stay in the same order as the names the list was built from.
     */
    private List<EquipmentTypeDataBean.DataBean.TableBean> types = new ArrayList<>();
    /**
     * Null until the user picks a row from the type list. Confirm refuses to save while it is
     * null.
     */
    private EquipmentTypeDataBean.DataBean.TableBean selectType;
    /**
     * The chosen type's fields as filled in, sent as fJSON.
     */
    private String fJSON = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both requests go out together and their replies may arrive in either order. setData
        // handles each payload on its own, so neither depends on the other.
        presenter.equipmentTypeData();
        presenter.getGetAddressData();
    }

    /**
     * Needs no extras; the activity loads everything it shows by itself.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AddMaterialActivity.class);
        context.startActivity(intent);
    }

    @Override
    public MaterialManagementContact.presenter initPresenter() {
        return new MaterialManagementPresenter(this);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_add_material;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Makes the status bar transparent over the title bar and resizes the window when the
        // keyboard opens, so the lower fields and the confirm button can scroll above it. The
        // keyboard listener does nothing.
        mImmersionBar.titleBar(titleBar).statusBarAlpha(0.0f).keyboardEnable(true).keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .setOnKeyboardListener(new OnKeyboardListener() {
                    @Override
                    public void onKeyboardChange(boolean isPopup, int keyboardHeight) {

                    }
                })
                .init();
    }

    /**
     * The presenter hands every reply here; the payload type tells them apart: the types, the
     * school's places (a list), or the save result.
     */
    @Override
    public void setData(HttpResponse responseBean) {
        if (responseBean.getData() instanceof EquipmentTypeDataBean.DataBean) {
            // The names are built in the same order as types, so a clicked position p in
            // typeAdapter selects types.get(p).
            types = ((EquipmentTypeDataBean.DataBean) responseBean.getData()).getTable();
            List<String> names = new ArrayList<>();
            for (EquipmentTypeDataBean.DataBean.TableBean type : types) {
                names.add(type.getFTName());
            }
            DiaologMoreAdapter typeAdapter = new DiaologMoreAdapter(names);
            rvMaterialManagementRv.setAdapter(typeAdapter);
            typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    selectType(types.get(position));
                }
            });
        }
        // Every element is cast to GetAddressDataBean.DataBean, so this branch assumes the address
        // reply is the only payload that is a List.
        if (responseBean.getData() instanceof List) {
            // Each area and each place is suggested once.
            List<String> areas = new ArrayList<>();
            List<String> places = new ArrayList<>();
            for (Object item : (List) responseBean.getData()) {
                GetAddressDataBean.DataBean address = (GetAddressDataBean.DataBean) item;
                // Keeps first-seen order. For example, rows with areas A, A, B give the
                // suggestions [A, B].
                if (!areas.contains(address.getFArea())) {
                    areas.add(address.getFArea());
                }
                if (!places.contains(address.getFAddress())) {
                    places.add(address.getFAddress());
                }
            }
            // These are only suggestions. The user may type any area or place, and the text is
            // sent exactly as typed, after trimming.
            etMaterialManagementArea.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, areas));
            etMaterialManagementPosition.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, places));
        }
        if (responseBean.getData() instanceof UploadHidDangerResultBean.DataBean) {
            UploadHidDangerResultBean.DataBean bean = (UploadHidDangerResultBean.DataBean) responseBean.getData();
            ToastUtil.showShort(bean.getFMessage());
            // Only fIsSuccess 1 counts as saved. Any other value just shows the server's message
            // and keeps the form open so the user can try again.
            if (bean.getFIsSuccess() == 1) {
                sendRefreshEvent();
                finish();
            }
        }
    }

    /**
     * Seeds fJSON from the type's own detail list before any edit. Picking a different type
     * therefore drops whatever was typed into the previous type's fields.
     */
    private void selectType(EquipmentTypeDataBean.DataBean.TableBean type) {
        selectType = type;
        tvMaterialManagementMaterialType.setText(type.getFTName());
        showTypeList(false);
        fJSON = new Gson().toJson(type.getTypeDetail());
        MaterialTypeAdapter materialTypeAdapter = new MaterialTypeAdapter(type.getTypeDetail());
        materialTypeAdapter.setOnChangeListener(new MaterialTypeAdapter.ChangeListener() {
            @Override
            public void contentChange(List<EquipmentTypeDataBean.DataBean.TableBean.TypeDetailBean> data) {
                // The adapter passes back its whole list, so each edit re-serializes every field
                // and fJSON always matches the latest input.
                fJSON = new Gson().toJson(data);
            }
        });
        rvMaterialDetail.setAdapter(materialTypeAdapter);
    }

    /**
     * Hides or shows the type list and turns the arrow 180 degrees while the list is open.
     */
    private void showTypeList(boolean show) {
        rvMaterialManagementRv.setVisibility(show ? View.VISIBLE : View.GONE);
        tvMaterialManagementTypeArrowDown.setRotation(show ? 180 : 0);
    }

    @OnClick({R.id.sb_materialManagement_confirm, R.id.ll_materialManagement_materialType})
    public void nViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_materialManagement_materialType:
                // The same row toggles the list: tapping it while the list is open closes it.
                showTypeList(rvMaterialManagementRv.getVisibility() != View.VISIBLE);
                break;
            case R.id.sb_materialManagement_confirm:
                // The name is trimmed first, so a name of only spaces counts as empty.
                String name = etMaterialManagementName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showShort("请输入物资名称");
                    return;
                }
                // The name is checked before the type, and only the first failing check shows a
                // message. The insert is sent only after both pass. The inspection box is sent as
                // 1 or 0, and the stop box as "2" when checked and "1" otherwise. Area, place and
                // remark may be empty.
                if (selectType == null) {
                    ToastUtil.showShort("请选择物资类型");
                    return;
                }
                // An empty fID adds a new record; pictures are not taken here.
                presenter.quipmentInsert("", MyApplication.getMyApplication().getUserInfo().getFEnterpriseId(),
                        selectType.getFTID(), name,
                        etMaterialManagementArea.getText().toString().trim(),
                        etMaterialManagementPosition.getText().toString().trim(),
                        etMaterialManagementRemark.getText().toString().trim(),
                        cbMaterialManagementNeedInspection.isChecked() ? 1 : 0,
                        cbMaterialManagementStopMaterial.isChecked() ? "2" : "1",
                        "", fJSON);
                break;
        }
    }
}
