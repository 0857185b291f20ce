/*
 * MItem with a loading flag and a bitmap that stays null until assigned.
 */
package entity;

import android.graphics.Bitmap;

public class Photo extends MItem {
    public boolean loading = false;
    public Bitmap bitmap = null;
}
