/*
 * Holds the single fixed id_merchant value as a public static string.
 */
package com.fentavia.vcm.vcm_apps.Activity.Helper;

public class Constants {
    public static final String id_merchant = "27";
}
