/*
 * Tests for MyGcmListenerService. Each test starts the service with an intent whose extras are a
 * push message's key/value pairs, then inspects the result through Robolectric shadows: the
 * notifications posted, the intent each notification opens when tapped, and the popup activity the
 * service started. setUp logs in member "1" before every test, because the service stays silent
 * when no one is logged in. The helpers are meant to be called in order: deliver, then popup
 * (which takes the next started activity), then lihat (which clicks through to the detail screen).
 */
package com.fentavia.vcm.vcm_apps;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.fentavia.vcm.vcm_apps.Activity.Activity.DetilDiskonActivity;
import com.fentavia.vcm.vcm_apps.Activity.Activity.DetilNewsActivity;
import com.fentavia.vcm.vcm_apps.Activity.Activity.DetilQuizActivity;
import com.fentavia.vcm.vcm_apps.Activity.Dialog.PopupDialogBerita;
import com.fentavia.vcm.vcm_apps.Activity.Dialog.PopupDialogDiskon;
import com.fentavia.vcm.vcm_apps.Activity.Dialog.PopupDialogGreetings;
import com.fentavia.vcm.vcm_apps.Activity.Dialog.PopupDialogKuis;
import com.fentavia.vcm.vcm_apps.Activity.Dialog.PopupDialogPemenang;
import com.fentavia.vcm.vcm_apps.Activity.Gcm.MyGcmListenerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages delivered to MyGcmListenerService through the GCM stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    private Application app;

    /**
     * Runs before every test, so each test begins logged in. notLoggedInShowsNothing undoes this
     * by clearing the "shared" preferences.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Api.login("1", "Budi Santoso");
    }

    /** A message as Android hands it to the service: its data as the start intent's extras. */
    private void deliver(String... data) {
        Intent i = new Intent(app, MyGcmListenerService.class).putExtra("from", "1234567890");
        // Arguments come in key/value pairs. For example, ("param", "diskon", "idproduk", "101")
        // becomes the extras param=diskon and idproduk=101. An odd count throws at data[k + 1].
        for (int k = 0; k < data.length; k += 2) i.putExtra(data[k], data[k + 1]);
        // create() runs onCreate, then startCommand(flags 0, startId 1) runs onStartCommand with
        // the message intent, much as the system would.
        Robolectric.buildService(MyGcmListenerService.class, i).create().startCommand(0, 1);
    }

    private List<Notification> notifications() {
        // Returns every notification the shadow NotificationManager holds. The tests do not rely
        // on its order.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Opens the popup that the service started; returns its dialog's view. */
    private View popup(Class<? extends Activity> type, Activity[] opened) {
        // getNextStartedActivity removes the intent it returns. A second popup call therefore sees
        // the next activity the service started, not the same one again.
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        // The opened array works as an out parameter: the caller gets the popup activity so it can
        // check later that the activity finishes.
        opened[0] = Robolectric.buildActivity(type, i).setup().get();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        // Any view inside the dialog reaches the same root. The dialog's title view is used only
        // to get hold of it.
        return d.findViewById(R.id.judul).getRootView();
    }

    /** Taps the popup's button; returns the screen it opens. */
    private Intent lihat(View dialog, Activity popup) {
        dialog.findViewById(R.id.btnlihat).performClick();
        // Tapping the button must close the popup before the detail screen is read from the
        // popup's own started intents.
        assertTrue(popup.isFinishing());
        return shadowOf(popup).getNextStartedActivity();
    }

    @Test
    public void diskonAndBeritaPostNotificationsAndPopupsThatOpenTheirDetail() {
        deliver("param", "diskon", "idproduk", "101", "namaproduk", "Kopi Susu Gula Aren", "deskripsi", "Diskon kopi",
                "tglmulai", "2026-11-01", "photo", "diskon101.jpg", "merchant", "Toko Contoh");
        // One diskon message gives exactly one notification. Its title is "Diskon terbaru di "
        // followed by the merchant extra.
        assertEquals(1, notifications().size());
        Notification diskon = notifications().get(0);
        assertEquals("Diskon terbaru di Toko Contoh", shadowOf(diskon).getContentTitle().toString());
        // The notification's PendingIntent saves the intent it will fire. That intent must open
        // the discount detail screen and carry the product id through.
        Intent tap = shadowOf(diskon.contentIntent).getSavedIntent();
        assertEquals(DetilDiskonActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("101", tap.getStringExtra("idproduk"));
        Activity[] p = new Activity[1];
        View d = popup(PopupDialogDiskon.class, p);
        // The dialog's text is read as one string. The part between the "Diskon Terbaru" header
        // and the "Tutup" button must be exactly the product name, then the description, each on
        // its own line.
        assertEquals("Kopi Susu Gula Aren\nDiskon kopi\n", Api.texts(d).split("Diskon Terbaru\n")[1].split("Tutup")[0]);
        Intent detil = lihat(d, p[0]);
        assertEquals(DetilDiskonActivity.class.getName(), detil.getComponent().getClassName());
        assertEquals("Kopi Susu Gula Aren", detil.getStringExtra("namaproduk"));

        deliver("param", "berita", "idnews", "301", "judul", "Jam Buka Baru", "isi", "Buka jam 7", "create", "2026-11-01",
                "photo", "berita301.jpg", "merchant", "Toko Contoh");
        assertEquals(2, notifications().size());
        // Once a second notification exists, the list order is not fixed. The new one is the one
        // that is not the earlier diskon object, so the two are compared by reference.
        Notification kabar = notifications().get(0) == diskon ? notifications().get(1) : notifications().get(0);
        assertEquals("Kabar Toko Contoh", shadowOf(kabar).getContentTitle().toString());
        tap = shadowOf(kabar.contentIntent).getSavedIntent();
        assertEquals(DetilNewsActivity.class.getName(), tap.getComponent().getClassName());
        d = popup(PopupDialogBerita.class, p);
        assertTrue(Api.texts(d).contains("Jam Buka Baru\nBuka jam 7\n"));
        detil = lihat(d, p[0]);
        assertEquals(DetilNewsActivity.class.getName(), detil.getComponent().getClassName());
        assertEquals("301", detil.getStringExtra("idnews"));
    }

    @Test
    public void twoDiskonMessagesEachOpenTheirOwnItem() {
        deliver("param", "diskon", "idproduk", "101", "namaproduk", "Kopi", "merchant", "Toko Contoh");
        // Advances the main looper's clock by 5 ms so the two messages do not arrive at the same
        // instant.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
        deliver("param", "diskon", "idproduk", "102", "namaproduk", "Teh", "merchant", "Toko Contoh");
        assertEquals(2, notifications().size());
        Set<String> opened = new HashSet<>();
        // Gathers the product id from each notification's tap intent. If both tap intents carried
        // the same extras, the set would hold one id and the assertion would fail.
        for (Notification n : notifications()) opened.add(shadowOf(n.contentIntent).getSavedIntent().getStringExtra("idproduk"));
        assertEquals(new HashSet<>(Arrays.asList("101", "102")), opened);
    }

    @Test
    public void kuisNotificationAndPopupOpenTheQuizScreen() {
        deliver("param", "kuis", "id", "701", "a", "Aceh", "b", "Bali", "c", "Toraja", "d", "Flores",
                "pertanyaan", "Dari mana asal kopi Gayo?", "judul", "Kuis Kopi", "photo", "kuis701.jpg");
        assertEquals(1, notifications().size());
        Intent tap = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        assertEquals(DetilQuizActivity.class.getName(), tap.getComponent().getClassName());
        // Option "b" of the quiz must reach the quiz screen unchanged through the tap intent.
        assertEquals("Bali", tap.getStringExtra("b"));
        Activity[] p = new Activity[1];
        View d = popup(PopupDialogKuis.class, p);
        assertTrue(Api.texts(d).contains("Kuis Kopi\nDari mana asal kopi Gayo?\n"));
        Intent quiz = lihat(d, p[0]);
        assertEquals(DetilQuizActivity.class.getName(), quiz.getComponent().getClassName());
        DetilQuizActivity q = Robolectric.buildActivity(DetilQuizActivity.class, quiz).setup().get();
        // The quiz screen takes its action-bar title from the message's "judul" extra.
        assertEquals("Kuis Kopi", q.getSupportActionBar().getTitle());
    }

    @Test
    public void greetingAndPemenangOpenPopupsWithCloseOnly() {
        deliver("param", "greeting", "id_greeting", "1", "judul", "Selamat Ulang Tahun", "isi", "Ada hadiah untuk anda",
                "status", "y", "photo", "greeting1.jpg", "create", "2026-11-20");
        Activity[] p = new Activity[1];
        View d = popup(PopupDialogGreetings.class, p);
        assertTrue(Api.texts(d).contains("Selamat Ulang Tahun\nAda hadiah untuk anda\n"));
        // Greeting popups have no "lihat" button; only closing them is possible.
        assertEquals(View.GONE, d.findViewById(R.id.btnlihat).getVisibility());
        d.findViewById(R.id.btntutup).performClick();
        assertTrue(p[0].isFinishing());

        deliver("param", "pemenang", "judul_kuis", "Kuis Lama", "isi", "Ambil hadiah di kasir", "nama_merchant", "Toko Contoh",
                "tanggal", "2026-11-02");
        d = popup(PopupDialogPemenang.class, p);
        // The winner text is "Selamat, anda menang Kuis " followed by the quiz title, which gives
        // "Kuis Kuis Lama" here.
        assertTrue(Api.texts(d).contains("Selamat, anda menang Kuis Kuis Lama\nAmbil hadiah di kasir\n"));
        assertEquals(View.GONE, d.findViewById(R.id.btnlihat).getVisibility());
        // Neither greeting nor pemenang messages post a notification, so the count is still zero
        // after both.
        assertEquals(0, notifications().size());
    }

    @Test
    public void settingsOffStopDiskonAndBerita() {
        // commit() writes synchronously, so the service reads the switched-off settings as soon as
        // it starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("set_notif_diskon", false).putBoolean("set_notif_kabar", false).commit();
        deliver("param", "diskon", "idproduk", "101", "namaproduk", "Kopi", "merchant", "Toko Contoh");
        deliver("param", "berita", "idnews", "301", "judul", "Jam Buka Baru", "merchant", "Toko Contoh");
        assertEquals(0, notifications().size());
        // A null here shows that neither message started its popup either.
        assertNull(shadowOf(app).getNextStartedActivity());
        // quizzes need no setting
        deliver("param", "kuis", "id", "701", "judul", "Kuis Kopi");
        // The quiz message still posts its notification, even though both settings are off.
        assertEquals(1, notifications().size());
    }

    @Test
    public void notLoggedInShowsNothing() {
        // Clears the stored login. Each message type delivered after this must produce neither a
        // notification nor a popup.
        app.getSharedPreferences("shared", Context.MODE_PRIVATE).edit().clear().commit();
        deliver("param", "diskon", "idproduk", "101", "namaproduk", "Kopi", "merchant", "Toko Contoh");
        deliver("param", "kuis", "id", "701", "judul", "Kuis Kopi");
        deliver("param", "greeting", "judul", "Halo");
        deliver("param", "pemenang", "judul_kuis", "Kuis Lama");
        assertEquals(0, notifications().size());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
