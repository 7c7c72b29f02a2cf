/*
 * Base for full-screen notification dialogs that can appear over the lock screen and turn the
 * screen on. onCreate inflates the dialognotif view, finds the image and three text views, and
 * only then calls the subclass's tampilkan with the intent extras to fill them. detil() decides
 * the "Lihat" button: a class opens that activity with the same extras, and null hides the button.
 * The dialog cannot be cancelled, so only the two buttons close it, and both also finish this
 * activity.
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

import com.fentavia.vcm.vcm_apps.R;
import com.squareup.picasso.Picasso;

/**
 * The dialog that PopupDialogBerita, Kuis, Greetings and Pemenang show over the lock screen, in
 * PopupDialogDiskon's shape: tampilkan fills it from the extras, and the "Lihat" button opens
 * detil() with the same extras, or is hidden where detil() is null.
 */
public abstract class PopupDialog extends Activity
{
    private AlertDialog notifdialog;
    protected ImageView img;
    protected TextView txtjudul, txtdeskripsi, txtparam;

    /**
     * Called once from onCreate after img and the three text views are set; subclasses may use
     * those fields here but not before.
     */
    abstract void tampilkan(Bundle b);

    /**
     * Called once to decide the button's visibility and again on each click. A subclass must
     * return the same value each time.
     */
    abstract Class<?> detil();

    /** The photo is a file name in one upload folder; the placeholder covers loading and errors. */
    void foto(String folder, String photo) {
        // Example: folder "kuis" and photo "q.png" load assets/upload/kuis/q.png into img. A null
        // photo becomes "null" in the path and falls back to the error drawable.
        Picasso.with(getApplicationContext())
                .load("http://media.example/assets/upload/"+folder+"/"+photo)
                .error(R.drawable.loadimage)
                .placeholder(R.drawable.loadimage)
                .into(img);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup_notification_dialog);

        final Bundle b = getIntent().getExtras();

        // These flags show the window above the keyguard and wake the screen, so a notification
        // can be read without unlocking the device.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialognotif, null);
        dialogBuilder.setView(dialogView);

        img =(ImageView)dialogView.findViewById(R.id.image) ;
        txtjudul =  (TextView) dialogView.findViewById(R.id.judul);
        txtdeskripsi = (TextView) dialogView.findViewById(R.id.deskripsi);
        txtparam = (TextView) dialogView.findViewById(R.id.param);
        Button btnTutup = (Button) dialogView.findViewById(R.id.btntutup);
        Button btnLihat = (Button) dialogView.findViewById(R.id.btnlihat);
        // Placed after all the findViewById calls because subclasses write into the views right
        // away.
        tampilkan(b);

        if (detil() == null) {
            btnLihat.setVisibility(View.GONE);
        }
        btnLihat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), detil());
                // The same extras bundle is forwarded untouched, so the detail activity must read
                // the same key names the popup was started with.
                intent.putExtras(b);
                startActivity(intent);
                // Both the dialog and the host activity are closed. Otherwise an empty transparent
                // activity would stay in the back stack.
                notifdialog.dismiss();
                finish();
            }
        });

        btnTutup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifdialog.dismiss();
                finish();
            }
        });

        notifdialog = dialogBuilder.create();
        // Not cancelable, so Back and touches outside do nothing; only Tutup or Lihat can end the
        // dialog together with the activity.
        notifdialog.setCancelable(false);
        notifdialog.show();
    }
}
