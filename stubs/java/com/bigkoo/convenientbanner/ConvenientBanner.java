/*
 * Stand-in for ConvenientBanner of Bigkoo's ConvenientBanner 2.x, which no registry serves. A
 * RelativeLayout holding a horizontal RecyclerView that snaps one page at a time, each page built by
 * the CBViewHolderCreator's Holder, and a row of indicator dots; it reports page changes, can start
 * at a given page, jump to one, tell the current one, and loop past the last page when asked to.
 */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner<T> extends RelativeLayout {
    /** Pages repeated on each side of the real ones while looping. */
    private static final int LOOP_TIMES = 300;

    public enum PageIndicatorAlign {
        /**
         * This stub has only CENTER_HORIZONTAL; the library also offers ALIGN_PARENT_LEFT and
         * ALIGN_PARENT_RIGHT.
         */
        CENTER_HORIZONTAL
    }

    private final RecyclerView pager;
    private final LinearLayoutManager layoutManager;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final LinearLayout indicatorRow;
    private final List<ImageView> dots = new ArrayList<>();
    private int[] indicatorRes;

    private List<T> data = new ArrayList<>();
    private CBViewHolderCreator creator;
    private boolean canLoop = true;
    private int current;
    private OnPageChangeListener pageChangeListener;

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        pager.setLayoutManager(layoutManager);
        snapHelper.attachToRecyclerView(pager);
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        indicatorRow = new LinearLayout(context);
        indicatorRow.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams rowParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowParams.addRule(ALIGN_PARENT_BOTTOM);
        rowParams.bottomMargin = dp(10);
        addView(indicatorRow, rowParams);

        pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (pageChangeListener != null) {
                    pageChangeListener.onScrollStateChanged(recyclerView, newState);
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View snapped = snapHelper.findSnapView(layoutManager);
                    if (snapped != null) {
                        selectPage(layoutManager.getPosition(snapped));
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (pageChangeListener != null) {
                    pageChangeListener.onScrolled(recyclerView, dx, dy);
                }
            }
        });
    }

    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        this.creator = holderCreator;
        this.data = datas == null ? new ArrayList<T>() : datas;
        pager.setAdapter(new PageAdapter());
        buildDots();
        showPage(0, false);
        return this;
    }

    public ConvenientBanner setCanLoop(boolean canLoop) {
        int page = current;
        this.canLoop = canLoop;
        if (pager.getAdapter() != null) {
            pager.getAdapter().notifyDataSetChanged();
            showPage(page, false);
        }
        return this;
    }

    /** {selected dot, unselected dot} drawables. */
    public ConvenientBanner setPageIndicator(int[] pageIndicatorId) {
        this.indicatorRes = pageIndicatorId;
        buildDots();
        return this;
    }

    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams params = (LayoutParams) indicatorRow.getLayoutParams();
        if (align == PageIndicatorAlign.CENTER_HORIZONTAL) {
            params.addRule(CENTER_HORIZONTAL);
        }
        indicatorRow.setLayoutParams(params);
        return this;
    }

    public ConvenientBanner setOnPageChangeListener(OnPageChangeListener listener) {
        this.pageChangeListener = listener;
        return this;
    }

    public ConvenientBanner setFirstItemPos(int position) {
        showPage(position, false);
        return this;
    }

    /** Shows the page at this index; an index outside the pages throws. */
    public ConvenientBanner setCurrentItem(int position, boolean smoothScroll) {
        if (position < 0 || position >= data.size()) {
            throw new IndexOutOfBoundsException("page " + position + " of " + data.size());
        }
        showPage(position, smoothScroll);
        return this;
    }

    public int getCurrentItem() {
        return current;
    }

    private boolean looping() {
        return canLoop && data.size() > 1;
    }

    /** Adapter position of a page: in the middle copy while looping. */
    private int toAdapterPosition(int page) {
        return looping() ? data.size() * (LOOP_TIMES / 2) + page : page;
    }

    private void showPage(int page, boolean smooth) {
        if (page < 0 || page >= data.size()) {
            return;
        }
        int target = toAdapterPosition(page);
        if (smooth) {
            pager.smoothScrollToPosition(target);
        } else {
            layoutManager.scrollToPositionWithOffset(target, 0);
        }
        selectPage(target);
    }

    private void selectPage(int adapterPosition) {
        if (data.isEmpty()) {
            return;
        }
        int page = adapterPosition % data.size();
        boolean changed = page != current;
        current = page;
        for (int i = 0; i < dots.size(); i++) {
            dots.get(i).setImageResource(i == page ? indicatorRes[0] : indicatorRes[1]);
        }
        if (changed && pageChangeListener != null) {
            pageChangeListener.onPageSelected(page);
        }
    }

    private void buildDots() {
        indicatorRow.removeAllViews();
        dots.clear();
        if (indicatorRes == null) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(dp(5), 0, dp(5), 0);
            dot.setImageResource(i == current ? indicatorRes[0] : indicatorRes[1]);
            indicatorRow.addView(dot);
            dots.add(dot);
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private class PageAdapter extends RecyclerView.Adapter<Holder> {
        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(creator.getLayoutId(), parent, false);
            // every page fills the banner
            view.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return creator.createHolder(view);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(Holder holder, int position) {
            holder.updateUI(data.get(position % data.size()));
        }

        @Override
        public int getItemCount() {
            return looping() ? data.size() * LOOP_TIMES : data.size();
        }
    }
}
