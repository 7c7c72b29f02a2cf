/*
 * Shows the full comment list for one item in a scrolling list with pull-to-refresh. It reads the
 * "id", "param" and "judul" extras and requests comments through the RestClient service with
 * getComments(param, id), once when the screen opens and again on each pull. A successful response
 * replaces the list's adapter with a new ListCommentAdapter over the returned list. The first
 * request's callbacks hide the progress views; a refresh request's callbacks stop the swipe
 * spinner. A scroll listener enables pull-to-refresh only while the first row is not scrolled
 * above the list's top, so the pull gesture does not compete with scrolling up.
 */
package com.fentavia.vcm.vcm_apps.Activity.Activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fentavia.vcm.vcm_apps.Activity.Adapter.ListCommentAdapter;
import com.fentavia.vcm.vcm_apps.Activity.Model.Comments;
import com.fentavia.vcm.vcm_apps.Activity.Model.ResultAPI;
import com.fentavia.vcm.vcm_apps.Activity.Rest.RestClient;
import com.fentavia.vcm.vcm_apps.R;

import java.util.ArrayList;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class CommentMoreActivity extends AppCompatActivity {

    LinearLayout Progress;
    RecyclerView.Adapter mAdapter;
    RecyclerView mRecyclerView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    ImageView progressimage,notfound;
    /**
     * Each successful response replaces this list with the one from getIsi(); rows are never
     * appended to it.
     */
    ArrayList<Comments> listComment = new ArrayList<Comments>();

    RestClient.GitApiInterface service;
    /**
     * Holds only the latest request; a refresh overwrites it with a new Call.
     */
    Call<ResultAPI<Comments>> call;

    String bundleid,bundleparam,bundlejudul;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_more);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final Drawable upArrow = getResources().getDrawable(R.drawable.ic_chevron_left);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        Progress = (LinearLayout) findViewById(R.id.progress);
        progressimage =(ImageView) findViewById(R.id.progressimage);
        notfound = (ImageView) findViewById(R.id.notfound);
        // Kept hidden at start, and every callback below sets it to GONE again.
        notfound.setVisibility(View.GONE);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Tells the RecyclerView that changes to its items do not change its own size, so it can
        // skip a full relayout.
        mRecyclerView.setHasFixedSize(true);

        // Callers must supply the "id", "param" and "judul" string extras; with no extras at all,
        // b is null and the next line throws.
        Bundle b = getIntent().getExtras();
        bundleid = b.getString("id");
        bundleparam = b.getString("param");
        bundlejudul = b.getString("judul");
        getSupportActionBar().setTitle(bundlejudul);

        service = RestClient.getClient();
        // The argument order is param first, then id; DetilDiskonActivity passes "diskon" as
        // param.
        call = service.getComments(bundleparam, bundleid);
        call.enqueue(new Callback<ResultAPI<Comments>>() {
            @Override
            public void onResponse(Response<ResultAPI<Comments>> response) {
                // The progress views are hidden whatever the status code, so a failed status
                // leaves an empty list with no spinner.
                Progress.setVisibility(View.GONE);
                progressimage.setVisibility(View.GONE);
                notfound.setVisibility(View.GONE);
                Log.d("MainActivity", "Status Code = " + response.code());
                // Only a successful (2xx) response changes the list; any other status is just
                // logged, and the earlier contents stay.
                if (response.isSuccess()) {
                    // Berhasil
                    ResultAPI<Comments> result = response.body();
                    Log.d("MainActivity", "response = " + new Gson().toJson(result));
                    listComment = result.getIsi();
                    // A fresh adapter is built on each load instead of notifying the old one,
                    // because listComment now points at a different list object.
                    mAdapter = new ListCommentAdapter(getApplicationContext(), listComment);
                    mRecyclerView.setAdapter(mAdapter);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Progress.setVisibility(View.GONE);
                progressimage.setVisibility(View.GONE);
                notfound.setVisibility(View.GONE);
                Log.e("on Failure", t.toString());
                Toast.makeText(getApplicationContext(), R.string.cekkoneksi, Toast.LENGTH_LONG).show();
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override

            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // This is the top offset of the first attached child. For example, a top of -12
                // means the row is partly scrolled off, so refresh is disabled; a top of 0 enables
                // it; an empty or absent list counts as 0, which also enables it.
                int topRowVerticalPosition =

                        (recyclerView == null || recyclerView.getChildCount() == 0) ?

                                0 : recyclerView.getChildAt(0).getTop();

                // mSwipeRefreshLayout is assigned further down in onCreate; scroll callbacks only
                // arrive after onCreate returns, so it is set by then.
                mSwipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);

            }

            @Override

            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                super.onScrollStateChanged(recyclerView, newState);

            }

        });

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        // The same color is given three times, so the spinner shows a single color.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.warna_utama, R.color.warna_utama, R.color.warna_utama);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A refresh repeats exactly the request made in onCreate, with the same param and
                // id.
                service = RestClient.getClient();
                call = service.getComments(bundleparam, bundleid);
                call.enqueue(new Callback<ResultAPI<Comments>>() {
                    @Override
                    public void onResponse(Response<ResultAPI<Comments>> response) {
                        // The spinner must be stopped in both callbacks, or it keeps spinning
                        // after the request ends.
                        mSwipeRefreshLayout.setRefreshing(false);
                        Log.d("MainActivity", "Status Code = " + response.code());
                        if (response.isSuccess()) {
                            // Berhasil
                            ResultAPI<Comments> result = response.body();
                            Log.d("MainActivity", "response = " + new Gson().toJson(result));
                            listComment = result.getIsi();
                            mAdapter = new ListCommentAdapter(getApplicationContext(), listComment);
                            mRecyclerView.setAdapter(mAdapter);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        Log.e("on Failure", t.toString());
                        Toast.makeText(getApplicationContext(), R.string.cekkoneksi, Toast.LENGTH_LONG).show();
                    }
                });
                            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // The toolbar's Up arrow just finishes this activity, returning to whichever screen
            // started it.
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
}
