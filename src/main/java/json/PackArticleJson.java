/*
 * Pairs one Pack with a list of Article entries that extend MItem.
 */
package json;

import entity.MItem;

import java.util.ArrayList;

public class PackArticleJson {
    public Pack pack;

    /**
     * Non-static inner class, so creating an Article needs an enclosing PackArticleJson instance.
     */
    public class Article extends MItem {
        public String baseUrl;
        public String Description;
        public String Media;
    }

    public ArrayList<Article> mArticleHandler;
}
