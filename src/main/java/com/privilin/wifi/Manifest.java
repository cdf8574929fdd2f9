/*
 * Exposes one Android permission name as a compile-time string constant, nested under permission.
 */
package com.privilin.wifi;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
    }
}
