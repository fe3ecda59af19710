/*
 * An IOException for a missing network connection that always reports the same fixed message.
 */
package com.talbeno.android.everomycareportal.data.network;

import java.io.IOException;

public class NoConnectivityException extends IOException {
    @Override
    public String getMessage() {
        return "No Internet Connection";
    }
}
