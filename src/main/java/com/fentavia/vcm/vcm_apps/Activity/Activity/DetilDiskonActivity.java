/*
 * Shows one discount item passed in through intent extras: its name as the title, its description,
 * its start date and its photo. Below these sit a preview of up to three comments, a box for
 * posting a comment, a link to the full comment list, and a share action. The member id is read
 * from SharedPreferences in loadPreferences; addComment later sends it with each new comment. Each
 * onResume hides the three comment rows and calls getComment, whose success fills the rows through
 * setComment; a successful addComment calls getComment again. Tapping the photo opens
 * DetilGambarActivity with a shared-element transition, and the share menu item writes the shown
 * bitmap to a file and offers it through a chooser.
 */
package com.fentavia.vcm.vcm_apps.Activity.Activity;

import android.app.ProgressDialog;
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

public class DetilDiskonActivity extends AppCompatActivity {

    /**
     * These are filled from SharedPreferences by loadPreferences; of them, only id is read again,
     * as the member id that addComment sends.
     */
    private String id,nama,email,telp,alamat,photo,status,qrbarcode,imageqr;
    private SharedPreferences sharedPreferences;

    /**
     * These hold the intent extras read in onCreate; the name, description, start date, photo file
     * name and id drive what this screen shows and requests.
     */
    private String bundleid,bundlenama,bundlestatus,bundledeskripsi,bundletglmulai,bundletglselesai,bundleharga,bundlediskon,bundlephoto,bundletglcreate;
    private TextView txtdeskripsi,txttanggal,komenlebih;
    private ImageView imgphoto;
    private ImageButton btnkomen;

    Call<ResultAPI<Comments>> call;
    private ProgressDialog pDialog;
    RestClient.GitApiInterface service;

    /**
     * The three fixed preview rows: suffix 1, 2 and 3 show list items 0, 1 and 2.
     */
    private CircleImageView kfoto1,kfoto2,kfoto3;
    private TextView knama1,knama2,knama3,kwaktu1,kwaktu2,kwaktu3,kkomen1,kkomen2,kkomen3;

    private EditText edkomen;

    /**
     * Replaced wholesale by each successful getComment response.
     */
    ArrayList<Comments> listKomen = new ArrayList<Comments>();

    /**
     * Rebuilt on every share, so no state carries over between shares.
     */
    private Intent shareIntent;

    private String bundlemerchant;

