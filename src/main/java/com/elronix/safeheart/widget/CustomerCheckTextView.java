/*
 * Shows a text tag that can be toggled into a checked look with a slanted badge and a remove icon.
 * The attribute constructor inflates the layout, finds the child views and reads the check flag,
 * text and badge visibility from XML. setLayout then applies colours, visibility and text from
 * those fields. setChecked and setText change a field and redraw through setLayout, and a tap on
 * the badge unchecks the view.
 */
package com.elronix.safeheart.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.haozhang.lib.SlantedTextView;
import com.elronix.safeheart.R;

/**
 * description: 用户自定义文字的带有选中框的选中状态控件
 */
public class CustomerCheckTextView extends FrameLayout {
    //region 变量控制
    private FrameLayout flRoot; // 父容器
    private SlantedTextView stvView1; // 斜着的标志
    private ImageView ivRemove; // 标志上的叉
    private TextView ivText; // 显示的文字

    private boolean isCheck = false;
    private String text; // 显示的文字
    private boolean checkVisible = false; // 是否显示斜标志和叉
    //endregion

    //region 构造方法
    public CustomerCheckTextView(Context context) {
        super(context);
    }

    public CustomerCheckTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates with this view as parent, so the children are attached directly under this
        // FrameLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.customer_checktextview, this);

        //region 获取控件
        flRoot = view.findViewById(R.id.fl_customerCheckTextView_root);   // 父容器
        stvView1 = view.findViewById(R.id.stv_customerCheckTextView_view1);  // 对勾图标
        ivRemove = view.findViewById(R.id.iv_customerCheckTextView_remove); // 删除按键
        ivText = view.findViewById(R.id.tv_customerCheckTextView_text); // 文字
        //endregion

        //region 获取属性值
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomerCheckTextView); // 获取属性值

        // 属性下标：0 是否显示标志，1 是否选中，2 文字
        isCheck = typedArray.getBoolean(1, isCheck);
        text = typedArray.getString(2);
        checkVisible = typedArray.getBoolean(0, checkVisible);

        // Applies the XML values once at construction.
        setLayout();
        //endregion
    }
    //endregion

    //region 获取或设置变量值
    public boolean isCheck() {
        return isCheck;
    }

    /**
     * 设置是否被选中的方法
     */
    public void setChecked(boolean check) {
        isCheck = check;
        setLayout();
    }
    //endregion

    //region 设置样式
    public void setLayout() {
        // Checked gives a light blue background, blue badge and text, with badge and remove icon
        // visible; unchecked gives a grey background and dark text, with both hidden.
        if (isCheck) {
            flRoot.setBackgroundColor(Color.parseColor("#C8E3FE")); // 选中背景色
            stvView1.setSlantedBackgroundColor(Color.parseColor("#3396FB")); // 选中默认图标色
            stvView1.setVisibility(View.VISIBLE);
            ivRemove.setVisibility(View.VISIBLE);
            ivText.setTextColor(Color.parseColor("#3396FB")); // 文字颜色
        } else {
            flRoot.setBackgroundColor(Color.parseColor("#F0F0F0"));
            stvView1.setVisibility(View.GONE); // 默认不显示
            ivRemove.setVisibility(GONE);
            ivText.setTextColor(Color.parseColor("#323232")); // 文字颜色
        }
        Log.d("Check", "checkVisible:" + checkVisible);
        // checkVisible overrides the checked state: when false, the badge and remove icon stay
        // hidden. Example: checked with checkVisible false gives the blue background and text but
        // no badge.
        stvView1.setVisibility(checkVisible ? stvView1.getVisibility() : GONE);
        ivRemove.setVisibility(checkVisible ? ivRemove.getVisibility() : GONE);

        // A null text is shown as empty.
        ivText.setText(text != null ? text : "");

        // Registered again on every layout pass; tapping the badge unchecks the view and redraws
        // it.
        stvView1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(false);
                setLayout();
            }
        });
    }
    //endregion

    //region  设置文字显示的方法
    public void setText(String text) {
        this.text = text;
        setLayout();
    }
    //endregion
}
