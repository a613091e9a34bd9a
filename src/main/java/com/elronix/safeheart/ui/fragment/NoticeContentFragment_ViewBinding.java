/*
 * Looks up NoticeContentFragment's four views by id in source and assigns them to the fragment's
 * fields, and unbind nulls those fields once. Any missing id or wrong view type makes the
 * constructor throw.
 */
package com.elronix.safeheart.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elronix.safeheart.R;

public class NoticeContentFragment_ViewBinding<T extends NoticeContentFragment> implements Unbinder {
  protected T target;

  @UiThread
  public NoticeContentFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has another type,
    // including the WebView found under wv_patroNormalConfirm_web.
    target.tvNoticeContentTitle = Utils.findRequiredViewAsType(source, R.id.tv_noticeContent_title, "field 'tvNoticeContentTitle'", TextView.class);
    target.tvNoticeContentCollect = Utils.findRequiredViewAsType(source, R.id.tv_noticeContent_collect, "field 'tvNoticeContentCollect'", CheckedTextView.class);
    target.tvNoticeContentIsUrgent = Utils.findRequiredViewAsType(source, R.id.tv_noticeContent_isUrgent, "field 'tvNoticeContentIsUrgent'", TextView.class);
    target.wvNoticeContentWeb = Utils.findRequiredViewAsType(source, R.id.wv_patroNormalConfirm_web, "field 'wvNoticeContentWeb'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvNoticeContentTitle = null;
    target.tvNoticeContentCollect = null;
    target.tvNoticeContentIsUrgent = null;
    target.wvNoticeContentWeb = null;

    this.target = null;
  }
}
