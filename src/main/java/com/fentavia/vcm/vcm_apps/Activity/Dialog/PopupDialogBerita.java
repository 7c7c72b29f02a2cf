package com.fentavia.vcm.vcm_apps.Activity.Dialog;

import android.os.Bundle;

import com.fentavia.vcm.vcm_apps.Activity.Activity.DetilNewsActivity;
import com.fentavia.vcm.vcm_apps.R;

/**
 * A news message (idnews, judul, isi, create, photo, merchant); its button opens the news item
 * in DetilNewsActivity with the same extras.
 */
public class PopupDialogBerita extends PopupDialog {

    @Override
    void tampilkan(Bundle b) {
        // News photos come from the berita upload folder.
        foto("berita", b.getString("photo"));
        txtjudul.setText(b.getString("judul"));
        txtdeskripsi.setText(b.getString("isi"));
        // The label is the kabar string plus " Terbaru", not a value from the extras.
        txtparam.setText(getString(R.string.kabar)+" Terbaru");
    }

    @Override
    Class<?> detil() {
        return DetilNewsActivity.class;
    }
}
