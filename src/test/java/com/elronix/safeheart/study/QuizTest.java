/*
 * Runs the quiz flow end to end against the test server, signed in as U1. The tab lists items, a
 * test's intro screen shows its score, and the question screen refuses incomplete answers.
 * Complete answers are scored by the server, which stores the score and reloads the tab. Each
 * screen is built by hand from the intent the previous one started. The tab host and intro screen
 * controllers are kept so tearDown can destroy them before the server stops, and choose, submit
 * and resultView wrap the clicks and dialog lookup both tests share.
 */
package com.elronix.safeheart.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elronix.safeheart.R;
import com.elronix.safeheart.TestServer;
import com.elronix.safeheart.server.ApiServer;
import com.elronix.safeheart.ui.activity.QuestionActivity;
import com.elronix.safeheart.ui.activity.StudyActivity;
import com.elronix.safeheart.ui.fragment.StudyFragment;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * U1 (staff of S1) opens the test ST2 (three questions, not taken yet) from the 学习园地 tab and
 * takes it; the server scores the answers and the result and the new score show.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class QuizTest {
    private ApiServer server;
    // the tab and the test screen listen on EventBus until destroyed
    private ActivityController<AppCompatActivity> host;
    /**
     * Stays null in tests that never open the intro screen.
     */
    private ActivityController<StudyActivity> studyScreen;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        TestServer.signIn("13800000001");
    }

    @After
    public void tearDown() {
        // Only the first test assigns host and studyScreen; the retake test leaves both null, so
        // this guard skips destroying them.
        if (host != null) {
            host.destroy();
            studyScreen.destroy();
        }
        TestServer.stop(server);
    }

    @Test
    public void answersAreScoredByTheServer() throws Exception {
        // A bare compat activity hosts the fragment, and commitNow attaches it synchronously so
        // getView is ready on the next lines.
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        StudyFragment tab = new StudyFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        RecyclerView rows = tab.getView().findViewById(R.id.rv_study_rv);
        // The two rows are the unstudied ST1 and ST2; row 1, clicked next, is the test.
        assertTrue(TestServer.waitFor(() -> rows.getAdapter() != null && ((BaseQuickAdapter) rows.getAdapter()).getData().size() == 2));
        rows.getChildAt(1).performClick();
        studyScreen = Robolectric.buildActivity(StudyActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        StudyActivity study = studyScreen.get();
        TextView score = study.findViewById(R.id.tv_study_score);
        // A score of "0" shows the intro screen has loaded ST2's state for a test not yet taken.
        assertTrue(TestServer.waitFor(() -> "0".equals(score.getText().toString())));

        study.findViewById(R.id.fl_study_start).performClick();
        QuestionActivity quiz = Robolectric.buildActivity(QuestionActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        RecyclerView questions = quiz.findViewById(R.id.rv_question_rv);
        // Gives the question list time to load and lay out its three rows before childCount is
        // read.
        TestServer.settle(50);
        assertEquals(3, questions.getChildCount());
        submit(quiz);
        // Submitting with nothing chosen is refused with a toast, and nothing is sent for scoring.
        assertEquals("请完成所有试题", ShadowToast.getTextOfLatestToast());

        // Q1 119 (right), Q2 不可以 (right), Q3 返回取贵重物品 (wrong)
        choose(questions, 0, 0);
        // Indices are zero-based: question 1, option 1 and question 2, option 1.
        choose(questions, 1, 1);
        choose(questions, 2, 1);
        submit(quiz);

        TextView tip = quiz.findViewById(R.id.tv_question_tip);
        assertTrue(TestServer.waitFor(tip::isShown));
        // Two of three correct is 66.7 percent, which the result shows as 67.
        assertEquals("本次测试共答对2题，答错1题，得分67分", tip.getText().toString());
        assertEquals("67", ((TextView) resultView(R.id.tv_dialogQuestionResult_score)).getText().toString());
        // The stored score is read straight from the server's study_user table for the ST2 and U1
        // pair; get(0) throws if no row matches.
        JsonObject state = server.db.where("study_user", r -> "ST2".equals(r.get("fID").getAsString())
                && "U1".equals(r.get("fUid").getAsString())).get(0);
        assertEquals(67, state.get("fScore").getAsInt());
        // The intro screen still open underneath picks up the new score without being rebuilt.
        assertTrue(TestServer.waitFor(() -> "67".equals(score.getText().toString())));
        // the reloaded score's "refresh_work" reloaded the tab: only the article is left to study
        assertTrue(TestServer.waitFor(() -> ((BaseQuickAdapter) rows.getAdapter()).getData().size() == 1));
    }

    /** 重新测试 brings back the questions with nothing chosen, so submitting at once is refused again. */
    @Test
    public void retakeStartsAgainUnanswered() throws Exception {
        // Starts the question screen for ST4 through its start helper from a throwaway host
        // activity, skipping the tab and intro screen.
        QuestionActivity.start(Robolectric.buildActivity(AppCompatActivity.class).setup().get(), "ST4");
        QuestionActivity quiz = Robolectric.buildActivity(QuestionActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        RecyclerView questions = quiz.findViewById(R.id.rv_question_rv);
        // ST4 has two questions; the test only needs both answered, so whether the choices are
        // right does not matter.
        assertTrue(TestServer.waitFor(() -> questions.getChildCount() == 2));
        choose(questions, 0, 0);
        choose(questions, 1, 0);
        submit(quiz);
        TextView submit = quiz.findViewById(R.id.tv_question_submit);
        // Once scored, the submit button's text turns to "重新测试", marking retake mode.
        assertTrue(TestServer.waitFor(() -> "重新测试".equals(submit.getText().toString())));

        // Keeps the adapter that shows result rows, so the wait below can tell when a fresh
        // adapter replaces it.
        RecyclerView.Adapter<?> results = questions.getAdapter();
        // Clicks the result dialog's check button, then submit, which now acts as retake.
        resultView(R.id.sb_dialogQuestionResult_check).performClick();
        submit(quiz);
        // the reloaded questions replace the result rows
        assertTrue(TestServer.waitFor(() -> questions.getAdapter() != results && questions.getChildCount() == 2
                && "提交".equals(submit.getText().toString())));
        // The title returns to "答题". A bare submit is refused again, proving the earlier
        // selections were cleared.
        assertEquals("答题", ((TextView) quiz.findViewById(R.id.tv_workNotice_title)).getText().toString());
        submit(quiz);
        assertEquals("请完成所有试题", ShadowToast.getTextOfLatestToast());
    }

    /** A view of the result dialog (the loading dialog of a reload may have shown after it). */
    private static View resultView(int id) {
        // Later matches overwrite earlier ones, so the most recently shown dialog that is still
        // showing and holds the id wins. The result is null when none does.
        View found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getWindow().getDecorView().findViewById(id) != null) {
                found = dialog.getWindow().getDecorView().findViewById(id);
            }
        }
        return found;
    }

    /**
     * Reaches the option list nested in the question's row. getChildAt works by on-screen
     * position, so it relies on every question being laid out, which the tall screen in the class
     * configuration allows.
     */
    private static void choose(RecyclerView questions, int question, int option) throws Exception {
        RecyclerView options = questions.getChildAt(question).findViewById(R.id.rv_itemStudyResult_rv);
        options.getChildAt(option).performClick();
        // A short settle lets the click's selection change apply before the next choice or submit.
        TestServer.settle(20);
    }

    /**
     * Used both for real submissions and for the retake button, since both share this view.
     */
    private static void submit(QuestionActivity quiz) throws Exception {
        quiz.findViewById(R.id.tv_question_submit).performClick();
        TestServer.settle(20);
    }
}
