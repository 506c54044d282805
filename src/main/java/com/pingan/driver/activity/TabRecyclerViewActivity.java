/*
 * Base screen with a tab strip above a pull-to-refresh list. onInitView builds the list inside the
 * container, adds a divider and attaches the adapter from newAdapter(). onInitValue then fills the
 * strip from tabs(). Subclasses react to tabs by overriding the empty OnTabSelectedListener
 * methods and read the current tab through getTabSelected.
 */
package com.pingan.driver.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.pingan.driver.R;
import com.prinevo.refresh.divider.HorizontalDividerItemDecoration;

public abstract class TabRecyclerViewActivity<T extends BaseQuickAdapter> extends BaseActivity implements TabLayout.OnTabSelectedListener, BaseQuickAdapter.OnItemClickListener {
    private TabLayout mTabLayout;
    protected T mAdapter;

    @Override
    public int onCustomContentId() {
        return R.layout.activity_tab_recycler_view;
    }

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mTabLayout = findViewById(R.id.tab_layout);
        LinearLayout linearLayout = findViewById(R.id.container);
        LinearLayout.LayoutParams params = getListParams();
        linearLayout.addView(createRefreshRecyclerView(), params);
        RecyclerView recyclerView = getRecyclerView();
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.background_color).build());
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The adapter is created during view setup, so mAdapter is already set when onInitValue
        // and subclass code run.
        mAdapter = newAdapter();
        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        for (String title : tabs()) {
            TabLayout.Tab tab = mTabLayout.newTab();
            tab.setText(title);
            mTabLayout.addTab(tab);
        }
        // The listener is registered only after all tabs are added, so the TabLayout's automatic
        // selection of the first added tab does not reach onTabSelected.
        mTabLayout.addOnTabSelectedListener(this);
    }

    protected TabLayout.Tab getTabSelected() {
        // Returns null when no tab is selected, because the selected position is then -1.
        return mTabLayout.getTabAt(mTabLayout.getSelectedTabPosition());
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    protected abstract String[] tabs();

    protected abstract T newAdapter();

    protected LinearLayout.LayoutParams getListParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }
}
