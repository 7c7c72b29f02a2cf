/*
 * Shows a paged product catalogue in a RecyclerView. The last row is either a spinner or a
 * tap-to-retry image. The constructor copies the given items and, when the list uses a linear
 * layout, adds a scroll listener. Once the last visible row comes within two rows of the end, that
 * listener calls the shared load-more listener and sets the static loading flag, which stays set
 * until setLoaded clears it. A null list entry stands for the progress row, and binding picks the
 * spinner or the retry image from the fragment's connection flag. Tapping a product opens its
 * detail screen with a shared-element transition.
 */
package com.fentavia.vcm.vcm_apps.Activity.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fentavia.vcm.vcm_apps.Activity.Activity.DetilKatalogActivity;
import com.fentavia.vcm.vcm_apps.Activity.Fragment.FragmentKatalog;
import com.fentavia.vcm.vcm_apps.Activity.Helper.OnLoadMoreListener;
import com.fentavia.vcm.vcm_apps.Activity.Model.Katalog;
import com.fentavia.vcm.vcm_apps.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Raw adapter type, so binding tells item rows from progress rows with instanceof and casts.
 */
public class ListKatalogAdapter extends RecyclerView.Adapter {
    /**
     * Holds the adapter's own copies of the items; a null entry is the progress row.
     */
    List<Katalog> listkatalog;
    private Context context;
    private Katalog modelkatalog;
    private int lastPosition = 0;
    /**
     * Static, like loading, fragment and the flag and view fields, so every instance of this
     * adapter shares one value and the newest assignment wins.
     */
    public static OnLoadMoreListener onLoadMoreListener;
    private int screenWidth;
    public int totalItemCount, lastVisibleItem;
    public final int VIEW_ITEM = 1;
    public final int VIEW_PROG = 0;
    /**
     * Rows of slack before the end: with 10 items and last visible position 8, 10 <= 8 + 2
     * triggers a load, while at position 7 it does not.
     */
    public int visibleThreshold = 2;
    public Activity activity;
    /**
     * Set when a load is requested and cleared only by setLoaded, so further scrolling does not
     * fire a second request while one is pending.
     */
    public static boolean loading;
    public static FragmentKatalog fragment;
    /**
     * Becomes 1 after an item row is bound and 0 after a progress row is bound or
     * setProgressOnSpan runs.
     */
    public static int flagprog=0;
    /**
     * Views of the most recently created progress holder; each new holder overwrites them.
     */
    public static View imgprog;
    public static View progressprog;


