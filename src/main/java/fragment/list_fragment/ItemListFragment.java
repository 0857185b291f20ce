/*
 * Lists the child entries of the fragment's item, turning each child into an MItem row shown
 * through ItemAdapter.
 */
package fragment.list_fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.worldnews.newslib.R;

import database.ItemHandler;

import entity.MItem;

import fragment.AbsTabFragment;

import java.util.ArrayList;

import json.Item;

import listview.ItemAdapter;

public class ItemListFragment extends AbsTabFragment {
    private ListView lv;
    private ArrayList<MItem> m_Objects;
    private ItemAdapter lvAdapter;
    private ItemHandler mItemHandler;

    public ItemListFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_article_list, container, false);

        mItemHandler = new ItemHandler(context);
        lv = (ListView) rootView.findViewById(R.id.lv);
        m_Objects = new ArrayList<>();

        // item.items must be non-null here. Each child maps its title to ItemName, its keyword to
        // ItemID, its url to PackID and its own type to moduleType, while every row gets type 14.
        for (Item child : item.items) {
            MItem mItem = new MItem();
            mItem.ItemName = child.title;
            mItem.ItemID = child.keyword;
            mItem.PackID = child.url;
            mItem.type = 14;
            mItem.moduleType = child.type;
            m_Objects.add(mItem);

        }
        lvAdapter = new ItemAdapter<>(context, m_Objects);

        lv.setAdapter(lvAdapter);

        return rootView;
    }
}
