package com.fentavia.vcm.vcm_apps.Activity.Dialog;

import android.os.Bundle;

import com.fentavia.vcm.vcm_apps.R;

/**
 * A quiz win of the member (judul_kuis, isi, nama_merchant, tanggal). It has no detail screen, so
 * only the close button shows.
 */
public class PopupDialogPemenang extends PopupDialog {

    @Override
    void tampilkan(Bundle b) {
        // A win has no photo extra, so the fixed merchant logo is shown instead of calling foto.
        img.setImageResource(R.drawable.logo_merchant);
        txtjudul.setText("Selamat, anda menang Kuis "+b.getString("judul_kuis"));
        txtdeskripsi.setText(b.getString("isi"));
        // The merchant and date are joined with a single space.
        txtparam.setText(b.getString("nama_merchant")+" "+b.getString("tanggal"));
    }

    @Override
    Class<?> detil() {
        return null;
    }
}
