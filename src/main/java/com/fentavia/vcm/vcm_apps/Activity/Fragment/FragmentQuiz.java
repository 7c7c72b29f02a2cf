/*
 * Shows the merchant's quizzes for the logged-in member in a pull-to-refresh RecyclerView.
 * onCreateView reads id_member from the "shared" preferences written at login, sets up the list
 * and the refresh gesture, and starts the first load. loadDataFromServer enqueues the request with
 * a Tampil callback, which always hides the progress views and stops the refresh spinner, then
 * either puts a new adapter on the list or shows the connection toast. Subclasses such as
 * FragmentPemenang override only loadDataFromServer and reuse the rest.
 */
package com.fentavia.vcm.vcm_apps.Activity.Fragment;

import android.content.Context;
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
import com.fentavia.vcm.vcm_apps.Activity.Adapter.ListQuizEventAdapter;
import com.fentavia.vcm.vcm_apps.Activity.Helper.Constants;
import com.fentavia.vcm.vcm_apps.Activity.Model.QuizEvent;
import com.fentavia.vcm.vcm_apps.Activity.Model.ResultAPI;
import com.fentavia.vcm.vcm_apps.Activity.Rest.RestClient;
import com.fentavia.vcm.vcm_apps.R;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

/**
 * The merchant's quizzes for the logged-in member, with a check mark on those already answered;
 * pull to refresh loads them again.
 */
public class FragmentQuiz extends Fragment {
    View v;
    LinearLayout Progress;
    ImageView progressimage, notfound;
    RecyclerView mRecyclerView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * The id_member is read once per view creation and defaults to "" when no member is stored.
     * Logging in again only takes effect after the fragment's view is rebuilt.
     */
    String id_member;
    RestClient.GitApiInterface service;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_recycleview, container, false);
        // The key name must match LoginActivity.savePreferences exactly.
        id_member = getActivity().getSharedPreferences("shared", Context.MODE_PRIVATE).getString("id_member", "");
        Progress = (LinearLayout) v.findViewById(R.id.progress);
        progressimage = (ImageView) v.findViewById(R.id.progressimage);
        notfound = (ImageView) v.findViewById(R.id.notfound);
        notfound.setVisibility(View.GONE);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(v.getContext()));
        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.warna_utama, R.color.warna_utama, R.color.warna_utama);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDataFromServer();
            }
        });
        // Called after the list and refresh layout are set, since the callback touches both. Each
        // call builds a new adapter, so a refresh replaces the whole list.
        loadDataFromServer();
        return v;
    }

    public void loadDataFromServer() {
        service = RestClient.getClient();
        Call<ResultAPI<QuizEvent>> call = service.getQuiz(Constants.id_merchant, id_member);
        call.enqueue(new Tampil<QuizEvent>() {
            @Override
            void tampilkan(ResultAPI<QuizEvent> result) {
                // getActivity() and the views are used when the answer arrives; a response that
                // comes after the fragment has been detached finds getActivity() returning null.
                mRecyclerView.setAdapter(new ListQuizEventAdapter(getActivity(), result.getIsi()));
            }
        });
    }

    /**
     * Hides the progress views and stops the refresh on every answer; a 2xx answer goes to
     * tampilkan, a failure gives the cekkoneksi toast.
     */
    abstract class Tampil<T> implements Callback<ResultAPI<T>> {
        abstract void tampilkan(ResultAPI<T> result);

        @Override
        public void onResponse(Response<ResultAPI<T>> response) {
            selesai();
            Log.d("Load Kuis", "Status Code = " + response.code());
            // On a non-2xx status, the progress views are hidden and the previous adapter, if any,
            // stays, with no message shown.
            if (response.isSuccess()) {
                Log.d("Load Kuis", "response = " + new Gson().toJson(response.body()));
                tampilkan(response.body());
            }
        }

        @Override
        public void onFailure(Throwable t) {
            selesai();
            Log.e("on Failure", t.toString());
            // Uses the inflated view's context rather than getActivity().
            Toast.makeText(v.getContext(), R.string.cekkoneksi, Toast.LENGTH_LONG).show();
        }

        /**
         * Shared by both outcomes, so the refresh spinner never stays on after a request ends.
         */
        private void selesai() {
            mSwipeRefreshLayout.setRefreshing(false);
            Progress.setVisibility(View.GONE);
            progressimage.setVisibility(View.GONE);
        }
    }
}
