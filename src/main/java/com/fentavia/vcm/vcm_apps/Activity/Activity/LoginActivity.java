/*
 * Signs a member in against the API for the merchant in Constants.id_merchant. The button sends
 * the typed user and password to login, which enqueues a Retrofit call. On a 2xx answer with at
 * least one member, the first member is written into the "shared" preferences with islogin set to
 * true, and MainActivity is opened. Every later launch checks islogin first and skips this screen,
 * so the stored member stays the session until that flag is cleared.
 */
package com.fentavia.vcm.vcm_apps.Activity.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fentavia.vcm.vcm_apps.Activity.Helper.Constants;
import com.fentavia.vcm.vcm_apps.Activity.Model.Member;
import com.fentavia.vcm.vcm_apps.Activity.Model.ResultAPI;
import com.fentavia.vcm.vcm_apps.Activity.Rest.RestClient;
import com.fentavia.vcm.vcm_apps.R;

import java.util.ArrayList;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

/**
 * The launcher: logs a member of this merchant in and keeps the member in the "shared"
 * preferences that the other screens read. A member already logged in goes straight on to
 * MainActivity.
 */
public class LoginActivity extends AppCompatActivity {

    private SharedPreferences sharedPreferences;
    private EditText eduser,edpassword;
    private ProgressDialog pDialog;

    /**
     * Holds the most recent login request and the client it came from. Each call to login replaces
     * both.
     */
    Call<ResultAPI<Member>> call;
    RestClient.GitApiInterface service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = getSharedPreferences("shared", Context.MODE_PRIVATE);
        // Checked before setContentView so that a logged-in member never sees the login layout;
        // the return stops the view lookups that would follow.
        if (sharedPreferences.getBoolean("islogin", false)) {
            bukaMain();
            return;
        }
        setContentView(R.layout.activity_login);

        eduser = (EditText) findViewById(R.id.user);
        edpassword = (EditText) findViewById(R.id.password);
        Button btnlogin = (Button) findViewById(R.id.btnlogin);
        btnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login(eduser.getText().toString(), edpassword.getText().toString());
            }
        });
    }

    public void login(String user, String password) {
        // A modal progress dialog that both onResponse and onFailure dismiss, so every request
        // closes it exactly once.
        pDialog = ProgressDialog.show(this, "Login", "Tunggu Sebentar!");
        service = RestClient.getClient();
        call = service.login(user, password, Constants.id_merchant);
        call.enqueue(new Callback<ResultAPI<Member>>() {
            @Override
            public void onResponse(Response<ResultAPI<Member>> response) {
                pDialog.dismiss();
                Log.d("LoginActivity", "Status Code = " + response.code());
                // A non-2xx status only closes the dialog and logs the code; no message is shown
                // and the user stays on this screen.
                if (response.isSuccess()) {
                    ResultAPI<Member> result = response.body();
                    Log.d("LoginActivity", "response = " + new Gson().toJson(result));
                    ArrayList<Member> listMember = result.getIsi();
                    // An empty isi means no member of this merchant has that login and password.
                    if (listMember == null || listMember.isEmpty()) {
                        Toast.makeText(getApplicationContext(), "Email atau password salah", Toast.LENGTH_LONG).show();
                    } else {
                        // Only the first member of the list is kept. The preferences are written
                        // before MainActivity starts, so its fragments can already read id_member.
                        savePreferences(listMember.get(0));
                        bukaMain();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                pDialog.dismiss();
                Log.e("on Failure", t.toString());
                // Network or parse failures land here and show the cekkoneksi string instead of
                // the wrong-password message.
                Toast.makeText(getApplicationContext(), R.string.cekkoneksi, Toast.LENGTH_LONG).show();
            }
        });
    }

    public void savePreferences(Member member) {
        // Every key written here is read by other screens; for example, FragmentQuiz reads
        // id_member. apply() updates the in-memory preferences at once and writes to disk in the
        // background. islogin=true is what makes the next onCreate skip straight to MainActivity.
        sharedPreferences.edit()
                .putString("id_member", member.getId_member())
                .putString("nama_member", member.getNama_member())
                .putString("email", member.getEmail())
                .putString("telp", member.getTelp())
                .putString("alamat", member.getAlamat())
                .putString("photo", member.getPhoto())
                .putString("status", member.getStatus())
                .putString("qrbarcode", member.getQrbarcode())
                .putString("imageqr", member.getImageqr())
                .putBoolean("islogin", true)
                .apply();
    }

    private void bukaMain() {
        // finish() takes the login screen off the back stack, so Back from MainActivity leaves the
        // app instead of returning here.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
