/*
 * Lets the user pick a stop, from a searchable paged list or from a map screen, and returns it to
 * the caller together with the POSITION value the caller passed in. Every list request goes
 * through requestListData, which reads the search text and the shared mOffset and records itself
 * in mListStopReq. onResult appends a page only when it answers that last request. Search edits,
 * the search key and pull-down all clear the list and reset the offset, while pull-up advances it
 * by one page of 40.
 */
package com.pingan.driver.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.driver.R;
import com.pingan.driver.adapter.ListStopAdapter;
import com.prinevo.refresh.PullToRefreshBase;
import com.prinevo.refresh.divider.HorizontalDividerItemDecoration;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ListStopReq;
import com.work.api.open.model.ListStopResp;
import com.work.api.open.model.client.OpenStop;
import com.work.util.KeyboardUtils;
import com.work.util.ToastUtil;

import java.util.List;

/**
 * 经过的站点
 */
public class ListStopActivity extends BaseActivity implements TextView.OnEditorActionListener,
        TextWatcher, BaseQuickAdapter.OnItemClickListener, View.OnClickListener {
    /**
     * Extra key read from the incoming intent and echoed back in the result, defaulting to -1 when
     * the caller gave none.
     */
    public static final String POSITION = "Position";

    private ListStopAdapter mAdapter;

    private EditText mSearch;

    /**
     * Start index of the next page; it only moves in steps of 40 and is reset to 0 whenever the
     * list is cleared.
     */
    private int mOffset = 0;

    /**
     * The last request sent. Answers to earlier ones arrive for an old keyword or page and are
     * dropped.
     */
    private ListStopReq mListStopReq;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();

        LinearLayout container = findViewById(R.id.container);
        View pull = createRefreshRecyclerView();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(pull, params);

        RecyclerView recyclerView = getRecyclerView();
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.background_color)
                .build());
        recyclerView.setAdapter(mAdapter = new ListStopAdapter(null));
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();

        findViewById(R.id.query).setOnClickListener(this);
        mSearch = findViewById(R.id.search);
        mSearch.setOnEditorActionListener(this);
        mSearch.addTextChangedListener(this);

        requestListData();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);

        mOffset = 0;
        // The list is emptied before the request, so the fresh first page is not appended after
        // stale rows.
        mAdapter.clear();
        requestListData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        super.onPullUpToRefresh(refreshView);

        // Example: after the first page at offset 0, a pull-up asks for items 40 to 79.
        mOffset += 40;
        requestListData();
    }

    protected void requestListData() {
        ListStopReq listStopReq = new ListStopReq();
        String keyword = mSearch.getText().toString().trim();
        // A blank search leaves the keyword unset on the request.
        if (!TextUtils.isEmpty(keyword)) {
            listStopReq.setKeyword(keyword);
        }
        listStopReq.setOffset(mOffset);
        listStopReq.setLength(40);

        // Recorded before sending, so onResult can recognise the latest request by identity.
        mListStopReq = listStopReq;
        Cheoa.getSession().listStop(listStopReq, this);
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            showProgressLoading();
            // The search restarts from the first page, as an edit does.
            mAdapter.clear();
            mOffset = 0;
            requestListData();
            // 收起键盘
            KeyboardUtils.hideSoftInput(mSearch);
        }
        // Returning false leaves the event to default handling. The text watcher already reloads
        // on every edit, so a search action sends one more request for the same text, and only
        // its answer is listed.
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each keystroke restarts from the first page; answers for earlier text are dropped by the
        // check in onResult.
        mAdapter.clear();
        mOffset = 0;
        requestListData();
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);

        if (response.isSuccess()) {
            // Identity comparison: an answer to any older request is ignored even when it
            // succeeded.
            if (response instanceof ListStopResp && request == mListStopReq) {
                List<OpenStop> data = ((ListStopResp) response).getData();

                mAdapter.addData(data);

                // Loading more stays on until a page comes back empty, so a short last page still
                // allows one more request.
                setMore(data.size() != 0);
            }
        } else {
            ToastUtil.warning(this, response.getMessage());
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        OpenStop item = mAdapter.getItem(position);
        if (item != null) {
            // The caller reads the stop under StickyRecyclerActivity's simple name and gets back
            // its own POSITION value.
            setResult(RESULT_CANCELED, new Intent().putExtra(StickyRecyclerActivity.class.getSimpleName(), item)
                    .putExtra(POSITION, getIntent().getIntExtra(POSITION, -1)));
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.query) {
            startActivityForResult(new Intent(this, ListStopMapActivity.class), 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data == null) {
            return;
        }
        // A stop picked on the map is returned the same way as a tapped list item; without one,
        // this screen stays open.
        OpenStop openStop = (OpenStop) data.getSerializableExtra(ListStopMapActivity.class.getSimpleName());
        if (openStop != null) {
            setResult(RESULT_CANCELED, new Intent().putExtra(StickyRecyclerActivity.class.getSimpleName(), openStop)
                    .putExtra(POSITION, getIntent().getIntExtra(POSITION, -1)));
            finish();
        }
    }
}
