/*
 * Runs a quiz for the study record fID. Questions come either from a parcelable bean passed
 * through start or from presenter.getLearningByStudyDet, and setQustionList puts them in a
 * QuestionAdapter. The single submit view changes behaviour through submitAction: in state 1 it
 * checks the answers and sends them, and in state 2 it resets the screen and reloads the
 * questions. answerOperate turns the graded result into right and wrong counts and shows a result
 * dialog. It then switches the list to an AnswerResultAdapter, writes a coloured summary and posts
 * a refresh_study_score event.
 */
package com.elronix.safeheart.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.allen.library.SuperButton;
import com.gyf.barlibrary.OnKeyboardListener;
import com.hjq.bar.TitleBar;
import com.elronix.safeheart.R;
import com.elronix.safeheart.adapter.AnswerResultAdapter;
import com.elronix.safeheart.adapter.QuestionAdapter;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.bean.AnswerOperateBean;
import com.elronix.safeheart.bean.GetLearningByStudyDetBean;
import com.elronix.safeheart.contact.QuestionContact;
import com.elronix.safeheart.presenter.QuestionPresenter;
import com.elronix.safeheart.ui.event.CommondEvent;
import com.elronix.safeheart.util.DialogHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class QuestionActivity extends BaseActivity<QuestionContact.presenter>
        implements QuestionContact.view {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_workNotice_title)
    TextView tvQuestionQueTitle;
    @BindView(R.id.tv_question_tip)
    TextView tvQuestionTip;
    @BindView(R.id.rv_question_rv)
    RecyclerView rvQuestionRv;
    @BindView(R.id.tv_question_submit)
    TextView tvQuestionSubmit;
    private QuestionAdapter questionAdapter;
    /**
     * Kept in a field so the dialog's own button can dismiss it; answerOperate assigns it after
     * the dialog view is built.
     */
    private Dialog dialogResult;
    /**
     * 1 means the button submits answers and 2 means it restarts the test; answerOperate sets 2
     * and onViewClicked sets it back to 1.
     */
    private int submitAction = 1;
    private String fID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();

    }

    private void initView() {
        // Without an fID extra nothing is loaded and the list stays empty.
        if (getIntent().hasExtra("fID")) {
            fID = getIntent().getStringExtra("fID");
            // A bean passed through the three-argument start skips the request and fills the list
            // straight away.
            if (getIntent().hasExtra("bean")) {
                GetLearningByStudyDetBean.DataBean dataBean = getIntent().getParcelableExtra("bean");
                setQustionList(dataBean);
            } else {
                presenter.getLearningByStudyDet(1, fID);
            }
        }
    }

    @Override
    public QuestionPresenter initPresenter() {
        return new QuestionPresenter(this);
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_question;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.titleBar(titleBar)
                .statusBarAlpha(0.f)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .setOnKeyboardListener(new OnKeyboardListener() {
                    @Override
                    public void onKeyboardChange(boolean isPopup, int keyboardHeight) {

                    }
                })
                .init();
    }

    @OnClick(R.id.tv_question_submit)
    public void onViewClicked() {
        //提交答案
        if (submitAction == 1) {
            // Only when the adapter's check() passes are its collected answers from get() sent
            // with fID; otherwise a toast asks the user to finish all questions.
            boolean check = questionAdapter.check();
            if (check) {
                presenter.answerOperate(fID, questionAdapter.get());
            } else {
                Toast.makeText(context, "请完成所有试题", Toast.LENGTH_SHORT).show();
            }
        }

        //重新测试
        if (submitAction == 2) {
            // Resetting submitAction first means the next tap submits the reloaded questions. The
            // tip, button text and heading go back to their quiz state.
            submitAction = 1;
            tvQuestionTip.setVisibility(View.GONE);
            tvQuestionSubmit.setText("提交");
            tvQuestionQueTitle.setText("答题");
            presenter.getLearningByStudyDet(1, fID);
        }
    }

    /**
     * Builds the result dialog body from three parts: the score text, a right/wrong sentence with
     * the wrong count coloured, and a button that dismisses dialogResult.
     */
    private View initResultView(AnswerOperateBean.DataBean dataBean, int right, int wrong) {

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_question_result, null);

        SuperButton mTestResultSubmit = view.findViewById(R.id.sb_dialogQuestionResult_check);
        TextView mTestResultScore = view.findViewById(R.id.tv_dialogQuestionResult_score);
        TextView mTestResultTip = view.findViewById(R.id.tv_dialogQuestionResult_tip);

        mTestResultScore.setText("" + dataBean.getFScore());
        String resultTipStr = "答对" + right + "题，答错" + wrong + "题";

        SpannableString spannableString = new SpannableString(resultTipStr);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#FB3333"));
        // The span starts two characters after the wrong-count label and is as long as the digits
        // of wrong. For right 3 and wrong 12 the text is 答对3题，答错12题: the label sits at index 5, so
        // the span covers indices 7 to 9, the "12".
        spannableString.setSpan(redSpan, resultTipStr.indexOf("答错") + 2, resultTipStr.indexOf("答错") + 2 + String.valueOf(wrong).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTestResultTip.setText(spannableString);

        mTestResultSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialogResult is read at click time, after answerOperate has assigned it, so
                // building this view before the dialog exists still works.
                dialogResult.dismiss();
            }
        });
        return view;
    }

    @Override
    public void setQustionList(GetLearningByStudyDetBean.DataBean dataBean) {

        // Each call creates a new adapter, so a retest replaces the graded list with fresh
        // question rows.
        questionAdapter = new QuestionAdapter(context, dataBean.getTitleList());
        rvQuestionRv.setAdapter(questionAdapter);
    }

    @Override
    public void setStudyDetail(GetLearningByStudyDetBean.DataBean dataBean) {

    }

    @Override
    public void answerOperate(AnswerOperateBean.DataBean dataBean) {
        List<AnswerOperateBean.DataBean.TitleListBean> titleList = dataBean.getTitleList();
        int right = 0;
        int wrong = 0;

        // An entry counts as right only when the standard answer equals the user's answer; for
        // example, three matches out of five give right 3 and wrong 2. A null standard answer
        // makes the equals call throw a NullPointerException.
        for (AnswerOperateBean.DataBean.TitleListBean titleListBean : titleList) {
            if (titleListBean.getFNormalAnswer().equals(titleListBean.getFUserAnswer())) {
                right++;
            } else {
                wrong++;
            }
        }

        DialogHelper instance = DialogHelper.getInstance();
        // The counts are passed in so the dialog text matches the summary written below.
        dialogResult = instance.showCustomerDialog(context, initResultView(dataBean, right, wrong));

        //试题重做
        submitAction = 2;
        tvQuestionSubmit.setText("重新测试");

        AnswerResultAdapter answerResultAdapter = new AnswerResultAdapter(context, dataBean.getTitleList());
        // The question list is replaced by the graded view of the same titles.
        rvQuestionRv.setAdapter(answerResultAdapter);

        tvQuestionTip.setVisibility(View.VISIBLE);
        setResultTip(right, wrong, dataBean.getFScore());
        tvQuestionQueTitle.setText("测试结果");

        //刷新学习分数
        EventBus.getDefault().post(new CommondEvent("refresh_study_score"));
    }

    /**
     * Writes the summary line under the title and colours the wrong count and the score with
     * #FB3333.
     */
    private void setResultTip(int right, int wrong, int score) {
        String str = "本次测试共答对" + right + "题，答错" + wrong + "题，得分" + score + "分";
        SpannableString spannableString = new SpannableString(str);
        ForegroundColorSpan rightSpan = new ForegroundColorSpan(Color.parseColor("#FB3333"));
        ForegroundColorSpan wrongSpan = new ForegroundColorSpan(Color.parseColor("#FB3333"));
        ForegroundColorSpan scoreSpan = new ForegroundColorSpan(Color.parseColor("#FB3333"));

        // For right 3, wrong 12 and score 60 the text is 本次测试共答对3题，答错12题，得分60分. The wrong span
        // covers indices 12 to 14 ("12") and the score span covers indices 18 to 20 ("60"), each
        // starting two characters after its label.
        spannableString.setSpan(wrongSpan, str.indexOf("答错") + 2, str.indexOf("答错") + 2 + String.valueOf(wrong).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(scoreSpan, str.indexOf("得分") + 2, str.indexOf("得分") + 2 + String.valueOf(score).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvQuestionTip.setText(spannableString);

    }

    @Override
    public void setScore(GetLearningByStudyDetBean.DataBean dataBean) {

    }

    /**
     * Without a bean the questions are fetched by the presenter when the screen opens.
     */
    public static void start(Context context, String fID) {
        Intent intent = new Intent(context, QuestionActivity.class);
        intent.putExtra("fID", fID);
        context.startActivity(intent);
    }

    /**
     * The bean travels as a parcelable extra, so the questions show without a request.
     */
    public static void start(Context context, String fID, GetLearningByStudyDetBean.DataBean dataBean) {
        Intent intent = new Intent(context, QuestionActivity.class);
        intent.putExtra("fID", fID);
        intent.putExtra("bean", dataBean);
        context.startActivity(intent);
    }
}
