/*
 * Activity that announces a new discount in a dialog that can wake the screen and appear over the
 * lock screen. It reads eleven string extras from the starting intent and shows the photo, name
 * and description. The view button passes the same eleven extras on to DetilDiskonActivity. Both
 * buttons dismiss the dialog and finish the activity, which is the only way it closes.
 */
package com.fentavia.vcm.vcm_apps.Activity.Dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavia.vcm.vcm_apps.Activity.Activity.DetilDiskonActivity;
import com.fentavia.vcm.vcm_apps.R;
import com.squareup.picasso.Picasso;

public class PopupDialogDiskon extends Activity
{
    /**
     * Assigned at the end of onCreate, before any button can be pressed, so both click handlers
     * can dismiss it.
     */
    private AlertDialog notifdialog;
    private String bundleid, bundlenama, bundlestatus, bundledeskripsi, bundletglmulai, bundletglselesai, bundleharga,bundlediskon,
            bundlephoto, bundletglcreate, bundlemerchant;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup_notification_dialog);

        // The starting intent must carry extras; without them b is null and the getString calls
        // below throw. A missing key only leaves that field null.
        Bundle b = getIntent().getExtras();
        bundleid = b.getString("idproduk");
        bundlenama = b.getString("namaproduk");
        bundlestatus = b.getString("status");
        bundledeskripsi = b.getString("deskripsi");
        bundletglmulai = b.getString("tglmulai");
        bundletglselesai = b.getString("tglselesai");
        bundleharga = b.getString("harga");
        bundlediskon = b.getString("diskon");
        bundlephoto = b.getString("photo");
        bundletglcreate = b.getString("tglcreate");
        bundlemerchant = b.getString("merchant");


        // These flags let the window show over the lock screen and turn the screen on, so the
        // notice is seen on a locked device.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialognotif, null);
        dialogBuilder.setView(dialogView);

        //Mendefinisikan komponen-komponen
        ImageView img =(ImageView)dialogView.findViewById(R.id.image) ;
        TextView txtjudul =  (TextView) dialogView.findViewById(R.id.judul);
        TextView txtdeskripsi = (TextView) dialogView.findViewById(R.id.deskripsi);
        TextView txtparam = (TextView) dialogView.findViewById(R.id.param);
        Button btnTutup = (Button) dialogView.findViewById(R.id.btntutup);
        Button btnLihat = (Button) dialogView.findViewById(R.id.btnlihat);

        // The image URL is a fixed upload path with the photo file name appended. A null name
        // becomes the text "null" in the URL. The same drawable is shown while loading and on
        // error.
        Picasso.with(getApplicationContext())
                .load("http://media.example/assets/upload/diskon/"+bundlephoto)
                .error(R.drawable.loadimage)
                .placeholder(R.drawable.loadimage)
                .into(img);
        txtjudul.setText(bundlenama);
        txtdeskripsi.setText(bundledeskripsi);
        // The label is the diskon string resource followed by " Terbaru".
        txtparam.setText(getString(R.string.diskon)+" Terbaru");

        btnLihat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), DetilDiskonActivity.class);
                // The keys repeat the ones read above, so the detail screen receives the same
                // extras this activity got.
                Bundle b = new Bundle();
                b.putString("idproduk", bundleid);
                b.putString("namaproduk", bundlenama);
                b.putString("status", bundlestatus);
                b.putString("deskripsi", bundledeskripsi);
                b.putString("tglmulai", bundletglmulai);
                b.putString("tglselesai", bundletglselesai);
                b.putString("harga", bundleharga);
                b.putString("diskon", bundlediskon);
                b.putString("photo", bundlephoto);
                b.putString("tglcreate", bundletglcreate);
                b.putString("merchant", bundlemerchant);

                intent.putExtras(b);
                startActivity(intent);
                // The dialog is dismissed before the activity finishes, so its window is not left
                // attached to a destroyed activity.
                notifdialog.dismiss();
                PopupDialogDiskon.this.finish();
            }
        });

        btnTutup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifdialog.dismiss();
                PopupDialogDiskon.this.finish();
            }
        });


        notifdialog = dialogBuilder.create();
        // Back presses and outside taps cannot close the dialog. Otherwise the activity could stay
        // open with nothing on screen.
        notifdialog.setCancelable(false);
        notifdialog.show();
    }
}
