/*
 * Binds one row per risk control measure, each with a correct/wrong toggle, a picture grid and a
 * description box. The constructor creates one image-grid adapter per item in data order, and
 * convert attaches the one at the row's position so picked images persist across rebinds. Taps and
 * typing update the item and notify the optional OnPassChangeListener. Before submitting, isFill
 * checks that every item has been judged and that wrong items carry evidence. getFillData then
 * turns the items into one delimited string.
 */
package com.elronix.safeheart.adapter;

import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elronix.safeheart.R;
import com.elronix.safeheart.bean.GetTRiskSourcesDataDetBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 控制措施列表
 */

public class ControlMeasuresAdapter extends BaseQuickAdapter<GetTRiskSourcesDataDetBean.DataBean.TableBean, BaseViewHolder> {

    /**
     * Used for drawables and to hide the soft keyboard on taps.
     */
    private AppCompatActivity act;
    /**
     * Notified after any status or description change so the screen can react.
     */
    private OnPassChangeListener listener;//通过是否改变的监听对象
    /**
     * One image grid adapter per measure, built once in the constructor; convert picks one by the
     * row's adapter position.
     */
    private List<WrapGridImageAdapter> picAdapterList = new ArrayList<>();//图片

    public ControlMeasuresAdapter(AppCompatActivity act, @Nullable List<GetTRiskSourcesDataDetBean.DataBean.TableBean> data) {
        super(R.layout.item_risk_control_measures, data);
        this.act = act;
        // Each grid adapter is its own add, click and data-change listener, capped at 8 selected
        // images.
        for (GetTRiskSourcesDataDetBean.DataBean.TableBean i : data) {
            WrapGridImageAdapter adapter = new WrapGridImageAdapter(act, i.getPic().getSelectedImgList(), data.indexOf(i));
            adapter.setOnAddPicClickListener(adapter);
            adapter.setOnItemClickListener(adapter);
            adapter.setOnDataChangedListener(adapter);
            adapter.setSelectMax(8);
            picAdapterList.add(adapter);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, GetTRiskSourcesDataDetBean.DataBean.TableBean item) {
        helper.setText(R.id.tv_riskControlMeasures_title, item.getFMeasure());
        helper.setText(R.id.tv_itemRiskControlMeasures_accordingTo, item.getFAccordingTo());
        ImageView ivCorret = helper.getView(R.id.iv_itemRiskControlMeasures_corret);
        ImageView ivMistake = helper.getView(R.id.iv_itemRiskControlMeasures_mistake);
        RecyclerView rvPic = helper.getView(R.id.rv_riskControlMeasures_pic);
        EditText etMeasure = helper.getView(R.id.et_riskControlMeasures_measure);

        // 1 未检查, 2 正确, 3 错误
        switch (item.getCheckStatus()) {
            case 1:
                ivCorret.setImageDrawable(act.getResources().getDrawable(R.mipmap.correct_uncheck));
                ivMistake.setImageDrawable(act.getResources().getDrawable(R.mipmap.mistake_uncheck));
                helper.setGone(R.id.rv_riskControlMeasures_pic, false);
                helper.setGone(R.id.et_riskControlMeasures_measure, false);
                break;
            case 2:
                ivCorret.setImageDrawable(act.getResources().getDrawable(R.mipmap.correct_checked));
                ivMistake.setImageDrawable(act.getResources().getDrawable(R.mipmap.mistake_uncheck));
                helper.setGone(R.id.rv_riskControlMeasures_pic, false);
                helper.setGone(R.id.et_riskControlMeasures_measure, false);
                break;
            case 3:
                ivCorret.setImageDrawable(act.getResources().getDrawable(R.mipmap.correct_uncheck));
                ivMistake.setImageDrawable(act.getResources().getDrawable(R.mipmap.mistake_checked));
                helper.setGone(R.id.rv_riskControlMeasures_pic, true);
                helper.setGone(R.id.et_riskControlMeasures_measure, true);
                break;
        }
        //正确
        ivCorret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding the keyboard first ends any description editing before the row is
                // rebound.
                KeyboardUtils.hideSoftInput(act);
                item.setCheckStatus(2);
                // Rebinding reruns convert, so the icons and field visibility follow the new
                // status.
                notifyItemChanged(helper.getAdapterPosition());
                if(listener != null) listener.passChange();
            }
        });
        //错误
        ivMistake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtils.hideSoftInput(act);
                item.setCheckStatus(3);
                notifyItemChanged(helper.getAdapterPosition());
                if(listener != null) listener.passChange();
            }
        });
        rvPic.setHasFixedSize(true);
        rvPic.setNestedScrollingEnabled(false);
        // Reusing the item's own grid adapter keeps its selected images when rows are recycled.
        rvPic.setAdapter(picAdapterList.get(helper.getAdapterPosition()));

        etMeasure.setText(item.getDesc());//记住编辑前的描述
        // The watcher writes into the item at the holder's current position, which is looked up on
        // each change instead of being captured.
        etMeasure.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                getItem(helper.getAdapterPosition()).setDesc(charSequence.toString());
                if(listener != null) listener.passChange();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * 根据当前position获取对应的图片适配器
     */
    public WrapGridImageAdapter getPicAdapter(int pos) {
        // pos must be a valid data index; List.get throws otherwise.
        return picAdapterList.get(pos);
    }

    /**
     * controlMeasures改变的监听接口
     */
    public interface  OnPassChangeListener{
        void passChange();
    }
    /**
     * 设置controlMeasures改变的监听
     */
    public void setOnPassChangedListener(OnPassChangeListener listener){
        this.listener = listener;
    }
    
    /**
     * 判断 controlMeasures 所有检查状态是否填写完整
     * @return boolean
     */
    public boolean isFill() {
        // Status 1 fails at once, and status 3 fails unless it has both a non-empty description
        // and at least one selected image. Status 2 and any other value pass, and an empty list
        // returns true.
        List<GetTRiskSourcesDataDetBean.DataBean.TableBean> beans = getData();
        for (GetTRiskSourcesDataDetBean.DataBean.TableBean i : beans) {
            switch (i.getCheckStatus()){
                case 3:
                    //描述字数
                    if(i.getDesc().length() > 0){
                        //图片
                        if(i.getPic().getSelectedImgList().size()>0){

                        }else {
                            return false;
                        }
                    }else{
                        return false;
                    }
                    break;

                case 1:
                    return false;
            }

        }

        return true;
    }
    /**
     * 提交时的controlMeasures数据
     * 正确：FRDID|0||描述
     * 错误：FRDID|1|图片|描述
     * @return String 各controlMeasures以 * 分割
     */
    public String getFillData() {
        // Status 2 gives "a|0||desc*" with an empty picture field, status 3 gives
        // "b|1|u1Ψu2|desc*", and status 1 items are left out. For those two items the result is
        // "a|0||desc*b|1|u1Ψu2|desc" once the trailing star is trimmed.
        StringBuffer sb = new StringBuffer();
        List<GetTRiskSourcesDataDetBean.DataBean.TableBean> beans = getData();
        for (GetTRiskSourcesDataDetBean.DataBean.TableBean i : beans) {
            switch (i.getCheckStatus()) {
                case 2:
                    sb.append(i.getFRDID());
                    sb.append("|");
                    // Inside case 2 this always appends 0; the same expression under case 3 always
                    // appends 1.
                    sb.append(i.getCheckStatus() == 2 ? 0 : 1);
                    sb.append("|");
                    sb.append("|");
                    sb.append(i.getDesc());//存入措施
                    sb.append("*");
                    break;
                case 3:
                    sb.append(i.getFRDID());
                    sb.append("|");
                    sb.append(i.getCheckStatus() == 2 ? 0 : 1);
                    sb.append("|");
                    //图片
                    sb.append(appedUrl(i.getPic().getUploadImgList()));
                    sb.append("|");
                    sb.append(i.getDesc());//存入措施

                    sb.append("*");
                    break;
                }

        }
        // Drops only the final separator; when nothing was appended there is nothing to delete.
        if(sb.length()>0)sb.delete(sb.length()-1, sb.length());
        Log.d("Check", "controladapter sb:" + sb.toString());
        return sb.toString();
    }

    /**
     * Joins with Ψ between items and none after the last, so [u1, u2, u3] gives "u1Ψu2Ψu3" and a
     * single item comes back alone.
     */
    private String appedUrl(List<String> strings) {
        StringBuffer pic = new StringBuffer();
        for (String i : strings) {
            pic.append(i);
            if (strings.indexOf(i) == (strings.size() - 1)) continue;
            pic.append("Ψ");
        }
        return pic.toString();
    }

}
