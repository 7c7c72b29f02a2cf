package com.fentavia.vcm.vcm_apps.Activity.Dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavia.vcm.vcm_apps.R;

/**
 * Tells the member of a quiz win (judul_kuis, isi, nama_merchant, tanggal). There is no detail
 * screen for it, so only the close button shows.
 */
public class PopupDialogPemenang extends Activity
{
    private AlertDialog notifdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup_notification_dialog);

        final Bundle b = getIntent().getExtras();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialognotif, null);
        dialogBuilder.setView(dialogView);

        ImageView img =(ImageView)dialogView.findViewById(R.id.image) ;
        TextView txtjudul =  (TextView) dialogView.findViewById(R.id.judul);
        TextView txtdeskripsi = (TextView) dialogView.findViewById(R.id.deskripsi);
        TextView txtparam = (TextView) dialogView.findViewById(R.id.param);
        Button btnTutup = (Button) dialogView.findViewById(R.id.btntutup);
        Button btnLihat = (Button) dialogView.findViewById(R.id.btnlihat);

        img.setImageResource(R.drawable.logo_merchant);
        txtjudul.setText("Selamat, anda menang Kuis "+b.getString("judul_kuis"));
        txtdeskripsi.setText(b.getString("isi"));
        txtparam.setText(b.getString("nama_merchant")+" "+b.getString("tanggal"));
        btnLihat.setVisibility(View.GONE);

        btnTutup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupDialogPemenang.this.finish();
            }
        });

        notifdialog = dialogBuilder.create();
        notifdialog.setCancelable(false);
        notifdialog.show();
    }
}
