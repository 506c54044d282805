package com.pingan.driver.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.driver.R;
import com.pingan.driver.model.MenuParam;
import com.prinevo.refresh.divider.HorizontalDividerItemDecoration;

import java.util.List;

/**
 * The menu rows of the user screen: icon, title, value and a reminder dot. As the divider's size
 * provider it leaves a wide gap after the vehicle row, after the refuelling row and after the last
 * row, and a thin line elsewhere.
 */
public class UserAdapter extends BaseQuickAdapter<MenuParam, BaseViewHolder> implements HorizontalDividerItemDecoration.SizeProvider {

    public UserAdapter(List<MenuParam> data) {
        super(R.layout.adapter_user, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuParam item) {
        ImageView icon = helper.getView(R.id.icon);
        icon.setImageResource(item.getIcon());
        helper.setText(R.id.title, item.getTitle());
        helper.setText(R.id.value, item.getValue() == null ? "" : item.getValue());
        helper.getView(R.id.remind).setVisibility(item.getRemind() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int dividerSize(int position, RecyclerView parent) {
        MenuParam item = getItem(position);
        // 页脚（退出登录）后没有分隔
        if (item == null) {
            return 0;
        }
        if (position == 0 || item.getTitle() == R.string.label_come_on || position == getData().size() - 1) {
            return parent.getResources().getDimensionPixelSize(R.dimen.dp_10);
        }
        return 1;
    }
}
