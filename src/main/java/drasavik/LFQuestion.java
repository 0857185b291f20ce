/*
 * Builds a quiz card for one learning-feed question: the question text (with an optional audio or
 * image link and an optional "Show more" link), then one tappable row per choice, lettered A to F.
 * Before an answer, tapping a row grades it, records the choice and its time through
 * Test_QuestionHandler unless the card is shown in mode 2, labels it Correct or Wrong, dims the
 * other rows and highlights the correct letter. Cards already answered are drawn in that final
 * state straight away. The back side shows when the question was created and its recent attempts,
 * parsed from stored activity logs. Choice views are found again by computed IDs, so the drawing
 * code and the click handler must use the same numbering.
 */
package drasavik;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.worldnews.newslib.R;

import controlvariable.MyGlobal;

import database.ChoiceHandler;
import database.QuestionHandler;
import database.Test_QuestionHandler;

import entity.Choice;
import entity.Question;
import entity.Test_Question;

import entity_display.MChoice;
import entity_display.MLearningfeed;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import others.AppDialog;
import others.MyFunc;
import others.MyImageGetter;

public class LFQuestion extends CardLayout {

    /**
     * Letters for choice Type 1 to 6; a Type is used as index Type - 1, so Type 1 shows "A".
     */
    private final String index[] = {"A", "B", "C", "D", "E", "F"}; // 6 choices

    TextView tvInfo;

    /**
     * Multiplied by MyGlobal.fivedp for the question and row padding; mode 2 lowers both to 2.
     */
    private int padding_left = 4;
    private int padding_top = 3;

    /**
     * Each dialog is built on the first tap and kept, so later taps reopen the same instance.
     */
    private Dialog audio_dialog;
    private AlertDialog image_dialog, info_dialog;

    private MLearningfeed mLearningfeed;
    private final Context context;

