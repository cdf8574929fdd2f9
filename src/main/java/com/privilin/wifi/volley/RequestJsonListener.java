/*
 * Callback that receives either a parsed response of type T or a VolleyError.
 */
package com.privilin.wifi.volley;

import com.android.volley.VolleyError;

public interface RequestJsonListener<T> {
    public void requestSuccess(T json);
    public void requestError(VolleyError error);
}
