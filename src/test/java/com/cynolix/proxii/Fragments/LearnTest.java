/*
 * Robolectric tests of the learn tab on the main screen. They count the books across twelve
 * RecyclerView rows and check the first book's texts. They check that a cover stays empty when its
 * download fails, and that a tapped book opens the web view activity on its link with the loading
 * dialog closing after a redirect. They also check that every book sends a distinct link. Before
 * each test the Picasso singleton is swapped for one whose downloader records each Uri and throws,
 * and the original is put back afterwards.
 */
package com.cynolix.proxii.Fragments;

import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynolix.proxii.Activities.LearnBooksWebView;
import com.cynolix.proxii.Activities.MainActivity;
import com.cynolix.proxii.AppTestBase;
import com.cynolix.proxii.R;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LearnTest extends AppTestBase {
    /**
     * The first and third tests sum and walk exactly these rows, so a row missing here is left out
     * of both totals.
     */
    private static final int[] ROWS = {R.id.recyclerView_TopRated, R.id.recyclerView_PopularRightNow, R.id.recyclerView_anxiety,
            R.id.recyclerView_mood, R.id.recyclerView_substance, R.id.recyclerView_dementia, R.id.recyclerView_thought,
            R.id.recyclerView_austim, R.id.recyclerView_trauma, R.id.recyclerView_impulse, R.id.recyclerView_parenting,
            R.id.recyclerView_eating};
    /**
     * Copy-on-write because the downloader can be called on Picasso's worker threads while the
     * test thread reads the list inside waitFor.
     */
    private final List<Uri> coverRequests = new CopyOnWriteArrayList<>();
    private Picasso appPicasso;

    /** No network here: Picasso's downloads fail without leaving this machine. */
    @Before
    public void coversOffline() {
        // Kept so restorePicasso can put back whatever the field held, null included.
        appPicasso = ReflectionHelpers.getStaticField(Picasso.class, "singleton");
        // Overwriting the private static field means later lookups of the shared instance get this
        // one, so cover loads never leave the machine.
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", new Picasso.Builder(RuntimeEnvironment.getApplication()).downloader(new Downloader() {
            @Override
            public Response load(Uri uri, int networkPolicy) throws IOException {
                coverRequests.add(uri);
                throw new IOException("no network");
            }

            @Override
            public void shutdown() {
            }
        }).build());
    }

    /**
     * Runs even after a failed test, so the failing downloader does not carry over into other test
     * classes in the same process.
     */
    @After
    public void restorePicasso() {
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", appPicasso);
    }

    private MainActivity openLearn() throws Exception {
        MainActivity main = openMain("pat@example.com", "patient123", "PATIENT");
        main.findViewById(R.id.tab_learn).performClick();
        // Idling runs the work posted by the tab click, so the rows and their adapters exist
        // before the tests read them.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void learnTabShowsTwelveRowsOfBooksWithCoversOnPlaceholder() throws Exception {
        MainActivity main = openLearn();
        int books = 0;
        for (int row : ROWS) {
            books += ((RecyclerView) main.findViewById(row)).getAdapter().getItemCount();
        }
        assertEquals(41, books);
        View first = ((RecyclerView) main.findViewById(R.id.recyclerView_TopRated)).getChildAt(0);
        assertEquals("Being Mortal: Medicine and What Matters in the End", ((TextView) first.findViewById(R.id.text_book_name)).getText().toString());
        assertEquals("Atul Gwande", ((TextView) first.findViewById(R.id.text_author_name)).getText().toString());
        // The request is made off the main thread, so the test waits until the first book's cover
        // Uri has been recorded.
        waitFor(() -> coverRequests.toString().contains("ASIN=B00JCW0BCY"));
        // Lets the failure callback run on the main thread; the image must still have no drawable,
        // so no placeholder or error image is set.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((ImageView) first.findViewById(R.id.book_image)).getDrawable());
    }

    @Test
    public void tappedBookLoadsItsLinkAndLoadingClosesAfterRedirect() throws Exception {
        MainActivity main = openLearn();
        ((RecyclerView) main.findViewById(R.id.recyclerView_substance)).getChildAt(1).performClick();
        LearnBooksWebView book = (LearnBooksWebView) nextActivity();
        WebView web = (WebView) book.findViewById(R.id.learn_webview);
        String link = shadowOf(web).getLastLoadedUrl();
        assertTrue(link, link.startsWith("https://www.amazon.com/gp/product/0670025704/"));
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Two page starts stand in for a redirect: the first link, then the page it lands on.
        client.onPageStarted(web, link, null);
        client.onPageStarted(web, "https://www.amazon.com/dp/0670025704", null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        client.onPageFinished(web, "https://www.amazon.com/dp/0670025704");
        // Every dialog shown during the test is checked, not only the latest, so one opened on the
        // first page start and never dismissed still fails.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void everyBookOpensItsOwnLink() throws Exception {
        MainActivity main = openLearn();
        Set<String> links = new HashSet<>();
        for (int row : ROWS) {
            RecyclerView list = (RecyclerView) main.findViewById(row);
            RecyclerView.Adapter adapter = list.getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                // Binding fresh holders reaches items that were never laid out on screen, which
                // getChildAt could not return.
                RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
                adapter.bindViewHolder(holder, i);
                holder.itemView.performClick();
                // Each click queues one started intent, and getNextStartedActivity takes it off
                // the queue, so the next pass reads the next book's intent.
                links.add(shadowOf(main).getNextStartedActivity().getStringExtra("urlEnter"));
            }
        }
        // A shared or missing link makes the set smaller than the item count, so this test fails.
        assertEquals(41, links.size());
    }
}
