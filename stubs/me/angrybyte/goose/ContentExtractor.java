/*
 * Stand-in for Goose (me.angrybyte.goose, article extraction; not served by any registry here):
 * reads the page with jsoup and takes the title, the meta description, the text of the element
 * holding the most paragraph text, and the og:image (else that element's first image).
 */
package me.angrybyte.goose;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import me.angrybyte.goose.images.Image;

public class ContentExtractor {
    private final Configuration config;

    public ContentExtractor(Configuration config) {
        // The storage path is never read here.
        this.config = config;
    }

    /** The article at url; null when the page cannot be read (callers declare no checked exception). */
    public Article extractContent(String url) {
        Document doc;
        try (InputStream in = new URL(url).openStream()) {
            doc = Jsoup.parse(in, null, url);
        } catch (IOException e) {
            return null;
        }
        Article article = new Article();
        article.title = meta(doc, "meta[property=og:title]");
        if (article.title == null)
            article.title = doc.title();
        article.metaDescription = meta(doc, "meta[name=description]");
        if (article.metaDescription == null)
            article.metaDescription = meta(doc, "meta[property=og:description]");

        Element best = null;
        int bestLength = 0;
        // A simpler pick than Goose's scoring by stop words and link density.
        for (Element parent : doc.select("p").parents()) {
            int length = 0;
            for (Element p : parent.children())
                if (p.tagName().equals("p"))
                    length += p.text().length();
            if (length > bestLength) {
                best = parent;
                bestLength = length;
            }
        }
        if (best != null) {
            StringBuilder text = new StringBuilder();
            for (Element p : best.children())
                if (p.tagName().equals("p") && !p.text().isEmpty())
                    text.append(text.length() > 0 ? "\n\n" : "").append(p.text());
            article.cleanedArticleText = text.toString();
        }

        String image = meta(doc, "meta[property=og:image]");
        if (image == null && best != null && best.selectFirst("img[src]") != null)
            image = best.selectFirst("img[src]").absUrl("src");
        if (image != null)
            article.topImage = new Image(image);
        return article;
    }

    private static String meta(Document doc, String query) {
        Element e = doc.selectFirst(query);
        return e == null || e.attr("content").isEmpty() ? null : e.attr("content");
    }
}
