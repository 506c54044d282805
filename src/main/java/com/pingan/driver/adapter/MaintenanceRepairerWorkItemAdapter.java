/*
 * Draws one cell per column string of a maintenance row, each a third of the screen wide. The "##"
 * entry is shown as a delete icon instead of text.
 */
package com.pingan.driver.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.driver.R;
import com.work.util.ScreenUtils;

import java.util.List;

class MaintenanceRepairerWorkItemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    private int width;

    public MaintenanceRepairerWorkItemAdapter(List<String> data) {
        super(R.layout.adapter_maintenance_repairs_work_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The width is computed once, on the first bind, and then reused; on a 1080-pixel-wide
        // screen it is 360.
        if (width == 0) {
            width = ScreenUtils.getScreenWidth(getContext()) / 3;
        }

        TextView textView = helper.getView(R.id.name);
        textView.setText(item);

        LinearLayout linearLayout = helper.getView(R.id.container);
        ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
        // The layout params object is changed in place, so the new width applies when the cell is
        // next laid out.
        layoutParams.width = width;

        ImageView imageView = helper.getView(R.id.delete);
        // Both views are set on each path, so a recycled cell switches correctly between icon and
        // text.
        if ("##".equals(item)) {
            imageView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
        }
    }
}
