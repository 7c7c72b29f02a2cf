package com.fentavia.vcm.vcm_apps.Activity.Dialog;

import android.os.Bundle;


/**
 * A greeting (id_greeting, judul, isi, status, photo, create). It has no detail screen, so only
 * the close button shows.
 */
public class PopupDialogGreetings extends PopupDialog {

    @Override
    void tampilkan(Bundle b) {
        // Greeting photos come from the greeting upload folder.
        foto("greeting", b.getString("photo"));
        txtjudul.setText(b.getString("judul"));
        txtdeskripsi.setText(b.getString("isi"));
        // The create extra is shown as sent.
        txtparam.setText(b.getString("create"));
    }

    @Override
    Class<?> detil() {
        return null;
    }
}
