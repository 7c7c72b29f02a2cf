/*
 * Robolectric tests of MainActivity's discount, news and catalog sections against the test API
 * server. They cover paging on scroll, the retry row after a failed page, pull to refresh, the
 * offline cache in DBHandler, catalog search and opening detail screens. setUp logs in member 1
 * and builds the activity; section then switches menus and stores the RecyclerView that every
 * helper reads. The tests rely on these page sizes: discounts 20 of 25, news 10 of 13, catalog 10
 * of 13. Each stop of the server is paired with a restart in finally.
 */
package com.fentavia.vcm.vcm_apps;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.fentavia.vcm.vcm_apps.Activity.Activity.DetilDiskonActivity;
import com.fentavia.vcm.vcm_apps.Activity.Activity.DetilKatalogActivity;
import com.fentavia.vcm.vcm_apps.Activity.Activity.DetilNewsActivity;
import com.fentavia.vcm.vcm_apps.Activity.Activity.MainActivity;
import com.fentavia.vcm.vcm_apps.Activity.Adapter.ListKatalogAdapter;
import com.fentavia.vcm.vcm_apps.Activity.Adapter.ListNewsAdapter;
import com.fentavia.vcm.vcm_apps.Activity.Helper.DBHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The discount, news and catalog lists of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainListsTest {
    /**
     * Rebuilt by each setUp, so no state carries over between tests.
     */
    private MainActivity main;
    /**
     * Set by section and read by count, scrollToEnd and holder, so section must be called first.
     */
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        Api.start();
        Api.login("1", "Budi Santoso");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void section(int menu) {
        // Discounts are the section shown at start, as the discount test's title check without a
        // click shows.
        if (menu != R.id.menu_diskon) {
            shadowOf(main).clickMenuItem(menu);
        }
        // Idling runs the fragment change before the list is looked up; otherwise findViewById
        // could return the previous section's list.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list = (RecyclerView) main.findViewById(R.id.recycler_view);
    }

    private int count() {
        // -1 stands for no adapter yet, so a wait for a row count cannot pass before the first
        // answer.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** Scrolls to the last row, as the user does to reach the end of the list. */
    private void scrollToEnd() {
        // Reaching the last row makes the list ask for the next page, and the idle lets that
        // scroll handling run.
        list.scrollToPosition(count() - 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private View holder(int position) throws Exception {
        list.scrollToPosition(position);
        // Rows are bound only during layout, which the looper time in waitFor lets happen.
        Api.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String row(int position) throws Exception {
        return Api.texts(holder(position));
    }

    /**
     * With the server stopped, the next page fails and leaves a retry row; a tap on it, with the
     * server back, loads that page.
     */
    private void failNextPageThenRetry(int loaded, int total) throws Exception {
        // For discounts, 20 rows are loaded out of 25; the failed page adds a retry row, giving 21
        // rows with the retry at position 20.
        Api.stop();
        try {
            // Earlier toasts are cleared so the wait below matches only this failure's toast.
            ShadowToast.reset();
            scrollToEnd();
            Api.waitForToast(main.getString(R.string.cekkoneksi));
            Api.waitFor(() -> count() == loaded + 1);
            View retry = holder(loaded).findViewById(R.id.img);
            assertEquals(View.VISIBLE, retry.getVisibility());
        } finally {
            // The server is back before the tap, so the retry can load the missing rows.
            Api.start();
        }
        // The retry action sits on the img view of the retry row.
        holder(loaded).findViewById(R.id.img).performClick();
        Api.waitFor(() -> count() == total);
    }

    @Test
    public void discountsPageOnScrollAndOpenDetail() throws Exception {
        section(R.id.menu_diskon);
        assertEquals("Diskon", main.getSupportActionBar().getTitle());
        Api.waitFor(() -> count() == 20);
        scrollToEnd();
        // The first page holds 20 rows, and reaching the end brings the last 5.
        Api.waitFor(() -> count() == 25);
        assertEquals("Air Mineral\nRp. 39000\n30%\n", row(24));
        scrollToEnd();
        // One 20 ms looper slice lets any further page request answer; the count must stay 25
        // because the server has no more.
        Api.waitFor(() -> true);
        assertEquals(25, count());

        holder(24).performClick();
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(DetilDiskonActivity.class.getName(), i.getComponent().getClassName());
        // Discount ids start at 101 in row 0, so row 24 carries 125.
        assertEquals("125", i.getStringExtra("idproduk"));
        assertEquals("Air Mineral", i.getStringExtra("namaproduk"));
        assertEquals("2026-11-25", i.getStringExtra("tglmulai"));
    }

    @Test
    public void discountsOfflineFromCacheAndRetryRowAfterFailedPage() throws Exception {
        section(R.id.menu_diskon);
        // Waiting for both the shown rows and the 20 rows in DBHandler ensures a cache exists for
        // the offline part below.
        Api.waitFor(() -> count() == 20 && new DBHandler(main).getDataDiskon().size() == 20);
        failNextPageThenRetry(20, 25);
        // Row 20 is the first row of the retried page.
        assertEquals("Lemon Tea\nRp. 35000\n10%\n", row(20));

        // offline refresh: the toast and the cached first page
        Api.stop();
        try {
            ShadowToast.reset();
            // An offline refresh must show the connection toast and fall back to a first page of
            // 20 rows.
            Api.pull(main.findViewById(R.id.swipe_refresh_layout));
            Api.waitForToast(main.getString(R.string.cekkoneksi));
            Api.waitFor(() -> count() == 20);
            assertEquals("Kopi Susu Gula Aren\nRp. 15000\n10%\n", row(0));
        } finally {
            Api.start();
        }
    }

    @Test
    public void newsPageOnScrollRefreshAndOpenDetail() throws Exception {
        section(R.id.menu_kabar);
        assertEquals("Kabar", main.getSupportActionBar().getTitle());
        // News pages hold 10 items, out of 13 in all.
        Api.waitFor(() -> count() == 10);
        failNextPageThenRetry(10, 13);
        assertTrue(row(10).startsWith("Acara Musik Akustik\n"));
        assertTrue(row(12).startsWith("Terima Kasih Pelanggan\n"));
        // The refresh drops the appended rows and returns to the first page of 10.
        Api.pull(main.findViewById(R.id.swipe_refresh_layout));
        Api.waitFor(() -> count() == 10);
        assertTrue(row(0).startsWith("Jam Buka Baru\n"));
        holder(0).performClick();
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(DetilNewsActivity.class.getName(), i.getComponent().getClassName());
        // News ids start at 301 in row 0.
        assertEquals("301", i.getStringExtra("idnews"));
        assertEquals("Jam Buka Baru", i.getStringExtra("judul"));
    }

    /**
     * The end of the list is reached (the next page asked for) before the first page's cache task
     * runs, and a pull to refresh follows before that page answers.
     */
    @Test
    public void newsCacheAndRefreshWhileNextPageIsPending() throws Exception {
        List<Runnable> cacheTasks = new ArrayList<>();
        // AsyncTask work is captured instead of run, so the first page's caching waits for the
        // loop below.
        ShadowPausedAsyncTask.overrideExecutor(cacheTasks::add);
        section(R.id.menu_kabar);
        Api.waitFor(() -> count() == 10);
        // Calling the adapter's static load-more listener directly does what reaching the end
        // does, and leaves the next page pending.
        ListNewsAdapter.onLoadMoreListener.onLoadMore();
        // The loop runs over a copy, so tasks added while running cannot change the list being
        // iterated.
        for (Runnable task : new ArrayList<>(cacheTasks)) task.run();
        // The cache holds the first page's 10 news even though the next page is still pending.
        assertEquals(10, new DBHandler(main).getDataBerita().size());

        Api.pull(main.findViewById(R.id.swipe_refresh_layout));
        // The refresh empties the list at once, before any answer arrives.
        assertEquals(0, count());
        Api.waitFor(() -> count() == 10);
        // This slice lets the pending next page arrive; the count staying 10 shows its rows are
        // not appended to the refreshed list.
        Api.waitFor(() -> true);
        assertEquals(10, count());
        // Row 9 is the last of the refreshed first page.
        assertTrue(row(9).startsWith("Pembayaran Digital\n"));
    }

    @Test
    public void catalogNextPageFailingAfterLeavingTheSection() throws Exception {
        section(R.id.menu_katalog);
        Api.waitFor(() -> count() == 10);
        Api.stop();
        try {
            ShadowToast.reset();
            // The page request goes to the stopped server, and the section is left before it
            // fails.
            ListKatalogAdapter.onLoadMoreListener.onLoadMore();
            shadowOf(main).clickMenuItem(R.id.menu_kabar);
            // This applies the switch to news at once, so the failure arrives after the catalog
            // section is gone.
            main.getSupportFragmentManager().executePendingTransactions();
            // The toast must still appear; the test fails if the late failure throws.
            Api.waitForToast(main.getString(R.string.cekkoneksi));
        } finally {
            Api.start();
        }
    }

    @Test
    public void catalogGridSearchAndDetail() throws Exception {
        section(R.id.menu_katalog);
        Api.waitFor(() -> count() == 10);
        // The catalog is a grid with two columns.
        assertEquals(2, ((android.support.v7.widget.GridLayoutManager) list.getLayoutManager()).getSpanCount());
        scrollToEnd();
        Api.waitFor(() -> count() == 13);
        // Row 12 is the last of the 13 catalog items.
        assertEquals("Kopi Tubruk Sachet\nRp. 85000\n", row(12));
        Api.pull(main.findViewById(R.id.swipe_refresh_layout));
        Api.waitFor(() -> count() == 10);
        failNextPageThenRetry(10, 13);
        assertEquals("Susu Oat\nRp. 75000\n", row(10));

        SearchView search = (SearchView) ((Toolbar) main.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search).getActionView();
        // Filtering already follows unsubmitted text, and uppercase KOPI finding four Kopi items
        // shows the match ignores case.
        search.setQuery("KOPI", false);
        Api.waitFor(() -> count() == 4);
        assertEquals("Kopi Arabika 250g\nRp. 25000\n", row(0));
        // The submitted lowercase teh leaves one match.
        search.setQuery("teh", true);
        Api.waitFor(() -> count() == 1);
        assertEquals("Teh Melati\nRp. 35000\n", row(0));

        holder(0).performClick();
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(DetilKatalogActivity.class.getName(), i.getComponent().getClassName());
        DetilKatalogActivity d = Robolectric.buildActivity(DetilKatalogActivity.class, i).setup().get();
        assertEquals("Teh Melati", d.getSupportActionBar().getTitle());
        // The detail shows the price as Rp. followed by the number, as the list rows do.
        assertEquals("Rp. 35000", ((TextView) d.findViewById(R.id.harga)).getText().toString());
        assertEquals("Produk Teh Melati dari Toko Contoh.", ((TextView) d.findViewById(R.id.deskripsi)).getText().toString());
    }

    @Test
    public void catalogSearchRightAfterFirstPageShowsOnlyMatches() throws Exception {
        section(R.id.menu_katalog);
        Api.waitFor(() -> count() == 10);
        ((SearchView) ((Toolbar) main.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_search).getActionView()).setQuery("teh", true);
        Api.waitFor(() -> count() == 1);
        // This lets any page answer still on its way arrive; the list must keep only the single
        // match.
        Api.waitFor(() -> true);
        assertEquals(1, count());
        assertEquals("Teh Melati\nRp. 35000\n", row(0));
    }

    @Test
    public void catalogRefreshKeepsOneCopyInCacheForOffline() throws Exception {
        section(R.id.menu_katalog);
        Api.waitFor(() -> count() == 10);
        Api.pull(main.findViewById(R.id.swipe_refresh_layout));
        // One slice lets answers settle, and the next wait is for the refreshed 10 rows.
        Api.waitFor(() -> true);
        Api.waitFor(() -> count() == 10);
        // The cache holds 10 rows, not 20, so the refresh replaced the stored first page instead
        // of adding a second copy.
        assertEquals(10, new DBHandler(RuntimeEnvironment.getApplication()).getDataKatalog().size());
        Api.stop();
        try {
            Api.pull(main.findViewById(R.id.swipe_refresh_layout));
            Api.waitForToast(main.getString(R.string.cekkoneksi));
            // Offline, the 10 rows already shown stay in place.
            assertEquals(10, count());
        } finally {
            Api.start();
        }
    }
}
