/*
 * Turns each Atom entry into a Video. Values come in two ways: from attributes at start tags
 * (thumbnail, rating, view count, alternate link) and from element text at end tags (id, title,
 * description, date, author name). The parsing itself goes through RSSHandler.parse.
 */
package others;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;

import entity.Video;

// Reads a YouTube channel's Atom feed (feeds/videos.xml) into Video items.
public class RSSHandlerVideo extends DefaultHandler {
    private ArrayList<Video> videoList = new ArrayList<Video>();
    private Video currentVideo;
    private StringBuilder chars = new StringBuilder();
    /**
     * True between an author start tag and its end tag inside an entry, so that only the author's
     * name becomes the source.
     */
    private boolean inAuthor;

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) {
        chars = new StringBuilder();
        if (localName.equals("entry"))
            currentVideo = new Video();
        // The feed's own author, link and title come before any entry and are skipped here, which
        // also leaves inAuthor false for them.
        if (currentVideo == null)
            return;
        if (localName.equals("author"))
            inAuthor = true;
        else if (localName.equals("thumbnail"))
            currentVideo.imgLink = atts.getValue("url");
        else if (localName.equals("starRating")) {
            // Names match case-sensitively here, unlike in RSSHandler.
            currentVideo.count = atts.getValue("count");
            currentVideo.average = atts.getValue("average");
        } else if (localName.equals("statistics"))
            currentVideo.views = atts.getValue("views");
        else if (localName.equals("link") && "alternate".equals(atts.getValue("rel")))
            currentVideo.url = atts.getValue("href");
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if (currentVideo == null)
            return;
        String text = chars.toString().trim();
        if (localName.equals("videoId"))
            currentVideo.videoID = text;
        else if (localName.equals("title") && uri.equals("http://www.w3.org/2005/Atom"))
            currentVideo.ItemName = text;
        else if (localName.equals("description"))
            currentVideo.ItemDescription = text;
        else if (localName.equals("published"))
            currentVideo.pubDate = text;
        else if (localName.equals("name") && inAuthor)
            currentVideo.source = text;
        else if (localName.equals("author"))
            inAuthor = false;
        else if (localName.equals("entry")) {
            videoList.add(currentVideo);
            currentVideo = null;
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        chars.append(ch, start, length);
    }

    public ArrayList<Video> getLatestArticles(String feedUrl) {
        RSSHandler.parse(feedUrl, this);
        return videoList;
    }
}
