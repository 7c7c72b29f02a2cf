/*
 * Shows one quiz question whose id, title, question, four answer options and photo file name
 * arrive as intent extras. Each of the four buttons shows one option and, when tapped, sends its
 * own label as the answer together with the stored member id and the quiz id. A successful
 * response opens a thank-you dialog whose OK closes the screen; a failed request shows a
 * connection message and leaves the buttons usable for another try.
 */
package com.fentavia.vcm.vcm_apps.Activity.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fentavia.vcm.vcm_apps.Activity.Model.QuizEvent;
import com.fentavia.vcm.vcm_apps.Activity.Model.ResultAPI;
import com.fentavia.vcm.vcm_apps.Activity.Rest.RestClient;
import com.fentavia.vcm.vcm_apps.R;
import com.squareup.picasso.Picasso;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class DetilQuizActivity extends AppCompatActivity{

    private SharedPreferences sharedPreferences;
    /**
     * Filled by loadPreferences; only id is read here, as the answering member in kirimJawaban.
     */
    private String id,nama,email,telp,alamat,photo,status,qrbarcode,imageqr;
    private String bundleid,bundlea,bundleb,bundlec,bundled,bundlepertanyaan,bundlejudul,bundlephoto;
    private Button btna,btnb,btnc,btnd;
    private ProgressDialog pDialog;


    /**
     * Missing keys read as empty strings, so with no stored member id is "".
     */
    public void loadPreferences(){
        sharedPreferences = getSharedPreferences("shared", Context.MODE_PRIVATE);
        if(sharedPreferences!=null){
            id = sharedPreferences.getString("id_member", "");
            nama = sharedPreferences.getString("nama_member", "");
            email = sharedPreferences.getString("email", "");
            telp = sharedPreferences.getString("telp", "");
            alamat = sharedPreferences.getString("alamat", "");
            photo = sharedPreferences.getString("photo", "");
            status = sharedPreferences.getString("status","");
            qrbarcode = sharedPreferences.getString("qrbarcode","");
            imageqr = sharedPreferences.getString("imageqr","");
        }
    }

    Call<ResultAPI<QuizEvent>> call;
    RestClient.GitApiInterface service;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detil_quiz);


        // Must run before any answer can be sent, because kirimJawaban reads id.
        loadPreferences();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final Drawable upArrow = getResources().getDrawable(R.drawable.ic_chevron_left);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        // A null extras Bundle would throw here; a missing key leaves its field null and its
        // button blank.
        Bundle b = getIntent().getExtras();
        bundleid = b.getString("id");
        bundlea = b.getString("a");
        bundleb = b.getString("b");
        bundlec = b.getString("c");
        bundled = b.getString("d");
        bundlepertanyaan = b.getString("pertanyaan");
        bundlejudul = b.getString("judul");
        bundlephoto = b.getString("photo");
        Log.d("coba",bundlea+bundlepertanyaan);

        getSupportActionBar().setTitle(bundlejudul);

        TextView txtpertanyaan = (TextView) findViewById(R.id.pertanyaan);

        btna = (Button) findViewById(R.id.a);
        btnb = (Button) findViewById(R.id.b);
        btnc = (Button) findViewById(R.id.c);
        btnd = (Button) findViewById(R.id.d);


        txtpertanyaan.setText(bundlepertanyaan);
        btna.setText(bundlea);
        btnb.setText(bundleb);
        btnc.setText(bundlec);
        btnd.setText(bundled);

        // Each button sends its displayed text, which is the option text from the extras, not a
        // letter: if extra "a" holds "Jakarta", the answer sent is "Jakarta".
        btna.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kirimJawaban(btna.getText().toString());
            }
        });

        btnb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kirimJawaban(btnb.getText().toString());
            }
        });

        btnc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kirimJawaban(btnc.getText().toString());
            }
        });

        btnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kirimJawaban(btnd.getText().toString());
            }
        });

        ImageView imgphoto = (ImageView) findViewById(R.id.photo);

        // The photo URL is the fixed quiz upload path plus the file name from the extras;
        // loadimage shows while loading and on error.
        Picasso.with(getApplicationContext()).load("http://merchant.shopapp.example/assets/upload/kuis/"+bundlephoto)
                .error(R.drawable.loadimage).placeholder(R.drawable.loadimage)
                .into(imgphoto);

    }

    /**
     * Shows a modal progress dialog, posts the answer, and lets the callbacks dismiss the dialog
     * and report the outcome.
     */
    public void kirimJawaban(String jawaban) {
        pDialog = ProgressDialog.show(this, "Kirim Jawaban","Tunggu Sebentar!");
        service = RestClient.getClient();
        // Arguments in order: member id, quiz id, answer text.
        call = service.kirimJawaban(id,bundleid,jawaban);

        call.enqueue(new Callback<ResultAPI<QuizEvent>>() {
            @Override
            public void onResponse(Response<ResultAPI<QuizEvent>> response) {
                pDialog.dismiss();
                Log.d("MainActivity", "Status Code = " + response.code());
                // A non-success HTTP status only dismisses the progress dialog: the screen stays
                // open and no message appears.
                if (response.isSuccess()) {
                    // request successful
                    ResultAPI<QuizEvent> result = response.body();
                    Log.d("MainActivity", "response = " + new Gson().toJson(result));

                    AlertDialog.Builder builder = new AlertDialog.Builder(DetilQuizActivity.this);
                    builder.setTitle("Toko Contoh Kuis");
                    builder.setMessage("Terimakasih anda telah menjawab kuis ini");
                    builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Closing the dialog with OK also ends this activity, returning to the
                            // previous screen.
                            finish();
                        }
                    });

                    final AlertDialog alert = builder.create();
                    alert.show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                pDialog.dismiss();
                Log.e("on Failure", t.toString());
                // The screen stays open, so the member can tap an answer again.
                Toast.makeText(getApplicationContext(), R.string.cekkoneksi, Toast.LENGTH_LONG).show();

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar's Up arrow simply closes this screen.
            case android.R.id.home: finish();
                return true;
            default:return super.onOptionsItemSelected(item);
        }
    }

}
