/*
 * MItem with publish date, video ID, a bitmap and count, average and views kept as strings that
 * start at "0".
 */
package entity;

import android.graphics.Bitmap;

public class Video extends MItem {
    public String pubDate;
    public String videoID;
    public Bitmap bitmap = null;
    public String count = "0";
    public String average = "0";
    public String views = "0";
}
