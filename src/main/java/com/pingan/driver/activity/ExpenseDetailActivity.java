/*
 * Shows one expense record read-only. requestData fetches the record by the id passed in the
 * intent under this class's simple name, and onResult fills the text views from the returned
 * OpenExpense. The oil card row appears only when the record has a card number, and it is labelled
 * by card type. The record is then handed to the inherited loadData with the value 2; only a
 * successful GetExpenseFromIdResp changes the screen.
 */
package com.pingan.driver.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.driver.R;
import com.work.api.open.Cheoa;
import com.work.api.open.model.GetExpenseFromIdReq;
import com.work.api.open.model.GetExpenseFromIdResp;
import com.work.api.open.model.client.OpenExpense;

public class ExpenseDetailActivity extends ApplyForDetailActivity {

    private TextView mExpenseType, mDate, mAmount, mContent, mDriver, mVehicle, mTravel, mCardNumber, mRemark, mFuelAmount;
    private View mCardNumberLayout;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mExpenseType = findViewById(R.id.expense_type);
        mDate = findViewById(R.id.date);
        mAmount = findViewById(R.id.amount);
        mFuelAmount = findViewById(R.id.fuel_amount);
        mContent = findViewById(R.id.content);
        mDriver = findViewById(R.id.driver_name);
        mVehicle = findViewById(R.id.vehicle);
        mTravel = findViewById(R.id.travel);
        mCardNumberLayout = findViewById(R.id.oil_card_number_layout);
        mCardNumber = findViewById(R.id.oil_card_number);
        mRemark = findViewById(R.id.remark);
    }

    @Override
    protected void requestData() {
        super.requestData();
        GetExpenseFromIdReq req = new GetExpenseFromIdReq();
        // The key matches the one ExpenseActivity.onItemClick uses; if the extra is missing,
        // getStringExtra yields a null id.
        req.setId(getIntent().getStringExtra(ExpenseDetailActivity.class.getSimpleName()));
        Cheoa.getSession().getExpenseFromId(req,this);
    }

    @Override
    public void onResult(RequestWork req, ResponseWork resp) throws Exception {
        super.onResult(req, resp);
        if (resp.isSuccess()) {
            if (resp instanceof GetExpenseFromIdResp) {
                OpenExpense data = ((GetExpenseFromIdResp) resp).getData();
                mExpenseType.setText(data.getTypeName());
                mDate.setText(data.getDate());
                mAmount.setText(data.getAmount());
                mFuelAmount.setText(data.getFuelAmount());

                String cardNumber = data.getCardNumber();
                // An empty or null card number hides the whole card row instead of showing it
                // blank.
                if (TextUtils.isEmpty(cardNumber)) {
                    mCardNumberLayout.setVisibility(View.GONE);
                } else {
                    mCardNumberLayout.setVisibility(View.VISIBLE);
                    StringBuilder sb = new StringBuilder();
                    // Card types "1" and "2" each get their own label, and any other value, null
                    // included, falls back to text_oil_card_type_. For example, type "2" shows the
                    // text_oil_card_type_2 label, a line break, then the card number.
                    if ("1".equals(data.getCardType())) {
                        sb.append(getString(R.string.text_oil_card_type_1));
                    } else if ("2".equals(data.getCardType())) {
                        sb.append(getString(R.string.text_oil_card_type_2));
                    } else {
                        sb.append(getString(R.string.text_oil_card_type_));
                    }
                    sb.append("\n").append(cardNumber);
                    mCardNumber.setText(sb);
                }

                mContent.setText(data.getContent());
                mDriver.setText(data.getDriverName());
                mVehicle.setText(data.getPlateNo());
                mTravel.setText(data.getTravel());
                mRemark.setText(data.getRemark());

                loadData(data, 2);
            }
        }
    }
}
