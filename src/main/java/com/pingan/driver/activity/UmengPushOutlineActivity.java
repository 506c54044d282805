/*
 * Handles a tapped push notification. The intent's "body" extra is parsed as JSON, and its nested
 * body.activity names the screen to open, with MainActivity used when it is blank. Every key in
 * the top-level "extra" object is copied into the launch intent as a string extra. The activity
 * then finishes in all cases, including an empty or malformed payload or one without the nested
 * body.
 */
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
                JSONObject bodyObject = object.optJSONObject("body");
                if (bodyObject != null) {
                    String activity = bodyObject.optString("activity");
                    Intent target = new Intent();
                    if (TextUtils.isEmpty(activity)) {
                        target.setClass(this, MainActivity.class);
                    } else {
                        // setClassName pairs the class name from the payload with this app's
                        // package, so it must name one of the app's own activities.
                        target.setClassName(this, activity);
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
                        target.putExtras(bundle);
                    }
                    startActivity(target);
                }
            } catch (JSONException e) {
                // malformed payload is ignored
            }
        }
        finish();
    }
}
