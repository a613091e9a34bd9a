/*
 * Shows a filter panel for a risk list that slides in from the right. It has three groups of
 * checkable options (control level, classification, and urgency or progress) and reports the
 * chosen codes when confirm is pressed. onCreateContentView inflates dialog_risk_filter and binds
 * its views, and the constructor then runs initView, which gives each group one shared click
 * listener so that the group acts like a radio set. setResult pushes an earlier Result back into
 * the check states. The confirm button reads those states into a new Result and passes it to the
 * ConfirmClickListener, so the string codes must match in setResult, the listeners and the confirm
 * handler.
 */
package com.elronix.safeheart.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.allen.library.SuperButton;
import com.blankj.utilcode.util.ScreenUtils;
import com.elronix.safeheart.R;
import com.elronix.safeheart.widget.CustomerCheckTextView;

import razerdp.basepopup.BasePopupWindow;

/**
 * Showing, dismissing and animation playback come from BasePopupWindow; this subclass supplies
 * only the content view, the two slide animations and the filter logic.
 */
public class RiskFilterPopup extends BasePopupWindow {
    @BindView(R.id.ctv_dialogRiskFilter_degreeOfContrlAll)
    CustomerCheckTextView ctvDialogRiskFilterDegreeOfContrlAll;
    @BindView(R.id.ctv_dialogRiskFilter_notEnough)
    CustomerCheckTextView ctvDialogRiskFilterNotEnough;
    @BindView(R.id.ctv_dialogRiskFilter_controlled)
    CustomerCheckTextView ctvDialogRiskFilterControlled;
    @BindView(R.id.ll_dialogRiskFilter_taskStatus)
    LinearLayout llDialogRiskFilterTaskStatus;
    @BindView(R.id.ctv_dialogRiskFilter_statusAll)
    CustomerCheckTextView ctvDialogRiskFilterStatusAll;
    @BindView(R.id.ctv_dialogRiskFilter_statusOne)
    CustomerCheckTextView ctvDialogRiskFilterStatusOne;
    @BindView(R.id.ctv_dialogRiskFilter_statusTwo)
    CustomerCheckTextView ctvDialogRiskFilterStatusTwo;
    @BindView(R.id.tv_dialogRiskFilter_view5)
    TextView tvDialogRiskFilterView5;
    @BindView(R.id.ctv_dialogRiskFilter_progressAll)
    CustomerCheckTextView ctvDialogRiskFilterProgressAll;
    @BindView(R.id.ctv_dialogRiskFilter_urgent)
    CustomerCheckTextView ctvDialogRiskFilterUrgent;
    @BindView(R.id.ctv_dialogRiskFilter_normal)
    CustomerCheckTextView ctvDialogRiskFilterNormal;
    @BindView(R.id.ctv_dialogRiskFilter_commonly)
    CustomerCheckTextView ctvDialogRiskFilterCommonly;
    @BindView(R.id.ctv_dialogRiskFilter_statusUrgency)
    CustomerCheckTextView ctvDialogRiskFilterStatusUrgency;
    @BindView(R.id.v_dialogRiskFilter_view6)
    View vDialogRiskFilterView6;
    @BindView(R.id.sb_dialogRiskFilter_confirm)
    SuperButton sbDialogRiskFilterConfirm;

    /**
     * Holds the binding returned by ButterKnife.bind; calling unbind on it nulls every bound
     * field, after which any listener or setResult call would hit null views.
     */
    Unbinder unbinder;
    private Context context;
    /**
     * Called once per confirm press with a freshly built Result; it must be non-null, or the
     * confirm click throws a NullPointerException.
     */
    private ConfirmClickListener confirmClick;
    //过滤风险级别   0-全部；1-未受控；2-已受控
    private String fStatus = "0";
    //过滤风险分类   0-全部；1-安全风险；2-环境风险
    private String fRClassify = "0";
    //过滤风险紧急程度 0-全部；1-紧急；2-正常; 3-一般
    private String fRRank = "0";

    /**
     * Both arguments are stored before initView runs, but only confirmClick is read later, inside
     * the confirm handler.
     */
    public RiskFilterPopup(final Context context, final ConfirmClickListener confirmClick) {
        super(context);
        this.context = context;
        this.confirmClick = confirmClick;
        // initView dereferences the bound views, so it works only if super(context) has already
        // caused onCreateContentView and ButterKnife.bind to run; moving this call earlier, or
        // enabling lazy init, would leave the fields null.
        initView();
    }

