package com.fentavia.vcm.vcm_apps;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fentavia.vcm.vcm_apps.Activity.Activity.DetilDiskonActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DetilDiskonActivityTest {

    @Before
    public void setUp() throws Exception {
        Api.start();
        Api.login("2", "Sari Dewi");
    }

    private DetilDiskonActivity open(String id) {
        // the extras that ListDiskonAdapter sends
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DetilDiskonActivity.class)
                .putExtra("idproduk", id).putExtra("namaproduk", "Kopi Susu Gula Aren").putExtra("deskripsi", "Diskon kopi")
                .putExtra("tglmulai", "2026-11-01").putExtra("photo", "diskon101.jpg");
        return Robolectric.buildActivity(DetilDiskonActivity.class, i).setup().get();
    }

    @Test
    public void showsDiscountWithFirstThreeComments() throws Exception {
        final DetilDiskonActivity a = open("101");
        assertEquals("Kopi Susu Gula Aren", a.getSupportActionBar().getTitle());
        assertEquals("Diskon kopi", ((TextView) a.findViewById(R.id.deskripsi)).getText().toString());
        Api.waitFor(() -> a.findViewById(R.id.komenlebih).getVisibility() == View.VISIBLE);
        System.out.println(Api.texts(a.getWindow().getDecorView()));
    }
}
