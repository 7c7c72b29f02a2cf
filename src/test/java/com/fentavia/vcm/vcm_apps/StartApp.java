package com.fentavia.vcm.vcm_apps;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.fentavia.vcm.vcm_apps.Activity.Activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): the API stand-in, then the launcher in Robolectric, printing what its screen
 * shows. With -Duser=... -Dpass=... it logs in and prints the screen that follows. Not part of the
 * test suite (its name is no test's).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Api.start();
        System.out.println("API stand-in: " + System.getProperty("vcm.api.url"));
        Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        System.out.println("== LoginActivity\n" + Api.texts(a.getWindow().getDecorView()));
        // Without -Duser it stops once the login screen is printed.
        if (System.getProperty("user") == null) return;
        ((EditText) a.findViewById(R.id.user)).setText(System.getProperty("user"));
        ((EditText) a.findViewById(R.id.password)).setText(System.getProperty("pass", ""));
        a.findViewById(R.id.btnlogin).performClick();
        // Login ends in either a started screen or a toast; peek leaves the intent in place for
        // the next line.
        Api.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null || Api.toast() != null);
        Intent next = shadowOf(a).peekNextStartedActivity();
        if (next == null) {
            System.out.println("Toast: " + Api.toast());
            return;
        }
        // The next screen is built from the class the intent names, whichever screen login opens.
        Activity main = Robolectric.buildActivity(Activity.class.getClassLoader()
                .loadClass(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // the first section's list has loaded when its progress view is gone
        Api.waitFor(() -> main.findViewById(R.id.progress) != null && main.findViewById(R.id.progress).getVisibility() != View.VISIBLE);
        System.out.println("== " + main.getClass().getSimpleName() + "\n" + Api.texts(main.getWindow().getDecorView()));
    }
}
