/*
 * Binds each oil card to the adapter_oilcard row. The row shows card number, cardholder, and
 * balance after the currency label. It also builds one content line of card type, binding type and
 * binding object joined by slashes.
 */
package com.pingan.driver.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.driver.R;
import com.work.api.open.model.client.OpenOilCard;

import java.util.List;

/**
 * 加油卡列表
 */
public class OilCardAdapter extends BaseQuickAdapter<OpenOilCard, BaseViewHolder> {

    public OilCardAdapter(List<OpenOilCard> data) {
        super(R.layout.adapter_oilcard, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final OpenOilCard item) {
        helper.setText(R.id.name, item.getCardNumber());
        helper.setText(R.id.number, item.getCardholder());
        helper.setText(R.id.money, getContext().getString(R.string.text_rmb) + item.getCurMoney());
        StringBuilder sb = new StringBuilder();
        // Calling equals on the literal accepts a null type. Only "1" and "2" have their own
        // labels, and any other value gets the generic one. For example, type "2", binding "1" and
        // object X give "type2 label/bind1 label/X".
        if ("1".equals(item.getCardType())) {
            sb.append(getContext().getString(R.string.text_oil_card_type_1));
        } else if ("2".equals(item.getCardType())) {
            sb.append(getContext().getString(R.string.text_oil_card_type_2));
        } else {
            sb.append(getContext().getString(R.string.text_oil_card_type_));
        }
        sb.append("/");
        if ("1".equals(item.getBindingType())) {
            sb.append(getContext().getString(R.string.text_oil_card_bind_type_1));
        } else {
            sb.append(getContext().getString(R.string.text_oil_card_bind_type_));
        }
        sb.append("/");
        // StringBuilder appends a null binding object as the text "null".
        sb.append(item.getBindingObject());
        helper.setText(R.id.content, sb.toString());
    }
}
