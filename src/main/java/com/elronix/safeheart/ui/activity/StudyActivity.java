/*
 * Study screen that loads a learning record by the fID passed in the launching intent, shows its
 * score, and passes the record to the question screen. The screen registers with EventBus for its
 * whole lifetime. When a refresh_study_score event arrives, it reloads the record.
 */
package com.elronix.safeheart.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.OnKeyboardListener;
import com.hjq.bar.TitleBar;
import com.elronix.safeheart.R;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.bean.AnswerOperateBean;
import com.elronix.safeheart.bean.GetLearningByStudyDetBean;
import com.elronix.safeheart.contact.QuestionContact;
import com.elronix.safeheart.presenter.QuestionPresenter;
import com.elronix.safeheart.ui.event.CommondEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StudyActivity
		extends BaseActivity<QuestionContact.presenter>
		implements QuestionContact.view {


	@BindView(R.id.title_bar)
	TitleBar titleBar;
	@BindView(R.id.iv_close)
	ImageView ivClose;
	@BindView(R.id.fl_study_start)
	FrameLayout flStudyStart;
	@BindView(R.id.tv_study_title)
	TextView tvStudyTitle;
	@BindView(R.id.tv_study_score)
	TextView tvStudyScore;

	private String fID;
	private GetLearningByStudyDetBean.DataBean bean;
	/**
	 * When true, every score update also broadcasts refresh_work so other screens can reload
	 * progress.
	 */
	private boolean isRefresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration is paired with unregister in onDestroy, so events stop once the screen is
		// gone.
		EventBus.getDefault().register(this);
		// Without an fID extra, nothing is loaded and the score stays blank.
		if (getIntent().hasExtra("fID")) {
			isRefresh = getIntent().getBooleanExtra("isRefresh",false);
			fID = getIntent().getStringExtra("fID");
			presenter.getLearningByStudyDet(3,fID);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Fills exactly the two extras onCreate reads, so start is the expected way to open this
	 * screen.
	 */
	public static void start(Context context,String fID,boolean isRefresh){

		Intent intent = new Intent(context,StudyActivity.class);
		intent.putExtra("fID",fID);
		intent.putExtra("isRefresh",isRefresh);
		context.startActivity(intent);
	}
	@Override
	public QuestionPresenter initPresenter() {
		return new QuestionPresenter(this);
	}

	@Override
	public int getViewLayout() {
		return R.layout.activity_study;
	}

	@Override
	protected void initImmersionBar() {
		super.initImmersionBar();
		mImmersionBar
				.fullScreen(true)
				.titleBar(titleBar)
				.statusBarAlpha(0)
				.keyboardEnable(true)
				.keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
				.setOnKeyboardListener(new OnKeyboardListener() {
					@Override
					public void onKeyboardChange(boolean isPopup, int keyboardHeight) {

					}
				})
				.init();
	}

	@Override
	public void setQustionList(GetLearningByStudyDetBean.DataBean bean) {

	}


	@Override
	public void setStudyDetail(GetLearningByStudyDetBean.DataBean bean) {

	}

	@Override
	public void answerOperate(AnswerOperateBean.DataBean bean) {

	}

	@Override
	public void setScore(GetLearningByStudyDetBean.DataBean bean) {
		// Set from the launching intent, so a reload triggered by refresh_study_score also
		// broadcasts refresh_work again.
		if (isRefresh) {
			//刷新进度
			EventBus.getDefault().post(new CommondEvent("refresh_work"));
		}
		// Kept so the start button can pass the loaded record on; it stays null until the first
		// score arrives.
		this.bean = bean;
		// Appending the empty string turns the score into text before it is set on the view.
		tvStudyScore.setText(bean.getFScore()+"");

	}


	@OnClick({R.id.fl_study_start, R.id.iv_close})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.fl_study_start:
				// Tapped before the record loads, this passes a null bean.
				QuestionActivity.start(context,fID,bean);
				break;
			case R.id.iv_close:
				// The close icon is bound here, but its case does nothing, so the screen stays
				// open.
				break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(CommondEvent event) {
		// Delivered on the main thread, so the presenter call starts from the UI thread. Events
		// carrying any other message are ignored.
		if (event.getMsg().equals("refresh_study_score")) {
			Log.d("Check","refresh study");
			presenter.getLearningByStudyDet(3,fID);
		}

	}
}
