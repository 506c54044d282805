/*
 * Gives every screen a shared frame and helpers that subclasses shape by overriding hook methods,
 * and onCreate asks those hooks for their answers before the subclass's onInitView runs. State is
 * kept per activity: the title text view exists only when the title bar is shown, and the progress
 * dialog is made on first use and then reused. The pull-to-refresh list exists only after
 * createRefreshRecyclerView, so that call must come before the list helpers. Replies reach
 * onResult, which resets the loading state; subclasses that override it call super first so
 * progress and refresh end whatever the reply holds.
 */
package com.pelrono.android;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.controll.widget.dialog.ListDialog;
import com.controll.widget.dialog.listener.OnOpenItemClick;
import com.http.network.listener.OnResultDataListener;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pelrono.model.DialogModel;
import com.pelrono.view.MaterialMenuDrawable;
import com.pelrono.view.MaterialMenuView;
import com.prinevo.refresh.PullToRefreshBase;
import com.prinevo.refresh.PullToRefreshRecyclerView;

import java.util.Locale;

/**
 * Base of the screens. onCreate puts a title bar (back arrow, title, optional right view) above the
 * content, which comes from onCustomContentView, else from the layout onCustomContentId names, then
 * runs setStatusBar, onInitView and onInitValue. It also keeps the progress dialog, the pickers and
 * an optional pull-to-refresh list; a reply (onResult) closes the progress and ends the refresh.
 */
