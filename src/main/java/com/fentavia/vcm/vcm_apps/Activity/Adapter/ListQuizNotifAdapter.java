/*
 * RecyclerView adapter that shows quiz-win notices. The constructor builds its own list of new
 * QuizNotif objects from the given list, onCreateViewHolder inflates quiznotif_item for each row,
 * and onBindViewHolder fills the title, date and body text from the item at that position.
 */
package com.fentavia.vcm.vcm_apps.Activity.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentavia.vcm.vcm_apps.Activity.Model.QuizNotif;
import com.fentavia.vcm.vcm_apps.R;

import java.util.ArrayList;
import java.util.List;

public class ListQuizNotifAdapter extends RecyclerView.Adapter<ListQuizNotifAdapter.ViewHolder> {
    List<QuizNotif> listQuizNotif;
    private Context context;
    private QuizNotif modelquiz;

    /**
     * Only the quiz title, body, date and merchant name are copied into the new objects. Later
     * changes to the passed objects therefore do not reach the rows. An empty list gives no rows,
     * and a null list throws at quiz.size().
     */
    public ListQuizNotifAdapter(Context context, ArrayList<QuizNotif> quiz){
        this.context=context;
        listQuizNotif=new ArrayList<QuizNotif>();
        for (int i=0;i<quiz.size();i++){
            modelquiz=new QuizNotif();
            modelquiz.setJudul_kuis(quiz.get(i).getJudul_kuis());
            modelquiz.setIsi(quiz.get(i).getIsi());
            modelquiz.setTanggal(quiz.get(i).getTanggal());
            modelquiz.setNama_merchant(quiz.get(i).getNama_merchant());
            listQuizNotif.add(modelquiz);
        }
    }

    @Override
    public ListQuizNotifAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.quiznotif_item, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ListQuizNotifAdapter.ViewHolder viewHolder, int i) {
        final QuizNotif modelQuizNotif = listQuizNotif.get(i);
        // The shown title is a fixed congratulation text followed by the quiz title, so an empty
        // title still shows the prefix.
        viewHolder.txtjudul.setText("Selamat, anda menang Kuis "+modelQuizNotif.getJudul_kuis());
        viewHolder.txttanggal.setText(modelQuizNotif.getTanggal());
        viewHolder.txtisi.setText(modelQuizNotif.getIsi());
        // currentItem ties each recycled holder to the item it shows now; it is overwritten on
        // every bind.
        viewHolder.currentItem = listQuizNotif.get(i);
    }

    @Override
    public int getItemCount(){
        return listQuizNotif.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public QuizNotif currentItem;
        public TextView txtjudul, txttanggal, txtisi;
        public ViewHolder(View itemView) {
            super(itemView);
            txtjudul = (TextView) itemView.findViewById(R.id.judul);
            txtisi = (TextView) itemView.findViewById(R.id.isi);
            txttanggal = (TextView) itemView.findViewById(R.id.tanggal);

            // The click listener has an empty body, so tapping a row does nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }
}
