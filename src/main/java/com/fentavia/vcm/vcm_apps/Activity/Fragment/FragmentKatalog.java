package com.fentavia.vcm.vcm_apps.Activity.Fragment;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fentavia.vcm.vcm_apps.Activity.Adapter.ListKatalogAdapter;
import com.fentavia.vcm.vcm_apps.Activity.Helper.Constants;
import com.fentavia.vcm.vcm_apps.Activity.Helper.DBHandler;
import com.fentavia.vcm.vcm_apps.Activity.Helper.OnLoadMoreListener;
import com.fentavia.vcm.vcm_apps.Activity.Model.Katalog;
import com.fentavia.vcm.vcm_apps.Activity.Model.ResultAPI;
import com.fentavia.vcm.vcm_apps.Activity.Rest.RestClient;
import com.fentavia.vcm.vcm_apps.R;

import java.util.ArrayList;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class FragmentKatalog  extends Fragment implements SearchView.OnQueryTextListener {
    public DBHandler db;
    View v;
    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRecyclerView;
    GridLayoutManager mLayoutManager;
    private ListKatalogAdapter mAdapter;
    LinearLayout Progress;
    ImageView progressimage,notfound;
    RestClient.GitApiInterface service;
    Call<ResultAPI<Katalog>> call;
    ArrayList<Katalog> listTemp;
    ArrayList<Katalog>  listPertama;
    private ArrayList<Katalog> listKatalog=new ArrayList<>();
    private int limit = 10; // untuk batas banyaknya data yang diload awalnya (pertama kali)
    int i;
    int flagmasihadadata=0;
    private SearchView mSearchView;
    public int flagkoneksi=0;

    //fragment pertama kali dipanggil
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_recycleview,container,false);
         db =new DBHandler(getActivity());
        Progress=(LinearLayout)v.findViewById(R.id.progress);
        progressimage=(ImageView)v.findViewById(R.id.progressimage) ;
        notfound=(ImageView)v.findViewById(R.id.notfound);
        notfound.setVisibility(View.GONE);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(v.getContext()));
        mRecyclerView.setHasFixedSize(true);

        //Mengintegrasikan GridlayoutManager dan Recycleview
        mLayoutManager = new GridLayoutManager(getActivity(),2);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup(){
//posisi
            public int getSpanSize(int position)
            {
                // While the adapter's flagprog equals 0 the item spans both columns of the
                // two-column grid, and setProgressOffSpan is called in the same lookup; otherwise
                // it takes one column.
                if(mAdapter.flagprog==0){
                    mAdapter.setProgressOffSpan();
                    return 2;
                }//if
                return 1;
            }
        });
        // This replaces the LinearLayoutManager set earlier, so the grid is the layout actually
        // used.
        mRecyclerView.setLayoutManager(mLayoutManager);

        //load data dari server aplikasi
        loadDataFromServer();
        // Lookup the swipe container view
        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // An empty list counts as scrolled to the top. Otherwise the top edge of the first
                // child decides: below zero means the list is scrolled down.
                int topRowVerticalPosition 			= (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                // Pull-to-refresh is enabled only at the top of the list, so a downward drag in
                // the middle scrolls the list instead of reloading it.
                mSwipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // Setup refresh listener which triggers new data loading
        mSwipeRefreshLayout.setColorSchemeResources(R.color.warna_utama,
                R.color.warna_utama,
                R.color.warna_utama);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDataFromServer();
            }

        });


        return v;
    }

    //load data dari server aplikasi
    public void loadDataFromServer(){
        // The end-of-data flag is reset and the list emptied, with the rows shown, because a
        // refresh starts again from offset 0.
        flagmasihadadata=0;
        listKatalog.clear();
        while (mAdapter != null && mAdapter.getItemCount() > 0) mAdapter.deleteItem(mAdapter.getItemCount() - 1);
        //inisialisasi gitapi untuk mengambil data terbaru dari server
        service = RestClient.getClient();
        // The merchant id is sent as the first argument of every catalog request; the offset is 0
        // and the page size is limit.
        call = service.getKatalog(Constants.id_merchant,String.valueOf(0),String.valueOf(limit));
        call.enqueue(new Callback<ResultAPI<Katalog>>() {
            @Override
            public void onResponse(Response<ResultAPI<Katalog>> response) {
                //kalau memang server terdeteksi ada kondisinya inisialisasi jadi 0
                flagkoneksi=0;
                mSwipeRefreshLayout.setRefreshing(false);
                Progress.setVisibility(View.GONE);
                progressimage.setVisibility(View.GONE);
                notfound.setVisibility(View.GONE);
                Log.d("Load Katalog Pertama", "Status Code = " + response.code());
                if (response.isSuccess()) {
                    // request successful (status code 2xx)
                    ResultAPI<Katalog> result = response.body();
                    Log.d("Load Katalog Pertama", "response = " + new Gson().toJson(result));
                    // listKatalog and listPertama point to the same list returned by getIsi;
                    // listPertama keeps the first page size for the load-more check below.
                    listKatalog = result.getIsi();
                    listPertama = result.getIsi();
                    //mengisi data database katalog
                    // The table is cleared first, so the cache holds only the last first page.
                    db.deleteAllKatalog();
                    for (int i=0;i<listPertama.size();i++){
                        // Every item of the first page is written to the local database, so the
                        // offline path in onFailure can show the last data received.
                        db.insertKatalog(listPertama.get(i).getId_katalog(),listPertama.get(i).getProduk(),
                                listPertama.get(i).getHarga(),listPertama.get(i).getDeskripsi(),listPertama.get(i).getStatus(),
                                listPertama.get(i).getPhoto(),listPertama.get(i).getTgl_create(),listPertama.get(i).getNama_merchant());
                    }
                    // A new adapter is built because listKatalog now refers to a different list
                    // object than the one the old adapter held.
                    mAdapter = new ListKatalogAdapter(v.getContext(), listKatalog,mRecyclerView,FragmentKatalog.this,getActivity());
                    mAdapter.setLoaded();
                    mRecyclerView.setAdapter(mAdapter);
                    mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            //check kalau datanya lebih dari limit and proses selanjutnya
                            if(listPertama.size()>=limit){
                                loadMoreDataFromServer();
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(Throwable t) {
                //jika koneksi tidak ada iternet otomatis kondisi jadi flagkoneksi=1;
                flagkoneksi=1;
                mSwipeRefreshLayout.setRefreshing(false);
                Progress.setVisibility(View.GONE);
                progressimage.setVisibility(View.GONE);
                notfound.setVisibility(View.GONE);
                Log.d("MainActivity", "gagalall");
                Toast.makeText(v.getContext(),R.string.cekkoneksi, Toast.LENGTH_LONG).show();
                // menghubungkan ke database local(sqlite) untuk mengambil data katalog
                listKatalog=db.getDataKatalog();
                mAdapter = new ListKatalogAdapter(v.getContext(), listKatalog,mRecyclerView,FragmentKatalog.this,getActivity());
                mAdapter.setLoaded();
                mRecyclerView.setAdapter(mAdapter);
            }
        });
    }

    //load more data dari server
    public void loadMoreDataFromServer(){
        Log.d("flagmasihadadata",String.valueOf(flagmasihadadata));
        //flagmasihadadata ini untuk mengetahui masih ada data atau sudah habis
        // kalau flagmasihadadata sudah =1 berarti sudah habis, nda usah load lagi
        if(flagmasihadadata==0){
            // A null entry stands for the progress row at the end of the list; it is removed again
            // when the next page answers.
            listKatalog.add(null);

            //menambahkan progress item
            final Handler mHandler =  getActivity().getWindow().getDecorView().getHandler();
            // The adapter insert is posted to the main thread's handler, so it runs on a later
            // turn of the loop instead of inside the current callback.
            mHandler.post(new Runnable() {
                public void run() {
                    mAdapter.addItem(null,listKatalog.size()-1);
                }
            });

            //ini untuk menentukan offset
            // The adapter's add is still pending here, so the offset comes from the list: the
            // items before the progress row.
            int index = listKatalog.size() - 1;
            Log.d("indexny",String.valueOf(index));
            //loadmoredata untuk pemanggilan load next dari server
            service = RestClient.getClient();
            call = service.getKatalog(Constants.id_merchant,String.valueOf(index),String.valueOf(limit));
            // A refresh or a search started before this page answers replaces call; the page is
            // then dropped.
            final Call<ResultAPI<Katalog>> pageCall = call;
            call.enqueue(new Callback<ResultAPI<Katalog>>() {
                @Override
                public void onResponse(Response<ResultAPI<Katalog>> response) {
                    if (call != pageCall) return;
                    flagkoneksi=0;
                    // The placeholder is removed from the list first, so the new list size equals
                    // its old position in the adapter.
                    listKatalog.remove(listKatalog.size()-1);
                    mAdapter.deleteItem(listKatalog.size());
                    Progress.setVisibility(View.GONE);
                    progressimage.setVisibility(View.GONE);
                    notfound.setVisibility(View.GONE);
                    Log.d("Load Katalog Next", "Status Code = " + response.code());
                    if (response.isSuccess()) {
                        // request successful (status code 2xx)
                        ResultAPI<Katalog> result = response.body();
                        Log.d("Load Katalog Next aye", "response = " + new Gson().toJson(result));
                        listTemp = result.getIsi();

                        //kalau listTempnya lebih kecil dari limit itu berarti data sudah habis
                        //flag jadi 1
                        if(listTemp.size()<limit){
                            flagmasihadadata=1;
                        }
                        // Each item goes into the list first and then into the adapter at the
                        // list's last index, so list and adapter positions stay aligned.
                        for(i=0;i<listTemp.size();i++){
                            listKatalog.add(listTemp.get(i));
                            mAdapter.addItem(listTemp.get(i),listKatalog.size()-1);
                        }
                        // Marks loading as finished so the adapter can ask for the next page
                        // again.
                        mAdapter.setLoaded();

                    } else {
                        // The page is asked for again when the end of the list is next reached.
                        mAdapter.setLoaded();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    if (call != pageCall) return;
                    //kalau tidak ada koneksi
                    flagkoneksi=1;
                    mSwipeRefreshLayout.setRefreshing(false);
                    Progress.setVisibility(View.GONE);
                    progressimage.setVisibility(View.GONE);
                    notfound.setVisibility(View.GONE);
                    Log.d("next gagal", "gagalall");
                    Toast.makeText(v.getContext(),R.string.cekkoneksi, Toast.LENGTH_LONG).show();
                    // On failure the old placeholder is taken out and a new one is added, so a
                    // progress row stays at the end of the list.
                    listKatalog.remove(listKatalog.size()-1);
                    mAdapter.deleteItem(listKatalog.size());
                    mAdapter.setProgressOnSpan();
                    //menambahkan progress item
                    listKatalog.add(null);
                    // The main thread's own handler: the section may have been left by now, and
                    // the fragment has no activity then.
                    final Handler mHandler =  new Handler();
                    mHandler.post(new Runnable() {
                        public void run() {
                            mAdapter.addItem(null,listKatalog.size()-1);
                        }
                    });
                    mAdapter.setProgressOffSpan();
                }
            });
        }
    }

    /**
     * Removes the last entry from both the list and the adapter, in the same order as the
     * placeholder removal after a page arrives.
     */
    public void deleteItem() {
        listKatalog.remove(listKatalog.size()-1);
        mAdapter.deleteItem(listKatalog.size());
    }

    /**
     * Search results replace the whole list. They are not stored in the database, and the load-more
     * listener, which the adapter keeps for all its instances, is taken away.
     */
    public void getKatalogCari(String cari){
        service = RestClient.getClient();
        call = service.getKatalogSearch(Constants.id_merchant,cari);
        // The answer to older text, or one that a later list request has replaced, is dropped.
        final Call<ResultAPI<Katalog>> cariCall = call;
        call.enqueue(new Callback<ResultAPI<Katalog>>() {
            @Override
            public void onResponse(Response<ResultAPI<Katalog>> response) {
                if (call != cariCall) return;
                Progress.setVisibility(View.GONE);
                progressimage.setVisibility(View.GONE);
                notfound.setVisibility(View.GONE);
                Log.d("MainActivity", "Status Code = " + response.code());
                if (response.isSuccess()) {
                    // request successful (status code 2xx)
                    ResultAPI<Katalog> result = response.body();
                    Log.d("MainActivity", "response = " + new Gson().toJson(result));
                    listKatalog = result.getIsi();
                    mAdapter = new ListKatalogAdapter(v.getContext(), listKatalog,mRecyclerView,FragmentKatalog.this,getActivity());
                    mAdapter.setOnLoadMoreListener(null);
                    mRecyclerView.setAdapter(mAdapter);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                Progress.setVisibility(View.GONE);
                progressimage.setVisibility(View.GONE);
                notfound.setVisibility(View.GONE);
                Log.d("MainActivity", "gagalall");
                Toast.makeText(v.getContext(),R.string.cekkoneksi, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called for this fragment and the search item
        // does not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_katalog, menu);
        final MenuItem searchItem = menu.findItem(R.id.action_search);
        mSearchView = (SearchView) searchItem.getActionView();
        setupSearchView(searchItem);
        super.onCreateOptionsMenu(menu, inflater);
    }
    private void setupSearchView(MenuItem searchItem) {

        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);

        // The null check only guards the hint, the search box styling and the keyboard mode; the
        // query listener is always set.
        if (searchManager != null) {
            mSearchView.setQueryHint("Cari Barang");
            mSearchView.findViewById(R.id.search_plate) .setBackgroundResource(R.drawable.abc_textfield_search_material);
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        mSearchView.setOnQueryTextListener(this);
    }



    @Override
    public boolean onQueryTextChange(String query) {

        // Every text change sends a new search request, including when the text is cleared to
        // empty.
        getKatalogCari(query);

        // Returning false leaves the default SearchView handling in place.
        return false;  // Do not consume the event
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        getKatalogCari(query);

        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden after a submit, since the results are already being requested.
        imm.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
        return false;
    }
}
