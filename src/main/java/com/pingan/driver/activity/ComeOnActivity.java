package com.pingan.driver.activity;

import com.pingan.driver.R;

/**
 * 加油: the fuel cards of the driver, opened from the user menu without the pick flag.
 */
public class ComeOnActivity extends OilCardActivity {

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        setTitleName(R.string.label_come_on);
    }
}
