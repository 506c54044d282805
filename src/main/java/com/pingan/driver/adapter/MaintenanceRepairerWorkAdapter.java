/*
 * Binds maintenance line items as rows, each holding a horizontal inner list of column strings
 * built from the item. Type 0 builds seven repair columns and caches them on the item, while any
 * other type builds three work columns afresh on each bind. In editor mode one extra cell is
 * appended: the operation label on row 0 and a "##" delete cell on other rows. Tapping a "##" cell
 * removes the outer row and asks MaintenanceAddActivity to recompute the fee.
 */
package com.pingan.driver.adapter;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.driver.R;
import com.pingan.driver.activity.MaintenanceAddActivity;
import com.prinevo.refresh.divider.VerticalDividerItemDecoration;
import com.work.api.open.model.client.OpenMaintenance;

import java.util.ArrayList;
import java.util.List;

public class MaintenanceRepairerWorkAdapter extends BaseQuickAdapter<OpenMaintenance, BaseViewHolder> {

    private boolean isEditor = false;
    private int type;

    public MaintenanceRepairerWorkAdapter(List<OpenMaintenance> data, int type, boolean isEditor) {
        super(R.layout.adapter_maintenance_repairs_works, data);
        this.type = type;
        this.isEditor = isEditor;
    }

    @Override
    protected void convert(final BaseViewHolder helper, OpenMaintenance item) {

        List<String> repairWorks = item.getRepairWorks();
        if (repairWorks == null) {
            repairWorks = new ArrayList<>();
            // The order of the add calls fixes the column order, shown left to right.
            if (type == 0) {
                repairWorks.add(item.getRepairName());
                repairWorks.add(item.getRepairModel());
                repairWorks.add(item.getRepairDate());
                repairWorks.add(item.getWorkFee());
                repairWorks.add(item.getPrice());
                repairWorks.add(item.getQuantity());
                repairWorks.add(item.getAmount());
                // The editor cell below is added to this same list after it is stored, so the
                // cached list keeps that cell, chosen by the row position at first bind.
                item.setRepairWorks(repairWorks);
            } else {
                repairWorks.add(item.getWorkName());
                repairWorks.add(item.getWorkDate());
                repairWorks.add(item.getAmount());
            }


            if (isEditor) {
                if (helper.getLayoutPosition() == 0) {
                    repairWorks.add(getContext().getString(R.string.text_cz));
                } else {
                    repairWorks.add("##");
                }
            }
        }

        RecyclerView recyclerView = helper.getView(R.id.recycler_view);
        // The inner RecyclerView belongs to the recycled holder, so its adapter, layout manager
        // and divider are set up once per holder; after that only the data is replaced.
        MaintenanceRepairerWorkItemAdapter adapter = (MaintenanceRepairerWorkItemAdapter) recyclerView.getAdapter();

        if (adapter == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                    LinearLayoutManager.HORIZONTAL, false));
            adapter = new MaintenanceRepairerWorkItemAdapter(repairWorks);
            recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(getContext())
                    .colorResId(R.color.background_color)
                    .build());
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // helper is the holder that owns this inner list, so its layout position at
                    // tap time names the outer row to remove.
                    if ("##".equals(adapter.getItem(position))) {
                        remove(helper.getLayoutPosition());
                        if (getContext() instanceof MaintenanceAddActivity) {
                            ((MaintenanceAddActivity) getContext()).amountFee();
                        }
                    }
                }
            });
        } else {
            adapter.setNewData(repairWorks);
        }
    }
}
