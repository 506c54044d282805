/*
 * Base screen for a searchable list grouped by letter. Subclasses supply the adapter and the
 * network call. This class sorts whatever list they pass back, shows it under sticky letter
 * headers and drives a side bar that jumps to each letter group. onInitView binds the views, then
 * onInitValue wires the adapter, search box and side bar and starts the first load. Typing, the
 * keyboard search action, pull-down refresh and a reload result all end in requestListData with
 * the trimmed search text. The subclass answers through setNewData, which runs filledListData and
 * then refreshes the count header; mLetterMap and mLetters are rebuilt on each fill and read by
 * onLetterChanged.
 */
package com.pingan.driver.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.quicksidebar.QuickSideBarTipsView;
import com.bigkoo.quicksidebar.QuickSideBarView;
import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.driver.R;
import com.pingan.driver.adapter.StickyRecyclerAdapter;
import com.pingan.driver.utils.CharacterParser;
import com.pingan.driver.utils.Constants;
import com.prinevo.refresh.PullToRefreshBase;
import com.prinevo.refresh.divider.HorizontalDividerItemDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.work.api.open.model.client.OpenStickyData;
import com.work.util.KeyboardUtils;
import com.work.util.StringUtils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public abstract class StickyRecyclerActivity<T extends OpenStickyData, A extends StickyRecyclerAdapter<T>> extends BaseActivity implements OnQuickSideBarTouchListener, TextView.OnEditorActionListener, BaseQuickAdapter.OnItemClickListener, TextWatcher {
    private QuickSideBarTipsView mQuickSideBarTipsView;
    /**
     * First list index of each sort letter, filled in sorted order by addLetter and read by
     * onLetterChanged to scroll.
     */
    private HashMap<String, Integer> mLetterMap = new HashMap<>();
    /**
     * Distinct sort letters in the order they first appear in the sorted list; handed to the side
     * bar as its whole letter set.
     */
    private List<String> mLetters = new ArrayList<>();
    private QuickSideBarView mQuickSideBarView;
    private ImageView mHeaderIcon;
    private TextView mHeaderCount;
    private EditText mSearch;
    private RecyclerView mRecyclerView;

    /**
     * Set in onInitValue from getAdapter() and null until then, which is why setNewData, clearData
     * and updateCount check it.
     */
    protected A mAdapter;
    protected CharacterParser mCharacterParser;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mQuickSideBarView = findViewById(R.id.side_bar);
        mQuickSideBarTipsView = findViewById(R.id.side_bar_tips);
        mSearch = findViewById(R.id.search);
        mHeaderIcon = findViewById(R.id.header_icon);
        mHeaderCount = findViewById(R.id.header_count);
        RelativeLayout relativeLayout = findViewById(R.id.container);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, R.id.search_layout);
        // Inserting at index 0 puts the list first in the container's child order, so the side bar
        // and tips view in the layout draw over it; the BELOW rule keeps it under the search bar.
        relativeLayout.addView(createRefreshRecyclerView(), 0, params);
        // Read only after createRefreshRecyclerView() has built the list view, so these two calls
        // must stay in this order.
        mRecyclerView = getRecyclerView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        // The base getAdapter() returns null, so a subclass must override it or the next line
        // throws.
        mAdapter = getAdapter();
        mAdapter.setOnItemClickListener(this);
        // Item decorations run in the order they are added, so the sticky headers are set up
        // before the divider below.
        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mAdapter);
        mRecyclerView.addItemDecoration(headersDecor);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.background_color).build());

        mCharacterParser = new CharacterParser();

        updateCount();

        mSearch.setOnEditorActionListener(this);
        mSearch.setHint(getSearchHint());
        mSearch.addTextChangedListener(this);

        updateHeader();

        mQuickSideBarView.setOnQuickSideBarTouchListener(this);

        // With pull-down loading the first request goes through the refresh path; otherwise
        // requestListData is called at once with the trimmed search text, which is empty on a
        // fresh screen.
        setMore(false);
        if (isPullDownLoad()) {
            doPullRefreshing();
        } else {
            requestListData(mSearch.getText().toString().trim());
        }
    }

    /**
     * 返回数量头部更新
     */
    protected void updateHeader() {
        if (getHeaderCountIcon() != -1) {
            mHeaderIcon.setImageResource(getHeaderCountIcon());
        }
        updateCount();
    }

    /**
     * Moves the tips bubble to the touched letter and, when that letter has a recorded first
     * index, scrolls so that index sits at the top with offset 0. For example, after sorting items
     * lettered A, A, B, D the map holds A→0, B→2, D→3, so touching D scrolls to position 3; a
     * letter with no entry only moves the bubble.
     */
    @Override
    public void onLetterChanged(String letter, int position, float y) {
        mQuickSideBarTipsView.setText(letter, position, y);
        //有此key则获取位置并滚动到该位置
        if (mLetterMap.containsKey(letter)) {
            Integer integer = mLetterMap.get(letter);
            if (integer != null) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                if (linearLayoutManager != null) {
                    linearLayoutManager.scrollToPositionWithOffset(integer, 0);
                }
            }
        }
    }

    @Override
    public void onLetterTouching(boolean touching) {
        //可以自己加入动画效果渐显渐隐
        mQuickSideBarTipsView.setVisibility(touching ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Only the keyboard's search action starts a load, with a progress indicator and the keyboard
     * hidden; returning false leaves the event to the editor's default handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            showProgressLoading();
            requestListData(mSearch.getText().toString().trim());
            KeyboardUtils.hideSoftInput(mSearch);
        }
        return false;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        // clearSearch empties the box without firing afterTextChanged, so a refresh sends exactly
        // one request, and its keyword is empty.
        clearSearch();
        requestListData(mSearch.getText().toString().trim());
    }

    /**
     * 使编辑器内容为空,且不会更新数据
     */
    private void clearSearch() {
        // The watcher is detached around setText so that afterTextChanged does not send a request
        // of its own.
        mSearch.removeTextChangedListener(this);
        mSearch.setText(null);
        mSearch.addTextChangedListener(this);
        KeyboardUtils.hideSoftInput(mSearch);
    }

    /**
     * Does nothing until the adapter exists and the subclass supplies a count string, meaning
     * getResCount() is not -1. The shown number is getItemCount() - 1, or 0 when the count is
     * below 2: 12 items give 11, while 1 or 0 items give 0. The number is formatted into the
     * string, both go to StringUtils.getTextHeight with the color_2da0f0 colour, and the result
     * becomes the header text.
     */
    protected void updateCount() {
        if (mAdapter != null && getResCount() != -1) {
            int size = mAdapter.getItemCount() - 2 < 0 ? 0 : (mAdapter.getItemCount() - 1);
            String count = getString(getResCount(), size);
            setHeaderCount(StringUtils.getTextHeight(count, String.valueOf(size), ContextCompat.getColor(this, R.color.color_2da0f0)));
        }
    }

    protected void setHeaderCount(SpannableString string) {
        mHeaderCount.setText(string);
    }

    protected void setHeaderCount(SpannableStringBuilder string) {
        mHeaderCount.setText(string);
    }

    /**
     * Sorts the given list in place, records where each sort letter first appears, then hands the
     * same list to the adapter. Sort letters are derived inside the comparator, for the items it
     * compares. The collator follows Locale.CHINA rules, and its result is reduced to -1, 0 or 1.
     * The list must not be null.
     */
    protected void filledListData(final List<T> list) {
        clearLetter();
        final Collator collator = Collator.getInstance(Locale.CHINA);
        int i = 0;
        Collections.sort(list, new Comparator<T>() {
            @Override
            public int compare(T lhs, T rhs) {
                chineseToPy(lhs);
                chineseToPy(rhs);
                if (collator.compare(lhs.getSortLetter(), rhs.getSortLetter()) < 0) {
                    return -1;
                } else if (collator.compare(lhs.getSortLetter(), rhs.getSortLetter()) > 0) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        for (T t : list) {
            addLetter(t.getSortLetter(), i);
            i++;
        }
        // The side bar gets the letters in sorted-list order, so its entries follow the data
        // rather than a fixed A to Z set.
        mQuickSideBarView.setLetters(mLetters);
        mAdapter.setNewData(list);
    }

    /**
     * 中文转拼音
     */
    protected void chineseToPy(T t) {
        // A letter that is already set is kept, so the comparator's repeated calls convert each
        // item only until it has a letter.
        if (TextUtils.isEmpty(t.getSortLetter())) {
            sortName(t, t.getSortName());
        }
    }

    /**
     * Takes the first character of CharacterParser's spelling and upper-cases it. A letter A to Z
     * becomes the sort letter; an empty name, an empty spelling or any other first character goes
     * to the ★ group. For example, a spelling starting with 'z' gives 'Z', and one starting with a
     * digit gives '★'.
     */
    protected void sortName(T t, String name) {
        if (TextUtils.isEmpty(name)) {
            t.setSortLetter("★");
        } else {
            String spelling = mCharacterParser.getSpelling(name);
            if (spelling.length() == 0) {
                t.setSortLetter("★");
            } else {
                String sortString = spelling.substring(0, 1).toUpperCase();
                if (sortString.matches("[A-Z]")) {
                    t.setSortLetter(sortString.toUpperCase());
                } else {
                    t.setSortLetter("★");
                }
            }
        }
    }

    private void addLetter(String letter, int position) {
        // Only the first occurrence is kept, which is the start of that letter's run because the
        // list is already sorted.
        if (!mLetterMap.containsKey(letter)) {
            mLetterMap.put(letter, position);
            mLetters.add(letter);
        }
    }

    private void clearLetter() {
        if (mLetterMap != null) {
            mLetterMap.clear();
        }
        if (mLetters != null) {
            mLetters.clear();
        }
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
    }

    /**
     * Entry point for subclasses once data arrives; it is ignored before onInitValue has created
     * the adapter.
     */
    protected void setNewData(List<T> data) {
        if (mAdapter != null) {
            filledListData(data);
            updateCount();
        }
    }

    protected void clearData() {
        if (mAdapter != null) {
            mAdapter.clear();
        }
    }

    protected int getSearchHint() {
        return R.string.app_name;
    }


    protected A getAdapter() {
        return null;
    }


    /**
     * -1 means no count string, so updateCount leaves the header text untouched; likewise -1 from
     * getHeaderCountIcon leaves the icon unset.
     */
    protected int getResCount() {
        return -1;
    }

    /**
     * 数量头部图标,需要数量控件显示需要返回数量标题
     */
    protected int getHeaderCountIcon() {
        return -1;
    }

    @Override
    public boolean isPullUpLoad() {
        return true;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Acts only when the caller passed a true boolean extra keyed by the simple name
        // StickyRecyclerActivity, not the subclass name. The tapped item is then returned under
        // that same key with RESULT_CANCELED and the screen closes; without the extra a tap does
        // nothing here.
        boolean isBack = getIntent().getBooleanExtra(StickyRecyclerActivity.class.getSimpleName(), false);
        if (isBack) {
            OpenStickyData object = mAdapter.getItem(position);
            setResult(RESULT_CANCELED, new Intent().putExtra(StickyRecyclerActivity.class.getSimpleName(), object));
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A Constants.ReloadCode result reloads the list: through the pull-refresh path when it is
        // enabled, otherwise by clearing the search and requesting with an empty keyword.
        if (resultCode == Constants.ReloadCode) {
            if (isPullDownLoad()) {
                doPullRefreshing();
            } else {
                clearSearch();
                requestListData(mSearch.getText().toString().trim());
            }
        }
    }

    /**
     * Empty hook; subclasses send their request here and call setNewData with the reply.
     */
    protected void requestListData(String s) {
    }

    @Override
    public int onCustomContentId() {
        return R.layout.activity_sticky_recycler;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit sends a new request, so replies for older keywords can arrive after newer
        // ones; VehicleActivity keeps its last request to drop such replies.
        requestListData(s.toString().trim());
    }
}
