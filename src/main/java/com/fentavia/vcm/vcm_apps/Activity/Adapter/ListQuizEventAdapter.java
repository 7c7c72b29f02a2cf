/*
 * Lists quiz events in a RecyclerView. Each row shows a title, the question, the creation date, an
 * active or inactive label and a check mark. The constructor copies every given quiz into the
 * adapter's own list, and binding reads that list by position and stores the bound item in the
 * holder. A row opens the quiz detail screen with its question and four options only while its msg
 * field is "false". For any other msg the check mark is visible and a tap does nothing.
 */
package com.fentavia.vcm.vcm_apps.Activity.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentavia.vcm.vcm_apps.Activity.Activity.DetilQuizActivity;
import com.fentavia.vcm.vcm_apps.Activity.Model.QuizEvent;
import com.fentavia.vcm.vcm_apps.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Typed to its own ViewHolder, so binding needs no casts.
 */
public class ListQuizEventAdapter extends RecyclerView.Adapter<ListQuizEventAdapter.ViewHolder>{

    List<QuizEvent> listQuizEvents;
    private Context context;
    private QuizEvent modelquiz;

    public ListQuizEventAdapter(Context context, ArrayList<QuizEvent> quiz){
        this.context=context;
        // The adapter keeps its own list of new QuizEvent copies, so later changes to the caller's
        // list do not show here.
        listQuizEvents=new ArrayList<>();
        for(int i=0;i<quiz.size();i++){
            modelquiz= new QuizEvent();
            modelquiz.setId_kuis(quiz.get(i).getId_kuis());
            modelquiz.setJudul_kuis(quiz.get(i).getJudul_kuis());
            modelquiz.setPhoto(quiz.get(i).getPhoto());
            modelquiz.setPertanyaan(quiz.get(i).getPertanyaan());
            modelquiz.setA(quiz.get(i).getA());
            modelquiz.setB(quiz.get(i).getB());
            modelquiz.setC(quiz.get(i).getC());
            modelquiz.setD(quiz.get(i).getD());
            modelquiz.setMsg(quiz.get(i).getMsg());
            modelquiz.setTgl_create(quiz.get(i).getTgl_create());
            modelquiz.setTgl_selesai(quiz.get(i).getTgl_selesai());
            modelquiz.setStatus(quiz.get(i).getStatus());

            listQuizEvents.add(modelquiz);
        }
    }

    @Override
    public ListQuizEventAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.quizevent_item, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int i) {
        QuizEvent modelquiz= listQuizEvents.get(i);
        viewHolder.txtjudul.setText(modelquiz.getJudul_kuis());
        viewHolder.txttanggal.setText(modelquiz.getTgl_create());
        viewHolder.txtisi.setText(modelquiz.getPertanyaan());
        // Status "n" in any case gives the inactive label, and any other value, including an empty
        // one, gives the active label. Status must be non-null, or equalsIgnoreCase throws.
        if(modelquiz.getStatus().equalsIgnoreCase("n")){
            viewHolder.txtstatus.setText("Status : Tidak Aktif");
        }else{
            viewHolder.txtstatus.setText("Status : Aktif");
        }
        // A msg of "false" hides the check image and leaves the row clickable; any other value
        // shows it. msg must be non-null here too.
        if(modelquiz.getMsg().equalsIgnoreCase("false")){
            viewHolder.imgcek.setVisibility(View.GONE);

        }else{
            viewHolder.imgcek.setVisibility(View.VISIBLE);
        }
        viewHolder.currentItem = listQuizEvents.get(i);
    }

    @Override
    public int getItemCount() {
        return listQuizEvents.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        public QuizEvent currentItem;
        public TextView txtjudul,txtisi,txttanggal,txtstatus;
        public ImageView imgcek;

        public ViewHolder(View itemView) {
            super(itemView);
            txtjudul=(TextView) itemView.findViewById(R.id.judul);
            txtisi=(TextView) itemView.findViewById(R.id.isi);
            txttanggal = (TextView) itemView.findViewById(R.id.tanggal);
            txtstatus = (TextView) itemView.findViewById(R.id.status);
            imgcek = (ImageView) itemView.findViewById(R.id.cek);

            // msg is checked again at click time, on the item last bound to this holder.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(currentItem.getMsg().equalsIgnoreCase("false")){
                        Intent i = new Intent(view.getContext(), DetilQuizActivity.class);
                        Bundle b = new Bundle();
                        // Only the id, the four options, the question, the title and the photo are
                        // sent; status and dates are left out.
                        b.putString("id",String.valueOf(currentItem.getId_kuis()));
                        b.putString("a",String.valueOf(currentItem.getA()));
                        b.putString("b",String.valueOf(currentItem.getB()));
                        b.putString("c",String.valueOf(currentItem.getC()));
                        b.putString("d",String.valueOf(currentItem.getD()));
                        b.putString("pertanyaan",String.valueOf(currentItem.getPertanyaan()));
                        b.putString("judul",String.valueOf(currentItem.getJudul_kuis()));
                        b.putString("photo",String.valueOf(currentItem.getPhoto()));
                        i.putExtras(b);

                        // Started from the context given to the constructor rather than from the
                        // clicked view.
                        context.startActivity(i);
                    }
                }
            });
        }
    }

}
