/*
 * RecyclerView adapter that shows a list of Comments, one comment_item row per entry: the member's
 * round photo, name, creation time and comment text. It keeps the list passed to its constructor
 * and does not copy it, so the caller must notify the adapter after changing that list.
 */
package com.fentavia.vcm.vcm_apps.Activity.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentavia.vcm.vcm_apps.Activity.Model.Comments;
import com.fentavia.vcm.vcm_apps.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Every comment of one item, each row like one of the detail screens' three comment slots.
 */
public class ListCommentAdapter extends RecyclerView.Adapter<ListCommentAdapter.ViewHolder> {
    List<Comments> listComment;
    private Context context;

    /**
     * Stores the caller's list reference itself, and getItemCount reads its size on every layout.
     * A null list would fail at the first count.
     */
    public ListCommentAdapter(Context context, ArrayList<Comments> comments){
        this.context=context;
        listComment=comments;
    }

    @Override
    public ListCommentAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.comment_item, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ListCommentAdapter.ViewHolder viewHolder, int i) {
        // Position i is guaranteed by RecyclerView to be below getItemCount, so get(i) stays in
        // range.
        Comments komen = listComment.get(i);
        // Comment photos are relative paths on the API host, as in the detail screens.
        Picasso.with(context).load("http://api.memberapp.example/" + komen.getPhoto())
                .error(R.drawable.loadimage)
                .placeholder(R.drawable.loadimage)
                .into(viewHolder.foto);
        // The creation time is shown as the raw string from the model, without any date
        // formatting.
        viewHolder.txtnama.setText(komen.getNama_member());
        viewHolder.txtwaktu.setText(komen.getTgl_create());
        viewHolder.txtkomen.setText(komen.getKomentar());
    }

    @Override
    public int getItemCount(){
        return listComment.size();
    }

    /**
     * Inner, non-static holder that caches the four views of a row, so binding does not search the
     * layout again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView foto;
        public TextView txtnama, txtwaktu, txtkomen;
        public ViewHolder(View itemView) {
            super(itemView);
            foto = (CircleImageView) itemView.findViewById(R.id.foto);
            txtnama = (TextView) itemView.findViewById(R.id.nama);
            txtwaktu = (TextView) itemView.findViewById(R.id.waktu);
            txtkomen = (TextView) itemView.findViewById(R.id.komen);
        }
    }
}
