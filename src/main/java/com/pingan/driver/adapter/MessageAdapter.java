/*
 * Binds messages to rows with a heading, a summary line, a formatted creation time and a
 * read-state indicator.
 */
package com.pingan.driver.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.driver.R;
import com.pingan.driver.utils.DateUtil;
import com.work.api.open.model.client.OpenMessage;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<OpenMessage, BaseViewHolder> {

    public MessageAdapter(List<OpenMessage> data) {
        super(R.layout.adapter_message, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenMessage item) {

        // The title view shows the message type, and the content view shows the message title.
        helper.setText(R.id.title, item.getMsgType());
        helper.setText(R.id.content, item.getTitle());
        helper.setText(R.id.time, DateUtil.getMM_DD_HH_mm(item.getGmtCreated()));

        // Only hasRead == 1 shows the indicator; otherwise it is INVISIBLE, which keeps its space
        // so the row layout does not shift.
        helper.getView(R.id.is_read).setVisibility(item.getHasRead() == 1 ? View.VISIBLE : View.INVISIBLE);
    }
}
