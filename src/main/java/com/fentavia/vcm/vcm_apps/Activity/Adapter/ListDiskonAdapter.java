/*
 * Paged list of discounted products, filled from FragmentDiskon. The constructor copies the first
 * page into its own list and adds a scroll listener that calls the shared OnLoadMoreListener once
 * the last row comes within visibleThreshold of the end, then sets loading so it fires only once
 * until setLoaded. A null entry in the list is drawn as a progress row, which shows a spinner or,
 * when the fragment's flagkoneksi is 1, a retry image that removes the row through the fragment
 * and asks for the page again. Tapping a product opens DetilDiskonActivity with all of its fields
 * as string extras and a shared-element transition on the thumbnail.
 */
package com.fentavia.vcm.vcm_apps.Activity.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fentavia.vcm.vcm_apps.Activity.Activity.DetilDiskonActivity;
import com.fentavia.vcm.vcm_apps.Activity.Fragment.FragmentDiskon;
import com.fentavia.vcm.vcm_apps.Activity.Helper.OnLoadMoreListener;
import com.fentavia.vcm.vcm_apps.Activity.Model.Diskon;
import com.fentavia.vcm.vcm_apps.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ListDiskonAdapter extends RecyclerView.Adapter {
    List<Diskon> listdiskon;
    private Context context;
    private Diskon modeldiskon;
    /**
     * Static, like loading and fragment, so these values are shared by every ListDiskonAdapter
     * instance. A new adapter replaces the ones set by an earlier adapter.
     */
    public static OnLoadMoreListener onLoadMoreListener;
    public int totalItemCount, lastVisibleItem;
    /**
     * View types returned by getItemViewType: a product row is 1, and the progress or retry row (a
     * null list entry) is 0.
     */
    public final int VIEW_ITEM = 1;
    public final int VIEW_PROG = 0;
    /**
     * How close to the end the last visible row must be. With 1, the next page is requested when
     * the last row becomes visible.
     */
    public int visibleThreshold = 1;
    public Activity activity;
    public static boolean loading;
    public static FragmentDiskon fragment;


    /**
     * The recyclerView must already have its layout manager set. Otherwise the instanceof check
     * below fails and no load-more listener is attached.
     */
    public ListDiskonAdapter(Context context, ArrayList<Diskon> diskon, RecyclerView recyclerView, FragmentDiskon fragmentDiskon, Activity activity){
        fragment = fragmentDiskon;
        this.context=context;
        this.activity = activity;
        listdiskon= new ArrayList<>();
        // Each Diskon is copied field by field into a new object, so later changes to the caller's
        // objects do not reach this adapter. The caller's list is not kept.
        for(int i=0; i<diskon.size();i++){
            modeldiskon = new Diskon();
            modeldiskon.setId_diskon(diskon.get(i).getId_diskon());
            modeldiskon.setNama_produk(diskon.get(i).getNama_produk());
            modeldiskon.setHarga(diskon.get(i).getHarga());
            modeldiskon.setDeskripsi(diskon.get(i).getDeskripsi());
            modeldiskon.setStatus(diskon.get(i).getStatus());
            modeldiskon.setPhoto(diskon.get(i).getPhoto());
            modeldiskon.setDiskon(diskon.get(i).getDiskon());
            modeldiskon.setTgl_mulai(diskon.get(i).getTgl_mulai());
            modeldiskon.setTgl_selesai(diskon.get(i).getTgl_selesai());
            modeldiskon.setNama_merchant(diskon.get(i).getNama_merchant());
            modeldiskon.setTgl_create(diskon.get(i).getTgl_create());
            listdiskon.add(modeldiskon);
        }

        // Paging is only wired for a LinearLayoutManager, because findLastVisibleItemPosition
        // comes from that class.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager =
                    (LinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView
                    .addOnScrollListener(new RecyclerView.OnScrollListener() {

                        @Override
                        public void onScrolled(RecyclerView recyclerView,
                                               int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);

                            totalItemCount = linearLayoutManager.getItemCount();
                            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                            // Example: with 10 rows, the last visible position 9 and a threshold
                            // of 1, 10 <= 9 + 1 holds, so the next page is requested. At position
                            // 8 it does not (10 > 9). The loading flag then blocks repeats during
                            // further scrolling.
                            if (!loading
                                    && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                                // End has been reached
                                if (onLoadMoreListener != null) {
                                    onLoadMoreListener.onLoadMore();
                                }
                                // This is set even when no listener is registered, so paging stays
                                // blocked until setLoaded is called.
                                loading = true;
                            }
                        }
                    });

        }

    }
    @Override
    public int getItemViewType(int position) {
        // A null entry is the marker that makes a row a progress row. Callers add null to show the
        // spinner and remove it before adding the next page.
        return listdiskon.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.diskon_item, parent, false);

            vh = new ViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.progress_item, parent, false);

            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof ViewHolder) {
            // The field of the same name is shadowed here, so each row binds its own item.
            Diskon modeldiskon = listdiskon.get(i);
            ((ViewHolder) viewHolder).txtnama.setText(modeldiskon.getNama_produk());
            ((ViewHolder) viewHolder).txtharga.setText("Rp. "+modeldiskon.getHarga());
            ((ViewHolder) viewHolder).txtdiskon.setText(modeldiskon.getDiskon()+"%");

            Picasso.with(context).load("http://merchant.memberapp.example/assets/upload/diskon/"+modeldiskon.getPhoto())
                    .error(R.drawable.loadimage)
                    .placeholder(R.drawable.loadimage)
                    .into(((ViewHolder) viewHolder).imgThumbnail);
            ((ViewHolder) viewHolder).currentItem = listdiskon.get(i);

        } else {
            ProgressViewHolder userViewHolder = (ProgressViewHolder) viewHolder;
            // fragment.flagkoneksi is read at bind time. It must be set before the progress row is
            // inserted or rebound for the retry image to show instead of the spinner.
            if(fragment.flagkoneksi==1){
                userViewHolder.progressBar.setIndeterminate(true);
                userViewHolder.progressBar.setVisibility(View.GONE);
                userViewHolder.img.setVisibility(View.VISIBLE);
            }
            else{
                userViewHolder.progressBar.setIndeterminate(true);
                userViewHolder.progressBar.setVisibility(View.VISIBLE);
                userViewHolder.img.setVisibility(View.GONE);
            }

        }
    }
    /**
     * The item is always appended at the end; index is only the position that the insert
     * notification reports. Callers therefore pass the current size, and the item may be null for
     * a progress row.
     */
    public void addItem(Diskon diskon, int index) {
        listdiskon.add(diskon);
        notifyItemInserted(index);
    }

    // Remove the RecyclerView item at the given index
    public void deleteItem(int index) {
        listdiskon.remove(index);
        notifyItemRemoved(index);
    }
    @Override
    public int getItemCount() {
        return listdiskon.size();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.onLoadMoreListener = loadMoreListener;
    }

    /**
     * Clears the static flag, which re-enables the scroll check. The fragment calls this after a
     * page has arrived or failed.
     */
    public void setLoaded() {
        loading = false;
    }

    /**
     * Static holder, so it reaches the adapter only through the static fragment and
     * onLoadMoreListener fields, which are the ones set by the most recent adapter.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public ImageView img;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
            img = (ImageView) v.findViewById(R.id.img);
            // Hidden at creation; onBindViewHolder decides between the spinner and this image on
            // each bind.
            img.setVisibility(View.GONE);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The retry row goes first, so the next page starts after the last item.
                    fragment.deleteItem();
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                }
            });
        }
    }



    class ViewHolder extends RecyclerView.ViewHolder{
        public Diskon currentItem;
        public ImageView imgThumbnail;
        public TextView txtnama,txtharga,txtdiskon;

        public ViewHolder(final View itemView) {
            super(itemView);
            imgThumbnail = (ImageView) itemView.findViewById(R.id.gambar_card);
            txtnama = (TextView) itemView.findViewById(R.id.nama);
            txtharga = (TextView) itemView.findViewById(R.id.harga);
            txtdiskon = (TextView) itemView.findViewById(R.id.diskon);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(view.getContext(), DetilDiskonActivity.class);
                    Bundle b = new Bundle();
                    // String.valueOf turns a null field into the text "null", so
                    // DetilDiskonActivity always receives non-null strings, and every value,
                    // including numbers, arrives as a string.
                    b.putString("idproduk",String.valueOf(currentItem.getId_diskon()));
                    b.putString("namaproduk",String.valueOf(currentItem.getNama_produk()));
                    b.putString("status",String.valueOf(currentItem.getStatus()));
                    b.putString("deskripsi",String.valueOf(currentItem.getDeskripsi()));
                    b.putString("tglmulai",String.valueOf(currentItem.getTgl_mulai()));
                    b.putString("tglselesai",String.valueOf(currentItem.getTgl_selesai()));
                    b.putString("harga",String.valueOf(currentItem.getHarga()));
                    b.putString("diskon",String.valueOf(currentItem.getDiskon()));
                    b.putString("photo",String.valueOf(currentItem.getPhoto()));
                    b.putString("tglcreate",String.valueOf(currentItem.getTgl_create()));
                    b.putString("merchant",String.valueOf(currentItem.getNama_merchant()));
                    i.putExtras(b);
                    // "detil" must match the transition name of the image view in
                    // DetilDiskonActivity for the thumbnail to animate into it. activity is the
                    // one given to the constructor.
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,imgThumbnail, "detil");
                    ActivityCompat.startActivity(activity, i, options.toBundle());
                }
            });
        }
    }

}
