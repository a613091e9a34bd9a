/*
 * Assigns a hidden-danger record to a person: the user picks a contact through
 * SelectProcessContactActivity, a date through a DatePickerDialog, and writes an opinion, then
 * commits through ProcessDetailPresenter.distributionProcess. hiddenDangerId and status come from
 * the launching intent, employeeId from the contact screen's result, and dateAndTime from the date
 * dialog; all are read again at commit. The commit button is enabled only while all three text
 * fields hold non-blank text. On a successful response the screen returns result code 100 and
 * closes.
 */
package com.elronix.safeheart.ui.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.OnKeyboardListener;
import com.hjq.bar.TitleBar;
import com.elronix.safeheart.R;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.bean.UploadHidDangerResultBean;
import com.elronix.safeheart.contact.ProcessDetailContact;
import com.elronix.safeheart.presenter.ProcessDetailPresenter;
import com.elronix.safeheart.util.ToastUtil;
import com.elronix.safeheart.widget.AfterTextWatcher;
import com.elronix.safeheart.widget.MyTextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DangerDistributionActivity extends BaseActivity<ProcessDetailContact.presenter> implements ProcessDetailContact.view {

  // 隐患Id
  private String hiddenDangerId;

  // 选中联系人的 Id
  private String employeeId;

  @BindView(R.id.title_bar)
  TitleBar titleBar;
  @BindView(R.id.tv_contact_name)
  MyTextView tvContactName;
  @BindView(R.id.tv_date)
  MyTextView tvDate;
  @BindView(R.id.et_opinion)
  EditText etOpinion;
  @BindView(R.id.tv_confirm_commit)
  TextView tvConfirmCommit;

  private DatePickerDialog datePickerDialog;

  /**
   * Created when the activity is; the date dialog overwrites only year, month and day, so the
   * uploaded hour, minute and second stay those of creation.
   */
  Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);

  /**
   * Display format for tvDate: four-digit year, two-digit month and day, separated by dots.
   */
  DateFormat fmtDate = new SimpleDateFormat("yyyy.MM.dd");
  /**
   * Upload format; at commit its space is replaced by T, so a time part 09:30:00 is sent as
   * ...T09:30:00 right after the date.
   */
  DateFormat uploadDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

  /**
   * -1 means the intent carried no status; commit is refused while it stays -1.
   */
  private int status = -1;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // All three fields share the same watcher logic, so editing any of them re-checks the commit
    // button.
    tvContactName.addTextChangedListener(new MyTextWatcher());
    tvDate.addTextChangedListener(new MyTextWatcher());
    etOpinion.addTextChangedListener(new MyTextWatcher());

    Intent intent = getIntent();
    if (intent != null) {
      hiddenDangerId = intent.getStringExtra("HiddenDangerId");
      // A missing Status extra leaves the -1 default.
      status = intent.getIntExtra("Status", -1);
    }
  }

  @Override
  public ProcessDetailContact.presenter initPresenter() {
    return new ProcessDetailPresenter(this);
  }

  @Override
  public int getViewLayout() {
    return R.layout.activity_danger_distribution;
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

  @OnClick(R.id.iv_back)
  public void onViewClicked() {
    // Closes without setting a result.
    finish();
  }

  class MyTextWatcher extends AfterTextWatcher {
    @Override
    public void afterTextChanged(Editable s) {
      // Whitespace-only text counts as empty after trim, so e.g. an opinion of three spaces keeps
      // the button disabled.
      tvConfirmCommit.setEnabled(!(TextUtils.isEmpty(etOpinion.getText().toString().trim())
          || TextUtils.isEmpty(tvContactName.getText().toString().trim())
          || TextUtils.isEmpty(tvDate.getText().toString().trim())
      ));
    }
  }

  @OnClick({R.id.rl_select_contact, R.id.rl_select_date, R.id.tv_confirm_commit})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.rl_select_contact:
        Intent intent = new Intent(this, SelectProcessContactActivity.class);
        // Request code 200; onActivityResult tests the result code for 200, not the request code,
        // so the contact screen must return result code 200.
        startActivityForResult(intent, 200);
        break;

      case R.id.rl_select_date:
        showDateDialog();
        break;

      // The presenter is cast to ProcessDetailPresenter, the type initPresenter returns;
      // employeeId is whatever the last contact result set.
      case R.id.tv_confirm_commit:
        // 没有带进来相关值直接提交则不予关
        if (TextUtils.isEmpty(hiddenDangerId) || status == -1)
          return;

        ((ProcessDetailPresenter) presenter).distributionProcess(
            hiddenDangerId,
            uploadDate.format(dateAndTime.getTime()).replace(" ", "T"),
            etOpinion.getText().toString(),
            employeeId,
            String.valueOf(status)
        );
        break;
    }

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // 选择人
    if (resultCode == 200 && data != null) {

      // Setting the name fires MyTextWatcher, which may enable the commit button.
      tvContactName.setText(data.getStringExtra("EmployeeName"));
      employeeId = data.getStringExtra("EmployeeId");

    }
  }

  private void showDateDialog() {
    // The dialog is built once with today as its minimum date; later calls reuse it and move its
    // shown date back to dateAndTime.
    if (datePickerDialog == null) {
      datePickerDialog = new DatePickerDialog(this, onDateSetListener,
          dateAndTime.get(Calendar.YEAR),
          dateAndTime.get(Calendar.MONTH),
          dateAndTime.get(Calendar.DAY_OF_MONTH));

      // 设置系统时间, 只有该时间之后可选
      datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
    } else
      datePickerDialog.updateDate(dateAndTime.get(Calendar.YEAR),
          dateAndTime.get(Calendar.MONTH),
          dateAndTime.get(Calendar.DAY_OF_MONTH));

    // The picked date reaches dateAndTime only through onDateSetListener.
    datePickerDialog.show();
  }

  /**
   * Writes only the date fields into dateAndTime and shows them in tvDate, which also re-runs
   * MyTextWatcher.
   */
  DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
      dateAndTime.set(Calendar.YEAR, year);				// 设置YEAR
      dateAndTime.set(Calendar.MONTH, monthOfYear);	// 设置MONTH
      dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);		// 设置DAY_OF_MONTH

      tvDate.setText(fmtDate.format(dateAndTime.getTime()));
    }
  };

  @Override
  public void setData(HttpResponse result) {
    // Data of another type, or an FIsSuccess other than 1, is ignored with no message and the
    // screen stays open.
    if (result.getData() instanceof UploadHidDangerResultBean.DataBean) {
      UploadHidDangerResultBean.DataBean resultBean = (UploadHidDangerResultBean.DataBean) result.getData();
      if (resultBean.getFIsSuccess() == 1) {
        ToastUtil.showShort(resultBean.getFMessage());

        // Result code 100 is returned only after a successful response.
        setResult(100);
        finish();
      }
    }
  }
}
