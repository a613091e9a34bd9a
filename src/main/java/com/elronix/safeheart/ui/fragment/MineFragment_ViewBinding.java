/*
 * Wires MineFragment's layout into the fragment: the constructor finds each view by id in source
 * and stores it in the matching fragment field, and nine of those views also get a click listener
 * that calls the fragment's single onViewClicked handler. The raw clickable views are also kept in
 * private fields so that unbind can detach their listeners later. unbind is the only teardown
 * step: it clears the fragment's view fields, removes the listeners and drops target, after which
 * the binding cannot be used again.
 */
package com.elronix.safeheart.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elronix.safeheart.R;
import com.elronix.safeheart.widget.MyTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
  /**
   * The fragment that receives the views; it stays non-null from construction until unbind, and
   * null is what marks the binding as cleared.
   */
  protected T target;

  /**
   * This and the eight fields below exist only so unbind can reach each clickable view again and
   * set its listener back to null.
   */
  private View reportClickView;

  private View pollingClickView;

  private View adsBookClickView;

  private View selectContactClickView;

  private View loginOutClickView;

  private View shareClickView;

  private View contactUsClickView;

  private View advicesClickView;

  private View settingClickView;

  /**
   * Must run on the UI thread, after the layout is inflated, because every lookup below expects
   * its view to already exist under source.
   */
  @UiThread
  public MineFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Scratch holder reused for each clickable view, since both the typed field and the listener
    // need the same found view.
    View view;
    // findRequiredViewAsType throws, naming the field, if the id is absent from source or the view
    // is not a TextView, so the layout and the fragment's field types must agree.
    target.tvMineFragmentReportNum = Utils.findRequiredViewAsType(source, R.id.tv_mineFragment_reportNum, "field 'tvMineFragmentReportNum'", TextView.class);
    target.tvMineFragmentPollingNum = Utils.findRequiredViewAsType(source, R.id.tv_mineFragment_pollingNum, "field 'tvMineFragmentPollingNum'", TextView.class);
    // Clickable views are found as plain Views first so the same object can be cast into the field
    // and kept for the listener; the description names both field and method so a lookup failure
    // points at both.
    view = Utils.findRequiredView(source, R.id.ll_mineFragment_report, "field 'llMineFragmentReport' and method 'onViewClicked'");
    target.llMineFragmentReport = Utils.castView(view, R.id.ll_mineFragment_report, "field 'llMineFragmentReport'", LinearLayout.class);
    reportClickView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick; every
    // clickable view here forwards to the same onViewClicked(View), so the fragment has to tell
    // them apart by the clicked view, for example by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mineFragment_polling, "field 'llMineFragmentPolling' and method 'onViewClicked'");
    target.llMineFragmentPolling = Utils.castView(view, R.id.ll_mineFragment_polling, "field 'llMineFragmentPolling'", LinearLayout.class);
    pollingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fgMine_adsBook, "field 'ivAdsBook' and method 'onViewClicked'");
    target.ivAdsBook = Utils.castView(view, R.id.iv_fgMine_adsBook, "field 'ivAdsBook'", ImageView.class);
    adsBookClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The profile image, name and position views are only assigned, with no listener, so unbind
    // has nothing to detach for them.
    target.profileImage = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profileImage'", CircleImageView.class);
    target.tvFgMineEmpName = Utils.findRequiredViewAsType(source, R.id.tv_fgMine_empName, "field 'tvFgMineEmpName'", TextView.class);
    target.tvFgMinePosition = Utils.findRequiredViewAsType(source, R.id.tv_fgMine_position, "field 'tvFgMinePosition'", TextView.class);
    // Typed as the app's MyTextView, so the view at this id must be that class or a subclass, or
    // the lookup throws.
    target.tvContactName = Utils.findRequiredViewAsType(source, R.id.tv_contact_name, "field 'tvContactName'", MyTextView.class);
    view = Utils.findRequiredView(source, R.id.rl_select_contact, "field 'rlSelectContact' and method 'onViewClicked'");
    target.rlSelectContact = Utils.castView(view, R.id.rl_select_contact, "field 'rlSelectContact'", RelativeLayout.class);
    selectContactClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_login_out, "field 'rlLoginOut' and method 'onViewClicked'");
    target.rlLoginOut = Utils.castView(view, R.id.rl_login_out, "field 'rlLoginOut'", RelativeLayout.class);
    loginOutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMineFragmentVersionName = Utils.findRequiredViewAsType(source, R.id.tv_mineFragment_versionName, "field 'tvMineFragmentVersionName'", TextView.class);
    target.tvMineAbout = Utils.findRequiredViewAsType(source, R.id.tv_mine_about, "field 'tvMineAbout'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_mine_share, "field 'ivMineShare' and method 'onViewClicked'");
    target.ivMineShare = Utils.castView(view, R.id.iv_mine_share, "field 'ivMineShare'", ImageView.class);
    shareClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mine_contactUs, "field 'rlMineContactUs' and method 'onViewClicked'");
    target.rlMineContactUs = Utils.castView(view, R.id.rl_mine_contactUs, "field 'rlMineContactUs'", RelativeLayout.class);
    contactUsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mine_advices, "field 'rlMineAdvices' and method 'onViewClicked'");
    target.rlMineAdvices = Utils.castView(view, R.id.rl_mine_advices, "field 'rlMineAdvices'", RelativeLayout.class);
    advicesClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mine_setting, "field 'rlMineSetting' and method 'onViewClicked'");
    target.rlMineSetting = Utils.castView(view, R.id.rl_mine_setting, "field 'rlMineSetting'", RelativeLayout.class);
    settingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local so the null check and the clearing below all act on one reference.
    T target = this.target;
    // unbind works once: the first call ends by nulling target, so a second call fails here
    // instead of dereferencing freed views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every view field keeps the fragment from holding the old view hierarchy after its
    // view is destroyed.
    target.tvMineFragmentReportNum = null;
    target.tvMineFragmentPollingNum = null;
    target.llMineFragmentReport = null;
    target.llMineFragmentPolling = null;
    target.ivAdsBook = null;
    target.profileImage = null;
    target.tvFgMineEmpName = null;
    target.tvFgMinePosition = null;
    target.tvContactName = null;
    target.rlSelectContact = null;
    target.rlLoginOut = null;
    target.tvMineFragmentVersionName = null;
    target.tvMineAbout = null;
    target.ivMineShare = null;
    target.rlMineContactUs = null;
    target.rlMineAdvices = null;
    target.rlMineSetting = null;

    // Each anonymous listener captures target, so removing it before dropping the view reference
    // stops the views from keeping the fragment reachable.
    reportClickView.setOnClickListener(null);
    reportClickView = null;
    pollingClickView.setOnClickListener(null);
    pollingClickView = null;
    adsBookClickView.setOnClickListener(null);
    adsBookClickView = null;
    selectContactClickView.setOnClickListener(null);
    selectContactClickView = null;
    loginOutClickView.setOnClickListener(null);
    loginOutClickView = null;
    shareClickView.setOnClickListener(null);
    shareClickView = null;
    contactUsClickView.setOnClickListener(null);
    contactUsClickView = null;
    advicesClickView.setOnClickListener(null);
    advicesClickView = null;
    settingClickView.setOnClickListener(null);
    settingClickView = null;

    // Cleared last because it is the flag checked at the top of unbind.
    this.target = null;
  }
}
