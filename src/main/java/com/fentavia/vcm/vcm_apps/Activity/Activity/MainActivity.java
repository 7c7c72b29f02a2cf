/*
 * Hosts the app's sections in the single R.id.content container and switches between them from the
 * options menu. Diskon, Kabar, Katalog, Kuis and Pemenang are support-library fragments, while
 * Setting is a framework PreferenceFragment. Because of this, tampilkan clears whichever manager
 * currently holds the container before the other one fills it, and it also sets the action bar
 * title for the chosen section.
 */
package com.fentavia.vcm.vcm_apps.Activity.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.fentavia.vcm.vcm_apps.Activity.Fragment.FragmentDiskon;
import com.fentavia.vcm.vcm_apps.Activity.Fragment.FragmentKatalog;
import com.fentavia.vcm.vcm_apps.Activity.Fragment.FragmentNews;
import com.fentavia.vcm.vcm_apps.Activity.Fragment.FragmentPemenang;
import com.fentavia.vcm.vcm_apps.Activity.Fragment.FragmentPreferences;
import com.fentavia.vcm.vcm_apps.Activity.Fragment.FragmentQuiz;
import com.fentavia.vcm.vcm_apps.R;

/**
 * Hosts the sections (Diskon first, then Kabar, Katalog, Kuis, Pemenang and Setting) in one
 * content area; the action bar's menu switches between them.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The Diskon section is shown only on first creation. After a configuration change, the
        // fragment managers restore whatever was in content themselves.
        if (savedInstanceState == null) {
            tampilkan(R.id.menu_diskon);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // tampilkan returns false for ids it doesn't know, and those ids go on to the default
        // handling.
        if (tampilkan(item.getItemId())) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows one section. Setting is a framework PreferenceFragment and the others are support
     * fragments, so each manager's fragment is taken out before the other one's comes in.
     */
    public boolean tampilkan(int id) {
        Fragment fragment;
        int judul;
        switch (id) {
            case R.id.menu_diskon: fragment = new FragmentDiskon(); judul = R.string.diskon; break;
            case R.id.menu_kabar: fragment = new FragmentNews(); judul = R.string.kabar; break;
            case R.id.menu_katalog: fragment = new FragmentKatalog(); judul = R.string.katalog; break;
            case R.id.menu_kuis: fragment = new FragmentQuiz(); judul = R.string.kuiz; break;
            case R.id.menu_pemenang: fragment = new FragmentPemenang(); judul = R.string.pemenang; break;
            // A null fragment marks the Setting case, which the else-branch below places through
            // the framework manager.
            case R.id.menu_setting: fragment = null; judul = R.string.setting; break;
            default: return false;
        }
        // Any framework fragment (only Setting is ever put there) is removed first. Without this
        // step, switching from Setting to a support section would leave the preferences view in
        // content.
        android.app.Fragment setting = getFragmentManager().findFragmentById(R.id.content);
        if (setting != null) {
            getFragmentManager().beginTransaction().remove(setting).commit();
        }
        // Looked up before any transaction in this call. Both commits are asynchronous, so the
        // fragment found here is the section shown before this switch.
        Fragment section = getSupportFragmentManager().findFragmentById(R.id.content);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
        } else {
            // Example: going from Katalog to Setting finds FragmentKatalog here and removes it,
            // then puts FragmentPreferences in through getFragmentManager. Going back, the
            // framework removal above clears it.
            if (section != null) {
                getSupportFragmentManager().beginTransaction().remove(section).commit();
            }
            getFragmentManager().beginTransaction().replace(R.id.content, new FragmentPreferences()).commit();
        }
        // The title is set for every known id, including when the same section is chosen again and
        // recreated.
        getSupportActionBar().setTitle(judul);
        return true;
    }
}
