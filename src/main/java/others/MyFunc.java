package others;

import android.content.Context;

import org.jsoup.Jsoup;

public class MyFunc {
    private Context context;

    public MyFunc(Context context) {
        this.context = context;
    }

    // Plain text of an HTML description, cut at a word after minLength once it passes maxLength.
    public static String getContentFromDescription(String html, int minLength, int maxLength) {
        if (html == null)
            return "";
        String text = Jsoup.parse(html).text();
        if (text.length() <= maxLength)
            return text;
        int cut = text.lastIndexOf(' ', maxLength);
        return text.substring(0, cut > minLength ? cut : maxLength) + "...";
    }
}