public abstract class BaseCompatActivity extends AppCompatActivity
        implements OnResultDataListener, PullToRefreshBase.OnRefreshListener {
    protected LayoutInflater mInflater;
    /**
     * Stays null when isShowTitleBar returns false, which turns setTitleName into a no-op.
     */
    private TextView mTitleName;
    private ProgressDialog mProgress;
    /**
     * Holds only the latest list from showListDialog; picker popups are never stored here, so
     * dismissDialog cannot close them.
     */
    private ListDialog mListDialog;
    /**
     * Null until createRefreshRecyclerView; getRecyclerView, setMore, doPullRefreshing and
     * setEmptyView all dereference it.
     */
    private PullToRefreshRecyclerView mPullToRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInflater = LayoutInflater.from(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // This hook, like onCustomContentView and onCustomContentId, runs before onInitView, so an
        // override must not depend on fields that onInitView sets.
        if (isShowTitleBar()) {
            root.addView(createTitleBar());
        }
        View content = onCustomContentView();
        // The layout is looked up only when no view was supplied, and 0 means none was found, so
        // the screen then holds just the title bar.
        int layout = content == null ? onCustomContentId() : 0;
        if (layout != 0) {
            content = mInflater.inflate(layout, root, false);
        }
        if (content != null) {
            // A height of 0 with weight 1 makes the content fill whatever height the title bar
            // leaves.
            root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        setContentView(root);
        // onInitView runs after setContentView, so findViewById can already reach the content
        // views.
        setStatusBar();
        try {
            onInitView();
            onInitValue();
        } catch (Exception e) {
            // The hooks may throw checked exceptions, which onCreate cannot declare, so they are
            // rethrown unchecked with the cause kept.
            throw new IllegalStateException(e);
        }
    }

    private View createTitleBar() {
        // Converts 48dp to pixels: at density 2.0 this gives 96, which becomes the bar height, the
        // square back button and, divided by 4, the right view's 24 px side padding.
        int height = Math.round(48 * getResources().getDisplayMetrics().density);
        RelativeLayout bar = new RelativeLayout(this);
        bar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        bar.setBackgroundColor(ContextCompat.getColor(this, R.color.pelrono_title_bar));
        MaterialMenuView back = new MaterialMenuView(this);
        back.setId(R.id.base_title_back);
        back.setState(MaterialMenuDrawable.IconState.ARROW);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing the arrow through onBackPressed means a subclass override of back
                // handles both the arrow and the system back key.
                onBackPressed();
            }
        });
        bar.addView(back, new RelativeLayout.LayoutParams(height, height));
        mTitleName = new TextView(this);
        mTitleName.setId(R.id.base_title_name);
        mTitleName.setTextColor(Color.WHITE);
        mTitleName.setTextSize(18);
        // Starts with the activity's title (its label unless changed); setTitleName replaces it
        // later.
        mTitleName.setText(getTitle());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        bar.addView(mTitleName, params);
        TextView right = new TextView(this);
        right.setId(R.id.base_title_right);
        right.setTextColor(Color.WHITE);
        right.setGravity(Gravity.CENTER);
        right.setPadding(height / 4, 0, height / 4, 0);
        right.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height));
        // The subclass gets a styled, height-matched TextView; it can fill in and return it,
        // return another view, or return null for no right view.
        View rightView = onCustomTitleRight(right);
        if (rightView != null) {
            // Keeps the RelativeLayout params the view already has (the supplied TextView carries
            // WRAP_CONTENT by bar height), otherwise makes new ones.
            params = rightView.getLayoutParams() instanceof RelativeLayout.LayoutParams
                    ? (RelativeLayout.LayoutParams) rightView.getLayoutParams()
                    : new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            // This replaces any click listener the subclass put on the view, so right clicks must
            // be handled in onRightClickListener.
            rightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRightClickListener(v);
                }
            });
            bar.addView(rightView, params);
        }
        return bar;
    }

    /**
     * The content view; null for the layout of onCustomContentId.
     */
    public View onCustomContentView() {
        return null;
    }

    /**
     * The content layout; by default the one named after the class (EditorTaskActivity →
     * activity_editortask), or 0 when there is none.
     */
    public int onCustomContentId() {
        // LoginActivity becomes activity_login; only a trailing "Activity" is stripped, and the
        // rest is lower-cased with the root locale so the result does not change with the device
        // language.
        String name = "activity_" + getClass().getSimpleName().replaceFirst("Activity$", "").toLowerCase(Locale.ROOT);
        // getIdentifier returns 0 when no layout has that name.
        return getResources().getIdentifier(name, "layout", getPackageName());
    }

    public void onInitView() throws Exception {
    }

    public void onInitValue() throws Exception {
    }

    public boolean isShowTitleBar() {
        return true;
    }

    /**
     * Colours the status bar like the title bar.
     */
    public void setStatusBar() {
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.pelrono_title_bar));
    }

    public void setTitleName(int resId) {
        setTitleName(getString(resId));
    }

    public void setTitleName(String title) {
        if (mTitleName != null) {
            mTitleName.setText(title);
        }
    }

    /**
     * The view at the right of the title bar, given the bar's text view; null for none. Its clicks
     * go to onRightClickListener.
     */
    public View onCustomTitleRight(TextView right) {
        return null;
    }

    public void onRightClickListener(View view) {
    }

    public void showProgressLoading() {
        showProgressLoading(true, false);
    }

    public void showProgressLoading(boolean cancelable, boolean cancelOnTouchOutside) {
        if (mProgress == null) {
            mProgress = new ProgressDialog(this);
            mProgress.setMessage(getString(R.string.pelrono_loading));
        }
        // The cancel flags are applied on every call, even while the dialog is already showing.
        mProgress.setCancelable(cancelable);
        mProgress.setCanceledOnTouchOutside(cancelOnTouchOutside);
        // Skipping show when already visible stops repeated calls from stacking; skipping it while
        // finishing avoids showing a window over an activity that is closing.
        if (!mProgress.isShowing() && !isFinishing()) {
            mProgress.show();
        }
    }

    public void dismissProgress() {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }

    /**
     * A list at the bottom of the screen that closes on a choice and reports its position.
     */
    public void showPickerPopup(String[] items, OnOpenItemClick listener) {
        DialogModel model = new DialogModel();
        model.setItems(items);
        showPickerPopup(model, listener);
    }

    public void showPickerPopup(DialogModel model, OnOpenItemClick listener) {
        // Each picker is a new dialog that is not stored, so only its own item click closes it.
        ListDialog dialog = new ListDialog(this).setItems(model.getItems());
        dialog.setTitle(model.getTitle());
        dialog.setOnOpenItemClick(new OnOpenItemClick() {
            @Override
            public void onOpenItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissing before forwarding lets the listener open another dialog straight
                // away.
                dialog.dismiss();
                listener.onOpenItemClick(parent, view, position, id);
            }
        });
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        // The window size is set after show so the list spans the full width at the bottom.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * A titled list that stays open until dismissDialog.
     */
    public ListDialog showListDialog(DialogModel model) {
        // Closing the previous list before replacing the reference keeps at most one stored list
        // open.
        dismissDialog();
        mListDialog = new ListDialog(this).setItems(model.getItems());
        mListDialog.setTitle(model.getTitle());
        mListDialog.show();
        return mListDialog;
    }

    public void dismissDialog() {
        if (mListDialog != null) {
            mListDialog.dismiss();
        }
    }

    /**
     * A pull-to-refresh list; pulling down is on with isPullDownLoad, loading more with isPullUpLoad.
     */
    public View createRefreshRecyclerView() {
        // Each call builds a new list and drops the old reference; the pull-down and load-more
        // flags are read only here.
        mPullToRefresh = new PullToRefreshRecyclerView(this);
        mPullToRefresh.setPullRefreshEnabled(isPullDownLoad());
        mPullToRefresh.setScrollLoadEnabled(isPullUpLoad());
        mPullToRefresh.setOnRefreshListener(this);
        return mPullToRefresh;
    }

    public RecyclerView getRecyclerView() {
        return mPullToRefresh.getRefreshableView();
    }

    public PullToRefreshBase getPullToRefreshBase() {
        return mPullToRefresh;
    }

    public boolean isPullDownLoad() {
        return true;
    }

    public boolean isPullUpLoad() {
        return true;
    }

    /**
     * Whether the list has more to load.
     */
    public void setMore(boolean more) {
        mPullToRefresh.setHasMoreData(more);
    }

    public void doPullRefreshing() {
        mPullToRefresh.doPullRefreshing(0);
    }

    public void setEmptyView(int layoutRes) {
        mPullToRefresh.setEmptyView(layoutRes);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
    }

    @Override
    public void onResult(RequestWork req, ResponseWork resp) throws Exception {
        dismissProgress();
        // Screens without a list never create one, hence the check.
        if (mPullToRefresh != null) {
            mPullToRefresh.onRefreshComplete();
        }
    }
}
