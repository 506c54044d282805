package com.pingan.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.umeng.message.UmengNotifyClickActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class UmengPushOutlineActivity extends UmengNotifyClickActivity {

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String body = intent.getStringExtra("body");
        if (!TextUtils.isEmpty(body)) {
            try {
                JSONObject object = new JSONObject(body);
                JSONObject object1 = object.optJSONObject("body");
                if (object1 != null) {
                    String activity = object1.optString("activity");
                    Intent intent1 = new Intent();
                    if (TextUtils.isEmpty(activity)) {
                        intent1.setClass(this, MainActivity.class);
                    } else {
                        intent1.setClassName(this, activity);
                    }
                    JSONObject extra = object.optJSONObject("extra");
                    if (extra != null) {
                        Bundle bundle = new Bundle();
                        Iterator<String> keys = extra.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            String value = extra.optString(key);
                            bundle.putString(key, value);
                        }
                        intent1.putExtras(bundle);
                    }
                    startActivity(intent1);
                }
            } catch (JSONException e) {
                // malformed payload is ignored
            }
        }
        finish();
    }
}
