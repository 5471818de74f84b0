/*
 * Maps a request failure to a user-facing string resource, using the device's connectivity state
 * to tell a missing network apart from other failures.
 */
package com.drarotor.library.ui.error;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.drarotor.library.R;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

/**
 * 网络错误提示信息
 *
 */

public class ErrorMessages {

    public static String getErrorMessage(Context context, Object error) {
        // Only a ConnectException seen while no network is active yields the no-network text;
        // every other case, timeouts and unknown objects included, returns the generic failure
        // text.
        if (error instanceof ConnectException) {
            if (!isNetworkAvailable(context)) {
                return context.getString(R.string.common_request_no_network);

            } else {
                return context.getString(R.string.common_request_failure);
            }
        } else if (error instanceof TimeoutException || error instanceof SocketTimeoutException) {
            return context.getString(R.string.common_request_failure);
        }
        return context.getString(R.string.common_request_failure);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Connecting counts as available, so a network still being set up is not reported as
        // offline.
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }


}
