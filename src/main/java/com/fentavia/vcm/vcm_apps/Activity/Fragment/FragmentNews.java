/*
 * Shows a paged list of news items for one merchant in a RecyclerView, fetched with Retrofit in
 * pages of limit rows. loadDataFromServer fetches offset 0 and builds a new adapter. The adapter's
 * load-more callback then calls loadMoreDataFromServer, which shows a null placeholder row, asks
 * for the next offset and appends the returned page. Each successful first page is also written to
 * the local database by AddBeritaToDb, and a failed first request shows those cached rows instead.
 * Pull-to-refresh starts over from offset 0, and all these paths share listNews, mAdapter and
 * call.
 */
package com.fentavia.vcm.vcm_apps.Activity.Fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fentavia.vcm.vcm_apps.Activity.Adapter.ListNewsAdapter;
import com.fentavia.vcm.vcm_apps.Activity.Helper.Constants;
import com.fentavia.vcm.vcm_apps.Activity.Helper.DBHandler;
import com.fentavia.vcm.vcm_apps.Activity.Helper.OnLoadMoreListener;
import com.fentavia.vcm.vcm_apps.Activity.Model.News;
import com.fentavia.vcm.vcm_apps.Activity.Model.ResultAPI;
import com.fentavia.vcm.vcm_apps.Activity.Rest.RestClient;
import com.fentavia.vcm.vcm_apps.R;

