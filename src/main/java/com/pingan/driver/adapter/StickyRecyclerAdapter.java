/*
 * Adapter for lists grouped under sticky section headers, where items whose sort letter starts
 * with the same character share one header. Each item's header ID comes from that character, and
 * the header view shows the item's sort letter.
 */
package com.pingan.driver.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.driver.R;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.work.api.open.model.client.OpenStickyData;

import java.util.List;

/**
 * 从上向下吸附
 */

public class StickyRecyclerAdapter<T extends OpenStickyData> extends BaseQuickAdapter<T, BaseViewHolder> implements StickyRecyclerHeadersAdapter<BaseViewHolder> {


    public StickyRecyclerAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, T item) {
    }

    @Override
    public long getHeaderId(int position) {
        // The header ID is the character code of the first letter, so sort letter "B" gives 66;
        // null items or empty letters give 0 and share that one ID.
        T data = getItem(position);
        if (data != null && !TextUtils.isEmpty(data.getSortLetter())) {
            return data.getSortLetter().charAt(0);
        }
        return 0L;
    }


    @Override
    public BaseViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // The inflated layout's root is cast to TextView when the header is bound.
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_recycler_section, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int position) {
        T data = getItem(position);
        if (data != null) {
            ((TextView) holder.itemView).setText(data.getSortLetter());
        }
    }

}
