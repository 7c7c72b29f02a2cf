/*
 * Fragment that lists discounts for Constants.id_merchant with paging and pull-to-refresh.
 * loadDataFromServer asks for the first page (offset 0, limit 20), builds a new ListDiskonAdapter
 * and saves that page to the local database. When the request fails, it shows the rows last saved
 * there instead. When the adapter reports the end of the list, loadMoreDataFromServer adds a null
 * loading row, asks for the next page from the current row count, then swaps the marker for the
 * results. The field call always holds the latest request, so a page that answers after a refresh
 * is dropped.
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
import com.fentavia.vcm.vcm_apps.Activity.Adapter.ListDiskonAdapter;
import com.fentavia.vcm.vcm_apps.Activity.Helper.Constants;
import com.fentavia.vcm.vcm_apps.Activity.Helper.DBHandler;
import com.fentavia.vcm.vcm_apps.Activity.Helper.OnLoadMoreListener;
import com.fentavia.vcm.vcm_apps.Activity.Model.Diskon;
import com.fentavia.vcm.vcm_apps.Activity.Model.ResultAPI;
import com.fentavia.vcm.vcm_apps.Activity.Rest.RestClient;
import com.fentavia.vcm.vcm_apps.R;

import java.util.ArrayList;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class FragmentDiskon extends Fragment {
    View v;
    LinearLayout Progress;
    ImageView progressimage, notfound;
    private LinearLayoutManager mLayoutManager;
    /**
     * Page size. A first page shorter than this means nothing more is fetched. A later page
     * shorter than this marks the last page.
     */
    private int limit = 20;
    public DBHandler db;
    /**
     * listDiskon mirrors the adapter's rows one to one, including the null loading row.
     * listPertama holds the first page, and its size decides whether paging starts.
     */
    ArrayList<Diskon> listDiskon = new ArrayList<Diskon>(), listPertama;
    ListDiskonAdapter mAdapter;
    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRecyclerView;

    RestClient.GitApiInterface service;
    Call<ResultAPI<Diskon>> call;
    /**
     * flagmasihadadata is 0 while more pages may exist and 1 once a short page arrives.
     * flagkoneksi is 1 after a failed request and 0 after any response.
     */
    public int flagmasihadadata = 0,flagkoneksi=0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.fragment_recycleview, container, false);
        db = new DBHandler(getActivity());

        Progress = (LinearLayout) v.findViewById(R.id.progress);
        progressimage = (ImageView) v.findViewById(R.id.progressimage);
        notfound=(ImageView)v.findViewById(R.id.notfound) ;
        notfound.setVisibility(View.GONE);

        mRecyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(v.getContext()));

        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        listDiskon.clear();
        // The response comes back through enqueue's callback after onCreateView has returned, so
        // by then mSwipeRefreshLayout below has been set.
        loadDataFromServer();

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy){
                // Pull-to-refresh is allowed only while the first visible row's top edge is not
                // scrolled above the list. An empty list counts as 0, so refresh stays on.
                int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ?
                                0 : recyclerView.getChildAt(0).getTop();
                mSwipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
            }
            @Override
            public void onScrollStateChanged (RecyclerView recyclerView, int newState){
                        super.onScrollStateChanged(recyclerView, newState);
            }
        });

        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.warna_utama, R.color.warna_utama, R.color.warna_utama);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDataFromServer();
            }

        });

        return v;
    }

    public void loadDataFromServer(){
        // Reset so that paging can start again after a refresh that follows a short last page.
        flagmasihadadata = 0;
        listDiskon.clear();
        // The rows shown go with the list, so that the two agree while the first page loads.
        while (mAdapter != null && mAdapter.getItemCount() > 0) mAdapter.deleteItem(mAdapter.getItemCount() - 1);
        service = RestClient.getClient();
        call = service.getDiskon(Constants.id_merchant,String.valueOf(0),String.valueOf(limit));
        // Reassigning call here makes any page request still in flight see call != pageCall and
        // ignore its answer.
        call.enqueue(new Callback<ResultAPI<Diskon>>() {
            @Override
            public void onResponse(Response<ResultAPI<Diskon>> response) {
                flagkoneksi=0;
                // Any answer, including an error status, stops the refresh spinner and hides the
                // progress and not-found views.
                mSwipeRefreshLayout.setRefreshing(false);
                Progress.setVisibility(View.GONE);
                progressimage.setVisibility(View.GONE);
                notfound.setVisibility(View.GONE);
                Log.d("Load Hot News Pertama", "Status Code = " + response.code());
                // On an error status nothing is rebuilt. The rows were already emptied above, so
                // the list stays blank until the next refresh.
                if (response.isSuccess()) {
                    ResultAPI<Diskon> result = response.body();
                    Log.d("Load Hot Pertama aye", "response = " + new Gson().toJson(result));
                    listDiskon = result.getIsi();
                    listPertama = result.getIsi();

                    //simpan data ke DB
                    new AddDiskonToDb().execute();

                    mAdapter = new ListDiskonAdapter(v.getContext(), listDiskon, mRecyclerView, FragmentDiskon.this, getActivity());
                    mAdapter.setLoaded();
                    mRecyclerView.setAdapter(mAdapter);

                    //menambahkan data lagi jika scroll ke bawah
                    mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            Log.d("cekpertama", String.valueOf(listPertama.size()));
                            // Example: a first page of 12 rows is below the limit of 20, so it was
                            // the whole set and no further page is asked for.
                            if (listPertama.size() >= limit){
                                loadMoreDataFromServer();
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Falls back to the rows saved by the last successful first-page load, after
                // telling the user to check the connection.
                listDiskon.clear();
                flagkoneksi=1;
                mSwipeRefreshLayout.setRefreshing(false);
                Progress.setVisibility(View.GONE);
                progressimage.setVisibility(View.GONE);
                notfound.setVisibility(View.GONE);
                Log.d("MainActivity", "gagalall");
                Toast.makeText(v.getContext(), R.string.cekkoneksi, Toast.LENGTH_LONG).show();
                listDiskon = db.getDataDiskon();
                mAdapter = new ListDiskonAdapter(getActivity(), listDiskon, mRecyclerView, FragmentDiskon.this,getActivity());
                mAdapter.setLoaded();
                mRecyclerView.setAdapter(mAdapter);
            }
        });
    }

    public void loadMoreDataFromServer(){
        // Once a short page has set the flag to 1, further end-of-list events do nothing until a
        // refresh resets it.
        if(flagmasihadadata==0){
            // The null row is added to the list and the adapter at the same index so both stay the
            // same length.
            listDiskon.add(null);
            mAdapter.addItem(null, listDiskon.size() - 1);
            // The offset is the number of real rows. Example: 20 rows plus the marker gives a
            // count of 21, so index is 20 and the request is for rows 20 to 39.
            int index = mAdapter.getItemCount() - 1;
            Log.d("indexny", String.valueOf(index));
            service = RestClient.getClient();
            call = service.getDiskon(Constants.id_merchant,String.valueOf(index),String.valueOf(limit));
            // A refresh started before this page answers replaces call; the page is then dropped.
            final Call<ResultAPI<Diskon>> pageCall = call;
            call.enqueue(new Callback<ResultAPI<Diskon>>() {
                @Override
                public void onResponse(Response<ResultAPI<Diskon>> response) {
                    if (call != pageCall) return;
                    flagkoneksi=0;
                    // After the marker is removed, listDiskon.size() equals its old position, so
                    // deleteItem removes the matching adapter row.
                    listDiskon.remove(listDiskon.size() - 1);
                    mAdapter.deleteItem(listDiskon.size());
                    Progress.setVisibility(View.GONE);
                    progressimage.setVisibility(View.GONE);
                    notfound.setVisibility(View.GONE);
                    Log.d("Load Hot News Next", "Status Code = " + response.code());
                    if (response.isSuccess()) {
                        ResultAPI<Diskon> result = response.body();
                        Log.d("Load Hot News Next aye", "response = " + new Gson().toJson(result));
                        ArrayList<Diskon> listTemp = result.getIsi();

                        // Example: a page of 7 rows sets the flag and stops paging. A full page of
                        // 20 allows one more request, which may come back empty and then set the
                        // flag.
                        if(listTemp.size()< limit)flagmasihadadata=1;

                        for(int i=0; i<listTemp.size(); i++){
                            listDiskon.add(listTemp.get(i));
                            // Each row goes to the end of both the list and the adapter, at the
                            // same index.
                            mAdapter.addItem(listTemp.get(i), listDiskon.size() - 1);
                        }
                        mAdapter.setLoaded();

                    } else {
                        // The page is asked for again when the end of the list is next reached.
                        mAdapter.setLoaded();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    if (call != pageCall) return;
                    flagkoneksi=1;
                    mSwipeRefreshLayout.setRefreshing(false);
                    Progress.setVisibility(View.GONE);
                    progressimage.setVisibility(View.GONE);
                    notfound.setVisibility(View.GONE);
                    Log.d("MainActivity", "gagalall");
                    Toast.makeText(v.getContext(), R.string.cekkoneksi, Toast.LENGTH_LONG).show();
                    // The marker is removed and then added again, so after a failed page the list
                    // still ends with exactly one null row, and flagmasihadadata stays 0.
                    listDiskon.remove(listDiskon.size() - 1);
                    mAdapter.deleteItem(listDiskon.size());
                    listDiskon.add(null);
                    mAdapter.addItem(null, listDiskon.size() - 1);
                }
            });
        }
    }

    /**
     * Background task that replaces the cached discounts with one page of rows, writing eleven
     * fields of each row.
     */
    class AddDiskonToDb extends AsyncTask<Void, Void, Void> {
        // The page as it is when the task is made, on the main thread; paging and refresh go on
        // changing the fragment's list while the task runs.
        final ArrayList<Diskon> listDiskon = new ArrayList<Diskon>(FragmentDiskon.this.listDiskon);
        @Override
        protected void onPreExecute() {
        }
        @Override
        protected Void doInBackground(final Void... params) {
            // Deleting first keeps the cache to the latest first page, so repeated refreshes do
            // not stack duplicate rows.
            db.deleteAllDiskon();
            for(int i = 0; i < listDiskon.size(); i++) {
                db.insertDiskon(listDiskon.get(i).getId_diskon(), listDiskon.get(i).getNama_produk(), listDiskon.get(i).getHarga(),
                        listDiskon.get(i).getDeskripsi(), listDiskon.get(i).getStatus(), listDiskon.get(i).getPhoto(),
                        listDiskon.get(i).getDiskon(), listDiskon.get(i).getTgl_mulai(), listDiskon.get(i).getTgl_selesai(),
                        listDiskon.get(i).getNama_merchant(), listDiskon.get(i).getTgl_create());
            }

            return null;
        }
        @Override
        protected void onPostExecute(final Void aVoid) {
            super.onPostExecute(aVoid);

        }
    }


    /**
     * Removes the last row from both the list and the adapter, keeping them aligned. The list must
     * not be empty, or remove(-1) throws an IndexOutOfBoundsException.
     */
    public void deleteItem(){
        listDiskon.remove(listDiskon.size() - 1);
        mAdapter.deleteItem(listDiskon.size());
    }
}
