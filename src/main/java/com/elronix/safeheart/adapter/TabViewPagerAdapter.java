/*
 * Holds a fixed list of page views for a ViewPager and returns the same cached view for a position
 * each time. instantiateItem adds that view to the container and destroyItem removes it again.
 * Pages are inflated from item_tab_content (one per adapter, two, or pageSize of them) or passed
 * in ready-made. Callers then bind list adapters to the pages by index, so the root of
 * item_tab_content must be a RecyclerView for the casts to succeed.
 */
package com.elronix.safeheart.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elronix.safeheart.R;

import java.util.ArrayList;
import java.util.List;

public class TabViewPagerAdapter extends PagerAdapter {

    private Context context;
    private List<BaseQuickAdapter> adapters;
    /**
     * Page cache; its size is the page count, which the constructor sets and no later method
     * changes.
     */
    private List<View> views = new ArrayList<>();
    public TabViewPagerAdapter(Context context, List<BaseQuickAdapter> adapters){
        this.context = context;
        this.adapters = adapters;
        initViews1();
    }
    public TabViewPagerAdapter(Context context){
        this.context = context;
        adapters = adapters;
        initViews2();
    }
    public TabViewPagerAdapter(Context context, int pageSize){
        this.context = context;
        adapters = adapters;
        initViews3(pageSize);
    }
    public TabViewPagerAdapter(List<View> views){
        this.views.addAll(views);
    }
    /**
     * Inflates one page per adapter and binds adapter i to page i, so the page count equals
     * adapters.size().
     */
    private void initViews1(){
        for(int i = 0; i < adapters.size(); i++){
            View view = LayoutInflater.from(context).inflate(R.layout.item_tab_content, null);
            RecyclerView rv = (RecyclerView) view;
            rv.setAdapter(adapters.get(i));
            views.add(view);
        }
    }
    private void initViews2(){
        for(int i = 0; i < 2; i++){
            View view = LayoutInflater.from(context).inflate(R.layout.item_tab_content, null);
            views.add(view);
        }
    }
    private void initViews3(int pageSize){
        for(int i = 0; i < pageSize; i++){
            View view = LayoutInflater.from(context).inflate(R.layout.item_tab_content, null);
            views.add(view);
        }
    }
    /**
     * Binds the adapters to the existing page views in order, so the pages already shown get the
     * new adapters.
     */
    public void setViewContentAdapter(List<BaseQuickAdapter> adapters){
        this.adapters = adapters;
        // Binding stops at the shorter list: with three adapters and two pages, only the first two
        // adapters are bound.
        for(int i = 0; i < adapters.size() && i < views.size(); i++) {
            View view = views.get(i);
            RecyclerView rv = (RecyclerView) view;
            rv.setAdapter(adapters.get(i));
        }
    }
    /**
     * Binds a single page and registers empty_layout as the adapter's empty view, with that page's
     * RecyclerView as parent; pos must be a valid page index.
     */
    public RecyclerView setViewContentAdapter(int pos, BaseQuickAdapter adapter){
        View view = views.get(pos);
        RecyclerView rv = (RecyclerView) view;
        rv.setAdapter(adapter);
        adapter.setEmptyView(R.layout.empty_layout, rv);
        return rv;
    }
    public RecyclerView getViewContentRecyclearView(int pos){
        View view = views.get(pos);
        return (RecyclerView) view;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Pages are matched by identity, because instantiateItem returns the cached view itself as
        // the page key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

        View view = views.get(position);
        container.removeView(view);
    }
}
