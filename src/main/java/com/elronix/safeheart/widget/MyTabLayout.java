/*
 * Builds equal-width text tabs, keeps one selected position and draws an indicator line under it.
 * A tab click moves the ViewPager, whose page change listener then sets the same position; when
 * the clicked tab is already selected and carries an arrow, the dropdown listener is called
 * instead. tabs and hasSelects are parallel lists indexed by tab position, which must match the
 * pager's page index.
 */
package com.elronix.safeheart.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elronix.safeheart.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 和 ViewPager 联动的标签栏；标签可带下拉箭头，点当前已选中的带箭头标签时回调 DropdownClickListener
 */
public class MyTabLayout extends LinearLayout {
    //region 变量控制
    private static final int COLOR_SELECTED = Color.parseColor("#ff3396fb"); // 选中文字和指示线
    private static final int COLOR_NORMAL = Color.parseColor("#ff333333");

    private final List<TextView> tabs = new ArrayList<>();
    private final List<Boolean> hasSelects = new ArrayList<>(); // 每个标签是否带下拉箭头
    private DropdownClickListener dropdownClickListener;
    private ViewPager viewPager;
    /**
     * Index of the selected tab, set by clicks and by page changes.
     */
    private int currentPosition = 0;

    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Indicator thickness: 2 dp in pixels.
     */
    private final int indicatorHeight;
    //endregion

    /**
     * 带下拉箭头的标签再次被点击时的回调
     */
    public interface DropdownClickListener {
        void click(View view, int position);
    }

    public MyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        indicatorPaint.setColor(COLOR_SELECTED);
        indicatorHeight = UIUtils.dp2px(2);
    }

    /**
     * 依次追加标签，hasSelect 和 titles 一一对应（true 表示带下拉箭头）
     */
    public void addTab(List<Boolean> hasSelect, DropdownClickListener listener, String... titles) {
        // One listener serves all tabs; each call replaces the one set before.
        dropdownClickListener = listener;
        for (int i = 0; i < titles.length; i++) {
            // Positions continue after tabs added earlier, so a second call appends rather than
            // restarting at 0.
            final int position = tabs.size();
            // hasSelect needs at least as many entries as titles, or get throws.
            boolean select = hasSelect.get(i);

            TextView tab = new TextView(getContext());
            tab.setText(select ? titles[i] + " ▾" : titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(0, UIUtils.dp2px(12), 0, UIUtils.dp2px(12));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(v, position);
                }
            });
            // Zero width with weight 1 splits the row evenly among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            tabs.add(tab);
            hasSelects.add(select);
        }
        updateTabs();
    }

    /**
     * 绑定 ViewPager：翻页时切换选中标签，点标签时翻到对应页
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                updateTabs();
            }
        });
        // Starts from the pager's current page, since onPageSelected fires only on later changes.
        currentPosition = viewPager.getCurrentItem();
        updateTabs();
    }

    private void onTabClick(View view, int position) {
        // Clicking the selected arrow tab opens its dropdown and leaves selection and page
        // unchanged; clicking an arrow tab that isn't selected only selects it.
        if (position == currentPosition && hasSelects.get(position)) {
            if (dropdownClickListener != null) {
                dropdownClickListener.click(view, position);
            }
            return;
        }
        // Set before setCurrentItem, so the tabs are right even if the pager sends no callback
        // because the page didn't change.
        currentPosition = position;
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < tabs.size(); i++) {
            TextView tab = tabs.get(i);
            tab.setSelected(i == currentPosition);
            tab.setTextColor(i == currentPosition ? COLOR_SELECTED : COLOR_NORMAL);
        }
        // Redraws so dispatchDraw moves the indicator.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // 选中标签下方的指示线
        if (currentPosition >= 0 && currentPosition < tabs.size()) {
            TextView tab = tabs.get(currentPosition);
            // Tab left and right are relative to this layout, since tabs are its direct children;
            // before layout they are 0 and the line has no width.
            canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
        }
    }
}
