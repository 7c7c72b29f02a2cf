/*
 * Tests MainActivity's quiz, winner and settings sections against the API. Before each test, setUp
 * calls Api.start. The open helper then logs in a member, opens a navigation section and keeps
 * that section's RecyclerView in the list field, which row reads from. Some tests change what the
 * API holds, such as answering a quiz, and then reload the list to see the change.
 */
package com.fentavia.vcm.vcm_apps;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.fentavia.vcm.vcm_apps.Activity.Activity.DetilQuizActivity;
import com.fentavia.vcm.vcm_apps.Activity.Activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Quizzes, the member's wins and the notification settings. */
@RunWith(RobolectricTestRunner.class)
public class QuizAndSettingsTest {
    /**
     * Set by open or setting. Each test reads it after calling one of them.
     */
    private MainActivity main;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        Api.start();
    }

    /**
     * The main looper is idled after the menu click so the section's fragment is attached before
     * recycler_view is looked up.
     */
    private void open(String id, String nama, int section) {
        Api.login(id, nama);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(section);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list = (RecyclerView) main.findViewById(R.id.recycler_view);
    }

    /**
     * A RecyclerView only has a holder for a position once that row is laid out. The helper waits
     * for it, so callers may use it right after the data loads or after a scroll.
     */
    private View row(int position) throws Exception {
        Api.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void answeringAQuizSendsItAndTheListThenShowsItAnswered() throws Exception {
        open("2", "Sari Dewi", R.id.menu_kuis);
        assertEquals("Kuis", main.getSupportActionBar().getTitle());
        // Member "2" sees three quizzes. The first is active and still unanswered, so its "cek"
        // mark is hidden.
        Api.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertEquals("Kuis Kopi\n2026-11-10\nDari mana asal kopi Gayo?\nStatus : Aktif\n", Api.texts(row(0)));
        assertEquals(View.GONE, row(0).findViewById(R.id.cek).getVisibility());
        row(0).performClick();
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(DetilQuizActivity.class.getName(), i.getComponent().getClassName());

        final DetilQuizActivity q = Robolectric.buildActivity(DetilQuizActivity.class, i).setup().get();
        assertEquals("Kuis Kopi", q.getSupportActionBar().getTitle());
        // The four answer buttons' texts follow the question, in the order a, b, c, d.
        assertEquals("Aceh\nBali\nToraja\nFlores\n", Api.texts(q.findViewById(R.id.a).getRootView()).split("Gayo\\?\n")[1]);
        ((Button) q.findViewById(R.id.a)).performClick();
        Api.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog thanks = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Terimakasih anda telah menjawab kuis ini", shadowOf(thanks).getMessage().toString());
        // The neutral button dismisses the thank-you dialog, and the quiz screen must then finish.
        thanks.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Api.waitFor(q::isFinishing);

        // Pulling the swipe layout reloads the list from the API, which now records member "2"'s
        // answer. The row's "cek" mark becomes visible.
        Api.pull(main.findViewById(R.id.swipe_refresh_layout));
        Api.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null
                && row(0).findViewById(R.id.cek).getVisibility() == View.VISIBLE);
        // an answered quiz does not open again
        row(0).performClick();
        // A click on an answered quiz starts no activity.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void answeredAndInactiveQuizShowAsSuch() throws Exception {
        open("1", "Budi Santoso", R.id.menu_kuis);
        Api.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // Row 2 may not be laid out yet, so the list is scrolled to it first, and row waits for
        // its holder.
        list.scrollToPosition(2);
        assertTrue(Api.texts(row(2)).endsWith("Status : Tidak Aktif\n"));
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.cek).getVisibility());
    }

    @Test
    public void winnersListTheMembersWins() throws Exception {
        open("1", "Budi Santoso", R.id.menu_pemenang);
        assertEquals("Pemenang", main.getSupportActionBar().getTitle());
        Api.waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Selamat, anda menang Kuis Kuis Lama\n2026-11-02\nHadiah voucher Rp. 50.000 dapat diambil di kasir.\n",
                Api.texts(row(0)));
    }

    /**
     * Api.stop makes every request fail. The finally block brings it back up whether or not the
     * assertions pass.
     */
    @Test
    public void quizListOfflineGivesToast() throws Exception {
        Api.stop();
        try {
            open("1", "Budi Santoso", R.id.menu_diskon);
            Api.waitForToast(main.getString(R.string.cekkoneksi));
            // Clears the first toast so the second wait can only succeed on a new toast, the one
            // from the kuis section.
            ShadowToast.reset();
            shadowOf(main).clickMenuItem(R.id.menu_kuis);
            Api.waitForToast(main.getString(R.string.cekkoneksi));
            // After a failed load the kuis list keeps no adapter.
            assertEquals(null, ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter());
        } finally {
            Api.start();
        }
    }

    private CheckBoxPreference setting(String key) {
        // Builds a fresh MainActivity on every call. A checkbox state read from it therefore comes
        // from saved preferences, not from a screen that was already open.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_setting);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // PreferenceFragment is a framework fragment, so it is found through getFragmentManager
        // and not the support manager.
        PreferenceFragment f = (PreferenceFragment) main.getFragmentManager().findFragmentById(R.id.content);
        return (CheckBoxPreference) f.findPreference(key);
    }

    @Test
    public void settingsAreSwitchedAndKept() {
        Api.login("1", "Budi Santoso");
        assertTrue(setting("set_notif_diskon").isChecked());
        assertEquals("Setting", main.getSupportActionBar().getTitle());
        // Shows that the settings fragment does not live in the support FragmentManager; it lives
        // only in the framework one.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) == null);
        // the user taps the discount row, the first of the list
        ListView rows = (ListView) main.getFragmentManager().findFragmentById(R.id.content).getView().findViewById(android.R.id.list);
        // Clicking list position 0 toggles the first preference, set_notif_diskon, from its
        // default of true to false.
        rows.performItemClick(null, 0, 0);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean("set_notif_diskon", true));

        assertFalse(setting("set_notif_diskon").isChecked());
        // Only the clicked setting changes; set_notif_kabar keeps its default of checked.
        assertTrue(setting("set_notif_kabar").isChecked());
    }
}
