/* Stand-in for Goose (me.angrybyte.goose, article extraction): what was extracted from a page. */
package me.angrybyte.goose;

import me.angrybyte.goose.images.Image;

public class Article {
    String title, metaDescription, cleanedArticleText;
    Image topImage;

    public String getTitle() {
        return title;
    }

    public String getMetaDescription() {
        return metaDescription;
    }

    public String getCleanedArticleText() {
        return cleanedArticleText;
    }

    public Image getTopImage() {
        return topImage;
    }
}
