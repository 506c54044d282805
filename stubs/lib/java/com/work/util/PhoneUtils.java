/*
 * Stand-in for the maker's com.work.util library, which no registry serves.
 * Written from the app's callers; only the members they call.
 */
package com.work.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PhoneUtils {

    /**
     * Opens the dialer with the number filled in.
     */
    public static void dial(Context context, String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