    public LFQuestion(final MLearningfeed mlearningfeed, final Context context) {
        super(context, mlearningfeed);
        mLearningfeed = mlearningfeed;
        this.context = context;
        final TextView tvHistoryContent = new TextView(context);
        llCard.setPadding(0, 0, 0, MyGlobal.fivedp * 2);
        // Display mode 2 gets tighter padding and a white background; the click handler also skips
        // the database writes in this mode.
        if (mlearningfeed.displayOn == 2) {
            padding_left = 2;
            padding_top = 2;
            llCard.setBackgroundColor(Color.WHITE);
        }

        llCard.setOrientation(LinearLayout.VERTICAL);

        // The link appears only when there is extra info text; that text is shown in a web dialog
        // that resolves relative paths against the app's asset folder.
        if (!mLearningfeed.more.equals("")) {
            TextView tvMore = new TextView(context);
            tvMore.setText("Show more");
            tvMore.setTypeface(null, Typeface.BOLD);
            LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tvMore.setPadding(0, MyGlobal.fivedp * 4, 0, 0);
            Params.gravity = Gravity.CENTER;
            llCard.addView(tvMore, Params);
            tvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records which pack is active before opening the dialog.
                    MyGlobal.doingPackID = mLearningfeed.PackID;
                    if (info_dialog == null) {
                        AlertDialog myDialog = new AppDialog(context).ShowDialogWeb("Info", mLearningfeed.more, "file:///android_asset/");
                        info_dialog = myDialog;
                    }
                    info_dialog.show();
                }
            });
        }
        TextView tvQuestion = new TextView(context);
        // getTextSize returns pixels; dividing by scaledDensity converts that to sp for
        // setTextSize, and ScreenScale then scales the default size.
        tvQuestion.setTextSize(tvQuestion.getTextSize() / MyGlobal.scaledDensity * MyGlobal.ScreenScale);

        if (mLearningfeed.media != null && !mLearningfeed.media.equals("")) {
            // An mp3 media file turns the question text into a link to an audio player; any other
            // media is treated as an image and shown in a web dialog.
            if (mLearningfeed.media.endsWith(".mp3")) {
                Spanned spanned = Html.fromHtml(mLearningfeed.questionName + "<br><font color='#aa0000'>(<u>Play Audio</u>)</font>",
                        new MyImageGetter(-2, mLearningfeed.PackID, context), null);
                tvQuestion.setText(spanned);
                tvQuestion.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (audio_dialog == null) {
                            String packID = mLearningfeed.PackID;
                            // These four pack IDs take their audio from a folder with a different
                            // name; every other pack uses its own ID in the path.
                            if (packID.equals("test-english_listening-1")) packID = "test-toeic_listening-1";
                            else if (packID.equals("test-english_listening-2")) packID = "test-toeic_listening-2";
                            else if (packID.equals("test-english_listening-3")) packID = "test-toeic_listening-3";
                            else if (packID.equals("test-english_listening-4")) packID = "test-toeic_listening-4";
                            // For example, with end_name "x", pack "p" and media "a.mp3", the path
                            // is "/x/mp3/p/a.mp3".
                            String url = "/" + MyGlobal.end_name + "/mp3/" + packID + "/" + mLearningfeed.media;
                            Dialog myDialog = new AppDialog(context).ShowDialogAudio(url, mLearningfeed.media);
                            audio_dialog = myDialog;
                        }
                        audio_dialog.show();
                    }
                });
            } else {
                Spanned spanned = Html.fromHtml(mLearningfeed.questionName + "<br><font color='#aa0000'>(<u>Show image</u>)</font>",
                        new MyImageGetter(-2, mLearningfeed.PackID, context), null);
                tvQuestion.setText(spanned);
                tvQuestion.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (image_dialog == null) {
                            AlertDialog myDialog = new AppDialog(context).ShowDialogWeb("Image", mLearningfeed.PackID + "/" + mLearningfeed.media, "file:///android_asset/");
                            image_dialog = myDialog;
                        }
                        image_dialog.show();
                    }
                });
            }
        } else {
            Spanned spanned = Html.fromHtml(mlearningfeed.questionName,
                    new MyImageGetter(-2, mLearningfeed.PackID, context), null);
            tvQuestion.setText(spanned);
        }


        LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tvQuestion.setPadding(padding_left * MyGlobal.fivedp, padding_top * MyGlobal.fivedp, 0, MyGlobal.fivedp * 2);
        llCard.addView(tvQuestion, Params);

        tvHistoryContent.setTextSize(tvHistoryContent.getTextSize() / MyGlobal.scaledDensity * MyGlobal.ScreenScale);

        // Each drawn choice gets three IDs: row i, letter circle 100 + 100i and text 101 + 100i.
        // For i = 2 these are 2, 300 and 301. The click handler rebuilds them from the row ID.
        for (int i = 0; i < mlearningfeed.list_choice.size(); i++) {


            final MChoice choice = mlearningfeed.list_choice.get(i);
            // A negative Type ends the list, and later choices are not drawn.
            if (choice.Type < 0) {
                break;
            }
            final RelativeLayout rl = new RelativeLayout(context);
            final TextView tvCircle = new TextView(context);
            tvCircle.setGravity(Gravity.CENTER);
            tvCircle.setId(100 + i * 100);
            tvCircle.setText(index[choice.Type - 1]);
            tvCircle.setTextSize(24);
            tvCircle.setBackgroundResource(R.drawable.circle_cd_silver);

            RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(8 * MyGlobal.fivedp, 8 * MyGlobal.fivedp);
            rlParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            rl.addView(tvCircle, rlParams);
            rl.setId(i);
            final TextView tvChoice = new TextView(context);
            tvChoice.setTextSize(tvChoice.getTextSize() / MyGlobal.scaledDensity * MyGlobal.ScreenScale);
            tvChoice.setId(101 + i * 100);
            RelativeLayout.LayoutParams rlParams1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tvChoice.setPadding(2 * MyGlobal.fivedp, 2 * MyGlobal.fivedp, MyGlobal.fivedp, MyGlobal.fivedp);
            // Keeps the choice text to the right of this row's letter circle, which is why the
            // circle gets its ID before this rule is added.
            rlParams1.addRule(RelativeLayout.RIGHT_OF, 100 + i * 100);
            rlParams1.addRule(RelativeLayout.CENTER_VERTICAL);
            tvChoice.setText(Html.fromHtml(choice.getChoiceName()));
            rl.addView(tvChoice, rlParams1);

            // This flag is read once while building. The listener checks it again because the row
            // and its text share the listener, and an earlier tap may already have answered.
            if (mlearningfeed.isAnsweredQuestion == false) { // was not answered
                View.OnClickListener click = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (mLearningfeed.isAnsweredQuestion == false) {
                            if (mLearningfeed.displayOn != 2) {
                                // Saves the chosen answer, then records a "Choose <id>" activity
                                // with the current time through the handler; getInfo later parses
                                // these entries.
                                UpdateChoice(choice);
                                Update_Question_Activity(choice.getQuestionID(), "Choose " + choice.getChoiceID(), new MyFunc(context).getDateTimeFormat().format(Calendar.getInstance().getTime()));
                            }

                            int rlId = rl.getId();
                            // Recovers the tapped row's text view from the row ID; for example,
                            // row 1 gives ID 201.
                            TextView tvChoice = (TextView) findViewById(100 * rlId + 101);

                            if (choice.isCorrect() == 1) {
                                new MyFunc(context).answer(true, mLearningfeed.ItemID, 0);
                                tvChoice.setText(Html.fromHtml(choice.getChoiceName() + " (Correct)"));
                            } else {
                                new MyFunc(context).answer(false, mLearningfeed.ItemID, 0);
                                tvChoice.setText(Html.fromHtml(choice.getChoiceName() + " (Wrong)"));
                            }
                            // Removes the listener from the tapped view only; the flag set at the
                            // end blocks the row or text that still holds it.
                            v.setOnClickListener(null);
                            // dim the other choices and mark the correct one
                            for (int i = 0; i < mLearningfeed.list_choice.size(); i++) {
                                // Stops at the same place the build loop stopped, so only IDs that
                                // were assigned are looked up.
                                if (mLearningfeed.list_choice.get(i).Type < 0) // the choices from here on were not drawn
                                    break;
                                final TextView tvCircle = (TextView) findViewById(100 + i * 100);
                                tvChoice = (TextView) findViewById(100 * i + 101);
                                if (i != rlId) {
                                    new MyFunc(context).setToolforTextView(tvChoice);
                                    if (tvCircle != null) {
                                        tvCircle.setAlpha(0.5f);
                                    }
                                    if (tvChoice != null) tvChoice.setAlpha(0.5f);
                                }
                                if (mLearningfeed.list_choice.get(i).isCorrect() == 1) {
                                    tvCircle.setBackgroundResource(R.drawable.shape_circle_blue);
                                    tvCircle.setTextColor(Color.WHITE);
                                }

                            }

                            // Marking both the choice and the feed item lets a rebuilt card take
                            // the answered branch below and show the same result.
                            choice.Choose = true;
                            mLearningfeed.isAnsweredQuestion = true;

                        }
                    }
                };
                tvChoice.setOnClickListener(click);
                rl.setOnClickListener(click);

            } else { // was answered
                // Rebuilds the answered look without listeners: the picked row is labelled, the
                // others are dimmed and the correct letter is highlighted.
                if (choice.Choose == true) {
                    if (choice.isCorrect() == 1) {
                        tvChoice.setText(Html.fromHtml(choice.getChoiceName() + " (Correct)"));
                    } else {
                        tvChoice.setText(Html.fromHtml(choice.getChoiceName() + " (Wrong)"));
                    }
                } else {
                    tvCircle.setAlpha(0.5f);
                    tvChoice.setAlpha(0.5f);
                }
                if (choice.isCorrect() == 1) {
                    tvCircle.setTextColor(Color.WHITE);
                    tvCircle.setBackgroundResource(R.drawable.shape_circle_blue);
                }
            }

            Params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            rl.setPadding(padding_left * MyGlobal.fivedp, 0, 0, MyGlobal.fivedp);
            llCard.addView(rl, Params);
        }


        new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        addView(llCard, Params);

    }

    /**
     * Stores one answer row that links the current learning-feed test, the question and the chosen
     * choice with its correctness.
     */
    public void UpdateChoice(MChoice choice) {
        Test_QuestionHandler mTest_QuestionHandler = new Test_QuestionHandler(context);
        Test_Question mTest_Question = new Test_Question();
        mTest_Question.setTestID(MyGlobal.doingLearningFeedTestID);
        mTest_Question.setQuestionID(choice.getQuestionID());
        mTest_Question.setChoiceID(choice.getChoiceID());
        mTest_Question.setIsCorrect(choice.isCorrect());
        mTest_QuestionHandler.add(mTest_Question);
    }

    /**
     * Only the test and question IDs are set; the handler records the activity text and time
     * against that pair.
     */
    public void Update_Question_Activity(String QuestionID, String activity, String dateTime) {
        Test_QuestionHandler mTest_QuestionHandler = new Test_QuestionHandler(context);
        Test_Question mTest_Question = new Test_Question();
        mTest_Question.setTestID(MyGlobal.doingLearningFeedTestID);
        mTest_Question.setQuestionID(QuestionID);
        mTest_QuestionHandler.updateActivity(mTest_Question, activity, dateTime);
    }


    /**
     * Returns HTML for the back side: the creation time when the item has a source, then an
     * "Attempts:" list, or "none". Any exception, such as a log entry that does not parse, makes
     * it return "Error".
     */
    public String getInfo(MLearningfeed mLearningfeed) {
        String s = "Error";
        try {

            QuestionHandler mQuestionHandler = new QuestionHandler(context);
            String info = "";


            if (mLearningfeed.source != null) {
                Question q = mQuestionHandler.getByID(mLearningfeed.ItemID);
                if (q.createDate != 0) {
                    // createDate is stored in seconds, so it is multiplied by 1000 to get
                    // milliseconds; a zero value skips the line.
                    String time_ago = (String) DateUtils.getRelativeTimeSpanString(new Date(q.createDate * 1000).getTime(), new Date().getTime(), DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE);
                    info = "<big>Created:</big><br>" + time_ago + "<br>&nbsp;<br>";
                }
            }

            ChoiceHandler mChoiceHandler = new ChoiceHandler(context);
            Question question = mQuestionHandler.getByID(mLearningfeed.ItemID);
            // A limit of 10 is passed for the attempts to list.
            List<Test_Question> list_before = mQuestionHandler.getRecentAnswers(question.ItemID, 10);
            String total = "<big>Attempts:</big>";
            if (list_before.size() > 0) {

                for (Test_Question question1 : list_before) {
                    String s1 = question1.getActivity_Log();
                    // Each log is expected to hold entries like "Choose <choiceID>$<date>;", and
                    // only the last one is used. The part after "$" is parsed by the Date(String)
                    // constructor.
                    String[] arr = s1.split("Choose");
                    String last_choose = arr[arr.length - 1].split(";")[0];
                    // split takes a regular expression in which "$" is an anchor, so it is quoted
                    // to split on the literal character.
                    String[] arr_data = last_choose.split(Pattern.quote("$"));

                    String time_ago = (String) DateUtils.getRelativeTimeSpanString(new Date(arr_data[1]).getTime(), new Date().getTime(), DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE);

                    Choice mychoice = mChoiceHandler.getByID(arr_data[0].trim());
                    // The last dash-separated part of the choice ID is its position; for example,
                    // "q7-3" gives 3, shown as "C".
                    String[] arr_choice = mychoice.getChoiceID().split("-");
                    int choice_order = Integer.parseInt(arr_choice[arr_choice.length - 1]);
                    String history = "";
                    // Correct attempts are drawn in blue and the others in near-black.
                    if (mychoice.isCorrect() == 1) {
                        history = "<br><font color='#1565c0'>" + time_ago + ": Chose " + index[choice_order - 1] + "</font>";
                    } else history = "<br><font color='#222222'>" + time_ago + ": Chose " + index[choice_order - 1] + "</font>";
                    total += history;
                }

            } else {
                total += "<br>none";
            }
            s = info + total;
        } catch (Exception e) {
        }
        return s;
    }

    @Override
    public View getBackSide() {
        // Inflates the back layout and keeps its tvInfo; updateBackSide writes to that field, so
        // this method must run first.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.view_drasavik_question_backside, null);
        tvInfo = (TextView) rootView.findViewById(R.id.tvInfo);


        return rootView;
    }

    @Override
    public void updateBackSide() {
        tvInfo.setText(Html.fromHtml(getInfo(mLearningfeed)));
    }

    @Override
    public void setParentView(View rootView) {

    }

    @Override
    public void readCard(MLearningfeed mLearningfeed, ImageView btnTTS, String word, String locale) {
        // The given word and locale are ignored; an empty text and English are passed on instead.
        tts(mLearningfeed, btnTTS, "", "en");

    }

}
