/*
 * Shows one catalog product. onCreate reads the produk, harga, deskripsi and photo extras, puts
 * the product name in the action bar, writes the price and description into the layout and loads
 * the photo with Picasso. The up arrow closes the screen the same way as the other detail screens.
 */
package com.fentavia.vcm.vcm_apps.Activity.Activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavia.vcm.vcm_apps.R;
import com.squareup.picasso.Picasso;

/**
 * One catalog product from the extras that ListKatalogAdapter sends: name as title, photo, price
 * and description.
 */
public class DetilKatalogActivity extends AppCompatActivity {

    private String bundleproduk,bundleharga,bundledeskripsi,bundlephoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detil_katalog);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final Drawable upArrow = getResources().getDrawable(R.drawable.ic_chevron_left);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        // getExtras() must not be null. Any missing key reads as null; it shows as an empty text
        // in setText, and as "null" where it is concatenated.
        Bundle b = getIntent().getExtras();
        bundleproduk = b.getString("produk");
        bundleharga = b.getString("harga");
        bundledeskripsi = b.getString("deskripsi");
        bundlephoto = b.getString("photo");
        getSupportActionBar().setTitle(bundleproduk);

        ImageView imgphoto = (ImageView) findViewById(R.id.photo);
        TextView txtharga = (TextView) findViewById(R.id.harga);
        TextView txtdeskripsi = (TextView) findViewById(R.id.deskripsi);
        // The price is shown exactly as it was received, only prefixed. For example, harga "15000"
        // is shown as "Rp. 15000" and is not formatted any further.
        txtharga.setText("Rp. "+bundleharga);
        txtdeskripsi.setText(bundledeskripsi);
        // Unlike DetilGambarActivity, the folder here is always katalog and the photo extra is
        // only the file name. The placeholder covers both loading and errors.
        Picasso.with(getApplicationContext()).load("http://merchant.cardapp.example/assets/upload/katalog/"+bundlephoto)
                .error(R.drawable.loadimage)
                .placeholder(R.drawable.loadimage)
                .into(imgphoto);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // supportFinishAfterTransition lets a shared-element transition that opened this
            // screen play in reverse.
            case android.R.id.home:
                supportFinishAfterTransition();
                return true;
            default:return super.onOptionsItemSelected(item);
        }
    }
}
