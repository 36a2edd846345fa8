/*
 * Robolectric tests of the share screen, which is reached three ways: from a feed page's share
 * button, from an intent carrying one quote as JSON, and from an intent carrying a list of quotes.
 * Helpers find a tab fragment by type, unwrap the send intent from the chooser, and read counters
 * from Firestore synchronously. The tests check the card's text and styling buttons, the PNG and
 * plain text that get sent, and the share counters kept both in a per-user record and on the quote
 * document.
 */
package com.solvino.totogo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;
import com.solvino.totogo.entities.QuotesEntity;
import com.solvino.totogo.ui.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import app.feed.QuoteFeedFragment;
import app.feed.ShareQuoteFragment;
import app.feed.ShareTextFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest extends TestSupport {

    /**
     * Returns the first fragment of the given type among those attached directly to the activity's
     * fragment manager, or null if there is none, so nested child fragments are not searched.
     */
    private static <T extends Fragment> T tab(ShareActivity share, Class<T> type) {
        for (Fragment fragment : share.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        return null;
    }

    /** Taps the share button of the feed page on screen and opens the share screen it asks for. */
    private ShareQuoteFragment shareFromFeed(QuoteFeedFragment feed) throws Exception {
        // The feed is expected to ask for the share activity rather than start it, so startNext()
        // must pick that intent up; if nothing was asked for, startNext gives null and tab() then
        // fails with a NullPointerException.
        FeedTest.tap(FeedTest.page(feed), R.id.button_Share);
        return tab(startNext(), ShareQuoteFragment.class);
    }

    /** The intent the chooser offers, after checking the chooser. */
    private Intent chosen() {
        // getNextStartedActivity removes the intent from Robolectric's queue, so each share action
        // can be checked only once, and in order.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Intent.createChooser wraps the real intent in EXTRA_INTENT, which is why the send intent
        // is read from there.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    /**
     * getResult() is called without waiting, so the read task must already be complete; unboxing
     * to long throws NullPointerException if the field is missing.
     */
    private static long shared(DocumentReference doc, String field) {
        return doc.get().getResult().getLong(field);
    }

    @Test
    public void fromAFeedPageTheCardShowsItsQuoteAndTheStyleButtonsChangeIt() throws Exception {
        FeedTest.signInAndSelectWisdom(app);
        QuoteFeedFragment feed = FeedTest.openFeed(app);
        QuotesEntity quote = feed.quotesEntities.get(0);
        ShareQuoteFragment card = shareFromFeed(feed);
        assertEquals(quote.quote, card.quoteText.getText().toString());
        assertEquals(quote.author, card.authorText.getText().toString());

        Drawable background = card.backgroundShare.getBackground();
        Typeface typeface = card.quoteText.getTypeface();
        float size = card.quoteText.getTextSize();
        // Each styling button is clicked exactly once, so the assertions below describe the effect
        // of a single click.
        for (int button : new int[] {R.id.button_background, R.id.button_textFormat, R.id.button_textSize, R.id.button_textAlign}) {
            card.getView().findViewById(button).performClick();
        }
        // assertNotSame compares object identity, so any new Drawable passes, even one that looks
        // the same.
        assertNotSame(background, card.backgroundShare.getBackground());
        assertNotEquals(typeface, card.quoteText.getTypeface());
        // getTextSize() is in pixels, so one click is expected to grow the text by 8 pixels, for
        // example from 40 to 48.
        assertEquals(size + 8, card.quoteText.getTextSize(), 0.01);
        // The mask keeps only the horizontal part of the gravity, including the relative bit, so
        // vertical gravity flags do not affect the comparison.
        assertEquals(Gravity.START, card.quoteText.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
    }

    @Test
    public void shareSendsTheCardAsAnImageAndRecordsOncePerPage() throws Exception {
        String uid = FeedTest.signInAndSelectWisdom(app);
        QuoteFeedFragment feed = FeedTest.openFeed(app);
        String id = feed.quotesEntities.get(0).id;
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        // The per-user record lives at Quotes_historyfavorites/{uid}/Shared/{quoteId}, and its
        // "times" field counts how many share screens sent this quote.
        DocumentReference record = db.collection("Quotes_historyfavorites").document(uid).collection("Shared").document(id);
        DocumentReference quote = db.collection("Quotes_ENUS").document(id);
        // The quote's global counter is read first, so the checks below compare against it rather
        // than assuming it starts at zero.
        long count = shared(quote, "shared");

        ShareQuoteFragment card = shareFromFeed(feed);
        card.getView().findViewById(R.id.button_share_share).performClick();
        Intent send = chosen();
        assertEquals("image/png", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI's authority must match the file provider that serves the image; otherwise
        // openInputStream below finds no provider.
        assertEquals("com.example.fileprovider", uri.getAuthority());
        // Read through the provider and left open: closing its stream needs java.io opened to Robolectric.
        Bitmap image = BitmapFactory.decodeStream(app.getContentResolver().openInputStream(uri));
        // The decoded PNG must have the card view's laid-out width and height, which shows that
        // the image is the card drawn at its own size.
        assertEquals(Arrays.asList(card.backgroundShare.getWidth(), card.backgroundShare.getHeight()),
                Arrays.asList(image.getWidth(), image.getHeight()));
        // A second tap on the same card sends again but must not count again: the record stays at
        // 1 and the counter at count + 1.
        card.getView().findViewById(R.id.button_share_share).performClick();
        assertEquals(1, shared(record, "times"));
        assertEquals(count + 1, shared(quote, "shared"));

        // A newly opened share screen for the same quote counts once more, taking times to 2 and
        // the counter to count + 2.
        shareFromFeed(feed).getView().findViewById(R.id.button_share_share).performClick();
        assertEquals(2, shared(record, "times"));
        assertEquals(count + 2, shared(quote, "shared"));
    }

    @Test
    public void theTextTabSendsTheQuoteAndAuthorAsPlainText() throws Exception {
        QuotesEntity quote = new QuotesEntity("en08", "Confucius", "Real knowledge is to know the extent of one's ignorance.",
                new ArrayList<>(Arrays.asList("all", "wisdom")), "ENUS");
        ShareActivity share = start(new Intent(app, ShareActivity.class)
                .putExtra("notificationQuote", new Gson().toJson(quote)));
        // Tab index 1 is expected to hold ShareTextFragment; passing false switches without
        // animation, and settle() then lets the page's fragment be created and attached.
        share.<androidx.viewpager.widget.ViewPager>findViewById(R.id.view_pager_share).setCurrentItem(1, false);
        settle();
        tab(share, ShareTextFragment.class).getView().findViewById(R.id.button_shareText).performClick();
        Intent send = chosen();
        assertEquals("text/plain", send.getType());
        // Expected format: the quote in double quotes, a space, the author, and a period, for
        // example "Real knowledge is …" Confucius.
        assertEquals("\"" + quote.quote + "\" Confucius.", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void fromTheNotificationItShowsTheFirstQuoteOfTheList() throws Exception {
        ArrayList<QuotesEntity> quotes = new ArrayList<>(Arrays.asList(
                new QuotesEntity("en14", "Benjamin Franklin", "Well done is better than well said.", new ArrayList<>(), "ENUS"),
                new QuotesEntity("en12", "Oscar Wilde", "Be yourself; everyone else is already taken.", new ArrayList<>(), "ENUS")));
        // "notificationShare" carries a JSON list; only its first entry, Franklin's quote, is
        // expected on the card.
        ShareActivity share = start(new Intent(app, ShareActivity.class)
                .putExtra("notificationShare", new Gson().toJson(quotes)));
        ShareQuoteFragment card = tab(share, ShareQuoteFragment.class);
        assertEquals(quotes.get(0).quote, card.quoteText.getText().toString());
        assertEquals("Benjamin Franklin", card.authorText.getText().toString());
    }
}
