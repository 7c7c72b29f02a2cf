package com.fentavia.vcm.vcm_apps.Activity.Dialog;

import android.os.Bundle;

import com.fentavia.vcm.vcm_apps.Activity.Activity.DetilQuizActivity;
import com.fentavia.vcm.vcm_apps.R;

/**
 * A quiz message (id, a, b, c, d, pertanyaan, judul, photo); its button opens the quiz in
 * DetilQuizActivity with the same extras.
 */
public class PopupDialogKuis extends PopupDialog {

    @Override
    void tampilkan(Bundle b) {
        foto("kuis", b.getString("photo"));
        txtjudul.setText(b.getString("judul"));
        // The question is shown as the description. The answers a to d are only forwarded through
        // the extras.
        txtdeskripsi.setText(b.getString("pertanyaan"));
        txtparam.setText(getString(R.string.kuiz)+" Terbaru");
    }

    @Override
    Class<?> detil() {
        return DetilQuizActivity.class;
    }
}
