/*
 * Robolectric tests of LoginActivity against the test API server. A correct login saves the
 * member's details in the shared preferences and opens MainActivity. A refused or unreachable
 * login leaves those preferences untouched, and a stored login skips the form. setUp starts the
 * server and opens the same preferences file the app writes, so assertions read exactly what the
 * activity saved.
 */
package com.fentavia.vcm.vcm_apps;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.fentavia.vcm.vcm_apps.Activity.Activity.LoginActivity;
import com.fentavia.vcm.vcm_apps.Activity.Activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private SharedPreferences shared;

    @Before
    public void setUp() throws Exception {
        Api.start();
        // The name shared and private mode match Api.login, so tests read and write the same file
        // as the app.
        shared = RuntimeEnvironment.getApplication().getSharedPreferences("shared", Context.MODE_PRIVATE);
    }

    /**
     * This only fills the form and clicks; callers must wait for the answer themselves.
     */
    private LoginActivity login(String user, String pass) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.user)).setText(user);
        ((EditText) a.findViewById(R.id.password)).setText(pass);
        a.findViewById(R.id.btnlogin).performClick();
        return a;
    }

    @Test
    public void rightPasswordStoresMemberAndOpensMain() throws Exception {
        final LoginActivity a = login("budi@contoh.example", "rahasia");
        // The activity finishing marks the end of a successful login, so it serves as the wait
        // condition.
        Api.waitFor(a::isFinishing);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Each member value from the server is saved under a key spelled like the matching Member
        // field.
        assertTrue(shared.getBoolean("islogin", false));
        assertEquals("1", shared.getString("id_member", null));
        assertEquals("Budi Santoso", shared.getString("nama_member", null));
        assertEquals("budi@contoh.example", shared.getString("email", null));
        assertEquals("081200000001", shared.getString("telp", null));
        assertEquals("Jl. Melati 1", shared.getString("alamat", null));
        assertEquals("member/budi.jpg", shared.getString("photo", null));
        assertEquals("aktif", shared.getString("status", null));
        assertEquals("M27-0001", shared.getString("qrbarcode", null));
        assertEquals("qr/M27-0001.png", shared.getString("imageqr", null));
    }

    @Test
    public void wrongPasswordOrOtherMerchantGivesMessageAndNoLogin() throws Exception {
        // The first pair has a wrong password; the second is another account that the login must
        // also refuse.
        for (String[] wrong : new String[][]{{"budi@contoh.example", "salah"}, {"andi@lain.example", "andi123"}}) {
            final LoginActivity a = login(wrong[0], wrong[1]);
            Api.waitForToast("Email atau password salah");
            // The reset lets the second round wait for its own toast instead of matching the first
            // round's.
            ShadowToast.reset();
            assertFalse(a.isFinishing());
            assertNull(shadowOf(a).getNextStartedActivity());
            // This holds only because Robolectric gives each test fresh preferences; nothing in
            // this class clears them.
            assertFalse(shared.contains("islogin"));
            assertFalse(shared.contains("id_member"));
        }
    }

    @Test
    public void stoppedServerGivesToast() throws Exception {
        Api.stop();
        try {
            final LoginActivity a = login("budi@contoh.example", "rahasia");
            Api.waitForToast(a.getString(R.string.cekkoneksi));
            // After the failure, the last dialog shown must not be left open.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertFalse(shared.contains("islogin"));
        } finally {
            // The restart is in finally so later tests can log in; Api reuses its port.
            Api.start();
        }
    }

    @Test
    public void alreadyLoggedInGoesStraightToMain() {
        // A stored login flag makes the activity finish inside setup(), so no Api.waitFor is
        // needed.
        Api.login("1", "Budi Santoso");
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(a.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
