/*
 * Checks TwitterRepository against faked endpoints. A search first gets a bearer token, then
 * queries tweets, and the parsed statuses reach the callback on the main thread. Without a token,
 * the callback gets an exception and no search is sent, and after stop no result is delivered at
 * all.
 */
package twittersearch.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import entity.Tweet;
import helpers.FakeWeb;
import twittersearch.network.models.TweetStatuses;

@RunWith(RobolectricTestRunner.class)
public class TwitterRepositoryTest {
    private static final String BASE = "https://api.twitter.com/";
    /**
     * Collects whatever reaches the callback, either a TweetStatuses or a Throwable, in arrival
     * order.
     */
    private final List<Object> results = new ArrayList<>();

    private final RepositoryCallback<ArrayList<Tweet>> callback = new RepositoryCallback<ArrayList<Tweet>>() {
        @Override
        public void onSuccess(TweetStatuses result) {
            results.add(result);
        }

        @Override
        public void onFailure(Throwable throwable) {
            results.add(throwable);
        }
    };

    @After
    public void tearDown() {
        FakeWeb.reset();
    }

    /**
     * Polls up to 200 times at 10 ms, idling the main looper only once at least the given number
     * of requests is recorded, so the callback runs after the background work has sent them.
     */
    private void waitForTasks(int requests) throws InterruptedException {
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            Thread.sleep(10);
            if (FakeWeb.requests().size() >= requests)
                shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private TwitterRepository repository() {
        return new TwitterRepository(RuntimeEnvironment.getApplication(), BASE, "key", "secret");
    }

    @Test
    public void getsTokenThenSearchesAndHandsTheStatusesToTheMainThread() throws Exception {
        // Token first, then search, giving two requests to wait for.
        FakeWeb.serve(BASE + "oauth2/token", "{\"token_type\":\"bearer\",\"access_token\":\"AAA\"}");
        FakeWeb.serve(BASE + "1.1/search/tweets.json", "{\"statuses\":[{\"created_at\":\"Thu Dec 10 18:00:00 +0000 2026\","
                + "\"id\":11,\"text\":\"RT hello\",\"user\":{\"name\":\"B\",\"screen_name\":\"b\"},"
                + "\"retweeted_status\":{\"id\":7,\"text\":\"hello http://t.co/x\",\"user\":{\"name\":\"A\",\"screen_name\":\"a\","
                + "\"profile_image_url\":\"http://img/a.png\"},\"entities\":{\"urls\":[{\"expanded_url\":\"https://site/x\"}],"
                + "\"media\":[{\"type\":\"photo\",\"media_url_https\":\"https://pbs/x.jpg\"}]}}}],"
                + "\"search_metadata\":{\"count\":15}}");

        repository().getTweetList("world cup", callback);
        waitForTasks(2);

        assertEquals(1, results.size());
        List<String> requests = FakeWeb.requests();
        // The token is requested with a POST whose body is grant_type=client_credentials.
        assertEquals("POST " + BASE + "oauth2/token\ngrant_type=client_credentials", requests.get(0));
        // The space in the query is encoded as "+", and a GET has an empty body after the newline.
        assertEquals("GET " + BASE + "1.1/search/tweets.json?q=world+cup\n", requests.get(1));
        TweetStatuses.Status status = ((TweetStatuses) results.get(0)).getStatuses().get(0);
        // Thu Dec 10 18:00:00 +0000 2026 is 20797 days after the epoch plus 18 hours, which is
        // 1796925600 seconds.
        assertEquals(new Date(1796925600000L), status.created_at);
        assertEquals(Long.valueOf(11), status.id);
        assertEquals("b", status.user.screen_name);
        assertEquals("hello http://t.co/x", status.retweeted_status.text);
        // The link and photo come from the retweeted status's entities; the outer status has no
        // entities, so its getUrl is null.
        assertEquals("https://site/x", status.retweeted_status.getUrl());
        assertEquals("https://pbs/x.jpg", status.retweeted_status.getImageUrl());
        assertNull(status.getUrl());
    }

    @Test
    public void failureWithoutTokenAndNothingAfterStop() throws Exception {
        // Only the search is served, so the token request fails.
        FakeWeb.serve(BASE + "1.1/search/tweets.json", "{\"statuses\":[]}");
        repository().getTweetList("a", callback);
        waitForTasks(1);
        assertTrue(results.get(0) instanceof Exception);
        // Only the failed token request was made; the search is never sent.
        assertEquals(1, FakeWeb.requests().size());

        results.clear();
        FakeWeb.serve(BASE + "oauth2/token", "{\"access_token\":\"AAA\"}");
        TwitterRepository repository = repository();
        repository.getTweetList("a", callback);
        // Stopped right after the call, so even after 300 ms and an idle main looper no result may
        // reach the callback.
        repository.stop();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.isEmpty());
    }
}
