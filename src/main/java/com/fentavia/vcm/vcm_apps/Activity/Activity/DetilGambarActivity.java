/*
 * Shows one uploaded photo at full size. onCreate reads the photo, namaproduk and param extras,
 * puts the name in the action bar and has Picasso load the file from the upload folder that param
 * names, showing the loadimage drawable while it loads and if it fails.
 */
package com.fentavia.vcm.vcm_apps.Activity.Activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;

import com.fentavia.vcm.vcm_apps.R;
import com.squareup.picasso.Picasso;

/**
 * Shows one photo large under its title. "param" names the upload folder (diskon or berita) and
 * "photo" the file in it.
 */
public class DetilGambarActivity extends AppCompatActivity {

    private String bundlephoto,bundlenama,bundleparam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detil_gambar);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final Drawable upArrow = getResources().getDrawable(R.drawable.ic_chevron_left);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        // getExtras() must not be null here. A missing key gives a null string, and the
        // concatenation below turns that into the text "null" inside the path.
        Bundle b = getIntent().getExtras();
        bundlephoto = b.getString("photo");
        bundlenama = b.getString("namaproduk");
        bundleparam = b.getString("param");
        getSupportActionBar().setTitle(bundlenama);

        ImageView imgphoto = (ImageView) findViewById(R.id.photo);
        // Example: param "diskon" and photo "a.jpg" give a path ending in
        // assets/upload/diskon/a.jpg.
        Picasso.with(getApplicationContext()).load("http://merchant.memberapp.example/assets/upload/"+bundleparam+"/"+bundlephoto)
                .error(R.drawable.loadimage)
                .placeholder(R.drawable.loadimage)
                .into(imgphoto);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow closes the screen with supportFinishAfterTransition, which plays a
            // shared-element transition backwards if one opened it, and does not navigate to a
            // parent screen.
            case android.R.id.home:
                supportFinishAfterTransition();
                return true;
            default:return super.onOptionsItemSelected(item);
        }
    }
}
