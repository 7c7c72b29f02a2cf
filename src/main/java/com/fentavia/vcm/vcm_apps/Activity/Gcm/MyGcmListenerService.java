/*
 * Receives GCM push messages and turns each one into on-screen output according to its "param"
 * value. Discount, news and quiz messages post a system notification and also open a popup
 * activity, while greeting and winner messages open only a popup. Before each message, the login
 * flag and the two notification settings are read again from shared preferences, so any change
 * applies to the next message. Each send method copies the message fields into a Bundle under
 * fixed key names that the opened activities read back. Every message is dropped unless the user
 * is logged in.
 */
package com.fentavia.vcm.vcm_apps.Activity.Gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.fentavia.vcm.vcm_apps.Activity.Activity.DetilDiskonActivity;
import com.fentavia.vcm.vcm_apps.Activity.Activity.DetilNewsActivity;
import com.fentavia.vcm.vcm_apps.Activity.Activity.DetilQuizActivity;
import com.fentavia.vcm.vcm_apps.Activity.Dialog.PopupDialogBerita;
import com.fentavia.vcm.vcm_apps.Activity.Dialog.PopupDialogDiskon;
import com.fentavia.vcm.vcm_apps.Activity.Dialog.PopupDialogGreetings;
import com.fentavia.vcm.vcm_apps.Activity.Dialog.PopupDialogKuis;
import com.fentavia.vcm.vcm_apps.Activity.Dialog.PopupDialogPemenang;
import com.fentavia.vcm.vcm_apps.R;

public class MyGcmListenerService extends GcmListenerService {

    private static final String TAG = "MyGcmListenerService";
    private AlertDialog alert;
    private SharedPreferences sharedPreferences;
    /**
     * Read from the "shared" preferences before every message; false when the key is absent.
     */
    private boolean islogin;
    /**
     * 1 when discount notifications are enabled in the settings screen, else 0; notifkabar works
     * the same way for news.
     */
    private int notifdiskon;
    private int notifkabar;

    /**
     * Refreshes islogin. It is called at the start of every message, so a login or logout since
     * the last message is taken into account.
     */
    public void loadPreferences() {
        sharedPreferences = getSharedPreferences("shared", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            islogin = sharedPreferences.getBoolean("islogin", false);
        } else {
            islogin = false;
        }
    }

