/*
 * Wires the views of TakePhotoActivity's layout into the activity's fields and sends clicks to one
 * handler. The constructor runs on the UI thread with the activity and its root view. It looks up
 * each required id, casts the view to the declared widget type and stores it on the target. Twelve
 * of the views also get a debouncing click listener that forwards to target.onViewClicked, so that
 * handler must tell the sources apart by the view it receives. Those twelve views are also kept in
 * private fields so unbind can detach their listeners, and unbind may run only once.
 */
package com.elronix.safeheart.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.allen.library.SuperButton;
import com.allen.library.SuperTextView;
import com.hjq.bar.TitleBar;
import com.elronix.safeheart.R;
import com.elronix.safeheart.widget.AudioRecordButton;
import com.elronix.safeheart.widget.AudioRecordButton2;
import com.elronix.safeheart.widget.MyTextView;
import com.elronix.safeheart.widget.RecordButton;

public class TakePhotoActivity_ViewBinding<T extends TakePhotoActivity> implements Unbinder {
  /**
   * The activity whose fields are filled. It is nulled at the end of unbind, and unbind checks
   * that null to reject a repeated call.
   */
  protected T target;

  /**
   * The view fields below exist only so unbind can remove click listeners. Each one is set in the
   * constructor right after its listener is attached and stays valid after the matching target
   * field is nulled.
   */
  private View flUploadImgView;

  private View ivCloseView;

  private View sbConfirmCommitView;

  private View ivTakePhotoDangerLocRecordView;

  private View ivTakePhotoDangerDescRecordView;

  private View rlTakePhotoRecordView;

  private View stvTakePhotoPlayView;

  private View tvDeleteRecordView;

  private View ivDescTextView;

  private View tvTakePhotoNextView;

  private View tvTakePhotoSelectMapPointView;

  private View sbTakePhotoSubmitView;

