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
import com.squareup.picasso.Picasso;

/**
 * Shows a greeting (id_greeting, judul, isi, status, photo, create). There is no detail screen for
 * it, so only the close button shows.
 */
public class PopupDialogGreetings extends Activity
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

        Picasso.with(getApplicationContext())
                .load("http://media.example/assets/upload/greeting/"+b.getString("photo"))
                .error(R.drawable.loadimage)
                .placeholder(R.drawable.loadimage)
                .into(img);
        txtjudul.setText(b.getString("judul"));
        txtdeskripsi.setText(b.getString("isi"));
        txtparam.setText(b.getString("create"));
        btnLihat.setVisibility(View.GONE);

        btnTutup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupDialogGreetings.this.finish();
            }
        });

        notifdialog = dialogBuilder.create();
        notifdialog.setCancelable(false);
        notifdialog.show();
    }
}
