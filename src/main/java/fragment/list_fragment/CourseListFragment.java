/*
 * Lets the user search the public Coursera course catalogue and shows each match as a card in a
 * RecyclerView. onCreateView builds the list, then either asks for a keyword, when the fragment's
 * item has neither keyword nor url, or starts getSetTask at once. The task fetches and parses the
 * search response off the UI thread, joins instructor and partner names onto each course, turns
 * the courses into News rows and publishes them in one batch. list_news is shared by the task and
 * the adapter and is only changed on the UI thread. The loading flag is checked before another
 * task is started.
 */
package fragment.list_fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.worldnews.newslib.R;

import controlvariable.MyGlobal;

import entity.News;
import entity.Set;

import entity_display.MTerms;

import fragment.AbsTabFragment;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;

import json.Item;
import json.coursera.Coursera;
import json.coursera.Elements;
import json.coursera.Instructors;
import json.coursera.Partners;

import others.MyFunc;

import recyclerview.CourseraAdapter;

public class CourseListFragment extends AbsTabFragment {
    public String packID;
    /**
     * Rows behind mAdapter; each search appends to this list and nothing clears it between
     * searches, so a later search adds its results below earlier ones.
     */
    public ArrayList<News> list_news;
    protected int spositon = 0;
    protected boolean empty = true;
    protected boolean boolGetSet = true;
    protected Context context;
    /**
     * Set by the background thread in doInBackground and read on the UI thread, hence volatile; it
     * stays true from the start of a fetch until onPostExecute.
     */
    protected volatile boolean loading;
    public CourseraAdapter mAdapter;
    public RecyclerView mRecyclerView;
    private int gPosition = -1;
    private boolean searchMode = false;
    private int page = 1;
    private boolean stopLoad = false;
    private int addPosition = 0;
    protected SwipeRefreshLayout swipeRefreshLayout;

    public CourseListFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        View rootView = inflater.inflate(R.layout.fragment_news, container, false);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(new MyFunc(context).getPrimaryColor());
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads nothing; it only hides the spinner again.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        swipeRefreshLayout.setColorSchemeColors(new MyFunc(context).getPrimaryColor());
        list_news = new ArrayList<>();
        // The adapter gets this same list instance, so rows appended in onProgressUpdate appear
        // once the adapter is notified.
        mAdapter = new CourseraAdapter(list_news, context, item);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        spositon = 0;
        boolGetSet = true;
        empty = true;
        loading = false;


