/*
 * Holds per-ID card settings, a show flag and three counts read from default shared preferences,
 * and maps card types to fixed numbers.
 */
package drasavik;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class CardConfig {
    public boolean isShow = true;// hiện thông tin cấu hình
    public int num_bookmark = 4, num_often_sometimes = 2, num_seldom_never = 2;

    public CardConfig() {
    }

    // loại card => num
    public static int convertToNumber(int cardType) {
        // cardType 0, 1, 2 and 3 map to 0, 1, 5 and 10; anything else, such as 4 or -1, maps to
        // 50, so the initial 1 is always overwritten.
        int num = 1;
        if (cardType == 0) {
            num = 0;
        } else if (cardType == 1) {
            num = 1;
        } else if (cardType == 2) {
            num = 5;
        } else if (cardType == 3) {
            num = 10;
        } else {
            num = 50;
        }
        return num;
    }

    /**
     * Keys end with ID, so each ID keeps its own settings; missing keys fall back to the same
     * defaults as the field initialisers.
     */
    public void loadConfig(Context mContext, int ID) {
        SharedPreferences pre = PreferenceManager
                .getDefaultSharedPreferences(mContext);
        isShow = pre.getBoolean("pref_card_config_isShow" + ID, true);
        num_bookmark = pre.getInt("pref_card_config_num_bookmark" + ID, 4);
        num_often_sometimes = pre.getInt("pref_card_config_num_often_sometimes"
                + ID, 2);
        num_seldom_never = pre.getInt("pref_card_config_num_seldom_never" + ID,
                2);
    }

    /**
     * Joins the four values with underscores, for example "true_4_2_2" for the defaults.
     */
    public String toString() {
        return isShow + "_" + num_bookmark + "_" + num_often_sometimes + "_"
                + num_seldom_never + "";
    }

}
