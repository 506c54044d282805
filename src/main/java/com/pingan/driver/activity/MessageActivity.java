/*
 * Loads messages in pages and keeps the list in step with the server. A pull down resets mOffset
 * to 0 and a pull up moves it on by LENGTH; both then call requestData. onResult tells replies
 * apart by type. A list reply replaces the rows when mOffset is 0 and appends them otherwise. A
 * read reply carries back the tapped OpenMessage, which is flagged read and redrawn in place.
 * mOffset is the state these calls share, so it must be set before requestData runs.
 */
package com.pingan.driver.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.driver.R;
import com.pingan.driver.adapter.MessageAdapter;
import com.pingan.driver.dialog.ConfirmDialog;
import com.prinevo.refresh.PullToRefreshBase;
import com.prinevo.refresh.divider.HorizontalDividerItemDecoration;
import com.work.api.open.Cheoa;
import com.work.api.open.model.ListMessageReq;
import com.work.api.open.model.ListMessageResp;
import com.work.api.open.model.ReadMessageReq;
import com.work.api.open.model.client.OpenMessage;
import com.work.util.ToastUtil;

import java.util.List;

/**
 * 消息列表, paged by 20. A tap shows the message; an unread one (hasRead other than 1) is marked
 * read on the server and its row redrawn.
 */
public class MessageActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Page size sent with each request and also the step that mOffset advances by on each pull up.
     */
    private static final int LENGTH = 20;

    private MessageAdapter mAdapter;
    /**
     * Index of the first message of the page last requested; 0 means the first page, which
     * onResult treats as a replace.
     */
    private int mOffset = 0;

    @Override
    public View onCustomContentView() {
        return createRefreshRecyclerView();
    }

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        RecyclerView recyclerView = getRecyclerView();
        // The adapter starts empty, and rows arrive only through onResult.
        recyclerView.setAdapter(mAdapter = new MessageAdapter(null));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.background_color).build());
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        setTitleName(R.string.text_main_message);
        // Starts the first load; the list request itself is sent from onPullDownToRefresh and
        // onPullUpToRefresh through requestData.
        doPullRefreshing();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        // Back to the first page so that onResult replaces the rows instead of appending them.
        mOffset = 0;
        requestData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        super.onPullUpToRefresh(refreshView);
        // With LENGTH 20, the pulls ask for offsets 0, 20, 40 and so on.
        mOffset += LENGTH;
        requestData();
    }

    private void requestData() {
        ListMessageReq req = new ListMessageReq();
        req.setOffset(mOffset);
        req.setLength(LENGTH);
        // The reply comes back to this activity's onResult.
        Cheoa.getSession().listMessage(req, this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        OpenMessage item = mAdapter.getItem(position);
        // A position without an item is ignored.
        if (item == null) return;
        new ConfirmDialog().setHiddenCancel(true).setContent(item.getContent()).show(getSupportFragmentManager(), "message");
        // Only unread messages are sent to the server; the dialog is shown either way.
        if (item.getHasRead() != 1) {
            ReadMessageReq req = new ReadMessageReq();
            req.setIds(item.getId());
            // The message comes back with the reply, to mark its row.
            Cheoa.getSession().readMessages(req, this, item);
        }
    }

    @Override
    public void onResult(RequestWork req, ResponseWork resp) throws Exception {
        super.onResult(req, resp);
        if (resp.isSuccess()) {
            if (resp instanceof ListMessageResp) {
                List<OpenMessage> data = ((ListMessageResp) resp).getData();
                // The first page replaces the list, later pages are appended.
                if (mOffset == 0) {
                    mAdapter.setNewData(data);
                } else {
                    mAdapter.addData(data);
                }
                // An empty page turns off loading more, so pulling up stops once the server runs
                // out.
                setMore(data.size() != 0);
            } else if (req instanceof ReadMessageReq) {
                // This is the message object passed to readMessages. indexOf finds the row that
                // holds it, and only that row is redrawn.
                OpenMessage item = (OpenMessage) resp.getPositionParams(0);
                item.setHasRead(1);
                mAdapter.notifyItemChanged(mAdapter.getData().indexOf(item));
            }
        } else {
            // Any failed reply, list or read, only shows the server's message.
            ToastUtil.warning(this, resp.getMessage());
        }
    }
}
