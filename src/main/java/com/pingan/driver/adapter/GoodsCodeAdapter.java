/*
 * Binds scheduling records to rows showing just two fields, the goods name and the goods code,
 * each written straight to its own text view with no formatting or branching.
 */
package com.pingan.driver.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.driver.R;
import com.work.api.open.model.client.OpenScheduling;

import java.util.List;

public class GoodsCodeAdapter extends BaseQuickAdapter<OpenScheduling, BaseViewHolder> {


    public GoodsCodeAdapter(List<OpenScheduling> data) {
        super(R.layout.adapter_goods_code, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenScheduling item) {

        helper.setText(R.id.goods_name, item.getGoodsName());
        helper.setText(R.id.goods_code, item.getGoodsCode());

    }
}
