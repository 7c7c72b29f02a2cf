/*
 * Robolectric tests that drive the discount and news detail screens, the all-comments screen and
 * the image screen against the test API server that Api starts once per run. Each test builds an
 * activity from the extras a list adapter would send, lets Retrofit callbacks run through
 * Api.waitFor, then checks views, toasts and started intents. setUp must run first: it starts the
 * server, logs in member 2 and empties FileProvider's path cache. Comments posted here stay on the
 * server for later tests, so the comment count is read from the live server rather than fixed.
 */
package com.fentavia.vcm.vcm_apps;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fentavia.vcm.vcm_apps.Activity.Activity.CommentMoreActivity;
import com.fentavia.vcm.vcm_apps.Activity.Activity.DetilDiskonActivity;
import com.fentavia.vcm.vcm_apps.Activity.Activity.DetilGambarActivity;
import com.fentavia.vcm.vcm_apps.Activity.Activity.DetilNewsActivity;
import com.fentavia.vcm.vcm_apps.Activity.Rest.RestClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The detail screens, their comments, all comments and the image screen. */
@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {

    @Before
    public void setUp() throws Exception {
        // After the first call of the run this does nothing, because Api keeps its server in a
        // static field; the stopped-server test restarts it in finally.
        Api.start();
        // Member 2 is the author whose name postedCommentShows expects beside a new comment.
        Api.login("2", "Sari Dewi");
        // FileProvider keeps its folders for the process; each test here has folders of its own
        java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
        // The cache field is private and static, hence setAccessible here and get(null) below.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    /** Opened with the extras that ListDiskonAdapter sends. */
    private DetilDiskonActivity diskon(String id, String nama) {
        // With id 101 the photo extra becomes diskon101.jpg, which
        // photoOpensImageScreenAndShareSendsName expects to be passed on unchanged.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DetilDiskonActivity.class)
                .putExtra("idproduk", id).putExtra("namaproduk", nama).putExtra("deskripsi", "Diskon " + nama)
                .putExtra("tglmulai", "2026-11-01").putExtra("photo", "diskon" + id + ".jpg");
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // when the test reads them.
        return Robolectric.buildActivity(DetilDiskonActivity.class, i).setup().get();
    }

    /** Opened with the extras that ListNewsAdapter sends. */
    private DetilNewsActivity news(String id) {
        // For id 305 this gives the title Kabar 305 and the photo berita305.jpg.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DetilNewsActivity.class)
                .putExtra("idnews", id).putExtra("judul", "Kabar " + id).putExtra("isi", "Isi kabar")
                .putExtra("create", "2026-11-04").putExtra("photo", "berita" + id + ".jpg");
        return Robolectric.buildActivity(DetilNewsActivity.class, i).setup().get();
    }

    private static String text(android.app.Activity a, int id) {
        // A ClassCastException here means the id names a view that is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void waitForDialogClosed() throws Exception {
        // getLatestDialog is dereferenced, so the action before this call must have shown a
        // dialog; the wait ends once that dialog is no longer showing.
        Api.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void discountShowsFirstThreeCommentsAndMoreOpensAllComments() throws Exception {
        final DetilDiskonActivity a = diskon("101", "Kopi Susu Gula Aren");
        assertEquals("Kopi Susu Gula Aren", a.getSupportActionBar().getTitle());
        assertEquals("Diskon Kopi Susu Gula Aren", text(a, R.id.deskripsi));
        assertEquals("2026-11-01", text(a, R.id.tanggal));
        // The more link becoming visible marks that the comments answer has been applied, so
        // komen3 is checked only after it.
        Api.waitFor(() -> a.findViewById(R.id.komenlebih).getVisibility() == View.VISIBLE);
        // newest first: 2026-11-06 12:00 and 08:30, then 2026-11-05 10:00 (or comments posted since)
        assertEquals(View.VISIBLE, a.findViewById(R.id.komen3).getVisibility());
        // This runs synchronously on the test thread, so count is the server's total before this
        // test posts its comment.
        int count = RestClient.getClient().getComments("diskon", "101").execute().body().getIsi().size();
        // A second fetch: the third entry in the server's newest-first order must be the text in
        // the third slot on screen.
        assertEquals(RestClient.getClient().getComments("diskon", "101").execute().body().getIsi().get(2).getKomentar(),
                text(a, R.id.komen3));

        a.findViewById(R.id.komenlebih).performClick();
        // getNextStartedActivity removes the intent from the queue, so each started activity can
        // be read only once.
        Intent more = shadowOf(a).getNextStartedActivity();
        assertEquals(CommentMoreActivity.class.getName(), more.getComponent().getClassName());
        final CommentMoreActivity m = Robolectric.buildActivity(CommentMoreActivity.class, more).setup().get();
        assertEquals("Kopi Susu Gula Aren", m.getSupportActionBar().getTitle());
        final RecyclerView list = (RecyclerView) m.findViewById(R.id.recycler_view);
        // The adapter is attached only when the first answer arrives, so null still means not
        // loaded.
        Api.waitFor(() -> list.getAdapter() != null);
        assertEquals(count, list.getAdapter().getItemCount());

        // a comment posted meanwhile shows after a pull to refresh
        assertTrue(RestClient.getClient().addComment("Saya juga suka", "1", "diskon", "101", "0").execute().isSuccess());
        // The comment just added came from member 1 straight through the client, so only this
        // refresh can bring it onto the list; count + 1 proves it did.
        Api.pull(m.findViewById(R.id.swipe_refresh_layout));
        Api.waitFor(() -> list.getAdapter().getItemCount() == count + 1);
        // RecyclerView binds rows only during layout, so an explicit measure and a 480 by 2000
        // layout are needed before Api.texts can read the rows.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        // The newest row is member 1's new comment; the login test shows member 1 is Budi Santoso
        // on the test server.
        assertTrue(Api.texts(list).startsWith("Budi Santoso\n"));
        assertTrue(Api.texts(list).contains("Saya juga suka\n"));
    }

    @Test
    public void postedCommentShows() throws Exception {
        final DetilDiskonActivity a = diskon("103", "Roti Bakar Coklat");
        ((EditText) a.findViewById(R.id.edkomen)).setText("Rotinya renyah");
        a.findViewById(R.id.btnkomen).performClick();
        // Only the exact success text ends this wait; any other toast keeps it going until the 10
        // s limit fails the test.
        Api.waitForToast("Komentar berhasil ditambahkan");
        Api.waitFor(() -> text(a, R.id.komen1).equals("Rotinya renyah"));
        // The author name comes from member 2, logged in by setUp.
        assertEquals("Sari Dewi", text(a, R.id.nama1));
        // A successful post empties the input, unlike the refused case below where the text stays.
        assertEquals("", text(a, R.id.edkomen));
    }

    @Test
    public void emptyCommentIsRefusedAndTextStays() throws Exception {
        final DetilDiskonActivity a = diskon("104", "Nasi Goreng Spesial");
        ((EditText) a.findViewById(R.id.edkomen)).setText("  ");
        // Two spaces count as empty, so the post must be refused; the click still has to show a
        // dialog, since waitForDialogClosed dereferences it.
        a.findViewById(R.id.btnkomen).performClick();
        waitForDialogClosed();
        // assertNotEquals is used because the refusal message itself is not pinned down here.
        assertNotEquals("Komentar berhasil ditambahkan", Api.toast());
        assertEquals("  ", text(a, R.id.edkomen));
        // GONE also needs product 104 to have no comments on the server.
        assertEquals(View.GONE, a.findViewById(R.id.komen1).getVisibility());
    }

    @Test
    public void stoppedServerGivesToast() throws Exception {
        // The activity is built after the stop, so its comment load fails and the
        // R.string.cekkoneksi toast is expected.
        Api.stop();
        try {
            final DetilDiskonActivity a = diskon("101", "Kopi Susu Gula Aren");
            Api.waitForToast(a.getString(R.string.cekkoneksi));
            assertEquals(View.GONE, a.findViewById(R.id.komen1).getVisibility());
        } finally {
            // The restart sits in finally so later tests find the server; Api reopens on its kept
            // port, so RestClient's base address still points at it.
            Api.start();
        }
    }

    @Test
    public void newsShowsCountAndPostedComment() throws Exception {
        final DetilNewsActivity a = news("305");
        assertEquals("Kabar 305", a.getSupportActionBar().getTitle());
        assertEquals("Isi kabar", text(a, R.id.isi));
        // News 305 starts with no comments, and the counter shows the number followed by komentar.
        Api.waitFor(() -> text(a, R.id.jumlahkomentar).equals("0 komentar"));
        ((EditText) a.findViewById(R.id.edkomen)).setText("Ditunggu acaranya");
        a.findViewById(R.id.btnkomen).performClick();
        Api.waitFor(() -> text(a, R.id.jumlahkomentar).equals("1 komentar"));
        assertEquals("Ditunggu acaranya", text(a, R.id.komen1));
        // With a single comment, neither the more link nor the second slot shows.
        assertEquals(View.GONE, a.findViewById(R.id.komenlebih).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.komen2).getVisibility());

        // the photo is shared through a content URI that the receiving app can read
        shadowOf(a).clickMenuItem(R.id.menu_item_share);
        // Sharing goes through a chooser, so the actual send intent is the chooser's EXTRA_INTENT.
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", shared.getScheme());
        // Reading one byte shows the content URI resolves to a non-empty file, which depends on
        // setUp clearing FileProvider's cache.
        assertTrue(a.getContentResolver().openInputStream(shared).read() != -1);
    }

    @Test
    public void photoOpensImageScreenAndShareSendsName() throws Exception {
        DetilDiskonActivity a = diskon("101", "Kopi Susu Gula Aren");
        a.findViewById(R.id.photo).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(DetilGambarActivity.class.getName(), i.getComponent().getClassName());
        // The image screen receives the file name unchanged together with the param diskon.
        assertEquals("diskon101.jpg", i.getStringExtra("photo"));
        assertEquals("diskon", i.getStringExtra("param"));
        DetilGambarActivity g = Robolectric.buildActivity(DetilGambarActivity.class, i).setup().get();
        assertEquals("Kopi Susu Gula Aren", g.getSupportActionBar().getTitle());
        shadowOf(g).clickMenuItem(android.R.id.home);
        // Home, the up arrow, finishes the image screen.
        assertTrue(g.isFinishing());

        shadowOf(a).clickMenuItem(R.id.menu_item_share);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Kopi Susu Gula Aren", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        // Sharing leaves the detail screen open.
        assertFalse(a.isFinishing());
    }
}
