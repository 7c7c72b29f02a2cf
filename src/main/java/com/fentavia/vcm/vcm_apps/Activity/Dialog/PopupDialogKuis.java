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

import com.fentavia.vcm.vcm_apps.Activity.Activity.DetilQuizActivity;
import com.fentavia.vcm.vcm_apps.R;
import com.squareup.picasso.Picasso;

/**
 * Shows a quiz message (id, a, b, c, d, pertanyaan, judul, photo); its button opens the quiz in
 * DetilQuizActivity.
 */
public class PopupDialogKuis extends Activity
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
                .load("http://media.example/assets/upload/kuis/"+b.getString("photo"))
                .error(R.drawable.loadimage)
                .placeholder(R.drawable.loadimage)
                .into(img);
        txtjudul.setText(b.getString("judul"));
        txtdeskripsi.setText(b.getString("pertanyaan"));
        txtparam.setText(getString(R.string.kuiz)+" Terbaru");

        // The same extras go on to DetilQuizActivity, which reads the same keys.
        btnLihat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), DetilQuizActivity.class);
                intent.putExtras(b);
                startActivity(intent);
                PopupDialogKuis.this.finish();
            }
        });

        btnTutup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupDialogKuis.this.finish();
            }
        });

        notifdialog = dialogBuilder.create();
        notifdialog.setCancelable(false);
        notifdialog.show();
    }
}
