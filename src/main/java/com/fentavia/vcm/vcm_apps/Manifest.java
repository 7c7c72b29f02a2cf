/*
 * Declares one permission name string, reached as Manifest.permission.C2D_MESSAGE.
 */
package com.fentavia.vcm.vcm_apps;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.example.gcm.permission.C2D_MESSAGE";
    }
}
