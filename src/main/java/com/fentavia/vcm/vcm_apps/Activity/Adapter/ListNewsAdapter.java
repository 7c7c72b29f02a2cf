/*
 * Shows a paged news list in a RecyclerView. The last row is a spinner or a tap-to-retry image.
 * The constructor copies the given items and, when the list uses a linear layout, adds a scroll
 * listener. Once the last visible row is within one row of the end, that listener calls the shared
 * load-more listener and sets the static loading flag until setLoaded clears it. A null entry
 * stands for the progress row, and its binding picks the spinner or the retry image from the
 * fragment's connection flag. Tapping a story opens its detail screen with a shared-element
 * transition.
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

import com.fentavia.vcm.vcm_apps.Activity.Activity.DetilNewsActivity;
import com.fentavia.vcm.vcm_apps.Activity.Fragment.FragmentNews;
import com.fentavia.vcm.vcm_apps.Activity.Helper.OnLoadMoreListener;
import com.fentavia.vcm.vcm_apps.Activity.Model.News;
import com.fentavia.vcm.vcm_apps.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Raw adapter type; binding tells item rows from progress rows with instanceof.
 */
public class ListNewsAdapter extends RecyclerView.Adapter {
    List<News> listnews;
    private Context context;
    private News modelnews;
    private int lastPosition = -1;
    /**
     * Static, as are loading and fragment, so all instances share them and the newest adapter's
     * fragment and listener are the ones used.
     */
    public static OnLoadMoreListener onLoadMoreListener;
    public int totalItemCount, lastVisibleItem;
    public final int VIEW_ITEM = 1;
    public final int VIEW_PROG = 0;
    /**
     * With 10 items and last visible position 9, 10 <= 9 + 1 triggers a load; at position 8 it
     * does not.
     */
    public int visibleThreshold = 1;
    public Activity activity;
    /**
     * True from a scroll-triggered load request until setLoaded is called.
     */
    public static boolean loading;
    public static FragmentNews fragment;


    /**
     * The layout manager must be set on recyclerView before this runs, or no scroll listener is
     * added.
     */
    public ListNewsAdapter(Context context, ArrayList<News> news, RecyclerView recyclerView, FragmentNews fragmentNews, Activity activity){
        fragment = fragmentNews;
        this.context=context;
        this.activity = activity;
        // A fresh list filled with a new News per input element, so the caller's list and this one
        // change separately.
        listnews= new ArrayList<>();
        Log.d("Size List", String.valueOf(listnews.size()));
        for(int i=0; i<news.size();i++){
            modelnews = new News();
            modelnews.setId_berita(news.get(i).getId_berita());
            modelnews.setJudul(news.get(i).getJudul());
            modelnews.setIsi(news.get(i).getIsi());
            modelnews.setTgl_create(news.get(i).getTgl_create());
            modelnews.setPhoto(news.get(i).getPhoto());
            modelnews.setNama_merchant(news.get(i).getNama_merchant());
            listnews.add(modelnews);
        }

        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager =
                    (LinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView
                    .addOnScrollListener(new RecyclerView.OnScrollListener() {

                        @Override
                        public void onScrolled(RecyclerView recyclerView,
                                               int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);

                            // The count includes any progress row already in the list.
                            totalItemCount = linearLayoutManager.getItemCount();
                            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                            if (!loading
                                    && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                                // End has been reached
                                if (onLoadMoreListener != null) {
                                    onLoadMoreListener.onLoadMore();
                                }
                                // Set even when no listener is registered, so scrolling stays
                                // quiet until setLoaded.
                                loading = true;
                            }
                        }
                    });

        }

    }
    @Override
    public int getItemViewType(int position) {
        // Null entries map to VIEW_PROG; positions past the end throw.
        return listnews.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("Progress",String.valueOf(viewType));
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.news_item, parent, false);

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
        // Item rows get their title, body text, creation date and thumbnail.
        if (viewHolder instanceof ViewHolder) {
            ((ViewHolder)viewHolder).currentItem = listnews.get(i);
            News modelnews = listnews.get(i);
            ((ViewHolder) viewHolder).txtnama.setText(modelnews.getJudul());
            ((ViewHolder) viewHolder).txtdesc.setText(modelnews.getIsi());
            ((ViewHolder) viewHolder).txttanggal.setText(modelnews.getTgl_create());

            // The photo URL is a fixed upload path plus the item's photo name; loadimage shows
            // while loading and on error.
            Picasso.with(context).load("http://merchant.cardapp.example/assets/upload/berita/"+modelnews.getPhoto())
                    .error(R.drawable.loadimage)
                    .placeholder(R.drawable.loadimage)
                    .into(((ViewHolder) viewHolder).imgThumbnail);
            ((ViewHolder) viewHolder).currentItem = listnews.get(i);

        } else {
            ProgressViewHolder userViewHolder = (ProgressViewHolder) viewHolder;
            // A value of 1 shows the retry image; anything else shows the spinner.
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
     * Appends at the end whatever the index; index only feeds notifyItemInserted, so the two agree
     * when it equals the list size before the call.
     */
    public void addItem(News news, int index) {
        listnews.add(news);
        notifyItemInserted(index);
    }

    // Remove the RecyclerView item at the given index
    public void deleteItem(int index) {
        // Removes by position and throws when the index is out of range.
        listnews.remove(index);
        notifyItemRemoved(index);
    }
    @Override
    public int getItemCount() {
        return listnews.size();
    }

    /**
     * Sets the static field, so it replaces the listener for every instance.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.onLoadMoreListener = loadMoreListener;
    }

    /**
     * Lets the next scroll past the threshold request another page.
     */
    public void setLoaded() {
        loading = false;
    }

    /**
     * Static nested class; its click handler uses only the static fragment and listener.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public ImageView img;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
            img = (ImageView) v.findViewById(R.id.img);
            // Stays hidden until binding finds the connection flag at 1.
            img.setVisibility(View.GONE);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The retry row goes first, so the next page starts after the last item.
                    fragment.deleteItem();
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    Log.d("nyobajaa","click");
                }
            });
        }
    }



    /**
     * Inner class, so the click handler can use the adapter's activity for the transition.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        public News currentItem;
        public ImageView imgThumbnail;
        public TextView txtnama,txtdesc,txttanggal;

        public ViewHolder(final View itemView) {
            super(itemView);
            imgThumbnail = (ImageView) itemView.findViewById(R.id.gambar_card);
            txtnama = (TextView) itemView.findViewById(R.id.nama);
            txtdesc = (TextView) itemView.findViewById(R.id.deskripsi);
            txttanggal = (TextView) itemView.findViewById(R.id.tanggal);

            // currentItem is read at click time, so a recycled holder opens the story it shows
            // now.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(view.getContext(), DetilNewsActivity.class);
                    Bundle b = new Bundle();
                    // Fields travel as string extras under these keys; a null object field becomes
                    // the text "null".
                    b.putString("idnews",String.valueOf(currentItem.getId_berita()));
                    b.putString("judul",String.valueOf(currentItem.getJudul()));
                    b.putString("isi",String.valueOf(currentItem.getIsi()));
                    b.putString("create",String.valueOf(currentItem.getTgl_create()));
                    b.putString("photo",String.valueOf(currentItem.getPhoto()));
                    b.putString("merchant",String.valueOf(currentItem.getNama_merchant()));
                    i.putExtras(b);
                    // Shares the thumbnail under the transition name "detil" so it animates into
                    // the detail screen.
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,imgThumbnail, "detil");
                    ActivityCompat.startActivity(activity, i, options.toBundle());
                }
            });
        }
    }




}
