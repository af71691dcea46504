/*
 * Decodes the service base URL from a string resource, for ApiClient.
 */
package com.syvitix.nameart.util;

import android.content.Context;
import android.util.Base64;

import com.syvitix.nameart.R;

import java.nio.charset.Charset;

public final class BaseUrlKt {
    // The base URL is kept Base64-encoded in the string resources.
    public static final String getBaseUrl(Context context) {
        return decodeBase64(context.getString(R.string.BASE_URL));
    }

    public static final String decodeBase64(String encoded) {
        // Flag 0 is Base64.DEFAULT. Malformed input throws IllegalArgumentException here, outside
        // the try.
        byte[] bytes = Base64.decode(encoded, 0);
        try {
            Charset forName = Charset.forName("UTF-8");
            return new String(bytes, forName);
        } catch (Throwable th) {
            return "";
        }
    }
}
