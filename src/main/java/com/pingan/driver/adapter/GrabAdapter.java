/*
 * Extends the notice rows with a grab button whose tap sends one of two requests through the
 * session, with the fragment receiving the reply. A group id of "0" sends a grab request for that
 * scheduling, and any other group id asks for the list under that group. With grab mode off, the
 * button area is hidden instead.
 */
package com.pingan.driver.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.pingan.driver.R;
import com.pingan.driver.fragment.BaseFragment;
import com.work.api.open.Cheoa;
import com.work.api.open.model.GrabSchedulingReq;
import com.work.api.open.model.ListByGroupSchIdReq;
import com.work.api.open.model.client.OpenScheduling;

import java.util.List;

public class GrabAdapter extends NoticeAdapter {

    /**
     * Read on each bind; calling setGrab does not rebind rows already on screen.
     */
    private boolean isGrab = true;

    public GrabAdapter(BaseFragment fragment, List<OpenScheduling> data) {
        super(fragment, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final OpenScheduling item) {
        super.convert(helper, item);

        final TextView btnR = helper.getView(R.id.btn_r);
        if (isGrab) {
            // The label uses the same "0" test as the click handler, so the text and the request
            // sent always match.
            btnR.setText("0".equals(item.getGroupSchId()) ? R.string.tab_grab : R.string.label_grab_btn);
            btnR.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button is disabled for 1000 ms after a tap, which blocks repeated
                    // requests from quick taps.
                    btnR.setEnabled(false);
                    btnR.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            btnR.setEnabled(true);
                        }
                    }, 1000);
                    if ("0".equals(item.getGroupSchId())) {
                        mFragment.showProgressLoading(false, "", 0, false);
                        GrabSchedulingReq req = new GrabSchedulingReq();
                        req.setSchedulingId(item.getId());
                        Cheoa.getSession().grabScheduling(req, mFragment);
                    } else {
                        mFragment.showProgressLoading(false, false);
                        ListByGroupSchIdReq tempReq = new ListByGroupSchIdReq();
                        tempReq.setGroupSchId(item.getGroupSchId());
                        Cheoa.getSession().listByGroupSchId(tempReq, mFragment);
                    }
                }
            });

            helper.getView(R.id.nav).setVisibility(View.GONE);
            helper.getView(R.id.already_task).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.btn_layout).setVisibility(View.GONE);
        }
    }


    public void setGrab(boolean grab) {
        isGrab = grab;
    }

}