    /**
     * Turns the two settings check boxes into 1/0 flags. Because the default is true, a user who
     * never opened the settings gets both kinds of notification.
     */
    public void loadSetting() {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean checkBoxDiskon = prefs.getBoolean("set_notif_diskon", true);
        boolean checkBoxKabar = prefs.getBoolean("set_notif_kabar", true);

        if (checkBoxDiskon == true) {
            notifdiskon = 1;
        } else {
            notifdiskon = 0;
        }
        if (checkBoxKabar == true) {
            notifkabar = 1;
        } else {
            notifkabar = 0;
        }
    }

    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param b    Data bundle containing message data as key/value pairs.
     *             For Set of keys use b.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle b) {
        loadPreferences();
        loadSetting();
        // "param" selects the message type and is compared without regard to case, so "Diskon" and
        // "DISKON" both match. A value matching none of the five names only produces the log lines
        // at the end.
        String param = b.getString("param");
        Log.d(TAG, "param: " + param);
        String sender = b.getString("sender");
        if (param.equalsIgnoreCase("diskon")) {
            // Bundle.getString returns null for a key the message lacks, and that null is passed
            // on into the notification extras.
            String id = b.getString("idproduk");
            String nama = b.getString("namaproduk");
            String status = b.getString("status");
            String deskripsi = b.getString("deskripsi");
            String tglmulai = b.getString("tglmulai");
            String tglselesai = b.getString("tglselesai");
            String harga = b.getString("harga");
            String diskon = b.getString("diskon");
            String photo = b.getString("photo");
            String tglcreate = b.getString("tglcreate");
            String merchant = b.getString("merchant");
            Log.d(TAG, "nama: " + nama);
            Log.d(TAG, "deskripsi: " + deskripsi);
            Log.d(TAG, "photo: " + photo);
            // Discount messages need both a login and the discount setting; a logged-out user gets
            // nothing even with the setting on.
            if (islogin && notifdiskon == 1) {
                sendNotificationDiskon(id, nama, status, deskripsi, tglmulai, tglselesai, harga, diskon, photo, tglcreate, merchant);
            }
        } else if (param.equalsIgnoreCase("berita")) {
            String id = b.getString("idnews");
            String judul = b.getString("judul");
            String isi = b.getString("isi");
            String create = b.getString("create");
            String photo = b.getString("photo");
            String merchant = b.getString("merchant");
            Log.d(TAG, "id: " + id);
            Log.d(TAG, "photo: " + photo);
            // News messages use the separate news setting, so the two kinds can be turned off
            // independently.
            if (islogin && notifkabar == 1) {
                sendNotificationBerita(id, judul, isi, create, photo, merchant);
            }
        } else if (param.equalsIgnoreCase("kuis")) {
            String id = b.getString("id");
            String jawabana = b.getString("a");
            String jawabanb = b.getString("b");
            String jawabanc = b.getString("c");
            String jawaband = b.getString("d");
            String pertanyaan = b.getString("pertanyaan");
            String judul = b.getString("judul");
            String photo = b.getString("photo");
            Log.d(TAG, "id: " + id);
            Log.d(TAG, "photo: " + photo);
            // Quiz, greeting and winner messages depend only on login; no settings check box
            // covers them.
            if (islogin) {
                sendNotificationKuis(id, jawabana, jawabanb, jawabanc, jawaband, judul, pertanyaan, photo);
            }
        } else if (param.equalsIgnoreCase("greeting")) {
            String id_greeting = b.getString("id_greeting");
            String judul = b.getString("judul");
            String isi = b.getString("isi");
            String status = b.getString("status");
            String photo = b.getString("photo");
            String create = b.getString("create");
            Log.d(TAG, "id: " + id_greeting);
            Log.d(TAG, "photo: " + photo);
            if (islogin) {
                sendNotificationGreetings(id_greeting, judul, isi, status, photo, create);
            }
        }

        // Checked after the chain rather than inside it. Since the five names differ, at most one
        // branch runs for any message.
        if (param.equalsIgnoreCase("pemenang")) {
            String judul_kuis = b.getString("judul_kuis");
            String isi = b.getString("isi");
            String nama_merchant = b.getString("nama_merchant");
            String tanggal = b.getString("tanggal");
            if (islogin) {
                sendNotificationPemenang(judul_kuis, isi, nama_merchant, tanggal);
            }
        }

        Log.d(TAG, "from: " + from);
        Log.d(TAG, "sender: " + sender);
    }

    /**
     * Create and show a simple notification containing the received GCM message.
     *
     */
    private void sendNotificationDiskon(String id, String nama, String status, String deskripsi, String tglmulai, String tglselesai,
                                        String harga, String diskon, String photo, String tglcreate, String merchant) {

        // The detail screen's extras reuse the incoming message keys, so the discount screen and
        // its popup both read "idproduk", "namaproduk" and the rest under the names the server
        // sent.
        Intent intent = new Intent(this, DetilDiskonActivity.class);
        Bundle b = new Bundle();
        b.putString("idproduk", id);
        b.putString("namaproduk", nama);
        b.putString("status", status);
        b.putString("deskripsi", deskripsi);
        b.putString("tglmulai", tglmulai);
        b.putString("tglselesai", tglselesai);
        b.putString("harga", harga);
        b.putString("diskon", diskon);
        b.putString("photo", photo);
        b.putString("tglcreate", tglcreate);
        b.putString("merchant", merchant);
        intent.putExtras(b);
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing detail activity in the task to the front and
        // closes those above it, instead of stacking another copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The request code is the time, as the notification id is, so each notification keeps its
        // own PendingIntent and extras. With FLAG_ONE_SHOT, the PendingIntent can be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis() /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The title joins a string resource with the merchant name, and setAutoCancel removes the
        // notification when it is tapped.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.logo_merchant)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.logo_merchant))
                .setContentTitle(getString(R.string.diskon) + " terbaru di " + merchant)
                .setContentText(nama)
                .setAutoCancel(true)
                .setTicker(nama)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is the millisecond clock cast to int, which keeps only its low 32
        // bits and so can be negative. Notifications get distinct ids unless two are posted in the
        // same millisecond.
        notificationManager.notify((int) System.currentTimeMillis(), notificationBuilder.build());

        Intent i = new Intent();
        i.putExtras(b);
        i.setClass(this, PopupDialogDiskon.class);
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a Service rather
        // than an Activity. The popup opens at once, in addition to the notification.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);


    }

    private void sendNotificationBerita(String id, String judul, String isi, String create, String photo, String merchant) {

        // Follows the same pattern as the discount case, with the news detail screen, the news
        // keys and a title built from the news label and the merchant name.
        Intent intent = new Intent(this, DetilNewsActivity.class);
        Bundle b = new Bundle();
        b.putString("idnews", id);
        b.putString("judul", judul);
        b.putString("isi", isi);
        b.putString("create", create);
        b.putString("photo", photo);
        b.putString("merchant", merchant);
        intent.putExtras(b);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The request code and the notification id each read the clock separately, so the two
        // values may differ by a millisecond.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis() /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.logo_merchant)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.logo_merchant))
                .setContentTitle(getString(R.string.kabar) + " " + merchant)
                .setContentText(judul)
                .setAutoCancel(true)
                .setTicker(judul)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify((int) System.currentTimeMillis(), notificationBuilder.build());

        Intent i = new Intent();
        i.putExtras(b);
        i.setClass(this, PopupDialogBerita.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);


    }

    private void sendNotificationKuis(String id, String jawabana, String jawabanb, String jawabanc, String jawaband, String judul,
                                      String pertanyaan, String photo) {
        // The quiz notification opens the quiz screen, which reads these extras ("id", "a" to "d",
        // "pertanyaan").
        Intent intent = new Intent(this, DetilQuizActivity.class);
        Bundle b = new Bundle();
        b.putString("id", id);
        b.putString("a", jawabana);
        b.putString("b", jawabanb);
        b.putString("c", jawabanc);
        b.putString("d", jawaband);
        b.putString("pertanyaan", pertanyaan);
        b.putString("judul", judul);
        b.putString("photo", photo);
        intent.putExtras(b);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis() /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The quiz title carries no merchant name, only the quiz label followed by " terbaru".
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.logo_merchant)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.logo_merchant))
                .setContentTitle(getString(R.string.kuiz) + " terbaru")
                .setContentText(judul)
                .setAutoCancel(true)
                .setTicker(judul)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify((int) System.currentTimeMillis(), notificationBuilder.build());

        Intent i = new Intent();
        i.putExtras(b);
        i.setClass(this, PopupDialogKuis.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);


    }

    /**
     * Greetings get no system notification; the popup activity alone shows the message, with its
     * fields under the incoming key names.
     */
    private void sendNotificationGreetings(String id_greeting, String judul, String isi, String status, String photo, String create) {

        Bundle b = new Bundle();
        b.putString("id_greeting", id_greeting);
        b.putString("judul", judul);
        b.putString("isi", isi);
        b.putString("status", status);
        b.putString("photo", photo);
        b.putString("create", create);

        Intent i = new Intent();
        i.putExtras(b);
        i.setClass(this, PopupDialogGreetings.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);


    }

    /**
     * Shows a quiz winner through the popup only, passing the four fields under their incoming
     * keys.
     */
    private void sendNotificationPemenang(String judul_kuis, String isi, String nama_merchant, String tanggal) {

        Bundle b = new Bundle();
        b.putString("judul_kuis", judul_kuis);
        b.putString("isi", isi);
        b.putString("nama_merchant", nama_merchant);
        b.putString("tanggal", tanggal);

        Intent i = new Intent();
        i.putExtras(b);
        i.setClass(this, PopupDialogPemenang.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);


    }


}
