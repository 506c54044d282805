/*
 * Lets the user pick one or more managers from a list loaded from the server and returns the picks
 * to the caller. The full list lives in mManagers, and the adapter holds both the shown rows and
 * the selection. The select-all checkbox, row check callbacks and both loads keep the header count
 * current through updateCount. A keyword search filters mManagers on a background task, while an
 * empty keyword asks the server again. On the first load, a selection passed in by the caller is
 * matched to the loaded items by id.
 */
package com.pingan.driver.activity;

import android.content.Intent;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.driver.R;
import com.pingan.driver.adapter.ExpenseSelectManagerAdapter;
import com.pingan.driver.inter.OnSelectDataChangeListener;
import com.pingan.driver.task.SearchModelTask;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ListManagerReq;
import com.work.api.open.model.ListManagerResp;
import com.work.api.open.model.client.OpenManager;
import com.work.util.SizeUtils;
import com.work.util.StringUtils;
import com.work.util.ToastUtil;
import com.pelrono.view.MaterialMenuDrawable;
import com.pelrono.view.MaterialMenuView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExpenseManagerActivity extends StickyRecyclerActivity<OpenManager, ExpenseSelectManagerAdapter> implements View.OnClickListener, OnSelectDataChangeListener {

    /**
     * Footer checkbox whose checked state decides whether a click selects every manager or clears
     * the selection.
     */
    private AppCompatCheckBox mCheckedAll;
    private ExpenseSelectManagerAdapter mAdapter;
    /**
     * The last list from the server. It stays null until the first successful load, and onResult
     * uses that to tell a first load from a reload.
     */
    private List<OpenManager> mManagers;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        RelativeLayout container = findViewById(R.id.container);
        // The footer is inflated against container only for its layout params, then added to
        // container directly rather than through the adapter.
        View inflate = LayoutInflater.from(this).inflate(R.layout.footer_select_all_bottom, container, false);
        mCheckedAll = inflate.findViewById(R.id.checked_all);
        mCheckedAll.setOnClickListener(this);
        container.addView(inflate);
    }

    @Override
    protected void requestListData(String newText) {
        super.requestListData(newText);
        // Search runs locally only once a list has loaded. An empty keyword, or a keyword typed
        // before the first load, falls through to a fresh server request.
        if (!TextUtils.isEmpty(newText) && mManagers != null) {
            new SearchModelTask<OpenManager, ExpenseSelectManagerAdapter>(mManagers, mAdapter, new SearchModelTask.OnSearchModelDoInBackgroundListener<OpenManager>() {
                @Override
                public List<OpenManager> doInBackground(List<OpenManager> data, String keyword) {
                    List<OpenManager> models = new ArrayList<>();
                    for (OpenManager m : mManagers) {
                        // Matches are case-sensitive substrings of nickname or phone, and py
                        // counts only when it is non-empty. For example, the keyword "138" keeps a
                        // manager whose phone is "13800001111".
                        if (m.getNickname().contains(keyword) || m.getPhone().contains(keyword) || (!TextUtils.isEmpty(m.getPy()) && m.getPy().contains(keyword))) {
                            models.add(m);
                        }
                    }
                    return models;
                }
            }).execute(newText);
        } else {
            ListManagerReq req = new ListManagerReq();
            // The reply arrives in onResult, which replaces mManagers and matches the selection to
            // the new items again.
            Cheoa.getSession().listManager(req, this);
        }
    }

    @Override
    protected int getResCount() {
        return R.string.text_manager_count;
    }

    @Override
    protected int getHeaderCountIcon() {
        return R.mipmap.icon_cheguan;
    }

    @Override
    protected int getSearchHint() {
        return R.string.hint_manager_search;
    }

    @Override
    public View onCustomTitleRight(TextView ivRight) {
        MaterialMenuView iconRight = new MaterialMenuView(this);
        iconRight.setState(MaterialMenuDrawable.IconState.CHECK);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, SizeUtils.dp2px(this, 8), 0);
        iconRight.setLayoutParams(params);
        return iconRight;
    }

    @Override
    public void onRightClickListener(View v) {
        super.onRightClickListener(v);
        List<OpenManager> selectManager = mAdapter.getSelectManager();
        // At least one manager must be picked before the screen can close.
        if (selectManager.size() <= 0) {
            ToastUtil.error(this, R.string.toast_select_manager);
        } else {
            Intent intent = new Intent();
            // The extra key is the class's simple name, the same key onResult reads for the
            // incoming selection, so a caller can pass the returned list straight back in.
            intent.putExtra(ExpenseManagerActivity.class.getSimpleName(), (Serializable) selectManager);
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    @Override
    protected void updateCount() {
        // Nothing is reported until getAdapter has created the adapter. The total c is 0 before
        // the first load.
        if (mAdapter != null) {
            int c = mManagers == null ? 0 : mManagers.size();
            int selectSize = mAdapter.getSelectManager().size();
            String countText = getString(R.string.text_manager_count, c);
            String selectText = getString(R.string.text_manager_select, selectSize);
            // Each text is passed to StringUtils.getTextHeight with its own number and the same
            // color, and the two results are joined into one header line. For example, a total of
            // 12 and a selection of 3 give the count text for 12 followed by the selected text for
            // 3.
            SpannableString countSpan = StringUtils.getTextHeight(countText, String.valueOf(c), ContextCompat.getColor(this, R.color.color_2da0f0));
            SpannableString selectSpan = StringUtils.getTextHeight(selectText, String.valueOf(selectSize), ContextCompat.getColor(this, R.color.color_2da0f0));
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append(countSpan);
            spannableStringBuilder.append(selectSpan);
            setHeaderCount(spannableStringBuilder);
        }


    }

    @Override
    public void onResult(RequestWork req, ResponseWork resp) throws Exception {
        super.onResult(req, resp);
        if (resp.isSuccess()) {
            if (resp instanceof ListManagerResp) {
                List<OpenManager> openManagers = ((ListManagerResp) resp).getData();
                // This is read before mManagers is replaced, so it is true only when a list was
                // already loaded.
                boolean reload = mManagers != null;
                mManagers = new ArrayList<>(openManagers);
                // A reload brings new items, so the selection is matched to them again by id.
                List<OpenManager> selected = new ArrayList<>(mAdapter.getSelectManager());
                mAdapter.getSelectManager().clear();
                for (OpenManager o : mManagers) {
                    for (OpenManager m : selected) {
                        // A pick survives only if its id is still in the new list. Picks with ids
                        // 3 and 7 against a reload of ids 1 to 5 leave just the new object with id
                        // 3. Each new item is checked against every pick, so the cost grows with
                        // list size times selection size.
                        if (o.getId().equals(m.getId())) {
                            mAdapter.getSelectManager().add(o);
                            break;
                        }
                    }
                }
                setNewData(openManagers);
                Intent intent = getIntent();
                Serializable serializableExtra = intent.getSerializableExtra(ExpenseManagerActivity.class.getSimpleName());
                // The incoming selection applies to the first load only.
                if (serializableExtra != null && !reload) {
                    List<OpenManager> managers = (List<OpenManager>) serializableExtra;
                    // The matching runs through SearchModelTask with no keyword. It adds straight
                    // into the adapter's selection and returns null, and the UI refresh waits for
                    // onPostExecute.
                    new SearchModelTask<OpenManager, ExpenseSelectManagerAdapter>(mManagers, mAdapter, new SearchModelTask.OnSearchModelDoInBackgroundListener<OpenManager>() {
                        @Override
                        public List<OpenManager> doInBackground(List<OpenManager> data, String keyword) {
                            List<OpenManager> selectManager = mAdapter.getSelectManager();
                            for (OpenManager o : data) {
                                for (OpenManager m : managers) {
                                    if (o.getId().equals(m.getId())) {
                                        selectManager.add(o);
                                        break;
                                    }
                                }
                            }
                            return null;
                        }

                        @Override
                        public void onPostExecute(BaseQuickAdapter<OpenManager, BaseViewHolder> adapter, List<OpenManager> list) {
                            // Rows are redrawn and the header recounted only after the background
                            // matching has finished.
                            adapter.notifyDataSetChanged();
                            updateCount();
                        }
                    }).execute();
                }
            }

        } else {
            ToastUtil.warning(this, resp.getMessage());
        }
    }

    @Override
    protected ExpenseSelectManagerAdapter getAdapter() {
        // The adapter starts with no data, and rows arrive through setNewData in onResult.
        // Registering this activity as listener routes row check changes to onChange.
        mAdapter = new ExpenseSelectManagerAdapter(null);
        mAdapter.setListener(this);
        return mAdapter;
    }

    @Override
    public void onClick(View v) {
        List<OpenManager> selectManager = mAdapter.getSelectManager();
        if (mCheckedAll.isChecked()) {
            // Selecting all installs a copy of the master list, empty while none has loaded. If
            // the selection were cleared later, a shared list would otherwise empty the master
            // list too.
            List<OpenManager> managers = mManagers == null ? new ArrayList<OpenManager>() : new ArrayList<>(mManagers);
            mAdapter.setSelectManager(managers);
        } else {
            // Unchecking empties the adapter's current selection list in place.
            selectManager.clear();
        }
        // Both branches change the selection without the adapter being told, so every row is
        // rebound and the header recounted.
        mAdapter.notifyDataSetChanged();
        updateCount();
    }

    @Override
    public void onChange() {
        // The adapter calls this when a row's check changes, and only the header count needs
        // refreshing.
        updateCount();
    }

}
