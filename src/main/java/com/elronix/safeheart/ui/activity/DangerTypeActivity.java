/*
 * Lets the user pick a hidden-danger type from a list supplied by the caller, with a search box to
 * narrow it. start packs the list as the parcelable extra "types" and launches for a result;
 * initView reads it back into typsBeans and shows it in the adapter. Tapping an item returns it as
 * the extra "bean" with RESULT_OK and closes the screen. Each search filters the full typsBeans
 * list, which is never modified, so a search does not narrow the previous one.
 */
package com.elronix.safeheart.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.OnKeyboardListener;
import com.hjq.bar.TitleBar;
import com.elronix.safeheart.R;
import com.elronix.safeheart.adapter.DangerTypeAdapter;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.baseImpl.BasePresenter;
import com.elronix.safeheart.bean.GETHidhandleDetBean;

import java.util.ArrayList;

public class DangerTypeActivity extends BaseActivity {

  @BindView(R.id.title_bar)
  TitleBar titleBar;
  @BindView(R.id.et_dangerType_search)
  EditText etDangerTypeSearch;
  @BindView(R.id.rv_dangerType_rv)
  RecyclerView rvDangerTypeRv;

  /**
   * Full unfiltered list from the intent; every keyword search and the empty-query reset start
   * from it.
   */
  private ArrayList<GETHidhandleDetBean.DataBean.Table4Bean> typsBeans;

  private DangerTypeAdapter dangerTypeAdapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    initView();
  }

  private void initView() {
    typsBeans = getIntent().getParcelableArrayListExtra("types");
    dangerTypeAdapter = new DangerTypeAdapter(typsBeans);
    rvDangerTypeRv.setAdapter(dangerTypeAdapter);
    dangerTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // getItem reads the adapter's current data, so after a search the position refers to the
        // filtered list.
        GETHidhandleDetBean.DataBean.Table4Bean table4Bean = (GETHidhandleDetBean.DataBean.Table4Bean) adapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra("bean", table4Bean);
        setResult(RESULT_OK, intent);
        finish();
      }
    });
    etDangerTypeSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Filtering happens only on the keyboard search action, not while typing.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          String s = v.getText().toString();
          // The query is not trimmed, so a single space is a real keyword; only an empty query
          // restores the full list.
          if (s.length() > 0) {
            dangerTypeAdapter.setNewData(getDataForKeyword(s));
          } else {
            dangerTypeAdapter.setNewData(typsBeans);
          }
          KeyboardUtils.hideSoftInput((Activity) context);
        }
        // Returning false leaves the event unconsumed, so the editor's default handling still
        // runs.
        return false;
      }
    });
  }

  /**
   * Case-sensitive substring match on getFSTName, keeping the original order: keyword "pipe" keeps
   * "gas pipe" but drops "Pipe leak".
   */
  private ArrayList<GETHidhandleDetBean.DataBean.Table4Bean> getDataForKeyword(String keyword) {
    ArrayList<GETHidhandleDetBean.DataBean.Table4Bean> keywordData = new ArrayList<>();
    for (GETHidhandleDetBean.DataBean.Table4Bean bean : typsBeans) {
      if (bean.getFSTName().contains(keyword)) {
        keywordData.add(bean);
      }
    }
    return keywordData;
  }

  @Override
  public BasePresenter initPresenter() {
    // No presenter; the screen works only on data passed in the intent.
    return null;
  }

  @Override
  public int getViewLayout() {
    return R.layout.activity_danger_type;
  }

  /**
   * The caller gets the chosen item in onActivityResult under requestCode, as extra "bean" with
   * RESULT_OK.
   */
  public static void start(Activity act, ArrayList<GETHidhandleDetBean.DataBean.Table4Bean> table4, int requestCode) {
    Intent intent = new Intent(act, DangerTypeActivity.class);
    intent.putParcelableArrayListExtra("types", table4);
    act.startActivityForResult(intent, requestCode);
  }

  @Override
  protected void initImmersionBar() {
    super.initImmersionBar();
    // The window resizes for the soft keyboard; the keyboard listener does nothing.
    mImmersionBar.titleBar(titleBar).statusBarAlpha(0.0f).statusBarDarkFont(true).keyboardEnable(true)
        .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE).setOnKeyboardListener(new OnKeyboardListener() {
      @Override
      public void onKeyboardChange(boolean isPopup, int keyboardHeight) {
      }
    }).init();
  }
}
