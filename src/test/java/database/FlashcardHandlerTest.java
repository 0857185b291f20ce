/*
 * Robolectric tests that drive SetsHandler and TermsHandler the way the flashcard screens do.
 * download() parses a set with Gson, copies its fields onto a Set entity, stores its terms with
 * addlist and then the set with add. Each test then reads rows back with getAllBy, passing a SQL
 * where-clause, its positional string arguments and an ordering clause. The tests also exercise
 * getByID, update, setMarkAll and deleteBy. The two handlers are fields, so JUnit builds a fresh
 * pair for every test method.
 */
package database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import entity.Set;
import entity_display.MTerms;
import json.flashcard.Sets;

@RunWith(RobolectricTestRunner.class)
public class FlashcardHandlerTest {
    private final SetsHandler sets = new SetsHandler(RuntimeEnvironment.getApplication());
    private final TermsHandler cards = new TermsHandler(RuntimeEnvironment.getApplication());

    // as ListCardFragment:432-454 stores a downloaded Quizlet set
    private void download() {
        // Set 415 has two terms: apple carries an image object whose width and height are strings,
        // and pear has no image field. The keyword, id and image url set here are the values the
        // assertions query and compare against.
        Sets json = new Gson().fromJson("{\"id\":415,\"title\":\"Fruit\",\"created_by\":\"ann\",\"term_count\":2,"
                + "\"has_images\":true,\"lang_terms\":\"en\",\"terms\":["
                + "{\"id\":1,\"term\":\"apple\",\"definition\":\"red\",\"image\":{\"url\":\"http://i/a.jpg\",\"width\":\"40\",\"height\":\"30\"}},"
                + "{\"id\":2,\"term\":\"pear\",\"definition\":\"green\"}]}", Sets.class);
        Set set = new Set();
        set.ItemName = json.getTitle();
        // ItemID is the string form of the numeric id, so 415 becomes "415", the same text the
        // SetsID arguments below pass.
        set.ItemID = json.getId() + "";
        set.setCreated_by(json.getCreated_by());
        set.setTerm_count(json.getTerm_count());
        set.setHas_images(json.getHas_images());
        set.setKeyword("fruit");
        // Terms are stored with the Set as an argument, which is how each card is later read back
        // with getSetsID() equal to 415; the set row is written only afterwards.
        cards.addlist(json.getTerms(), set);
        sets.add(set);
    }

    @Test
    public void downloadedSetListsItsCardsAndEditsThem() {
        download();
        // get(0) relies on download() having stored exactly one set with the keyword "fruit".
        Set set = sets.getAllBy("SetKeyword=?", new String[]{"fruit"}, "SetTitle asc").get(0);
        assertEquals("Fruit", set.ItemName);
        assertTrue(set.getHas_images());
        // type is never assigned in this test, so the 1 expected for a set here and the 4 expected
        // for a card below come from the entity or the handler on read.
        assertEquals(1, set.type);
        // Both downloaded terms are expected in Box -1, so addlist must leave them there; ordering
        // by CardTerm puts apple before pear.
        ArrayList<MTerms> list = cards.getAllBy("SetsID=? and Box=?", new String[]{"415", "-1"}, "CardTerm asc");
        assertEquals(2, list.size());
        assertEquals("apple", list.get(0).getTerm());
        assertEquals("http://i/a.jpg", list.get(0).getImage().getUrl());
        assertEquals(415, list.get(0).getSetsID());
        assertEquals(4, list.get(0).type);

        // the user adds a card, edits it, marks the whole set, deletes the card (FlashcardDialogFragment, AppDialog)
        MTerms card = new MTerms();
        // The id is stored as text but read back through the long overload of getByID, so it has
        // to parse as a number.
        card.ItemID = "1700000000";
        card.setSetsID(415);
        card.source = "me";
        card.setTerm("plum");
        card.setDefinition("purple");
        cards.add(card);
        MTerms edit = cards.getByID(1700000000L);
        edit.setDefinition("dark purple");
        cards.update(edit);
        assertEquals("dark purple", cards.getByID(1700000000L).getDefinition());
        // setMarkAll(2, 415) gives mark 2 to every card of set 415, including the added plum. A
        // query for mark<=1 therefore counts 0; the Random() ordering does not affect the count.
        cards.setMarkAll(2, 415);
        assertEquals(0, cards.getAllBy("SetsID=? and mark<=?", new String[]{"415", "1"}, "Random()").size());
        // deleteBy returns the number of rows removed, which is 1 for the single added card.
        assertEquals(1, cards.deleteBy("CardID = ?", new String[]{"1700000000"}));
        assertNull(cards.getByID(1700000000L));

        set.setTerm_count(5);
        sets.update(set);
        // getByID on sets is called with a long here and with a string after the delete, and both
        // resolve the same row.
        assertEquals(5, sets.getByID(415L).getTerm_count());
        sets.deleteBy("SetsID = ?", new String[]{"415"});
        assertNull(sets.getByID("415"));
    }

    @Test
    public void aDownloadedCardKeepsAnIdPastTheIntRange() {
        // The card id 3000000000 is larger than Integer.MAX_VALUE (2147483647). The lookup below
        // only succeeds if addlist and getByID carry it as a long and never narrow it to an int.
        Sets json = new Gson().fromJson("{\"id\":416,\"terms\":[{\"id\":3000000000,\"term\":\"fig\",\"definition\":\"sweet\"}]}", Sets.class);
        Set set = new Set();
        set.ItemID = "416";
        cards.addlist(json.getTerms(), set);
        assertEquals("fig", cards.getByID(3000000000L).getTerm());
    }

    @Test
    public void cardAnswersRecordLatestCorrectForTheLearningFeed() {
        download();
        // Times are in seconds. For example, 48 * 3600 = 172800 seconds, so h48 is the cutoff two
        // days before now, passed as a string argument.
        long now = System.currentTimeMillis() / 1000;
        String h48 = (now - 48 * 3600) + "";
        MTerms old = cards.getByID(1);
        old.box = 2;
        // Apple was last right 72 hours ago, before the cutoff; pear is right at now, after it.
        old.latestCorrect = now - 72 * 3600;
        cards.update(old);
        MTerms recent = cards.getByID(2);
        recent.box = 2;
        recent.latestCorrect = now;
        cards.update(recent);

        // a bookmark through AppDialog keeps the answer time
        MTerms mark = cards.getByID(2);
        // Reading the card back proves that update stored latestCorrect; the bookmark update below
        // must keep it.
        assertEquals(now, mark.latestCorrect);
        mark.bookmarkTime = now;
        cards.update(mark);

        // DrasavikFragment:636: seldom-missed cards not answered right in the last 48 hours
        ArrayList<MTerms> due = cards.getAllBy("mark=? and Box>=? and LatestCorrect <?",
                new String[]{"0", "2", h48}, "RANDOM() LIMIT 5");
        assertEquals(1, due.size());
        assertEquals("apple", due.get(0).getTerm());
    }
}