    /**
     * Attaches one listener per option group (3, 3 and 5 views), plus the confirm handler that
     * turns the current check states into a Result.
     */
    private void initView() {
        ctvDialogRiskFilterDegreeOfContrlAll.setOnClickListener(degreeOfControlListener);
        ctvDialogRiskFilterNotEnough.setOnClickListener(degreeOfControlListener);
        ctvDialogRiskFilterControlled.setOnClickListener(degreeOfControlListener);

        ctvDialogRiskFilterStatusAll.setOnClickListener(typeListener);
        ctvDialogRiskFilterStatusOne.setOnClickListener(typeListener);
        ctvDialogRiskFilterStatusTwo.setOnClickListener(typeListener);

        ctvDialogRiskFilterProgressAll.setOnClickListener(progressListener);
        ctvDialogRiskFilterUrgent.setOnClickListener(progressListener);
        ctvDialogRiskFilterNormal.setOnClickListener(progressListener);
        ctvDialogRiskFilterCommonly.setOnClickListener(progressListener);
        ctvDialogRiskFilterStatusUrgency.setOnClickListener(progressListener);
        // Nothing is dismissed here; closing the popup after confirm is left to the listener or to
        // the base class.
        sbDialogRiskFilterConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Result result = new Result();
                // The chain tests "all" first and falls to "2" when neither of the first two is
                // checked, without looking at the controlled view at all. For example, if both the
                // all and not-enough views are unchecked, fStatus becomes "2" even when the
                // controlled view is unchecked too.
                if (ctvDialogRiskFilterDegreeOfContrlAll.isCheck()) // 全部
                    result.fStatus = "0";
                else if (ctvDialogRiskFilterNotEnough.isCheck())//未受控
                    result.fStatus = "1";
                else result.fStatus = "2";

                // Same pattern as above: "0" for all, "1" for the first type, and any other state,
                // including nothing checked, yields "2".
                if (ctvDialogRiskFilterStatusAll.isCheck()) //全部
                    result.fRClassify = "0";
                else if (ctvDialogRiskFilterStatusOne.isCheck()) // 安全风险
                    result.fRClassify = "1";
                else result.fRClassify = "2"; // 环境风险

                // Five options map to "0" through "4"; the status-urgency view is never tested, so
                // it wins by default whenever the four views above are all unchecked.
                if (ctvDialogRiskFilterProgressAll.isCheck())// 全部
                    result.fRRank = "0";
                else if (ctvDialogRiskFilterUrgent.isCheck()) //紧急
                    result.fRRank = "1";
                else if (ctvDialogRiskFilterNormal.isCheck()) //正常
                    result.fRRank = "2";
                else if (ctvDialogRiskFilterCommonly.isCheck()) //一般
                    result.fRRank = "3";
                else result.fRRank = "4";//已关闭
                // The Result is a new object on each click, so the receiver may keep it without
                // later clicks changing it.
                confirmClick.confirmClick(result);
            }
        });
    }

    @Override
    public View onCreateContentView() {
        // The layout must contain every id that RiskFilterPopup_ViewBinding requires, or binding
        // fails with an exception while the popup is being built.
        View view = createPopupById(R.layout.dialog_risk_filter);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Call this after construction (the views must be bound) to restore a previous selection. Each
     * group is set independently, so the order of the three switches does not matter.
     */
    public void setResult(Result result) {
        // A null Result leaves all current check states untouched.
        if (result == null) return;
        //risk控制度
        switch (result.fStatus) {
            // Each Result field must be non-null, because a Java switch on a null String throws
            // NullPointerException. A value outside the listed cases matches nothing and leaves
            // that group exactly as it was.
            case "0": //全部
                ctvDialogRiskFilterDegreeOfContrlAll.setChecked(true);
                ctvDialogRiskFilterNotEnough.setChecked(false);
                ctvDialogRiskFilterControlled.setChecked(false);
                break;
            case "1": //未受控
                ctvDialogRiskFilterDegreeOfContrlAll.setChecked(false);
                ctvDialogRiskFilterNotEnough.setChecked(true);
                ctvDialogRiskFilterControlled.setChecked(false);
                break;
            case "2": //已受控
                ctvDialogRiskFilterDegreeOfContrlAll.setChecked(false);
                ctvDialogRiskFilterNotEnough.setChecked(false);
                ctvDialogRiskFilterControlled.setChecked(true);
                break;
        }

        // 风险进度
        switch (result.fRRank) {
            // This group accepts "4" in addition to "0" to "3", matching the default branch of the
            // confirm handler, so a Result produced by confirm always round-trips through here.
            case "0": //全部
                ctvDialogRiskFilterProgressAll.setChecked(true);
                ctvDialogRiskFilterUrgent.setChecked(false);
                ctvDialogRiskFilterNormal.setChecked(false);
                ctvDialogRiskFilterCommonly.setChecked(false);
                ctvDialogRiskFilterStatusUrgency.setChecked(false);
                break;
            case "1": //紧急
                ctvDialogRiskFilterProgressAll.setChecked(false);
                ctvDialogRiskFilterUrgent.setChecked(true);
                ctvDialogRiskFilterNormal.setChecked(false);
                ctvDialogRiskFilterCommonly.setChecked(false);
                ctvDialogRiskFilterStatusUrgency.setChecked(false);
                break;
            case "2": //正常
                ctvDialogRiskFilterProgressAll.setChecked(false);
                ctvDialogRiskFilterUrgent.setChecked(false);
                ctvDialogRiskFilterNormal.setChecked(true);
                ctvDialogRiskFilterCommonly.setChecked(false);
                ctvDialogRiskFilterStatusUrgency.setChecked(false);
                break;
            case "3": //一般
                ctvDialogRiskFilterProgressAll.setChecked(false);
                ctvDialogRiskFilterUrgent.setChecked(false);
                ctvDialogRiskFilterNormal.setChecked(false);
                ctvDialogRiskFilterCommonly.setChecked(true);
                ctvDialogRiskFilterStatusUrgency.setChecked(false);
                break;
            case "4": //已关闭
                ctvDialogRiskFilterProgressAll.setChecked(false);
                ctvDialogRiskFilterUrgent.setChecked(false);
                ctvDialogRiskFilterNormal.setChecked(false);
                ctvDialogRiskFilterCommonly.setChecked(false);
                ctvDialogRiskFilterStatusUrgency.setChecked(true);
                break;
        }
        //风险状态
        switch (result.fRClassify) {
            // Only "0", "1" and "2" are recognised, the same set the confirm handler can produce
            // for fRClassify.
            case "0": //全部
                ctvDialogRiskFilterStatusAll.setChecked(true);
                ctvDialogRiskFilterStatusOne.setChecked(false);
                ctvDialogRiskFilterStatusTwo.setChecked(false);
                break;
            case "1": //安全风险
                ctvDialogRiskFilterStatusAll.setChecked(false);
                ctvDialogRiskFilterStatusOne.setChecked(true);
                ctvDialogRiskFilterStatusTwo.setChecked(false);
                break;
            case "2": //环境风险
                ctvDialogRiskFilterStatusAll.setChecked(false);
                ctvDialogRiskFilterStatusOne.setChecked(false);
                ctvDialogRiskFilterStatusTwo.setChecked(true);
                break;
        }
    }

    /**
     * Only delegates to the base class, so inflation behaves exactly as in BasePopupWindow.
     */
    @Override
    public View createPopupById(int layoutId) {
        return super.createPopupById(layoutId);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Moves the content from one full screen width to the right back to its own position. On a
        // 1080 px wide screen it starts 1080 px to the right and ends at an offset of 0, with no
        // vertical movement.
        TranslateAnimation animation = new TranslateAnimation(
                ScreenUtils.getScreenWidth(),
                0,
                0,
                0
        );
        // Show and dismiss both last 500 ms, so entry and exit take the same time.
        animation.setDuration(500);
        return animation;
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        // The mirror of the show animation: from its own position out to one screen width to the
        // right.
        TranslateAnimation animation = new TranslateAnimation(
                0,
                ScreenUtils.getScreenWidth(),
                0,
                0
        );
        animation.setDuration(500);
        return animation;
    }

    /*
     * 风险控制度点击事件
     */
    private View.OnClickListener degreeOfControlListener = new View.OnClickListener() {
        // Clicking an already checked option leaves it checked, so clicks alone can never leave
        // this group with nothing checked.
        @Override
        public void onClick(View view) {
            // The branch is chosen by the clicked view's id; a view with any other id does nothing
            // because no case matches.
            switch (view.getId()) {
                case R.id.ctv_dialogRiskFilter_degreeOfContrlAll:// 全部
                    ctvDialogRiskFilterDegreeOfContrlAll.setChecked(true);
                    ctvDialogRiskFilterNotEnough.setChecked(false);
                    ctvDialogRiskFilterControlled.setChecked(false);
                    break;
                case R.id.ctv_dialogRiskFilter_notEnough:
                    ctvDialogRiskFilterDegreeOfContrlAll.setChecked(false);
                    ctvDialogRiskFilterNotEnough.setChecked(true);
                    ctvDialogRiskFilterControlled.setChecked(false);
                    break;
                case R.id.ctv_dialogRiskFilter_controlled://已受控
                    ctvDialogRiskFilterDegreeOfContrlAll.setChecked(false);
                    ctvDialogRiskFilterNotEnough.setChecked(false);
                    ctvDialogRiskFilterControlled.setChecked(true);
                    break;
            }
        }
    };

    /*
     * 状态点击事件
     */
    private View.OnClickListener typeListener = new View.OnClickListener() {
        // Keeps exactly one of the three classification options checked; the checked one decides
        // the fRClassify code read at confirm.
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ctv_dialogRiskFilter_statusAll:// 全部
                    ctvDialogRiskFilterStatusAll.setChecked(true);
                    ctvDialogRiskFilterStatusOne.setChecked(false);
                    ctvDialogRiskFilterStatusTwo.setChecked(false);
                    break;
                case R.id.ctv_dialogRiskFilter_statusOne:// 安全风险
                    ctvDialogRiskFilterStatusAll.setChecked(false);
                    ctvDialogRiskFilterStatusOne.setChecked(true);
                    ctvDialogRiskFilterStatusTwo.setChecked(false);
                    break;
                case R.id.ctv_dialogRiskFilter_statusTwo:// 环境风险
                    ctvDialogRiskFilterStatusAll.setChecked(false);
                    ctvDialogRiskFilterStatusOne.setChecked(false);
                    ctvDialogRiskFilterStatusTwo.setChecked(true);
                    break;
            }
        }
    };

    /*
     * 风险进度点击事件
     */
    private View.OnClickListener progressListener = new View.OnClickListener() {
        // Keeps exactly one of the five progress options checked; the status-urgency view
        // corresponds to code "4" in both setResult and the confirm handler.
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ctv_dialogRiskFilter_progressAll:// 全部
                    ctvDialogRiskFilterProgressAll.setChecked(true);
                    ctvDialogRiskFilterUrgent.setChecked(false);
                    ctvDialogRiskFilterNormal.setChecked(false);
                    ctvDialogRiskFilterCommonly.setChecked(false);
                    ctvDialogRiskFilterStatusUrgency.setChecked(false);
                    break;
                case R.id.ctv_dialogRiskFilter_statusUrgency:// 已关闭
                    ctvDialogRiskFilterProgressAll.setChecked(false);
                    ctvDialogRiskFilterUrgent.setChecked(false);
                    ctvDialogRiskFilterNormal.setChecked(false);
                    ctvDialogRiskFilterCommonly.setChecked(false);
                    ctvDialogRiskFilterStatusUrgency.setChecked(true);
                    break;
                case R.id.ctv_dialogRiskFilter_urgent: // 紧急
                    ctvDialogRiskFilterProgressAll.setChecked(false);
                    ctvDialogRiskFilterUrgent.setChecked(true);
                    ctvDialogRiskFilterNormal.setChecked(false);
                    ctvDialogRiskFilterCommonly.setChecked(false);
                    ctvDialogRiskFilterStatusUrgency.setChecked(false);
                    break;
                case R.id.ctv_dialogRiskFilter_normal: // 正常
                    ctvDialogRiskFilterProgressAll.setChecked(false);
                    ctvDialogRiskFilterUrgent.setChecked(false);
                    ctvDialogRiskFilterNormal.setChecked(true);
                    ctvDialogRiskFilterCommonly.setChecked(false);
                    ctvDialogRiskFilterStatusUrgency.setChecked(false);
                    break;
                case R.id.ctv_dialogRiskFilter_commonly:// 一般
                    ctvDialogRiskFilterProgressAll.setChecked(false);
                    ctvDialogRiskFilterUrgent.setChecked(false);
                    ctvDialogRiskFilterNormal.setChecked(false);
                    ctvDialogRiskFilterCommonly.setChecked(true);
                    ctvDialogRiskFilterStatusUrgency.setChecked(false);
                    break;
            }
        }
    };

    //确定回调
    public interface ConfirmClickListener {
        /**
         * Receives the selected filter codes each time confirm is pressed.
         */
        void confirmClick(Result result);
    }

    /**
     * A plain carrier of three string codes; it is built by the confirm handler and fed back in
     * through setResult.
     */
    public static class Result {
        /**
         * Control level: "0" all, "1" not controlled, "2" controlled.
         */
        public String fStatus;
        /**
         * Classification: "0" all, "1" safety risk, "2" environmental risk.
         */
        public String fRClassify;
        /**
         * Urgency or progress: "0" all, "1" urgent, "2" normal, "3" general, "4" closed.
         */
        public String fRRank;
    }
}
