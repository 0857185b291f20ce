/*
 * A Robolectric test that follows a text note through ItemHandler: add, getByID, getAllBy filtered
 * on mark, update, a second add with the same id, and deleteByID. A second test checks that an
 * article row gets an asset url made from its name and description.
 */
package database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import entity.MItem;

@RunWith(RobolectricTestRunner.class)
public class ItemHandlerTest {
    @Test
    public void noteKeepsItsBodyThroughAddEditPinAndDelete() {
        ItemHandler handler = new ItemHandler(RuntimeEnvironment.getApplication());
        // as NoteDialogFragment saves a new text note
        MItem note = new MItem();
        note.ItemID = "1700000000";
        note.type = 0;
        note.ItemName = "Shopping";
        note.ItemContent = "Buy milk";
        // mark 1 is the pinned state that the next assertion counts, and the edit below clears it.
        note.mark = 1;
        handler.add(note);
        assertEquals("Buy milk", handler.getByID("1700000000").ItemContent);
        // A null ordering argument leaves the row order unspecified, which is fine for a count.
        assertEquals(1, handler.getAllBy("mark=?", new String[]{"1"}, null).size());

        // edit: read, change body, unpin, update
        MItem edit = handler.getByID("1700000000");
        edit.ItemContent = "Buy bread";
        edit.mark = 0;
        handler.update(edit);
        MItem read = handler.getByID("1700000000");
        assertEquals("Buy bread", read.ItemContent);
        assertEquals("Shopping", read.ItemName);
        assertEquals(0, handler.getAllBy("mark=?", new String[]{"1"}, null).size());

        // add with a known id updates instead of adding a row
        edit.ItemContent = "Buy tea";
        handler.add(edit);
        // Null selection and arguments select every row. The count of 1 shows that the second add
        // updated the existing note instead of inserting a copy.
        assertEquals(1, handler.getAllBy(null, null, null).size());
        assertEquals("Buy tea", handler.getByID("1700000000").ItemContent);

        // After deleteByID, getByID returns null rather than throwing.
        handler.deleteByID("1700000000");
        assertNull(handler.getByID("1700000000"));
    }

    @Test
    public void assetArticleOpensItsBundledPage() {
        ItemHandler handler = new ItemHandler(RuntimeEnvironment.getApplication());
        MItem article = new MItem();
        article.ItemID = "a1";
        article.type = 2;
        article.ItemName = "First Steps";
        article.ItemDescription = "Getting Started";
        handler.add(article);
        assertEquals("file:///android_asset/articles/Getting_Started/First_Steps.html",
                handler.getByID("a1").url);
    }
}
