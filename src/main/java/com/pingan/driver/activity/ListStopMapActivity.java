package com.pingan.driver.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.pingan.driver.R;
import com.work.api.open.model.client.OpenStop;
import com.work.util.ToastUtil;

/**
 * Stand-in for the map picker: no map SDK runs here, so the stop is typed as a name with its
 * latitude and longitude. The OpenStop goes back under this class's simple name.
 */
public class ListStopMapActivity extends BaseActivity implements View.OnClickListener {

    private EditText mName, mLat, mLng;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mName = findViewById(R.id.stop_name);
        mLat = findViewById(R.id.lat);
        mLng = findViewById(R.id.lng);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        findViewById(R.id.confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String name = mName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.error(this, mName.getHint());
            return;
        }
        OpenStop stop = new OpenStop();
        stop.setStopName(name);
        // An empty or unreadable coordinate shows that field's hint.
        for (EditText field : new EditText[]{mLat, mLng}) {
            try {
                double value = Double.parseDouble(field.getText().toString().trim());
                if (field == mLat) stop.setLat(value);
                else stop.setLng(value);
            } catch (NumberFormatException e) {
                ToastUtil.error(this, field.getHint());
                return;
            }
        }
        setResult(RESULT_CANCELED, new Intent().putExtra(ListStopMapActivity.class.getSimpleName(), stop));
        finish();
    }
}
