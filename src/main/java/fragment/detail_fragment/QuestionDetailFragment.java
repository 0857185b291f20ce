/*
 * Shows one quiz question as a list held in m_Objects and drawn by ChoiceAdapter: an optional
 * topic row, the question row, then its choices in ChoiceID order. chooseChoice takes a row
 * position. The first pick while question.status is 0 records whether it was right, sets status to
 * 1 or 2, marks only that row chosen and refreshes the list. After every pick, checkFinish scans
 * the parent's items and shows the finish button once each item holds an answer in its url.
 * update_status_mp3 updates the question row's playback status and posts the list refresh through
 * a handler.
 */
package fragment.detail_fragment;

import activity.ParentActivity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.worldnews.newslib.R;

import database.ChoiceHandler;
import database.QuestionHandler;
import database.Test_QuestionHandler;

import entity.Choice;

import entity_display.MChoice;
import entity_display.MQuestion;

import fragment.AbsTabFragment;
import fragment.support_fragment.FinishButtonFragment;
import fragment.support_fragment.MusicPlayerFragment;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import json.Item;

import listview.ChoiceAdapter;

import others.MyFunc;

public class QuestionDetailFragment extends AbsDetailFragment {
    private Context context;
    MQuestion question;
    private String media = "";
    private ChoiceHandler mChoiceHandler;
    private Test_QuestionHandler mTest_QuestionHandler;
    private ArrayList<MChoice> m_Objects;
    private ListView lv;
    private ChoiceAdapter lvAdapter;
    private final DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    private String topic = "";
    private AlertDialog show_image_dialog = null;
    private final Handler handler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_question, container, false);
        QuestionHandler mQuestionHandler = new QuestionHandler(context);
        mItem = mQuestionHandler.getMQuestionByID(item.keyword);
        settupToolBar(rootView, mItem);
        // mItem comes from getMQuestionByID, so the cast matches what that lookup returns;
        // question and mItem are the same object, so status changes below are seen through both.
        question = (MQuestion) mItem;
        context = getActivity();
        // In dialog mode the fragment hosts its own toolbar, middle and bottom support fragments;
        // when MyFunc returns null for a slot, that slot stays empty.
        if (isDialog) {
            Fragment toolbarSupportFragment=new MyFunc(context).createToolbarFragment(item);
            if(toolbarSupportFragment!=null)
                getChildFragmentManager().beginTransaction().add(R.id.fragment_toolbar, toolbarSupportFragment).commit();
            Fragment middleSupportFragment=new MyFunc(context).createMiddleFragment(item);
            if(middleSupportFragment!=null)
                getChildFragmentManager().beginTransaction().add(R.id.fragment_middle, middleSupportFragment).commit();
            Fragment bottomSupportFragment=new MyFunc(context).createBottomFragment(item);
            if(bottomSupportFragment!=null)
                getChildFragmentManager().beginTransaction().add(R.id.fragment_bottom, bottomSupportFragment).commit();
        }
        mChoiceHandler = new ChoiceHandler(context);
        mTest_QuestionHandler = new Test_QuestionHandler(context);
        lv = (ListView) rootView.findViewById(R.id.lvChoice);
        m_Objects = new ArrayList<MChoice>();


        topic = question.getQuizDescription();
        // Row Type codes in this list: -2 is the topic header, 0 is the question, 1 and up are
        // choices in order, and -1 is handled separately in chooseChoice. A description that is
        // null, empty or "Single Question" gives no topic row.
        if (topic != null && !topic.equals("Single Question") && !topic.equals("")) {
            MChoice m = new MChoice(topic);
            m.Type = -2;
            m_Objects.add(m);
        }
        MChoice m = new MChoice(question.getItemName());
        m.setQuestionID(question.ItemID);
        m.setMedia(question.getMedia());
        m.setPackID(question.PackID);
        m.Type = 0;
        m_Objects.add(m);

        List<Choice> list_choice = mChoiceHandler.getAllBy(
                "QuestionID=?",
                new String[]{question.ItemID},
                "ChoiceID asc");
        // Choices are numbered from 1, so a question with three choices gets Types 1, 2 and 3
        // after the question row of Type 0.
        int index=1;
        for (Choice c : list_choice) {
            m = new MChoice(c.getChoiceID(), c.getChoiceName(), c.getDescription(), c.getIsCorrect(), c.getQuestionID(), "");
            m.Type=index++;
            m_Objects.add(m);
        }
        lvAdapter = new ChoiceAdapter(context, m_Objects, question,this);
        lv.setAdapter(lvAdapter);
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }

        });
        // The callback passes this question to the host activity's middle support fragment, cast
        // to MusicPlayerFragment, so the host must be a ParentActivity with a music player in that
        // slot.
        mCallBack=new AbsTabFragment.ICallBack() {
            @Override
            public void parrentCall() {
                ((MusicPlayerFragment)((ParentActivity) context).middleSupportFragment).checkaudio(question);
            }
        };

        return rootView;
    }
    /**
     * An item whose url is still null is unanswered; chooseChoice writes the picked choice's
     * isCorrect value there as a string, so with three items answered and one still null, no
     * finish button appears.
     */
    private void checkFinish(){
        boolean isFinish = true;
        for (Item item : parent.items) {
            if (item.url == null) {
                isFinish = false;
                break;
            }
        }
        if(isFinish)((FinishButtonFragment)((ParentActivity) context).bottomSupportFragment).showFinish();
    }

    //for override
    public void show_media(int position){}


    public void chooseChoice(int position) {
        MChoice m = m_Objects.get(position);
        // A Type -1 row only runs the finish check and leaves the answer untouched.
        if (m.Type == -1) {
            checkFinish();
            return;
        }
        if (m.getMedia() != null && !m.getMedia().equals("")) {
            show_media(position);
        }
        // The status check makes only the first pick count: once status is 1 (right) or 2 (wrong),
        // later picks skip recording and just rerun the finish check.
        if (position < m_Objects.size() && question.status == 0) {

            if (m.Type > 0) {
                //save to quiz
                item.url = m.isCorrect() + "";
                if (m.isCorrect() == 1) {
                    //correct
                    new MyFunc(context).answer(true, question.ItemID, 0);

                } else {
                    new MyFunc(context).answer(false, question.ItemID, 0);
                }
            }
        if (m.Type > 0) {
            m.Choose = true;

            if (m.isCorrect() == 1)
                question.status = 1;
            else question.status = 2;
            //reset
            for (int i = 0; i < m_Objects.size(); i++)
                m_Objects.get(i).Choose = false;
            m.Choose=true;
        }
        m_Objects.set(position, m);
        lvAdapter.notifyDataSetChanged();
        }
        checkFinish();
    }
  public void update_status_mp3(int status){
        // With a topic row present the question sits at index 1, otherwise at index 0.
        int row = m_Objects.get(0).Type == -2 ? 1 : 0; // the question's row, below its topic line if it has one
        final MChoice m = m_Objects.get(row);
        m_Objects.set(row, m);
        m.status=status;
        // The refresh is posted through the handler created with the fragment, so it runs on that
        // thread, not on the caller's.
        handler.post( new Runnable(){
            @Override
            public void run() { lvAdapter.notifyDataSetChanged();}});
    }


}