    /**
     * The recyclerView needs its layout manager set before this runs, since the scroll listener is
     * added only when that manager is a LinearLayoutManager.
     */
    public ListKatalogAdapter(Context context, ArrayList<Katalog> katalog, RecyclerView recyclerView, FragmentKatalog fragmentKatalog, Activity activity){
        fragment = fragmentKatalog;
        this.context=context;
        this.activity=activity;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        this.screenWidth = size.x;
        // Each input element is rebuilt field by field into a new Katalog, so later changes to the
        // caller's list do not reach this one; new rows come in through addItem.
        listkatalog= new ArrayList<>();
        for(int i=0; i<katalog.size();i++){
            modelkatalog = new Katalog();
            modelkatalog.setId_katalog(katalog.get(i).getId_katalog());
            modelkatalog.setProduk(katalog.get(i).getProduk());
            modelkatalog.setHarga(katalog.get(i).getHarga());
            modelkatalog.setDeskripsi(katalog.get(i).getDeskripsi());
            modelkatalog.setStatus(katalog.get(i).getStatus());
            modelkatalog.setPhoto(katalog.get(i).getPhoto());
            modelkatalog.setTgl_create(katalog.get(i).getTgl_create());
            modelkatalog.setNama_merchant(katalog.get(i).getNama_merchant());

            listkatalog.add(modelkatalog);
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

                            // Runs on every scroll event; findLastVisibleItemPosition gives the
                            // adapter position of the bottom-most visible row, or -1 when none is
                            // visible.
                            totalItemCount = linearLayoutManager.getItemCount();
                            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                            if (!loading
                                    && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                                // End has been reached
                                if (onLoadMoreListener != null) {
                                    onLoadMoreListener.onLoadMore();
                                }
                                // Set even when no listener is registered, so loads stay blocked
                                // until setLoaded.
                                loading = true;
                            }
                        }
                    });

        }

    }
    @Override
    public int getItemViewType(int position) {
        // A null entry gives VIEW_PROG; a position outside the list throws.
        return listkatalog.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("Progress",String.valueOf(viewType));
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.katalog_item, parent, false);

            vh = new ViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.progress_item, parent, false);

            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i){
        Log.d("flagdiadapter", String.valueOf(flagprog));
        // Item rows are ViewHolder instances; anything else came from the progress branch of
        // onCreateViewHolder.
        if (viewHolder instanceof ViewHolder) {
            flagprog = 1;
            Katalog modelkatalog = listkatalog.get(i);
            ((ViewHolder) viewHolder).txtnama.setText(modelkatalog.getProduk());
            ((ViewHolder) viewHolder).txtharga.setText("Rp. "+modelkatalog.getHarga());
            // The photo URL is a fixed upload path plus the item's photo name; loadimage shows
            // while loading and on failure.
            Picasso.with(context).load("http://merchant.cardapp.example/assets/upload/katalog/"+modelkatalog.getPhoto())
                    .error(R.drawable.loadimage)
                    .placeholder(R.drawable.loadimage)
                    .into(((ViewHolder) viewHolder).imgThumbnail);
            ((ViewHolder) viewHolder).currentItem = listkatalog.get(i);
        } else {
            ProgressViewHolder userViewHolder = (ProgressViewHolder) viewHolder;
            flagprog=0;
            Log.d("koneksi", String.valueOf(fragment.flagkoneksi));
            // A flagkoneksi of 1 shows the retry image in place of the spinner; any other value
            // shows the spinner.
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
     * The item is always appended; index only feeds notifyItemInserted, so the two agree only when
     * index equals the list size before the call.
     */
    public void addItem(Katalog katalog, int index) {
        listkatalog.add(katalog);
        notifyItemInserted(index);
    }

    // Remove the RecyclerView item at the given index
    public void deleteItem(int index) {
        // Removes by position and throws when index is out of range; the same position is passed
        // to notifyItemRemoved.
        listkatalog.remove(index);
        notifyItemRemoved(index);
    }
    @Override
    public int getItemCount() {
        return listkatalog.size();
    }

    /**
     * Inner class, so the click handler can use the adapter's activity for the transition.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        public Katalog currentItem;
        public ImageView imgThumbnail;
        public TextView txtnama,txtharga;

        public ViewHolder(final View itemView) {
            super(itemView);
            imgThumbnail = (ImageView) itemView.findViewById(R.id.gambar_card);
            txtnama = (TextView) itemView.findViewById(R.id.nama);
            txtharga = (TextView) itemView.findViewById(R.id.harga);

            // currentItem is read at click time, so a recycled holder opens whichever item it last
            // showed.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(view.getContext(), DetilKatalogActivity.class);
                    Bundle b =new Bundle();
                    // Every field travels as a string extra; a null object field arrives as the
                    // text "null".
                    b.putString("id_katalog", String.valueOf(currentItem.getId_katalog()));
                    b.putString("produk", String.valueOf(currentItem.getProduk()));
                    b.putString("harga", String.valueOf(currentItem.getHarga()));
                    b.putString("deskripsi", String.valueOf(currentItem.getDeskripsi()));
                    b.putString("status", String.valueOf(currentItem.getStatus()));
                    b.putString("photo", String.valueOf(currentItem.getPhoto()));
                    b.putString("tgl_create", String.valueOf(currentItem.getTgl_create()));
                    b.putString("nama_merchant", String.valueOf(currentItem.getNama_merchant()));
                    i.putExtras(b);

                    // The thumbnail is shared under the transition name "detil", so the detail
                    // screen's view with that name animates from it.
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,imgThumbnail, "detil");
                    ActivityCompat.startActivity(activity, i, options.toBundle());
                }
            });
        }
    }
    /**
     * Writes the static field, replacing the listener for every instance.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.onLoadMoreListener = loadMoreListener;
    }

    /**
     * Call after a page finishes loading so the scroll listener can request the next one.
     */
    public void setLoaded() {
        loading = false;
    }

    /**
     * Static nested class, so its click handler reaches only static state: the fragment, the
     * listener and loading.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public ImageView img;
        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
            img = (ImageView) v.findViewById(R.id.img);
            imgprog=img;
            progressprog = progressBar;
            // Hidden at first; binding then chooses between the image and the spinner.
            img.setVisibility(View.GONE);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The retry row goes first, so the next page starts after the last item.
                    fragment.deleteItem();
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    // Blocks scroll-triggered loads until setLoaded, the same as a request from
                    // the scroll listener.
                    loading = true;
                }
            });
        }
    }
    /**
     * Writes the same values binding does: 0 for a progress row and 1 for an item row.
     */
    public void setProgressOnSpan(){
        flagprog=0;
    }
    public void setProgressOffSpan(){
        flagprog=1;
    }




}