        // With no keyword and no url there is nothing to fetch yet, so a dialog asks for search
        // terms; item.data, when set, is shown as the prompt text.
        if (item.keyword == null && item.url == null) {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Search");

            searchMode = true;
            final EditText input = new EditText(context);

            builder.setView(input);
            if (item.data != null) {
                builder.setMessage(item.data);
            }

            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String keyword = input.getText().toString();
                    // Blank or whitespace-only input is ignored and nothing loads; otherwise the
                    // keyword is stored on item, which is where doInBackground reads it.
                    if (!keyword.trim().equals("")) {
                        item.keyword = keyword;
                        stopLoad = false;
                        // While a task is loading, no new one starts, even though the keyword has
                        // already been replaced.
                        if (!loading) {
                            page = 1;
                            new getSetTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }

                    }
                }
            });

            builder.show();
        } else {
            // A preset keyword loads at once. A preset url alone fetches nothing, because
            // doInBackground only sends a request when a keyword is set, so the list stays empty
            // and onPostExecute shows the connection message.
            if (!loading) {
                new getSetTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }

        return rootView;
    }


    /**
     * Fetches one search response and hands it to the UI thread; returns 0 on success or when
     * nothing is fetched, and 2 when any step throws.
     */
    public class getSetTask extends AsyncTask<Void, ArrayList<News>, Integer> {
        @Override
        protected void onPreExecute() {
            swipeRefreshLayout.setRefreshing(true);
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {

            loading = true;


            Set pin = null;
            int count = 0;
            int i = 0;

            ArrayList<News> m_Objects_temp = null;

            try {
                // The keyword "[Your]" is handled like no keyword: no request is made and the task
                // ends with 0.
                if (item.keyword != null && !item.keyword.equals("[Your]")) {

                    m_Objects_temp = new ArrayList<>();
                    // The keyword is URI-encoded so spaces and symbols survive; the fields and
                    // includes parameters ask for instructor and partner records in the linked
                    // section, which the maps below read.
                    URL website = new URL("https://api.coursera.org/api/courses.v1?q=search&query=" + Uri.encode(item.keyword) + "&fields=instructorIds,partnerIds,partnerLogo,photoUrl,description,startDate,categories&instructors.v1(website,department,title,fullName,bio,photo150,photo),partners.v1(banner,links,location,name,shortName,description)&includes=partnerIds,instructorIds");
                    HttpsURLConnection urlConnection = (HttpsURLConnection) website.openConnection();
                    InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                    String content = new MyFunc(context).convertStreamToString(in);

                    Coursera mCoursera = new Gson().fromJson(content, Coursera.class);
                    Elements[] list_sets = mCoursera.elements;
                    // A response without elements ends the task without publishing anything.
                    if (list_sets == null) return 0;
                    HashMap<String, String> mapInstructors = new HashMap<>();

                    // Linked instructors and partners are indexed by id so that each course's id
                    // lists can be turned into names.
                    for (Instructors instructor : mCoursera.linked.instructors) {
                        mapInstructors.put(instructor.id, instructor.fullName);
                    }
                    HashMap<String, String> mapPartners = new HashMap<>();

                    for (Partners partner : mCoursera.linked.partners) {
                        mapPartners.put(partner.id, partner.name);
                    }
                    // Names are comma-joined: ids a and b mapping to X and Y append "X," then "Y,"
                    // and the one trailing comma is then cut, leaving "X,Y" at the end of the
                    // field.
                    for (Elements element : mCoursera.elements) {
                        if (element.instructorIds != null) for (String iID : element.instructorIds) {
                            element.instructorName += mapInstructors.get(iID) + ",";
                        }
                        if (element.instructorName.endsWith(",")) element.instructorName = element.instructorName.substring(0, element.instructorName.length() - 1);

                        if (element.partnerIds != null) for (String iID : element.partnerIds) {
                            element.parterName += mapPartners.get(iID) + ",";
                        }

                        if (element.parterName.endsWith(",")) element.parterName = element.parterName.substring(0, element.parterName.length() - 1);
                    }

                    // A response with fewer than 10 courses sets stopLoad; the dialog's OK handler
                    // resets it for a new keyword.
                    if (list_sets.length < 10) {
                        stopLoad = true;
                    }
                    if (list_sets != null) {
                        for (Elements elements : list_sets) {
                            News news = new News();
                            // Course fields are copied into the row: photo as image, partner logo
                            // as large image, instructor names as source and slug as url.
                            news.type = 9;
                            news.ItemID = elements.id;
                            news.ItemName = elements.name;
                            news.imgLink = elements.photoUrl;
                            news.imgLargeLink = elements.partnerLogo;
                            news.ItemDescription = elements.description;
                            news.source = elements.instructorName;
                            news.url = elements.slug;
                            // pubDate is HTML built in three steps using the primary colour.
                            // startDate is read as epoch milliseconds; if it is missing or not
                            // numeric, parseLong throws before the third step, so the card keeps
                            // the creator and teacher lines and only the start line is lost.
                            try {
                                news.pubDate = "Created by: <font color='" + new MyFunc(context).getPrimaryColorHex() + "'>" + elements.parterName + "</font><br>";
                                news.pubDate += "Taught by: <font color='" + new MyFunc(context).getPrimaryColorHex() + "'>" + elements.instructorName + "</font><br>";
                                news.pubDate += "Start: <font color='" + new MyFunc(context).getPrimaryColorHex() + "'>" + MyFunc.getDateFormat().format(new Date(Long.parseLong(elements.startDate))) + "<font>";
                            } catch (Exception e) {

                            }

                            if (elements.categories != null && elements.categories.length >= 1) {
                                // Arrays.toString gives "[Data, Math]" and the substring drops the
                                // brackets, so cate becomes "Category: Data, Math".
                                String cate = Arrays.toString(elements.categories);
                                cate = cate.substring(1, cate.length() - 1);
                                news.cate = "Category: " + cate;
                            }

                            m_Objects_temp.add(news);
                        }
                    }

                    if (count > 0 && i != 0) {
                        pin.mark = count;
                    }

                    // All courses are published as one batch after the loop, so the list grows
                    // once per search.
                    publishProgress(m_Objects_temp);
                }
            } catch (Exception e) {
                // Any failure, such as no network, a parse error or a missing linked section,
                // lands here; onPostExecute treats 2 like 0 and relies only on the empty-list
                // check.
                return 2;
            }

            return 0;

        }

        /**
         * Runs on the UI thread. positionStart is taken before addAll so the notified range covers
         * exactly the new rows: 5 existing rows plus 10 new ones notifies positions 5 to 14.
         */
        protected void onProgressUpdate(ArrayList<News>... values) {
            super.onProgressUpdate(values);
            if (values[0] != null && values[0].size() > 0) {
                int positionStart = list_news.size();
                list_news.addAll(values[0]);
                // The first row of each batch becomes type 0 unless it is -1; list_news holds the
                // same objects, so the change applies to the row just added, before the adapter is
                // notified.
                if (values[0].size() >= 1 && values[0].get(0).type != -1) {
                    values[0].get(0).type = 0;
                }
                mAdapter.notifyItemRangeInserted(positionStart, values[0].size());
            }

            // Once more than 20 rows are shown the spinner is hidden early; otherwise
            // onPostExecute hides it.
            if (list_news.size() > 20) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Runs on the UI thread after every run, whether it succeeded or not. An empty list
            // gets a message chosen by mode: a keyword search suggests a different search, url
            // mode mentions only the connection.
            swipeRefreshLayout.setRefreshing(false);
            if (list_news.size() == 0) {
                if (item.keyword != null && !item.keyword.equals("[Your]")) {
                    Toast.makeText(context, "No result found, please try again with a different search or check your internet connection", Toast.LENGTH_LONG).show();
                } else if (item.url != null) {
                    Toast.makeText(context, "No result found, please check your internet connection", Toast.LENGTH_LONG).show();
                }
            }
            // Clearing loading here lets the search dialog start the next task.
            loading = false;

            super.onPostExecute(result);
        }

    }

    private static final int MENU_HELP = 0;


    private void showReview(final Item activityItem, ArrayList<MTerms> list_terms) {

        activityItem.items = new ArrayList<>();
        int i = 0;
        for (MTerms mMTerms : list_terms) {
            Item child = new Item();
            child.type = activityItem.type;

            child.position = activityItem.position;
            child.title = ++i + "";
            child.keyword = mMTerms.ItemID;
            activityItem.items.add(child);
        }

        CharSequence[] items = {getResources().getString(R.string.show_original_text_first),
                getResources().getString(R.string.show_translated_text_first)
        };


        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int indexSelected) {
                MyGlobal.showTermFirst = indexSelected != 0;

            }
        });
        builder.setPositiveButton(getResources().getString(R.string.start), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                context.startActivity(new MyFunc(context).getIntent(activityItem, false));
            }
        });

        AlertDialog alert = builder.create();
        alert.show();

    }

}
