/*
 * Lists the quizzes the logged-in member has won at this merchant, using FragmentQuiz's layout,
 * refresh gesture and Tampil callback. Only the request and the adapter differ from FragmentQuiz.
 */
package com.fentavia.vcm.vcm_apps.Activity.Fragment;

import com.fentavia.vcm.vcm_apps.Activity.Adapter.ListQuizNotifAdapter;
import com.fentavia.vcm.vcm_apps.Activity.Helper.Constants;
import com.fentavia.vcm.vcm_apps.Activity.Model.QuizNotif;
import com.fentavia.vcm.vcm_apps.Activity.Model.ResultAPI;
import com.fentavia.vcm.vcm_apps.Activity.Rest.RestClient;

import retrofit.Call;

/**
 * The quizzes that the logged-in member has won at this merchant, on the same list as FragmentQuiz.
 */
public class FragmentPemenang extends FragmentQuiz {

    @Override
    public void loadDataFromServer() {
        service = RestClient.getClient();
        // The first load and every pull-to-refresh reach this override, because FragmentQuiz calls
        // loadDataFromServer through ordinary method dispatch.
        Call<ResultAPI<QuizNotif>> call = service.getPemenangQuiz(Constants.id_merchant, id_member);
        call.enqueue(new Tampil<QuizNotif>() {
            @Override
            void tampilkan(ResultAPI<QuizNotif> result) {
                mRecyclerView.setAdapter(new ListQuizNotifAdapter(getActivity(), result.getIsi()));
            }
        });
    }
}
