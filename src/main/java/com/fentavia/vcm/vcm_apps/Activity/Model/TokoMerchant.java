/*
 * Empty class with no members beyond the default constructor.
 */
package com.fentavia.vcm.vcm_apps.Activity.Model;

public class TokoMerchant {
}
