/*
 * Base for support-library fragments: it holds the item to display and an optional module item,
 * and caches the hosting activity as context in onCreate.
 */
package fragment.support_fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import json.Item;

public class AbsSupportFragment extends Fragment {
    public Item module = null;
    public Item item;
    protected Context context;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }
}