  @UiThread
  public TakePhotoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view. It holds the untyped result long enough to cast it into the
    // target field and keep it for unbind.
    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    // The view is found untyped first because the same object must both be cast into the field and
    // be stored in flUploadImgView.
    view = Utils.findRequiredView(source, R.id.fl_upload_img, "field 'flUploadImg' and method 'onViewClicked'");
    target.flUploadImg = Utils.castView(view, R.id.fl_upload_img, "field 'flUploadImg'", FrameLayout.class);
    flUploadImgView = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself on a later
    // main-thread pass, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is a final parameter captured by the anonymous listener. The listener holds a
        // reference to the activity for as long as the view keeps the listener.
        target.onViewClicked(p0);
      }
    });
    target.rvImageList = Utils.findRequiredViewAsType(source, R.id.rv_image_list, "field 'rvImageList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_takePhoto_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_takePhoto_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Field-only bindings like this one get no listener, so unbind has nothing to do for them
    // beyond nulling the field.
    target.etDetailAddress = Utils.findRequiredViewAsType(source, R.id.et_detail_address, "field 'etDetailAddress'", EditText.class);
    target.etDescribe = Utils.findRequiredViewAsType(source, R.id.et_describe, "field 'etDescribe'", EditText.class);
    view = Utils.findRequiredView(source, R.id.sb_confirm_commit, "field 'sbConfirmCommit' and method 'onViewClicked'");
    target.sbConfirmCommit = Utils.castView(view, R.id.sb_confirm_commit, "field 'sbConfirmCommit'", SuperButton.class);
    sbConfirmCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound by type only. Unlike the recording buttons bound next, this widget is not routed to
    // onViewClicked.
    target.ibRecording = Utils.findRequiredViewAsType(source, R.id.ib_recording, "field 'ibRecording'", AudioRecordButton.class);
    view = Utils.findRequiredView(source, R.id.iv_takePhoto_dangerLocRecord, "field 'ivTakePhotoDangerLocRecord' and method 'onViewClicked'");
    target.ivTakePhotoDangerLocRecord = Utils.castView(view, R.id.iv_takePhoto_dangerLocRecord, "field 'ivTakePhotoDangerLocRecord'", AudioRecordButton2.class);
    ivTakePhotoDangerLocRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlTakePhotoDangetLocation = Utils.findRequiredViewAsType(source, R.id.rl_takePhoto_dangetLocation, "field 'rlTakePhotoDangetLocation'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_takePhoto_dangerDescRecord, "field 'ivTakePhotoDangerDescRecord' and method 'onViewClicked'");
    target.ivTakePhotoDangerDescRecord = Utils.castView(view, R.id.iv_takePhoto_dangerDescRecord, "field 'ivTakePhotoDangerDescRecord'", AudioRecordButton2.class);
    ivTakePhotoDangerDescRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlTakePhotoDangetDesc = Utils.findRequiredViewAsType(source, R.id.rl_takePhoto_dangetDesc, "field 'rlTakePhotoDangetDesc'", RelativeLayout.class);
    // The scroll container is bound without a listener, in the same way as the other layout-only
    // views.
    target.sv = Utils.findRequiredViewAsType(source, R.id.sv, "field 'sv'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.rl_takePhoto_record, "field 'rlTakePhotoRecord' and method 'onViewClicked'");
    target.rlTakePhotoRecord = Utils.castView(view, R.id.rl_takePhoto_record, "field 'rlTakePhotoRecord'", RelativeLayout.class);
    rlTakePhotoRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llTakePhotoPlay = Utils.findRequiredViewAsType(source, R.id.ll_takePhoto_play, "field 'llTakePhotoPlay'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.stv_takePhoto_play, "field 'stvTakePhotoPlay' and method 'onViewClicked'");
    target.stvTakePhotoPlay = Utils.castView(view, R.id.stv_takePhoto_play, "field 'stvTakePhotoPlay'", SuperTextView.class);
    stvTakePhotoPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_takePhoto_deleteRecord, "field 'tvDeleteRecord' and method 'onViewClicked'");
    target.tvDeleteRecord = Utils.castView(view, R.id.tv_takePhoto_deleteRecord, "field 'tvDeleteRecord'", TextView.class);
    tvDeleteRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_takePhoto_descText, "field 'ivDescText' and method 'onViewClicked'");
    target.ivDescText = Utils.castView(view, R.id.iv_takePhoto_descText, "field 'ivDescText'", ImageView.class);
    ivDescTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTakePhotoTitleName = Utils.findRequiredViewAsType(source, R.id.tv_takePhoto_titleName, "field 'tvTakePhotoTitleName'", TextView.class);
    target.mtvTakePhotoDesc = Utils.findRequiredViewAsType(source, R.id.mtv_takePhoto_desc, "field 'mtvTakePhotoDesc'", MyTextView.class);
    target.tvTakePhotoDescText = Utils.findRequiredViewAsType(source, R.id.tv_takePhoto_descText, "field 'tvTakePhotoDescText'", TextView.class);
    target.tvTakePhotoDangerDescRecord = Utils.findRequiredViewAsType(source, R.id.tv_takePhoto_dangerDescRecord, "field 'tvTakePhotoDangerDescRecord'", TextView.class);
    // This block of six field-only bindings sits between clickable views, and its order has no
    // effect on the result because every lookup is independent.
    target.rbConfirmSpeak = Utils.findRequiredViewAsType(source, R.id.rb_confirm_speak, "field 'rbConfirmSpeak'", RecordButton.class);
    target.ivTakePhotoTalking = Utils.findRequiredViewAsType(source, R.id.iv_takePhoto_talking, "field 'ivTakePhotoTalking'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_takePhoto_next, "field 'tvTakePhotoNext' and method 'onViewClicked'");
    target.tvTakePhotoNext = Utils.castView(view, R.id.tv_takePhoto_next, "field 'tvTakePhotoNext'", TextView.class);
    tvTakePhotoNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_takePhoto_selectMapPoint, "field 'tvTakePhotoSelectMapPoint' and method 'onViewClicked'");
    target.tvTakePhotoSelectMapPoint = Utils.castView(view, R.id.tv_takePhoto_selectMapPoint, "field 'tvTakePhotoSelectMapPoint'", TextView.class);
    tvTakePhotoSelectMapPointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // etPosition and llTakePhotoAddress are bound by type only, before the last clickable view,
    // the submit button.
    target.etPosition = Utils.findRequiredViewAsType(source, R.id.et_position, "field 'etPosition'", EditText.class);
    target.llTakePhotoAddress = Utils.findRequiredViewAsType(source, R.id.ll_takePhoto_address, "field 'llTakePhotoAddress'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.sb_takePhoto_submit, "field 'sbTakePhotoSubmit' and method 'onViewClicked'");
    target.sbTakePhotoSubmit = Utils.castView(view, R.id.sb_takePhoto_submit, "field 'sbTakePhotoSubmit'", SuperButton.class);
    sbTakePhotoSubmitView = view;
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
    T target = this.target;
    // A second unbind finds target already null and throws, so callers must pair exactly one
    // unbind with each binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleBar = null;
    target.flUploadImg = null;
    target.rvImageList = null;
    target.ivClose = null;
    target.etDetailAddress = null;
    target.etDescribe = null;
    target.sbConfirmCommit = null;
    target.ibRecording = null;
    target.ivTakePhotoDangerLocRecord = null;
    target.rlTakePhotoDangetLocation = null;
    target.ivTakePhotoDangerDescRecord = null;
    target.rlTakePhotoDangetDesc = null;
    target.sv = null;
    target.rlTakePhotoRecord = null;
    target.llTakePhotoPlay = null;
    target.stvTakePhotoPlay = null;
    target.tvDeleteRecord = null;
    target.ivDescText = null;
    target.tvTakePhotoTitleName = null;
    target.mtvTakePhotoDesc = null;
    target.tvTakePhotoDescText = null;
    target.tvTakePhotoDangerDescRecord = null;
    target.rbConfirmSpeak = null;
    target.ivTakePhotoTalking = null;
    target.tvTakePhotoNext = null;
    target.tvTakePhotoSelectMapPoint = null;
    target.etPosition = null;
    target.llTakePhotoAddress = null;
    target.sbTakePhotoSubmit = null;

    // Listeners are detached through the privately kept views, because the target fields pointing
    // at the same views were nulled above.
    flUploadImgView.setOnClickListener(null);
    flUploadImgView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    sbConfirmCommitView.setOnClickListener(null);
    sbConfirmCommitView = null;
    ivTakePhotoDangerLocRecordView.setOnClickListener(null);
    ivTakePhotoDangerLocRecordView = null;
    ivTakePhotoDangerDescRecordView.setOnClickListener(null);
    ivTakePhotoDangerDescRecordView = null;
    rlTakePhotoRecordView.setOnClickListener(null);
    rlTakePhotoRecordView = null;
    stvTakePhotoPlayView.setOnClickListener(null);
    stvTakePhotoPlayView = null;
    tvDeleteRecordView.setOnClickListener(null);
    tvDeleteRecordView = null;
    ivDescTextView.setOnClickListener(null);
    ivDescTextView = null;
    tvTakePhotoNextView.setOnClickListener(null);
    tvTakePhotoNextView = null;
    tvTakePhotoSelectMapPointView.setOnClickListener(null);
    tvTakePhotoSelectMapPointView = null;
    sbTakePhotoSubmitView.setOnClickListener(null);
    sbTakePhotoSubmitView = null;

    // Cleared last. From here on, any further unbind call reaches the exception at the top.
    this.target = null;
  }
}
