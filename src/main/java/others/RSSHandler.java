/*
 * Collects the item elements of an RSS feed into News objects while a SAX parser streams them.
 * startElement opens an item and clears the text buffer, characters gathers text, and endElement
 * copies that text into the open item by tag name and files the item when it closes.
 * getLatestArticles runs the shared static parse and returns the list. The list is the same object
 * on every call, so a second call on one handler adds to it.
 */
package others;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import entity.News;

// Reads an RSS feed (e.g. Google News) into News items: title, link, description, pubDate, source.
public class RSSHandler extends DefaultHandler {
    private ArrayList<News> articleList = new ArrayList<News>();
    private News currentArticle;
    private StringBuilder chars = new StringBuilder();

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) {
        // Cleared at every start tag, so at an end tag the buffer holds only the text since the
        // latest start tag, which for a leaf such as title is its whole text.
        chars = new StringBuilder();
        if (localName.equalsIgnoreCase("item"))
            currentArticle = new News();
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        // Outside an item, such as the channel's own title and link, nothing is stored.
        if (currentArticle == null)
            return;
        String text = chars.toString().trim();
        if (localName.equalsIgnoreCase("title"))
            currentArticle.ItemName = text;
        else if (localName.equalsIgnoreCase("link"))
            currentArticle.url = text;
        else if (localName.equalsIgnoreCase("description"))
            currentArticle.ItemDescription = text;
        else if (localName.equalsIgnoreCase("pubDate"))
            currentArticle.pubDate = text;
        else if (localName.equalsIgnoreCase("source"))
            currentArticle.source = text;
        else if (localName.equalsIgnoreCase("item")) {
            // An item without a description is still kept, but it skips parseGoogleNews.
            if (currentArticle.ItemDescription != null)
                currentArticle.parseGoogleNews();
            articleList.add(currentArticle);
            currentArticle = null;
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // A text node can arrive in several chunks, so the chunks are appended rather than
        // assigned.
        chars.append(ch, start, length);
    }

    public ArrayList<News> getLatestArticles(String feedUrl) {
        parse(feedUrl, this);
        return articleList;
    }

    // reads the feed at feedUrl into handler (also RSSHandlerVideo's); nothing more on a failure
    static void parse(String feedUrl, DefaultHandler handler) {
        try {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // Namespace awareness makes the parser fill localName, which both handlers match on.
            spf.setNamespaceAware(true);
            InputStream in = new URL(feedUrl).openStream();
            try {
                spf.newSAXParser().parse(new InputSource(in), handler);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // On any failure the handler keeps the items completed before it, and the caller gets
            // those, possibly none.
            e.printStackTrace();
        }
    }
}
