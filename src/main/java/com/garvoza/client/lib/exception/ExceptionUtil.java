/*
 * Turns failures from network calls into localized text for the user, and gives a numeric code for
 * business errors.
 */
package com.garvoza.client.lib.exception;

import com.google.gson.JsonSyntaxException;
import com.garvoza.client.lib.R;
import com.garvoza.client.lib.app.App;
import com.garvoza.client.lib.util.Logger;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.adapter.rxjava.HttpException;

public class ExceptionUtil {

    public static String getErrorMessage(Throwable t) {
        t.printStackTrace();
        // Every HTTP status error gets the generic network message; the status code is only
        // logged.
        if (t instanceof HttpException) {
            HttpException he = (HttpException) t;
            Logger.log("ExceptionUtil", he.code() + "," + he.message());
            return App.getContext().getString(R.string.base_net_error);
        }

        String msg;
        // Only business errors pass their own message through; the other known types map to fixed
        // localized strings, and anything else falls back to the generic network message.
        if (t instanceof BizException) {
            BizException be = (BizException) t;
            Logger.log("ExceptionUtil", be.getCode() + "," + be.getErrorMessage());
            return be.getErrorMessage();
        } else if (t instanceof SocketTimeoutException) {
            msg = App.getContext().getString(R.string.base_connect_time_out);
        } else if (t instanceof ConnectException) {
            msg = App.getContext().getString(R.string.base_connect_fail);
        } else if (t instanceof JsonSyntaxException || t instanceof UnsupportedOperationException) {
            msg = App.getContext().getString(R.string.base_data_error);
        } else {
            msg = App.getContext().getString(R.string.base_net_error);
        }

        return msg;
    }

    public static int getErrorCode(Throwable t) {
        if (t instanceof BizException) {
            return ((BizException) t).getCode();
        }
        // -998 is returned for every error that is not a BizException.
        return -998;
    }
}
