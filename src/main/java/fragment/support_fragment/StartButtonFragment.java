/*
 * Start screen for a quiz. Tapping start, or closing the interstitial ad loaded at creation, draws
 * 10 random questions for item.keyword. It then writes one Test_Question row per question under
 * doingTestID and launches a question-detail screen with one child item per question.
 * isAnsweredAll and getScore read the status of the drawn questions. The two update methods write
 * activity records on background threads.
 */
package fragment.support_fragment;

import activity.ParentActivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.worldnews.newslib.R;

import controlvariable.MyGlobal;

import database.QuestionHandler;
import database.TestHandler;
import database.Test_QuestionHandler;

import entity.Test_Question;

import entity_display.MQuestion;

import java.util.ArrayList;

import json.Item;

import metro.SquareLayout;

import others.AppDialog;
import others.HoloCircularProgressBar;
import others.MyFunc;

public class StartButtonFragment extends AbsSupportFragment {

    public QuestionHandler mQuestionHandler;
    public TestHandler mTestHandler;
    public Test_QuestionHandler mTest_QuestionHandler;
    public ArrayList<MQuestion> lstQuestion;
    /**
     * Every Test_Question row written here uses this ID; it stays -3 unless a caller reassigns the
     * public field.
     */
    public int doingTestID = -3;
    private int cateType = 0;
    private Button btn_start;
    private HoloCircularProgressBar pb;
    private AppDialog mAppDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View rootView = inflater.inflate(R.layout.fragment_start_button, container, false);
        pb = (HoloCircularProgressBar) rootView.findViewById(R.id.pb);
        mAppDialog = new AppDialog(context);
        // Closing the ad runs the same start_test as the button, so both paths draw and record a
        // fresh set of questions.
        mAppDialog.loadInterstitialAds(new AppDialog.AdCallBack() {
            @Override
            public void onAdClosed() {
                start_test(item.keyword);
            }
        }, ((ParentActivity) context).appConfig);
        btn_start = (Button) rootView.findViewById(R.id.btn_start);
        mQuestionHandler = new QuestionHandler(context);
        mTestHandler = new TestHandler(context);
        mTest_QuestionHandler = new Test_QuestionHandler(context);
        // setTextSize takes sp, so the pixel size is divided by scaledDensity: 32 px at density 2
        // and scale 1 gives 32 × 1.3 / 2 = 20.8 sp.
        btn_start.setTextSize(btn_start.getTextSize() * 1.3f / MyGlobal.scaledDensity.floatValue() * MyGlobal.ScreenScale.floatValue());
        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start_test(item.keyword);
            }
        });
        return rootView;
    }

    private void start_test(String cate) {
        lstQuestion = mQuestionHandler
                .getByRandom_Question_Complex(cate, 10);

        // With no questions found, nothing is written and no screen is launched.
        if (lstQuestion.size() == 0) {
            Toast.makeText(context, "Cannot found", Toast.LENGTH_LONG)
                    .show();
            return;
        }
        // Each drawn question gets a row with an empty choice and correctness -1, before any
        // answer is given.
        for (int i = 0; i <= lstQuestion.size() - 1; i++) {
            Test_Question mTest_Question = new Test_Question();
            mTest_Question.setTestID(doingTestID);
            mTest_Question.setQuestionID(lstQuestion.get(i).ItemID);
            mTest_Question.setChoiceID("");
            mTest_Question.setIsCorrect(-1);
            mTest_QuestionHandler.add(mTest_Question);
        }
        Item activityItem = new Item();
        activityItem.type = SquareLayout.QUESTIONDETAIL;
        activityItem.items = new ArrayList<>();
        activityItem.position = ((ParentActivity) context).activityItem.position;
        int position = 0;
        // Titles number from 1. A question that starts a group but does not end one gets "(n", the
        // reverse gets "n)", and any other gets "n"; questions 1 to 3 with the second starting and
        // the third ending give "1", "(2", "3)".
        for (MQuestion question : lstQuestion) {
            Item questionItem = new Item();
            questionItem.keyword = question.ItemID;
            questionItem.type = SquareLayout.QUESTIONDETAIL;
            questionItem.url = null;
            questionItem.position = ((ParentActivity) context).activityItem.position;
            activityItem.items.add(questionItem);
            if (question.start && !question.end) {
                questionItem.title = "(" + (position + 1);
            } else if (!question.start && question.end) {
                questionItem.title = (position + 1) + ")";
            } else {
                questionItem.title = (position + 1) + "";
            }

            position++;
        }
        context.startActivity(new MyFunc(context).getIntent(activityItem, true));
    }

    /**
     * Needs lstQuestion from start_test; it returns false at the first status 0, and an empty list
     * gives true.
     */
    public boolean isAnsweredAll() {
        for (MQuestion mQuestion : lstQuestion) {
            if (mQuestion.status == 0) {
                return false;
            }
        }
        return true;
    }


    /**
     * Counts the questions with status 1; any other status adds nothing.
     */
    public int getScore() {
        int score = 0;
        for (MQuestion mQuestion : lstQuestion) {
            if (mQuestion.status == 1) {
                score++;
            }
        }
        return score;
    }


    /**
     * Each call starts its own thread, so two updates have no guaranteed order of completion.
     */
    public void Update_Question_Activity(final String QuestionID, final String activity, final String dateTime) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Test_Question mTest_Question = new Test_Question();
                mTest_Question.setTestID(doingTestID);
                mTest_Question.setQuestionID(QuestionID);
                mTest_QuestionHandler.updateActivity(mTest_Question, activity, dateTime);
            }
        }).start();
    }

    public void Update_Test_Activity(final int TestID, final String activity, final String dateTime) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                mTestHandler.updateActivity(TestID, activity, dateTime);
            }
        }).start();
    }


}
