/*
 * Shows one news item whose id, title, body, creation text and photo file name arrive as intent
 * extras, lists up to three of its comments, lets the signed-in member post a comment and shares
 * the displayed photo. onCreate reads the stored member profile and the extras, fills the static
 * views and wires the click handlers. onResume hides the twelve comment-slot views and calls
 * getComment, which updates the count and passes the list to setComment to reveal and fill slots.
 * addComment posts a comment and on success calls getComment again. Both network calls use the
 * member id from preferences and the news id from the extras.
 */
package com.fentavia.vcm.vcm_apps.Activity.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fentavia.vcm.vcm_apps.Activity.Model.Comments;
import com.fentavia.vcm.vcm_apps.Activity.Model.ResultAPI;
import com.fentavia.vcm.vcm_apps.Activity.Rest.RestClient;
import com.fentavia.vcm.vcm_apps.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class DetilNewsActivity extends AppCompatActivity{

    private Intent shareIntent;
    private SharedPreferences sharedPreferences;
    /**
     * Filled by loadPreferences; of these, only id is read in this class, where addComment sends
     * it as the commenter.
     */
    private String id,nama,email,telp,alamat,photo,status,qrbarcode,imageqr;
    /**
     * Copied from the launching intent's extras in onCreate; bundleid identifies the news item to
     * both comment requests and to CommentMoreActivity.
     */
    private String bundleid,bundlejudul,bundleisi,bundlecreate,bundlephoto,bundlemerchant;
    private TextView txtisi,txtcreate,txtjumlahkomentar,komenlebih;
    /**
     * Three fixed comment slots: slot n shows the comment at list position n-1, and each slot is a
     * photo, name, time and text view.
     */
    private CircleImageView kfoto1,kfoto2,kfoto3;
    private TextView knama1,knama2,knama3,kwaktu1,kwaktu2,kwaktu3,kkomen1,kkomen2,kkomen3;
    private ImageButton btnkomen;
    private EditText edkomen;
    /**
     * Replaced by getComment's result on every successful fetch; empty until then.
     */
    ArrayList<Comments> listKomen = new ArrayList<Comments>();
    private ProgressDialog pDialog;

    private ImageView imgphoto;

    /**
     * Reads the private "shared" preferences store; any missing key yields an empty string, so id
     * is "" when no member has been stored.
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

    /**
     * Both fields are overwritten by each addComment or getComment, so they hold only the most
     * recent request.
     */
    Call<ResultAPI<Comments>> call;
    RestClient.GitApiInterface service;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detil_news);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        // Only valid after setSupportActionBar above; before it there would be no action bar to
        // configure.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final Drawable upArrow = getResources().getDrawable(R.drawable.ic_chevron_left);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        loadPreferences();
        // The launcher must supply extras: a null Bundle would throw here, and a missing key
        // leaves its field null.
        Bundle b = getIntent().getExtras();
        bundleid = b.getString("idnews");
        bundlejudul = b.getString("judul");
        bundleisi = b.getString("isi");
        bundlecreate = b.getString("create");
        bundlephoto = b.getString("photo");
        bundlemerchant = b.getString("merchant");

        getSupportActionBar().setTitle(bundlejudul);


        txtisi = (TextView) findViewById(R.id.isi);
        txtjumlahkomentar = (TextView) findViewById(R.id.jumlahkomentar);
        txtcreate = (TextView) findViewById(R.id.create);
        imgphoto = (ImageView) findViewById(R.id.photo);


        txtisi.setText(bundleisi);
        txtcreate.setText(bundlecreate);
        // The photo URL is the fixed news upload path plus the file name from the extras; the
        // loadimage drawable shows while loading and on error.
        Picasso.with(getApplicationContext())
                .load("http://merchant.shopapp.example/assets/upload/berita/"+bundlephoto)
                .error(R.drawable.loadimage).placeholder(R.drawable.loadimage)
                .into(imgphoto);


        kfoto1 = (CircleImageView) findViewById(R.id.foto1);
        kfoto2 = (CircleImageView) findViewById(R.id.foto2);
        kfoto3 = (CircleImageView) findViewById(R.id.foto3);

        knama1 = (TextView) findViewById(R.id.nama1);
        knama2 = (TextView) findViewById(R.id.nama2);
        knama3 = (TextView) findViewById(R.id.nama3);
        kwaktu1 = (TextView) findViewById(R.id.waktu1);
        kwaktu2 = (TextView) findViewById(R.id.waktu2);
        kwaktu3 = (TextView) findViewById(R.id.waktu3);
        kkomen1 = (TextView) findViewById(R.id.komen1);
        kkomen2 = (TextView) findViewById(R.id.komen2);
        kkomen3 = (TextView) findViewById(R.id.komen3);

        btnkomen = (ImageButton) findViewById(R.id.btnkomen);
        edkomen = (EditText) findViewById(R.id.edkomen);
        btnkomen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the field's text exactly as entered.
                addComment(edkomen.getText().toString());
            }
        });

        komenlebih = (TextView) findViewById(R.id.komenlebih);
        // Stays hidden until getComment sees more than three comments.
        komenlebih.setVisibility(View.GONE);
        komenlebih.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full comment list, passing the news id, the "berita" item type and the
                // title for that screen.
                Intent i = new Intent(getApplicationContext(), CommentMoreActivity.class);
                Log.d("idididid",bundleid);
                Bundle b = new Bundle();
                b.putString("id", bundleid);
                b.putString("param","berita");
                b.putString("judul",bundlejudul);
                i.putExtras(b);
                startActivity(i);
            }
        });


        imgphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(getApplicationContext(), DetilGambarActivity.class);
                Bundle b = new Bundle();
                b.putString("photo",bundlephoto);
                b.putString("namaproduk",bundlejudul);
                b.putString("param","berita");

                i.putExtras(b);

                // Animates imgphoto into the next screen as a shared element named "detil".
                ActivityOptionsCompat options = ActivityOptionsCompat.
                        makeSceneTransitionAnimation(DetilNewsActivity.this, imgphoto, "detil");
                ActivityCompat.startActivity(DetilNewsActivity.this, i, options.toBundle());


            }
        });

    }



    public void addComment(String komentar) {
        // Modal progress dialog; both callbacks dismiss it, so the user cannot start a second post
        // while one is pending.
        pDialog = ProgressDialog.show(this, "Menambah Komentar","Tunggu Sebentar!");
        service = RestClient.getClient();
        // Arguments in order: comment text, member id, item type "berita", the constant "0", and
        // the news id.
        call = service.addComment(komentar,id,"berita","0",bundleid);

        call.enqueue(new Callback<ResultAPI<Comments>>() {
            @Override
            public void onResponse(Response<ResultAPI<Comments>> response) {
                pDialog.dismiss();
                Log.d("MainActivity", "Status Code = " + response.code());
                // A non-success HTTP status only dismisses the dialog: the text stays in the field
                // and no message is shown.
                if (response.isSuccess()) {
                    // request successful
                    ResultAPI<Comments> result = response.body();
                    Log.d("MainActivity", "response = " + new Gson().toJson(result));
                    edkomen.setText("");
                    Toast.makeText(getApplicationContext(), "Komentar berhasil ditambahkan", Toast.LENGTH_LONG).show();
                    // Reloads so the count and the slots include the new comment.
                    getComment();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                pDialog.dismiss();
                Log.e("on Failure", t.toString());
                Toast.makeText(getApplicationContext(), R.string.cekkoneksi, Toast.LENGTH_LONG).show();

            }
        });
    }


    public void getComment() {
        service = RestClient.getClient();
        // Fetches all comments for this news item by type and id.
        call = service.getComments("berita",bundleid);

        call.enqueue(new Callback<ResultAPI<Comments>>() {
            @Override
            public void onResponse(Response<ResultAPI<Comments>> response) {
                Log.d("MainActivity", "Status Code = " + response.code());
                if (response.isSuccess()) {
                    // request successful
                    ResultAPI<Comments> result = response.body();
                    Log.d("MainActivity", "response = " + new Gson().toJson(result));

                    listKomen = result.getIsi();
                    // For example, five comments show "5 komentar".
                    txtjumlahkomentar.setText(String.valueOf(listKomen.size())+" komentar");

                    // The link is only ever made visible here; with exactly three comments all fit
                    // in the slots and it stays hidden.
                    if(listKomen.size()>3) {
                        komenlebih.setVisibility(View.VISIBLE);
                    }


                    // setComment only reveals and fills slots, so slots hidden in onResume stay
                    // hidden when the list is shorter.
                    setComment(listKomen);

                }
            }

            @Override
            public void onFailure(Throwable t) {
                // handle execution failures like no internet connectivity
                Log.e("on Failure", t.toString());
                // On a transport failure the slots keep their current state and only a connection
                // message appears.
                Toast.makeText(getApplicationContext(), R.string.cekkoneksi, Toast.LENGTH_LONG).show();

            }
        });
    }


    /**
     * Fills the first min(size, 3) slots from list positions 0 to 2 and makes them visible; it
     * never hides a slot, so hiding relies on onResume. With two comments, slots 1 and 2 are
     * filled and slot 3 keeps whatever visibility it had; with zero comments nothing changes.
     */
    public void setComment(ArrayList<Comments> listKomen) {
        if(listKomen.size()>=3){
            kfoto1.setVisibility(View.VISIBLE);
            knama1.setVisibility(View.VISIBLE);
            kwaktu1.setVisibility(View.VISIBLE);
            kkomen1.setVisibility(View.VISIBLE);

            kfoto2.setVisibility(View.VISIBLE);
            knama2.setVisibility(View.VISIBLE);
            kwaktu2.setVisibility(View.VISIBLE);
            kkomen2.setVisibility(View.VISIBLE);

            kfoto3.setVisibility(View.VISIBLE);
            knama3.setVisibility(View.VISIBLE);
            kwaktu3.setVisibility(View.VISIBLE);
            kkomen3.setVisibility(View.VISIBLE);

            // Each pass matches exactly one index check, so slot i+1 receives list position i.
            for (int i = 0; i < 3; i++) {

                if (i == 0) {
                    // Commenter photos come from the API host plus the photo path stored on each
                    // comment.
                    Picasso.with(getApplicationContext())
                            .load("http://api.shopapp.example/"+listKomen.get(i).getPhoto())
                            .error(R.drawable.loadimage).placeholder(R.drawable.loadimage)
                            .into(kfoto1);
                    knama1.setText(listKomen.get(i).getNama_member());
                    kwaktu1.setText(listKomen.get(i).getTgl_create());
                    kkomen1.setText(listKomen.get(i).getKomentar());
                }
                if (i == 1) {
                    Picasso.with(getApplicationContext())
                            .load("http://api.shopapp.example/"+listKomen.get(i).getPhoto())
                            .error(R.drawable.loadimage).placeholder(R.drawable.loadimage)
                            .into(kfoto2);
                    knama2.setText(listKomen.get(i).getNama_member());
                    kwaktu2.setText(listKomen.get(i).getTgl_create());
                    kkomen2.setText(listKomen.get(i).getKomentar());
                }
                if (i == 2) {
                    Picasso.with(getApplicationContext())
                            .load("http://api.shopapp.example/"+listKomen.get(i).getPhoto())
                            .error(R.drawable.loadimage).placeholder(R.drawable.loadimage)
                            .into(kfoto3);
                    knama3.setText(listKomen.get(i).getNama_member());
                    kwaktu3.setText(listKomen.get(i).getTgl_create());
                    kkomen3.setText(listKomen.get(i).getKomentar());
                }


            }
        }
        else {
            // Two comments: the same slot filling as above, limited to slots 1 and 2.
            if(listKomen.size()==2){
                kfoto1.setVisibility(View.VISIBLE);
                knama1.setVisibility(View.VISIBLE);
                kwaktu1.setVisibility(View.VISIBLE);
                kkomen1.setVisibility(View.VISIBLE);

                kfoto2.setVisibility(View.VISIBLE);
                knama2.setVisibility(View.VISIBLE);
                kwaktu2.setVisibility(View.VISIBLE);
                kkomen2.setVisibility(View.VISIBLE);


                for (int i = 0; i < 2; i++) {
                    if (i == 0) {
                        Picasso.with(getApplicationContext())
                                .load("http://api.shopapp.example/"+listKomen.get(i).getPhoto())
                                .error(R.drawable.loadimage).placeholder(R.drawable.loadimage)
                                .into(kfoto1);
                        knama1.setText(listKomen.get(i).getNama_member());
                        kwaktu1.setText(listKomen.get(i).getTgl_create());
                        kkomen1.setText(listKomen.get(i).getKomentar());
                    }
                    if (i == 1) {
                        Picasso.with(getApplicationContext())
                                .load("http://api.shopapp.example/"+listKomen.get(i).getPhoto())
                                .error(R.drawable.loadimage).placeholder(R.drawable.loadimage)
                                .into(kfoto2);
                        knama2.setText(listKomen.get(i).getNama_member());
                        kwaktu2.setText(listKomen.get(i).getTgl_create());
                        kkomen2.setText(listKomen.get(i).getKomentar());
                    }

                }
            }
            else {
                // One comment fills slot 1 only; an empty list falls through every branch.
                if (listKomen.size() == 1) {

                    kfoto1.setVisibility(View.VISIBLE);
                    knama1.setVisibility(View.VISIBLE);
                    kwaktu1.setVisibility(View.VISIBLE);
                    kkomen1.setVisibility(View.VISIBLE);

                    for (int i = 0; i < 1; i++) {

                        if (i == 0) {
                            Picasso.with(getApplicationContext())
                                    .load("http://api.shopapp.example/"+listKomen.get(i).getPhoto())
                                    .error(R.drawable.loadimage).placeholder(R.drawable.loadimage)
                                    .into(kfoto1);
                            knama1.setText(listKomen.get(i).getNama_member());
                            kwaktu1.setText(listKomen.get(i).getTgl_create());
                            kkomen1.setText(listKomen.get(i).getKomentar());
                        }
                    }
                }
            }
        }
    }


    @Override
    protected void onResume() {

        super.onResume();
        // Hides every slot before reloading, so a shorter list after returning from another screen
        // does not leave stale slots showing; onResume runs after onCreate and on every return.
        kfoto1.setVisibility(View.GONE);
        knama1.setVisibility(View.GONE);
        kwaktu1.setVisibility(View.GONE);
        kkomen1.setVisibility(View.GONE);

        kfoto2.setVisibility(View.GONE);
        knama2.setVisibility(View.GONE);
        kwaktu2.setVisibility(View.GONE);
        kkomen2.setVisibility(View.GONE);

        kfoto3.setVisibility(View.GONE);
        knama3.setVisibility(View.GONE);
        kwaktu3.setVisibility(View.GONE);
        kkomen3.setVisibility(View.GONE);
        // Runs on every resume, so the comments refresh after returning from CommentMoreActivity
        // or the image view.
        getComment();
    }

    /**
     * Builds a send intent carrying the news title as text and the saved copy of the current photo
     * as the stream; if getLocalBitmapUri returns null the stream extra is null.
     */
    public void setupShareIntent() {
        // Fetch Bitmap Uri locally
        Uri bmpUri = getLocalBitmapUri(imgphoto);
        shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, bundlejudul);
        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        shareIntent.setType("image/*");
        // Lets the chosen app read the content URI without holding its own permission.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "Share ke media sosial . ."));
    }

    // Returns the URI path to the Bitmap displayed in specified ImageView
    public Uri getLocalBitmapUri(ImageView imageView) {
        // Extract Bitmap from ImageView drawable
        Drawable drawable = imageView.getDrawable();
        Bitmap bmp = null;
        // Only a BitmapDrawable can be saved. Whatever imgphoto currently holds is used, so before
        // Picasso finishes this is the placeholder drawable rather than the news photo.
        if (drawable instanceof BitmapDrawable){
            bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        } else {
            return null;
        }
        // Store image to the app's external pictures directory
        Uri bmpUri = null;
        try {
            // Each share writes a new file in the app's external pictures directory, named
            // share_image_ plus the current time in milliseconds so earlier files are not
            // overwritten.
            File file =  new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so Android ignores the quality value 90 for this format.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            // A content URI of the app's file provider: the receiving app may read it, where a
            // file URI would be refused on Android 7 and later.
            bmpUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        } catch (IOException e) {
            // Any write error is logged and the method returns null.
            e.printStackTrace();
        }
        return bmpUri;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_detil_news, menu);
        // Returning true makes the inflated menu, including the share item, appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Closes the screen and runs any shared element transition in reverse.
                supportFinishAfterTransition();
                break;
            // Add this case to handle the call to share
            case R.id.menu_item_share:
                setupShareIntent();
                break;
            default:
                // Items not handled here go to the superclass, which decides the return value.
                returnValue = super.onOptionsItemSelected(item);
        }
        return returnValue;
    }
}
