/*
 * Shows a paged list of records filtered by status tabs, with image preview and per-item actions.
 * onCreate reads the action extra. Only action 1 builds tabs, chosen by the user's type, and
 * requests page 1 through the presenter. The presenter answers through setDangerManagerList, which
 * either rebuilds the adapter for a fresh list or appends a page for load-more. fStatus and fIndex
 * are state shared by tab clicks, refreshes and load-more. A successful task result in setData or
 * a matching EventBus message reloads the current tab from page 1.
 */
package com.elronix.safeheart.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.flexbox.FlexboxLayout;
import com.gyf.barlibrary.OnKeyboardListener;
import com.hjq.bar.TitleBar;
import com.elronix.safeheart.R;
import com.elronix.safeheart.adapter.DangerManagerAdapter;
import com.elronix.safeheart.application.MyApplication;
import com.elronix.safeheart.base.BaseActivity;
import com.elronix.safeheart.base.HttpResponse;
import com.elronix.safeheart.bean.HidhandleListNewBean;
import com.elronix.safeheart.bean.TaskAddResultBean;
import com.elronix.safeheart.contact.CommonTopBarListContact;
import com.elronix.safeheart.presenter.CommonTopBarListPresenter;
import com.elronix.safeheart.ui.event.CommondEvent;
import com.elronix.safeheart.util.GlideUtils;
import com.elronix.safeheart.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommonTopBarListActivity extends BaseActivity<CommonTopBarListContact.presenter> implements  CommonTopBarListContact.view {

    @BindView(R.id.tv_commonTopBarList_title)
    TextView tvCommonTopBarListTitle;
    @BindView(R.id.fbl_commonTopBarList_fbl)
    FlexboxLayout fblCommonTopBarListFbl;
    @BindView(R.id.rv_commonTopBarList_rv)
    RecyclerView rvCommonTopBarListRv;
    @BindView(R.id.title_bar)
    TitleBar titleBar;



    /**
     * Every tab created by initTabView, in the order added; the click handler walks this list to
     * keep exactly one tab checked.
     */
    private List<CheckedTextView> tabList = new ArrayList<>();
    /**
     * Mode read from the launch intent; -1 when the extra is absent, and only 1 produces tabs and
     * a request.
     */
    private int action;
    /**
     * Page number sent to the presenter; reset to 1 for every fresh list and pre-incremented by
     * load-more, so the first load-more asks for page 2.
     */
    private int fIndex = 1;
    /**
     * Status tag of the selected tab; starts at 0 to match the first tab, which is created checked
     * with tag 0.
     */
    private int fStatus = 0;
    /**
     * Replaced with a new instance on every non-append response, so load-more only appends to the
     * list currently shown.
     */
    private DangerManagerAdapter dangerManagerAdapter;
    private ConvenientBanner cBannerPhoto;
    /**
     * Created on the first preview and reused afterwards, together with cBannerPhoto.
     */
    private PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with unregister in onDestroy, so onMessageEvent only receives
        // events while the activity exists.
        EventBus.getDefault().register(this);
        action = getIntent().getIntExtra("action", -1);

        initView(action);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public CommonTopBarListContact.presenter initPresenter() {
        return new CommonTopBarListPresenter(this);
    }

    private void initView(int action) {
        // Tabs are built before the first request, so the checked tab (tag 0) matches the status
        // sent with page 1.
        setTab(action);
        if (action == 1) {
            tvCommonTopBarListTitle.setText("隐患管理");
            presenter.hidhandleListNew(false, fStatus, String.valueOf(fIndex));
        }
    }

    private void setTab(int action) {
        if (action == 1) {
            // Only user types 0, 1 and 3 get tabs; any other type leaves the bar empty while the
            // list still loads with status 0.
            int userType = ((MyApplication) getApplication()).getUserInfo().getFUserType();
            switch (userType) {
                case 0:
                    fblCommonTopBarListFbl.addView(initTabView("全部", true, 0));
                    fblCommonTopBarListFbl.addView(initTabView("已解决", false, 99));
                    fblCommonTopBarListFbl.addView(initTabView("未解决", false, 98));
                    fblCommonTopBarListFbl.addView(initTabView("待处理", false, 2));
                    break;
                case 1:
                    fblCommonTopBarListFbl.addView(initTabView("全部", true, 0));
                    fblCommonTopBarListFbl.addView(initTabView("已解决", false, 99));
                    fblCommonTopBarListFbl.addView(initTabView("未解决", false, 98));
                    fblCommonTopBarListFbl.addView(initTabView("识别", false, 1));
                    fblCommonTopBarListFbl.addView(initTabView("待处理", false, 2));
                    fblCommonTopBarListFbl.addView(initTabView("待验收", false, 3));
                    break;
                case 3:
                    fblCommonTopBarListFbl.addView(initTabView("全部", true, 0));
                    fblCommonTopBarListFbl.addView(initTabView("已解决", false, 99));
                    fblCommonTopBarListFbl.addView(initTabView("未解决", false, 98));
                    break;
            }
        }
    }

    private View initTabView(String str, boolean isCheck, int fStatus) {
        // Inflated without a parent; the view gets default layout params when it is added to the
        // FlexboxLayout.
        CheckedTextView ctv = (CheckedTextView) LayoutInflater.from(context).inflate(R.layout.ctv_tab, null);
        ctv.setText(str);
        // tabClickListener is a field initializer, so it is already set by the time onCreate
        // reaches this line.
        ctv.setOnClickListener(tabClickListener);
        ctv.setChecked(isCheck);
        // The status code is stored as the tag and read back by clicktTab as an Integer.
        ctv.setTag(fStatus);
        tabList.add(ctv);
        return ctv;
    }

    /**
     * Returns the index of v in tabList when v is one of the tabs (compared by identity),
     * otherwise -1.
     */
    private int getPosByTabList(View v) {
        for (CheckedTextView ctv : tabList) {
            if (v == ctv) {
                return tabList.indexOf(v);
            }
        }
        return -1;
    }

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Loading is started before the check marks change; both steps run synchronously
            // within the click.
            clicktTab(v);
            for (CheckedTextView ctv : tabList) {
                // Only the clicked tab ends up checked, which gives radio-button behaviour across
                // all tabs.
                ctv.setChecked(v == ctv);
            }

        }
    };

    private void clicktTab(View view) {
        // Unboxes the tag set in initTabView. Switching tabs restarts paging at 1 and passes isAdd
        // false, so the adapter is rebuilt.
        fStatus = (int) view.getTag();
        fIndex = 1;
        presenter.hidhandleListNew(false, fStatus, String.valueOf(fIndex));
    }

    @Override
    public int getViewLayout() {
        return R.layout.activity_common_top_bar_list;
    }

    /**
     * Starts the activity itself and also returns the intent; callers need not start it again.
     */
    public static Intent start(Context context, int action) {
        Intent intent = new Intent(context, CommonTopBarListActivity.class);
        intent.putExtra("action", action);
        context.startActivity(intent);
        return intent;
    }

    @Override
    public void setData(HttpResponse result) {
        // Only task results are handled here; any other payload is ignored.
        if (result.getData() instanceof TaskAddResultBean.DataBean) {
            TaskAddResultBean.DataBean bean = (TaskAddResultBean.DataBean) result.getData();
            Toast.makeText(context, bean.getFMessage(), Toast.LENGTH_SHORT).show();
            // A success flag of 1 reloads the current tab from page 1; the toast is shown either
            // way.
            if (bean.getFIsSuccess() == 1) {
                refershList();
            }
        }
    }

    private void refershList() {
        fIndex = 1;
        presenter.hidhandleListNew(false, fStatus, String.valueOf(fIndex));
    }

    @Override
    public void setDangerManagerList(boolean isAdd, int fStatus, HidhandleListNewBean.DataBean bean) {

        // The append path assumes an earlier non-append response has already created
        // dangerManagerAdapter.
        if (isAdd) {
            // An empty page ends load-more, so the adapter stops requesting further pages.
            if (bean.getHidhandleList().size() <= 0) {
                dangerManagerAdapter.loadMoreEnd();
            } else {
                dangerManagerAdapter.addData(bean.getHidhandleList());
                dangerManagerAdapter.loadMoreComplete();
            }

        } else {
            // The third argument is true only when the status is 0 or 98.
            dangerManagerAdapter = new DangerManagerAdapter(context, bean.getHidhandleList(), fStatus == 98 || fStatus == 0);
            dangerManagerAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // fStatus here is the method parameter, so load-more keeps the status this
                    // list was built with even after the field changes. fIndex is the field and is
                    // pre-incremented, so page 1 is followed by a request for "2".
                    presenter.hidhandleListNew(true, fStatus, String.valueOf(++fIndex));
                }
            }, rvCommonTopBarListRv);
            rvCommonTopBarListRv.setAdapter(dangerManagerAdapter);
            // The empty view is set after setAdapter and shows the empty layout when the first
            // page has no items.
            dangerManagerAdapter.setEmptyView(R.layout.empty_layout, rvCommonTopBarListRv);
            dangerManagerAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // The item at the clicked position, made final so the dialog callback can use
                    // it.
                    final HidhandleListNewBean.DataBean.HidhandleListBean bean = (HidhandleListNewBean.DataBean.HidhandleListBean) adapter.getItem(position);
                    switch (view.getId()) {
                        case R.id.iv_itemDangerGovern_icon:
                            List<String> imgs = new ArrayList<>();
                            imgs.add(bean.getFImgUrl());
                            // The preview shows a single image, starting at position 0.
                            showPopupWindow(0, imgs);
                            break;
                        case R.id.tv_itemDangerGovern_left:
                            DealDangerActivity.start(context, bean.getFHiddenDangerId());
                            if (bean.getFStatus() != 1 && bean.getFStatus() != 2) {
                                switch (bean.getFStatus()) {
                                    case 0:
                                        break;
                                }

                            }
                            break;
                        case R.id.tv_itemDangerGovern_right:
                            // The confirm dialog is offered only for items whose status is 1; taps
                            // on other items do nothing.
                            if (bean.getFStatus() == 1) {
                                showInvalidDangerDialog(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Submits the item id with the literal arguments shown and
                                        // every other field null.
                                        presenter.hidhandleSubmit(String.valueOf(5), bean.getFHiddenDangerId(), null, null, null, null, null, null, null, null, String.valueOf(-99));
                                    }
                                });
                            }
                            break;
                        case R.id.tv_itemDefectTreatment_detail:
                            // Opens the same screen as the left action, but through its read-only
                            // entry point.
                            DealDangerActivity.startForOnlyRead(context, bean.getFHiddenDangerId());
                            break;
                    }

                }
            });
        }
    }

    private void showInvalidDangerDialog(DialogInterface.OnClickListener dialogClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("确定此隐患为无效隐患吗？");
        builder.setPositiveButton("确定", dialogClick);
        // The negative button does nothing beyond the dialog's default dismissal.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }


    private void showPopupWindow(int position, List<String> images) {
        // Popup and banner are built once; later previews reuse them and only replace the pages.
        if (popupWindow == null) {
            FrameLayout popupView = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.popupwindow_photo_preview, null);
            popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            // Focusable, so the popup takes touches and back presses while it is shown.
            popupWindow.setFocusable(true);
            //给popupwindow设置黑色背景
            popupWindow.setBackgroundDrawable(new ColorDrawable(0xff000000));
            //设置popupwindow之外可点击
            popupWindow.setOutsideTouchable(true);
            // cBannerPhoto is only assigned here, so showPhotoAds must not run before the first
            // showPopupWindow call.
            cBannerPhoto = popupView.findViewById(R.id.convenientBanner);
            showPhotoAds(images, position);
        } else {
            showPhotoAds(images, position);
        }
    }

    private void showPhotoAds(List<String> images, int firstPos) {
        // Pages are replaced on every call, so the banner always shows the list passed in. Looping
        // is off, so swiping stops at the first and last image.
        cBannerPhoto.setPages(
                new CBViewHolderCreator() {
                    @Override
                    public Holder createHolder(View itemView) {
                        return new ImageHolder(itemView);
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.photo_view;
                    }
                }, images)
                .setFirstItemPos(firstPos)
                .setCanLoop(false)
                .setPageIndicator(new int[]{R.drawable.indicator_selected, R.drawable.indicator_normal})
                //设置指示器的方向，水平居中、右对齐、左对齐
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    }

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    }

                    @Override
                    public void onPageSelected(int index) {

                    }
                });
        // Moves to firstPos after the pages are set, then shows the popup centred over the whole
        // window.
        cBannerPhoto.setCurrentItem(firstPos, true);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Banner page that shows one zoomable image for a single URL or path string.
     */
    class ImageHolder extends Holder<String> {
        private PhotoView imageView;

        public ImageHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            imageView = itemView.findViewById(R.id.iv_media_image);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Tapping the image closes the preview.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();

                    }
                }
            });
            imageView.setLongClickable(true);
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Toasts the current page index; returning false leaves the long press
                    // unconsumed.
                    ToastUtil.showShort("" + cBannerPhoto.getCurrentItem());
                    return false;
                }
            });
        }

        @Override
        public void updateUI(String path) {
            // Called for each page with that page's string from the images list.
            GlideUtils.loadImage(context, path, imageView);
        }
    }


    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Pads for the title bar under a transparent status bar with dark icons, and resizes the
        // layout when the soft keyboard opens.
        mImmersionBar.titleBar(titleBar)
                .statusBarAlpha(0f)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .setOnKeyboardListener(new OnKeyboardListener() {
                    @Override
                    public void onKeyboardChange(boolean isPopup, int keyboardHeight) {
                    }
                })
                .init();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CommondEvent event) {
        // Refreshes only for messages equal to this class's fully qualified name, so events meant
        // for other screens on the same bus are ignored.
        if (event.getMsg().equals(CommonTopBarListActivity.class.getName())) {
            refershList();
        }
    }

}
