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

    // Relative time ("5 mins ago") of an RSS pubDate; the text itself when it cannot be read.
    public String getTimeAgo(String pubDate) {
        try {
            java.util.Date d1 = new java.text.SimpleDateFormat("E, dd MMM yyyy HH:mm:ss z", java.util.Locale.US).parse(pubDate);
            return android.text.format.DateUtils.getRelativeTimeSpanString(d1.getTime(), System.currentTimeMillis(),
                    android.text.format.DateUtils.SECOND_IN_MILLIS, android.text.format.DateUtils.FORMAT_ABBREV_RELATIVE).toString();
        } catch (Exception e) {
            return pubDate == null ? "" : pubDate;
        }
    }

    public String convertStreamToString(java.io.InputStream is) {
        StringBuilder sb = new StringBuilder();
        try {
            java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.InputStreamReader(is, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null)
                sb.append(line).append('\n');
            reader.close();
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    // HTTP GET of a JSON document, read with Gson into the given class.
    public <T> T urlJsontoObject(String url, Class<T> classOfT) throws java.io.IOException {
        return new com.google.gson.Gson().fromJson(convertStreamToString(new java.net.URL(url).openStream()), classOfT);
    }
}