    public void loadPreferences(){
        // Reads the private "shared" preferences file; a missing key yields "" rather than null.
        sharedPreferences = getSharedPreferences("shared", MODE_PRIVATE);
        if(sharedPreferences!=null){
            id = sharedPreferences.getString("id_member", "");
            nama = sharedPreferences.getString("nama_member", "");
            email = sharedPreferences.getString("email", "");
            telp = sharedPreferences.getString("telp", "");
            alamat = sharedPreferences.getString("alamat", "");
            photo = sharedPreferences.getString("photo","");
            status = sharedPreferences.getString("status","");
            qrbarcode = sharedPreferences.getString("qrbarcode","");
            imageqr = sharedPreferences.getString("imageqr","");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detil_diskon);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final Drawable upArrow = getResources().getDrawable(R.drawable.ic_chevron_left);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        // Must run before any comment is posted, since addComment sends id as the member.
        loadPreferences();

        // Expects the extras "idproduk", "namaproduk", "deskripsi", "tglmulai", "photo" and the
        // others; if there are no extras, b is null and the next line throws.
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
        getSupportActionBar().setTitle(bundlenama);

        komenlebih = (TextView)findViewById(R.id.komenlebih);
        txtdeskripsi = (TextView)findViewById(R.id.deskripsi);
        txttanggal = (TextView)findViewById(R.id.tanggal);
        imgphoto = (ImageView)findViewById(R.id.photo);
        txtdeskripsi.setText(bundledeskripsi);
        // Only the start date is shown here, not the end date.
        txttanggal.setText(bundletglmulai);
        // The photo extra is a file name appended to a fixed upload path; the loadimage drawable
        // shows while loading and stays if loading fails.
        Picasso.with(getApplicationContext()).load("http://merchant.memberapp.example/assets/upload/diskon/"+bundlephoto)
                .error(R.drawable.loadimage)
                .placeholder(R.drawable.loadimage)
                .into(imgphoto);
        kfoto1 =(CircleImageView) findViewById(R.id.foto1);
        kfoto2 =(CircleImageView) findViewById(R.id.foto2);
        kfoto3 =(CircleImageView) findViewById(R.id.foto3);
        knama1 =(TextView) findViewById(R.id.nama1);
        knama2 =(TextView) findViewById(R.id.nama2);
        knama3 =(TextView) findViewById(R.id.nama3);
        kwaktu1 =(TextView) findViewById(R.id.waktu1);
        kwaktu2 =(TextView) findViewById(R.id.waktu2);
        kwaktu3 =(TextView) findViewById(R.id.waktu3);
        kkomen1 =(TextView) findViewById(R.id.komen1);
        kkomen2 =(TextView) findViewById(R.id.komen2);
        kkomen3 =(TextView) findViewById(R.id.komen3);
        btnkomen = (ImageButton) findViewById(R.id.btnkomen);
        edkomen = (EditText) findViewById(R.id.edkomen);

        btnkomen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever is in the text box at tap time; no length or emptiness check is
                // made before the request.
                addComment(edkomen.getText().toString());
            }
        });

        // Stays hidden until getComment sees more than three comments.
        komenlebih.setVisibility(View.GONE);
        komenlebih.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(),CommentMoreActivity.class);
                Bundle b = new Bundle();
                b.putString("id",bundleid);
                // The "param" value is passed to CommentMoreActivity, which uses it as the first
                // argument of getComments, matching the "diskon" that getComment uses here.
                b.putString("param","diskon");
                b.putString("judul",bundlenama);
                i.putExtras(b);
                startActivity(i);
            }
        });

        imgphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(),DetilGambarActivity.class);
                Bundle b = new Bundle();
                b.putString("photo",bundlephoto);
                b.putString("namaproduk",bundlenama);
                b.putString("param","diskon");
                i.putExtras(b);

                // The transition name "detil" must match the shared element's name in
                // DetilGambarActivity's layout for the photo to animate between screens.
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(DetilDiskonActivity.this, imgphoto, "detil");
                ActivityCompat.startActivity(DetilDiskonActivity.this, i, options.toBundle());
            }
        });
    }

    public void addComment(String komentar){
        // This modal dialog stays up until one of the two callbacks below dismisses it.
        pDialog = ProgressDialog.show(DetilDiskonActivity.this, "Menambah Komentar", "Tunggu Sebentar!");
        service = RestClient.getClient();
        // Arguments in order: the comment text, the member id from preferences, the "diskon"
        // category, this item's id, and "0".
        call = service.addComment(komentar,id,"diskon",bundleid,"0");
        call.enqueue(new Callback<ResultAPI<Comments>>() {
            @Override
            public void onResponse(Response<ResultAPI<Comments>> response) {
                // The dialog is dismissed first in both callbacks, so it never outlives the
                // request.
                pDialog.dismiss();
                Log.d("MainActivity", "Status Code = " + response.code());
                // On a non-2xx status the dialog closes with no message, and the typed text stays
                // in the box.
                if (response.isSuccess()) {
                    // Berhasil
                    ResultAPI<Comments> result = response.body();
                    Log.d("MainActivity", "response = " + new Gson().toJson(result));
                    // The box is cleared only after the server accepts the comment, so a failed
                    // post keeps the text for a retry.
                    edkomen.setText("");
                    Toast.makeText(getApplicationContext(),"Komentar berhasil ditambahkan",Toast.LENGTH_LONG).show();
                    // Reloads the preview so the new comment can appear; the rows are not hidden
                    // first, so rows already shown stay visible.
                    getComment();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                pDialog.dismiss();
                Log.e("on Failure", t.toString());
                Toast.makeText(getApplicationContext(),R.string.cekkoneksi,Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Fetches this item's comments and hands them to setComment. It is called from onResume and
     * after a successful addComment, and it only ever makes rows and the more link visible, never
     * hides them.
     */
    public void getComment(){
        service = RestClient.getClient();
        call = service.getComments("diskon", bundleid);
        call.enqueue(new Callback<ResultAPI<Comments>>() {
            @Override
            public void onResponse(Response<ResultAPI<Comments>> response) {
                Log.d("MainActivity", "Status Code = " + response.code());
                if (response.isSuccess()) {
                    // Berhasil
                    ResultAPI<Comments> result = response.body();
                    Log.d("MainActivity", "response = " + new Gson().toJson(result));
                    listKomen = result.getIsi();
                    // The link appears only when there are more comments than rows. For example, 3
                    // comments fill all three rows with no link, while 4 fill three rows and show
                    // the link. Once shown, it is not hidden again while this activity lives.
                    if(listKomen.size()>3){
                        komenlebih.setVisibility(View.VISIBLE);
                    }
                    setComment(listKomen);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Log.e("on Failure", t.toString());
                Toast.makeText(getApplicationContext(),R.string.cekkoneksi,Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Makes visible and fills as many rows as there are comments, up to three, taking items from
     * the front of the list. For example, 5 comments fill rows 1 to 3 with items 0 to 2; 2
     * comments fill rows 1 and 2; 0 comments touch nothing, so rows keep the visibility onResume
     * gave them.
     */
    public void setComment(ArrayList<Comments> listKomen){
        if(listKomen.size()>=3) {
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
            // Each pass of the loop writes exactly one fixed row, chosen by the i checks.
            for (int i = 0; i < 3; i++) {
                if (i == 0) {
                    // The comment's photo path is appended to a fixed API host, with the same
                    // loadimage fallback as the main photo.
                    Picasso.with(getApplicationContext()).load("http://api.memberapp.example/" + listKomen.get(i).getPhoto())
                            .error(R.drawable.loadimage)
                            .placeholder(R.drawable.loadimage)
                            .into(kfoto1);
                    knama1.setText(listKomen.get(i).getNama_member());
                    kwaktu1.setText(listKomen.get(i).getTgl_create());
                    kkomen1.setText(listKomen.get(i).getKomentar());
                }
                if (i == 1) {
                    Picasso.with(getApplicationContext()).load("http://api.memberapp.example/" + listKomen.get(i).getPhoto())
                            .error(R.drawable.loadimage)
                            .placeholder(R.drawable.loadimage)
                            .into(kfoto2);
                    knama2.setText(listKomen.get(i).getNama_member());
                    kwaktu2.setText(listKomen.get(i).getTgl_create());
                    kkomen2.setText(listKomen.get(i).getKomentar());
                }
                if (i == 2) {
                    Picasso.with(getApplicationContext()).load("http://api.memberapp.example/" + listKomen.get(i).getPhoto())
                            .error(R.drawable.loadimage)
                            .placeholder(R.drawable.loadimage)
                            .into(kfoto3);
                    knama3.setText(listKomen.get(i).getNama_member());
                    kwaktu3.setText(listKomen.get(i).getTgl_create());
                    kkomen3.setText(listKomen.get(i).getKomentar());
                }
            }
        }else if(listKomen.size()==2) {
            kfoto1.setVisibility(View.VISIBLE);
            knama1.setVisibility(View.VISIBLE);
            kwaktu1.setVisibility(View.VISIBLE);
            kkomen1.setVisibility(View.VISIBLE);
            kfoto2.setVisibility(View.VISIBLE);
            knama2.setVisibility(View.VISIBLE);
            kwaktu2.setVisibility(View.VISIBLE);
            kkomen2.setVisibility(View.VISIBLE);

            for(int i =0;i<2;i++){
                if (i == 0) {
                    Picasso.with(getApplicationContext()).load("http://api.memberapp.example/" + listKomen.get(i).getPhoto())
                            .error(R.drawable.loadimage)
                            .placeholder(R.drawable.loadimage)
                            .into(kfoto1);
                    knama1.setText(listKomen.get(i).getNama_member());
                    kwaktu1.setText(listKomen.get(i).getTgl_create());
                    kkomen1.setText(listKomen.get(i).getKomentar());
                }
                if (i == 1) {
                    Picasso.with(getApplicationContext()).load("http://api.memberapp.example/" + listKomen.get(i).getPhoto())
                            .error(R.drawable.loadimage)
                            .placeholder(R.drawable.loadimage)
                            .into(kfoto2);
                    knama2.setText(listKomen.get(i).getNama_member());
                    kwaktu2.setText(listKomen.get(i).getTgl_create());
                    kkomen2.setText(listKomen.get(i).getKomentar());
                }
            }
        }else if(listKomen.size()==1){
            kfoto1.setVisibility(View.VISIBLE);
            knama1.setVisibility(View.VISIBLE);
            kwaktu1.setVisibility(View.VISIBLE);
            kkomen1.setVisibility(View.VISIBLE);
            for(int i =0;i<1;i++){
                if (i == 0) {
                    Picasso.with(getApplicationContext()).load("http://api.memberapp.example/" + listKomen.get(i).getPhoto())
                            .error(R.drawable.loadimage)
                            .placeholder(R.drawable.loadimage)
                            .into(kfoto1);
                    knama1.setText(listKomen.get(i).getNama_member());
                    kwaktu1.setText(listKomen.get(i).getTgl_create());
                    kkomen1.setText(listKomen.get(i).getKomentar());
                }
            }
        }
    }

    /**
     * Runs after onCreate and again on return from CommentMoreActivity or DetilGambarActivity. It
     * hides all twelve preview views before fetching, so rows from an earlier, longer list do not
     * linger.
     */
    @Override
    protected void onResume() {
        super.onResume();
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
        getComment();
    }

    /**
     * Shares the photo currently shown, with the item name as the text.
     */
    public void setupShareIntent() {
        // Fetch Bitmap Uri locally
        Uri bmpUri = getLocalBitmapUri(imgphoto);
        shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, bundlenama);
        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        shareIntent.setType("image/*");
        // Lets the receiving app read the FileProvider content URI without holding storage
        // permission.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, "Share ke media sosial . ."));
    }

    /**
     * Copies the ImageView's bitmap into a PNG file and returns a content URI for it. It returns
     * null if the drawable is not a BitmapDrawable, or if writing the file throws an IOException.
     */
    public Uri getLocalBitmapUri(ImageView imageView) {
        // Extract Bitmap from ImageView drawable
        Drawable drawable = imageView.getDrawable();
        Bitmap bmp = null;
        if (drawable instanceof BitmapDrawable){
            bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
        } else {
            return null;
        }
        // Store image in the app's external pictures directory
        Uri bmpUri = null;
        try {
            // The millisecond timestamp gives each share a new file name; nothing here deletes
            // earlier files.
            File file =  new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 90 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            // A content URI of the app's file provider: the receiving app may read it, where a
            // file URI would be refused on Android 7 and later.
            bmpUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu_detil menu supplies menu_item_share, which the options handler below answers.
        getMenuInflater().inflate(R.menu.menu_detil, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // This finishes through the shared-element transition, so a photo that came back
                // from DetilGambarActivity animates out too.
                supportFinishAfterTransition();
                break;
            case R.id.menu_item_share:
                setupShareIntent();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

}
