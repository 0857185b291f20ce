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

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import listview.ItemAdapter;

public class FileListFragment extends AbsTabFragment {
    private ListView lv;
    private ArrayList<MItem> m_Objects;
    private ItemAdapter lvAdapter;
    private ItemHandler mItemHandler;

    public FileListFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_article_list, container, false);

        mItemHandler = new ItemHandler(context);
        lv = (ListView) rootView.findViewById(R.id.lv);
        m_Objects = new ArrayList<>();
        listAssetFiles(item.keyword, 0);
        lvAdapter = new ItemAdapter<>(context, m_Objects);

        lv.setAdapter(lvAdapter);

        return rootView;
    }

    int x = 1;

    /**
     * Returns 1 when path is handled as a file and 0 otherwise; a folder's own file total is
     * summed into its mark, and a folder row whose mark stays 0 is removed again. Levels 0 and 1
     * are listed as folders, and level 2 is always handled as a file. Listing errors are ignored,
     * which leaves that path out.
     */
    private int listAssetFiles(String path, int level) {
        int numOfFile = 0;
        try {
            if (level <= 1) {
                String[] list = context.getAssets().list(path);
                if (list.length > 0) {
                    MItem article = new MItem();
                    String articleTitle = new File(path).getName().replace("_", " ");
                    articleTitle = Character.toUpperCase(articleTitle.charAt(0)) + articleTitle.substring(1);
                    article.ItemName = articleTitle;
                    m_Objects.add(article);
                    // This is a folder
                    for (String file : list) {
                        article.mark += listAssetFiles(path + "/" + file, level + 1);
                    }

                    if (article.mark == 0) {
                        m_Objects.remove(article);

                    }

                }
            } else {
                // This is a file
                ++numOfFile;
                MItem article = new MItem();
                // Underscores become spaces, the first letter is capitalised and everything from
                // the first dot on is dropped, so "intro_part.v2.html" becomes "Intro part".
                String articleTitle = new File(path).getName().split("\\.")[0].replace("_", " ");
                articleTitle = Character.toUpperCase(articleTitle.charAt(0)) + articleTitle.substring(1);
                article.ItemName = articleTitle;
                article.ItemID = "file:///android_asset/" + path;
                article.type = 2;
                m_Objects.add(article);


            }


        } catch (IOException e) {
        }

        return numOfFile;
    }


    public void updateListViewAfterDelete() {

    }


    public void updateListViewAfterEdit(MItem article) {

    }


    /**
     * Appends the row, flags it with tween, refreshes the list and scrolls to the new last row.
     */
    public void updateListViewAfterAdd(MItem article) {
        m_Objects.add(article);
        article.tween = true;
        lvAdapter.notifyDataSetChanged();
        lv.setSelection(lvAdapter.getCount() - 1);
    }


}