import java.util.ArrayList;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class FragmentNews extends Fragment{
    ListNewsAdapter mAdapter;
    RecyclerView mRecyclerView;
    LinearLayout Progress;
    ImageView progressimage;
    ImageView notfound;
    View v;
    /**
     * Page size sent with each request. A later page shorter than this marks the end of the data,
     * and a first page shorter than this turns paging off.
     */
    private int limit = 10;
    ArrayList<News> listNews = new ArrayList<News>();
    /**
     * The first page as returned. onLoadMore checks only its size, so with 7 first-page items no
     * further page is ever asked for.
     */
    ArrayList<News> listPertama;
    SwipeRefreshLayout mSwipeRefreshLayout;
    public DBHandler db;
    /**
     * 0 while more pages may exist. It is set to 1 when a page comes back with fewer than limit
     * items, and after that loadMoreDataFromServer does nothing until a refresh resets it to 0.
     */
    public int flagmasihadadata = 0;
    /**
     * 1 after the last request failed, and 0 after any response, whether or not it succeeded.
     */
    public int flagkoneksi = 0;

    RestClient.GitApiInterface service;
    /**
     * The request most recently started; the page callbacks compare against it to ignore answers
     * that a newer request has replaced.
     */
    Call<ResultAPI<News>> call;

    public FragmentNews() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the list layout, finds the progress, not-found and list views, and starts the
        // first load. The not-found image starts hidden, and every callback below hides it again.
        v = inflater.inflate(R.layout.fragment_recycleview, container, false);
        db = new DBHandler(getActivity());
        Progress = (LinearLayout) v.findViewById(R.id.progress);
        progressimage = (ImageView) v.findViewById(R.id.progressimage);
        notfound=(ImageView)v.findViewById(R.id.notfound);
        notfound.setVisibility(View.GONE);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(v.getContext()));
        mRecyclerView.setHasFixedSize(true);

        loadDataFromServer();

        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Pull-to-refresh is allowed only when the first visible row's top edge is at or
                // below the list's top. After scrolling 40 px into that row, its top is -40 and
                // the gesture is turned off; with no rows the value is 0 and it stays on.
                int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                mSwipeRefreshLayout.setEnabled((topRowVerticalPosition >= 0));
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }
        });

        mSwipeRefreshLayout.setColorSchemeResources(R.color.warna_utama, R.color.warna_utama, R.color.warna_utama);
        // A pull reloads from offset 0 through the same method, which also clears the rows and the
        // end-of-data flag.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDataFromServer();
            }
        });

        return v;
    }

    /**
     * Reloads the first page from offset 0. The page flag, the in-memory list and the rows shown
     * are reset first, so paging starts over after a refresh.
     */
    public void loadDataFromServer() {
        flagmasihadadata = 0;
        // The loop below removes rows from the last index down, so each index passed to deleteItem
        // is still valid after the previous removal; before the first adapter exists, the loop is
        // skipped.
        listNews.clear();
        while (mAdapter != null && mAdapter.getItemCount() > 0) mAdapter.deleteItem(mAdapter.getItemCount() - 1);
        service = RestClient.getClient();

        // Offset and limit are sent as strings: offset "0" and limit "10".
        call = service.getNews(Constants.id_merchant, String.valueOf(0), String.valueOf(limit));
        call.enqueue(new Callback<ResultAPI<News>>() {
            @Override
            public void onResponse(Response<ResultAPI<News>> response) {
                flagkoneksi = 0;
                mSwipeRefreshLayout.setRefreshing(false);
                Progress.setVisibility(View.GONE);
                progressimage.setVisibility(View.GONE);
                notfound.setVisibility(View.GONE);
                Log.d("Load Diskon Pertama", "Status Code = " + response.code());
                if (response.isSuccess()) {
                    // request successful (2xx status code)
                    ResultAPI<News> result = response.body();
                    Log.d("Load Diskon Pertama aye", "response = " + new Gson().toJson(result));
                    listNews = result.getIsi();
                    listPertama = result.getIsi();
                    // Started only after listNews holds the new page, because the task takes its
                    // copy of listNews when it is constructed; started earlier, it would save the
                    // list from before the refresh.
                    new AddBeritaToDb().execute();

                    // A new adapter is built for each first page instead of refilling the old one,
                    // and setLoaded is called before attaching it so the first scroll to the end
                    // can raise onLoadMore.
                    mAdapter = new ListNewsAdapter(v.getContext(), listNews, mRecyclerView, FragmentNews.this,getActivity());
                    mAdapter.setLoaded();
                    mRecyclerView.setAdapter(mAdapter);
                    mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            // Paging runs only when the first page was full: with limit 10, a
                            // first page of 10 allows it and a page of 9 does not.
                            if (listPertama.size() >= limit) {
                                loadMoreDataFromServer();
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(Throwable t) {
                listNews.clear();
                flagkoneksi = 1;
                mSwipeRefreshLayout.setRefreshing(false);
                Progress.setVisibility(View.GONE);
                progressimage.setVisibility(View.GONE);
                notfound.setVisibility(View.GONE);
                Log.d("MainActivity", "gagalall");
                Toast.makeText(v.getContext(), R.string.cekkoneksi, Toast.LENGTH_LONG).show();
                // Offline fallback: the rows cached from the last successful first page are shown,
                // and no load-more listener is set on this adapter.
                listNews = db.getDataBerita();

                mAdapter = new ListNewsAdapter(v.getContext(), listNews, mRecyclerView, FragmentNews.this,getActivity());
                mAdapter.setLoaded();
                mRecyclerView.setAdapter(mAdapter);
            }
        });

    }

    /**
     * Drops the last row from both the list and the adapter; after the removal, listNews.size()
     * equals the removed row's index. The list must not be empty.
     */
    public void deleteItem() {
        listNews.remove(listNews.size() - 1);
        mAdapter.deleteItem(listNews.size());
    }

    public void loadMoreDataFromServer() {
        // Skipped once a short page has set the end-of-data flag.
        if (flagmasihadadata == 0) {
            // A null entry is appended to the list and the adapter as a placeholder row while the
            // page loads; each callback below takes it off the end again.
            listNews.add(null);
            mAdapter.addItem(null, listNews.size() - 1);
            // The offset is the number of rows before the placeholder. With 10 rows plus the
            // placeholder the count is 11, so index is 10 and rows from offset 10 are asked for.
            int index = mAdapter.getItemCount() - 1;
            Log.d("indexny", String.valueOf(index));

            service = RestClient.getClient();

            call = service.getNews(Constants.id_merchant, String.valueOf(index), String.valueOf(limit));
            // A refresh started before this page answers replaces call; the page is then dropped.
            final Call<ResultAPI<News>> pageCall = call;
            call.enqueue(new Callback<ResultAPI<News>>() {
                @Override
                public void onResponse(Response<ResultAPI<News>> response) {
                    if (call != pageCall) return;
                    flagkoneksi = 0;
                    // The placeholder is removed before the new rows go in, so it never ends up in
                    // the middle of the list.
                    listNews.remove(listNews.size() - 1);
                    mAdapter.deleteItem(listNews.size());
                    Progress.setVisibility(View.GONE);
                    progressimage.setVisibility(View.GONE);
                    notfound.setVisibility(View.GONE);
                    Log.d("Load Diskon Next", "Status Code = " + response.code());
                    if (response.isSuccess()) {
                        // request successful (2xx status code)
                        ResultAPI<News> result = response.body();
                        Log.d("Load Diskon Next aye", "response = " + new Gson().toJson(result));

                        ArrayList<News> listTemp = result.getIsi();
                        // With limit 10, a page of 4 or an empty page marks the end, and a full
                        // page of 10 leaves more paging possible.
                        if(listTemp.size()< limit){
                            flagmasihadadata=1;
                        }
                        // Each row is added to the list and then to the adapter at the same index,
                        // one at a time.
                        for (int i = 0; i < listTemp.size(); i++) {

                            listNews.add(listTemp.get(i));
                            mAdapter.addItem(listTemp.get(i), listNews.size() - 1);
                        }

                        // Lets the adapter raise onLoadMore again.
                        mAdapter.setLoaded();
                    } else {
                        // The page is asked for again when the end of the list is next reached.
                        mAdapter.setLoaded();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    if (call != pageCall) return;
                    flagkoneksi = 1;
                    mSwipeRefreshLayout.setRefreshing(false);
                    Progress.setVisibility(View.GONE);
                    progressimage.setVisibility(View.GONE);
                    notfound.setVisibility(View.GONE);
                    Log.d("MainActivity", "gagalall");
                    Toast.makeText(v.getContext(), R.string.cekkoneksi, Toast.LENGTH_LONG).show();
                    // The placeholder is taken off and a new null is put back at the end, so the
                    // loading row stays at the bottom after the failure.
                    listNews.remove(listNews.size() - 1);
                    mAdapter.deleteItem(listNews.size());
                    listNews.add(null);
                    mAdapter.addItem(null, listNews.size() - 1);

                }
            });
        }
    }

    /**
     * Replaces the cached news table with one page, off the main thread: all rows are deleted,
     * then each item is inserted field by field.
     */
    class AddBeritaToDb extends AsyncTask<Void, Void, Void> {
        // The page as it is when the task is made, on the main thread; paging and refresh go on
        // changing the fragment's list while the task runs.
        final ArrayList<News> listNews = new ArrayList<News>(FragmentNews.this.listNews);

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... params) {
            // Deleting first means the table holds only this page. An empty page leaves the cache
            // empty, and the offline fallback then shows no rows.
            db.deleteAllBerita();
            for (int i = 0; i < listNews.size(); i++) {
                db.insertBerita(listNews.get(i).getId_berita(), listNews.get(i).getJudul(),
                        listNews.get(i).getIsi(),
                        listNews.get(i).getTgl_create(),
                        listNews.get(i).getPhoto(),listNews.get(i).getNama_merchant());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }
}
