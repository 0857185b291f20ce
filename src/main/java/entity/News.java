/*
 * Extends MItem with a parser that rewrites a news item's fields from the HTML held in
 * ItemDescription, plus a loading flag and an ad view slot.
 */
package entity;

import com.google.android.gms.ads.NativeExpressAdView;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class News extends MItem{
    public boolean loading = false;
    public NativeExpressAdView adView;

    /**
     * Each field is extracted in its own try block, so a missing tag or index leaves only that
     * field unchanged while the others are still filled.
     */
    public void parseGoogleNews(){
        Document doc = Jsoup.parse(ItemDescription);

        Elements eImg = doc.getElementsByTag("img") ;
        Elements eContent = doc.getElementsByClass("lh") ;
        try {
            imgLink = "http:" + eImg.get(0).getAllElements().get(0).attr("src");
        }
        catch (Exception ignored){}
        try {
            ItemName = eContent.get(0).getElementsByTag("a").get(0).text();
        }
        catch (Exception ignored){}
        try {
            // Source takes the first element whose size attribute contains -1, and the description
            // below takes the second one.
            source = eContent.get(0).getElementsByAttributeValueContaining("size", "-1").get(0).text();
        }
        catch (Exception ignored){}

        try {
            // ItemDescription is overwritten last, after its HTML was parsed into doc, so a later
            // call parses this plain text instead of the original markup.
            ItemDescription = eContent.get(0).getElementsByAttributeValueContaining("size", "-1").get(1).text();
        }
        catch (Exception ignored){}
    }

    public void setContent(String content){
        ItemContent=content;
    }

}
