/*
 * Callback that receives either a raw string response or a VolleyError.
 */
package com.privilin.wifi.volley;

import com.android.volley.VolleyError;

public interface RequestListener {
    public void requestSuccess(String response);
    public void requestError(VolleyError error);
}
