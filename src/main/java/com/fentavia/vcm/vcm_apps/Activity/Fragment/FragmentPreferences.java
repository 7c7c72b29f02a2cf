/*
 * Shows the settings screen from an XML preference resource and sets its two notification check
 * boxes from the saved default preferences.
 */
package com.fentavia.vcm.vcm_apps.Activity.Fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import com.fentavia.vcm.vcm_apps.R;

public class FragmentPreferences extends PreferenceFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Load the preferences from an XML resource
        addPreferencesFromResource(R.xml.prefs_setting);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // A key that was never saved reads as true, so on first run both boxes show checked. The
        // GCM listener reads the same keys with the same default when deciding whether to notify.
        boolean checkBoxDiskon = prefs.getBoolean("set_notif_diskon", true);
        boolean checkBoxKabar = prefs.getBoolean("set_notif_kabar", true);

        if (checkBoxDiskon == true) {
            // The XML must define a CheckBoxPreference with this key: a preference of another type
            // fails the cast, and a missing one fails at setChecked.
            Preference myPref = findPreference("set_notif_diskon");
            CheckBoxPreference check = (CheckBoxPreference) myPref;
            check.setChecked(true);

        } else {
            Preference myPref = findPreference("set_notif_diskon");
            CheckBoxPreference check = (CheckBoxPreference) myPref;
            check.setChecked(false);
        }
        if (checkBoxKabar == true) {
            Preference myPref = findPreference("set_notif_kabar");
            CheckBoxPreference check = (CheckBoxPreference) myPref;
            check.setChecked(true);

        } else {
            Preference myPref = findPreference("set_notif_kabar");
            CheckBoxPreference check = (CheckBoxPreference) myPref;
            check.setChecked(false);
        }
    }

}
