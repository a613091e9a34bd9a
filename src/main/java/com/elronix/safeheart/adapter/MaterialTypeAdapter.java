/*
 * Binds the fields of an equipment type form, where each item's type makes it either a free-text
 * input row or a yes/no checkbox row. User edits are written straight into the item's val field,
 * and after each change the whole backing list is passed to the ChangeListener.
 * setOnChangeListener must be called before the user edits any row, because both handlers call the
 * listener directly.
 */
package com.elronix.safeheart.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elronix.safeheart.R;
import com.elronix.safeheart.bean.EquipmentTypeDataBean;

import java.util.List;

public class MaterialTypeAdapter extends BaseMultiItemQuickAdapter<EquipmentTypeDataBean.DataBean.TableBean.TypeDetailBean,
        BaseViewHolder> {
    /**
     * Item type values: an item that reports 0 gets the input layout and one that reports 1 gets
     * the checkbox layout.
     */
    private static final int EDIT = 0;
    private static final int CHECKBOX = 1;

    /**
     * The same list given to the base adapter, so the listener receives the items with their
     * values updated in place.
     */
    private List<EquipmentTypeDataBean.DataBean.TableBean.TypeDetailBean> data;

    public MaterialTypeAdapter(List<EquipmentTypeDataBean.DataBean.TableBean.TypeDetailBean> data) {
        super(data);
        addItemType(EDIT, R.layout.item_material_type_detail_2);
        addItemType(CHECKBOX, R.layout.item_material_type_detail_1);
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, EquipmentTypeDataBean.DataBean.TableBean.TypeDetailBean item) {
        switch (helper.getItemViewType()) {
            case EDIT:
                helper.setText(R.id.tv_itemMaterialTypeDetail2_name, item.getName());
                EditText etInput = helper.getView(R.id.et_itemMaterialTypeDetail2_input);
                etInput.setHint(item.getHint());
                // The watcher is stored on the EditText itself, keyed by its own id, which is how
                // a later bind finds it.
                Object oldWatcher = etInput.getTag(R.id.et_itemMaterialTypeDetail2_input);
                if (oldWatcher instanceof TextWatcher) {
                    etInput.removeTextChangedListener((TextWatcher) oldWatcher);
                }
                etInput.setText(item.getVal());
                // The watcher from the previous bind is removed before the text is set, so a
                // recycled EditText only calls the watcher tied to its current item.
                TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Runs on every keystroke, so val keeps matching the box's text and the
                        // listener is called once for each edit.
                        item.setVal(s.toString());
                        listener.contentChange(data);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };
                etInput.addTextChangedListener(watcher);
                etInput.setTag(R.id.et_itemMaterialTypeDetail2_input, watcher);
                break;
            case CHECKBOX:
                helper.setText(R.id.tv_itemMaterialTypeDetail1_name, item.getName());
                // Binding keeps a stored value; a missing one becomes empty, so a checkbox the user
                // never touches reports an empty string rather than "否".
                if (item.getVal() == null) {
                    item.setVal("");
                }
                CheckBox cb = helper.getView(R.id.cb_itemMaterialTypeDetail1_checkbox);
                // Clearing the listener first stops setChecked from firing the listener left on
                // this view by its previous item.
                cb.setOnCheckedChangeListener(null);
                // Only the exact value "是" checks the box; an empty string, "否" or any other value
                // leaves it unchecked.
                cb.setChecked("是".equals(item.getVal()));
                // Set after the checked state is restored from the item, so restoring it is not
                // reported as a change until the user toggles it.
                cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Stores "是" or "否", so once the box is toggled the value is never empty
                        // again.
                        item.setVal(isChecked ? "是" : "否");

                        listener.contentChange(data);
                    }
                });
                break;
        }
    }

    /**
     * Receiver of every edit, assigned through setOnChangeListener.
     */
    private ChangeListener listener;

    public void setOnChangeListener(ChangeListener listener) {

        this.listener = listener;
    }

    /**
     * Callback that receives the full form list after any single field changes.
     */
    public interface ChangeListener {
        void contentChange(List<EquipmentTypeDataBean.DataBean.TableBean.TypeDetailBean> data);
    }
}
