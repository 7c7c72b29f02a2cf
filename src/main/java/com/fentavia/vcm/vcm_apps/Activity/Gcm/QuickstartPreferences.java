/*
 * Three public string constants naming GCM registration keys, so every use of a key shares one
 * spelling.
 */
package com.fentavia.vcm.vcm_apps.Activity.Gcm;

/**
 * Class Gcm Preferences
 */
public class QuickstartPreferences {

    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String REGISTRATION_TOKEN="registrationToken";
}
