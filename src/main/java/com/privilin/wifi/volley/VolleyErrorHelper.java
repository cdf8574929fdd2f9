package com.privilin.wifi.volley;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privilin.wifi.R;

import java.util.Map;

/**
 * Maps a Volley error to a user-facing message taken from string resources or from the server's
 * response body.
 */
public class VolleyErrorHelper {
    /**
     * Determines whether the error is related to network
     */
    private static boolean isNetworkProblem(Object error) {
        return (error instanceof NetworkError) || (error instanceof NoConnectionError);
    }

    /**
     * Determines whether the error is related to server
     */
    private static boolean isServerProblem(Object error) {
        return (error instanceof ServerError) || (error instanceof AuthFailureError);
    }

    /**
     * Handles the server error, tries to determine whether to show a stock message or to
     * show a message retrieved from the server.
     */
    private static String handleServerError(Object err, Context context) {
        String message = null;
        VolleyError error = (VolleyError) err;

        NetworkResponse response = error.networkResponse;
        if (response != null) {
            // Only 404, 401 and 422 try the body; any other status with a response shows the
            // generic server-down text.
            switch (response.statusCode) {
                case 404:
                case 401:
                case 422:
                    try {
                        // Expects a JSON object of string values such as {"error":"..."}; a
                        // non-object or unparsable body lands in the catch and falls through to
                        // the error's own message.
                        Map<String, String> result = new Gson().fromJson(new String(response.data),
                                new TypeToken<Map<String, String>>() {
                                }.getType());

                        if (result != null && result.containsKey("error")) {
                            message = result.get("error");
                            // Leaves the switch with the server text; without this break the
                            // message would be overwritten at the fallback below.
                            break;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Reached when the body had no "error" key or failed to parse; getMessage()
                    // may be null.
                    message = error.getMessage();
                    break;
                default:
                    message = context.getResources().getString(R.string.generic_server_down);
            }
        }
        else
        {
            // No response at all, so there is no status code to pick a message from.
            message = context.getResources().getString(R.string.generic_error);
        }

        return message;
    }

    /**
     * Returns appropriate message which is to be displayed to the user
     * against the specified error object.
     */
    public static String getMessage(Object error, Context context) {
        // Timeout Exception
        if (error instanceof TimeoutError) {
            return context.getResources().getString(R.string.generic_server_down);
        }
        // Server exception
        else if (isServerProblem(error)) {
            return handleServerError(error, context);
        }
        // Network Exception
        else if (isNetworkProblem(error)) {
            return context.getResources().getString(R.string.no_internet);
        }
        // Generic Exception
        else {
            return context.getResources().getString(R.string.generic_error);
        }
    }
}
