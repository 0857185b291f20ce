/*
 * Reads and writes quiz questions in the Questions table and joins them with Quizzes and with test
 * history. Question rows go in through add or addlist and come out through cursortoObject, which
 * builds an MQuestion with type 0; the display variants also copy the owning quiz's description or
 * name from getQuizByID. getByRandom_Question_Complex builds a practice set in steps. It measures
 * the pack's share of non-"Single" questions with getRatio, takes whole multi-question quizzes to
 * roughly match that share, and fills the rest from "Single" quizzes. It then flags where each
 * quiz group starts and ends. Each method opens and closes the database itself, and the
 * synchronized ones re-enter the same lock when they call each other.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import entity.Question;
import entity.Quiz;
import entity.Test_Question;

import entity_display.MQuestion;

import java.util.ArrayList;
import java.util.List;

public class QuestionHandler extends DataBaseHandler
{
    /**
     * cursortoObject reads these columns by name, so any query whose cursor it maps must include
     * all eleven.
     */
    String[] result_columns = new String[]{"QuestionID","QuestionName","description", "QuizID",
            "Media", "mark", "source","PackID", "Box", "LatestCorrect", "bookmarkTime"};

    public QuestionHandler(Context context){
        super(context);
    }

    /* Add Question
     */
    public synchronized void add(Question object){
        // Stamps both bookmarkTime and createDate with the current time in whole seconds and
        // ignores the object's own bookmarkTime.
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("QuestionID", object.ItemID);
        values.put("QuestionName", object.getItemName());
        values.put("description", object.ItemDescription);
        values.put("QuizID", object.getQuizID());
        values.put("Media", object.getMedia());
        values.put("PackID",object.PackID);
        values.put("mark",object.mark);
        values.put("Box",object.box);
        values.put("LatestCorrect",object.latestCorrect);
        values.put("bookmarkTime",System.currentTimeMillis()/1000);
        values.put("createDate",System.currentTimeMillis()/1000);
        values.put("source",object.source);

        db.insert("Questions", null, values);
        db.close();
    }

    /*Add questions list in one transaction
    */
    public synchronized void addlist(ArrayList<Question> list){
        // Unlike add, this keeps each object's bookmarkTime and leaves createDate unset; because
        // it runs as one transaction, a failure part way through commits none of the rows.
        SQLiteDatabase db=this.getWritableDatabase();
        try{
            db.beginTransaction();
            for(Question object: list){
                ContentValues values = new ContentValues();
                values.put("QuestionID", object.ItemID);
                values.put("QuestionName", object.getItemName());
                values.put("description", object.ItemDescription);
                values.put("QuizID", object.getQuizID());
                values.put("Media", object.getMedia());
                values.put("PackID", object.PackID);
                values.put("mark",object.mark);
                values.put("Box",object.box);
                values.put("LatestCorrect",object.latestCorrect);
                values.put("bookmarkTime",object.bookmarkTime);
                values.put("source",object.source);
                db.insert("Questions", null, values);
            }
            db.setTransactionSuccessful();
        }
        finally
        {
            db.endTransaction();
            db.close();
        }
    }
    /*
        Update Question
     */
    public synchronized void update(Question object) {
        // The row is matched on QuestionID, which is not rewritten; source and createDate also
        // keep their stored values.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("QuestionName", object.getItemName());
        values.put("description", object.ItemDescription);
        values.put("QuizID", object.getQuizID());
        values.put("Media", object.getMedia());
        values.put("PackID",object.PackID);
        values.put("mark",object.mark);
        values.put("LatestCorrect",object.latestCorrect);
        values.put("bookmarkTime",object.bookmarkTime);
        values.put("Box",object.box);
        db.update("Questions", values, "QuestionID = ?", new String[]{String.valueOf(object.ItemID)});
        db.close();
    }

    /*
       Reset mark, box, bookmark time and latest correct of all questions
     */
    public synchronized void resetAllMarkandBox() {
        // The where clause is null, so this hits every row; note that Box goes to -1 rather than
        // 0.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues args = new ContentValues();
        args.put("mark", 0);
        args.put("Box",-1);
        args.put("bookmarkTime",0);
        args.put("LatestCorrect",0);
        db.update("Questions",args,null,null);
        db.close();
    }

    /*
       Get the most recent answers of a question
       */
    public synchronized List<Test_Question> getRecentAnswers(String QuestionID,int limit)
    {
        List<Test_Question> list= new ArrayList<>();
        SQLiteDatabase db=this.getReadableDatabase();
        // Only answered rows count (IsCorrect other than -1), newest test first by TestID. limit
        // is concatenated into the SQL, so limit 3 yields at most the three latest activity logs,
        // and each Test_Question gets only that column.
        String MY_QUERY="SELECT a.Test_Question_Activity FROM Test_Question a INNER JOIN Questions b on a.QuestionID=b.QuestionID INNER JOIN Test c on a.TestID=c.TestID WHERE IsCorrect!=-1  and b.QuestionID=? order by c.TestID desc limit "+limit;
        Cursor cursor = db.rawQuery(MY_QUERY,new String[]{""+QuestionID});

        if (cursor.moveToFirst()) {
            do {
                Test_Question object = new Test_Question();
                object.setActivity_Log(cursor.getString(0));
                list.add(object);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return list;
    }

    /*
        Get list Quiz based on Pack ID
     */
    public synchronized ArrayList<Quiz> getQuizIDbyPackID(String PackID,boolean single){
        // The first query picks the pack's quizzes named "Single"; when single is false it is
        // closed and replaced by a query for every other quiz name in the pack. Both queries sort
        // by RANDOM(), so the order changes from call to call.
        SQLiteDatabase db=this.getReadableDatabase();
        ArrayList<Quiz> list_Quiz= new ArrayList<>();


        Cursor cursor=db.query("Quizzes", new String[]{"QuizID","QuizName"}, "PackID= ? and QuizName=?",
                new String[] {PackID,"Single"}, null, null, "RANDOM()");
        if(!single) {
            cursor.close();
            cursor=db.query("Quizzes", new String[]{"QuizID","QuizName"}, "PackID=? and QuizName<>?", new String[] {PackID,"Single"}, null,null, "RANDOM()");
        }
        if(cursor.moveToFirst()){
            do{
                Quiz q=new Quiz();
                q.QuizID=cursor.getString(0);
                q.QuizName=cursor.getString(1);
                list_Quiz.add(q);
            }while(cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return list_Quiz;
    }
    /*
     * Get ratio  between multiquestions and all questions of the pack
     */
    public synchronized float getRatio(String PackID){
        // Both values are row counts of a join. For example, 30 of 100 pack questions in
        // non-"Single" quizzes gives a ratio of 0.3.
        SQLiteDatabase db=this.getReadableDatabase();
        String MY_QUERY="SELECT * FROM Questions a INNER JOIN Quizzes b ON a.QuizID=b.QuizID WHERE b.PackID=? and b.QuizName<>? ";
        Cursor cursor=db.rawQuery(MY_QUERY,new String[]{PackID,"Single"});
        int multi_question_number=cursor.getCount();
        cursor.close();
        MY_QUERY="SELECT * FROM Questions a INNER JOIN Quizzes b ON a.QuizID=b.QuizID WHERE b.PackID=?";
        cursor=db.rawQuery(MY_QUERY,new String[]{PackID+""});
        int question_number=cursor.getCount();
        cursor.close();
        db.close();
        // For an empty pack both counts are 0, and float division of 0 by 0 yields NaN rather than
        // throwing.
        return (float)multi_question_number/(float)question_number;
    }
    /*
       Get ArrayList MQuestion
     */
    public synchronized ArrayList<MQuestion> getAllMQuestionBy(String selection,String []selectionArgs,String orderby)
    {
        ArrayList<MQuestion> list= new ArrayList<>();
        SQLiteDatabase db=this.getReadableDatabase();

        // Columns are read by position below, so this order must match the getString and getInt
        // indexes.
        Cursor cursor=db.query("Questions", new String[]{"QuestionID","QuestionName","description", "Media", "mark",
        "QuizID","PackID","bookmarkTime","Box","LatestCorrect","source"}, selection, selectionArgs, null, null,orderby);
        if(cursor.moveToFirst())
        {
            do
            {
                MQuestion object= new MQuestion();
                object.ItemID=cursor.getString(0);
                object.ItemName=cursor.getString(1);
                object.ItemDescription=cursor.getString(2);
                object.setMedia(cursor.getString(3));
                object.mark=cursor.getInt(4);
                db.acquireReference(); // getQuizByID closes it once; the cursor still reads from it
                Quiz quiz=getQuizByID(cursor.getString(5));
                object.setQuizDescription(quiz.Description);
                object.PackID=cursor.getString(6);
                object.bookmarkTime=cursor.getInt(7);
                object.box=cursor.getInt(8);
                object.latestCorrect=cursor.getInt(9);
                object.source=cursor.getString(10);
                list.add(object);
            }
            while(cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Narrows the return type to MQuestion and sets type 0; quiz description and quiz name are
     * left for callers such as getMQuestionByID to fill.
     */
    @Override
    public MQuestion cursortoObject(Cursor cursor) {
        MQuestion object=new MQuestion();
        object.type=0;
        object.ItemID=cursor.getString(cursor.getColumnIndex("QuestionID"));
        object.ItemName=cursor.getString(cursor.getColumnIndex("QuestionName"));
        object.ItemDescription=cursor.getString(cursor.getColumnIndex("description"));
        object.setQuizID(cursor.getString(cursor.getColumnIndex("QuizID")));
        object.setMedia(cursor.getString(cursor.getColumnIndex("Media")));
        object.mark=cursor.getInt(cursor.getColumnIndex("mark"));
        object.source=cursor.getString(cursor.getColumnIndex("source"));
        object.PackID=cursor.getString(cursor.getColumnIndex("PackID"));
        object.box=cursor.getInt(cursor.getColumnIndex("Box"));
        object.latestCorrect=cursor.getLong(cursor.getColumnIndex("LatestCorrect"));
        object.bookmarkTime=cursor.getLong(cursor.getColumnIndex("bookmarkTime"));
        return object;
    }
    /*
        Get MQuestion by ID
     */
    public synchronized MQuestion getMQuestionByID(String ID){
        MQuestion object = null;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("Questions",  result_columns,"QuestionID=?",new String[] {""+ID}, null, null, null);

        if (cursor.moveToFirst()) {
            object= cursortoObject(cursor);
            // Adds the owning quiz's description and name, which cursortoObject does not set.
            Quiz quiz=getQuizByID(cursor.getString(cursor.getColumnIndex("QuizID")));
            object.setQuizDescription(quiz.Description);
            object.QuizName=quiz.QuizName;
            cursor.close();
            db.close();
        }
        return object;
    }
    /**
     * Each row becomes an MQuestion through cursortoObject, with no quiz details. A null selection
     * returns the whole table, sorted by orderby when it is given.
     */
    public synchronized ArrayList<Question> getAllBy(String selection,String []selectionArgs,String orderby)
    {
        ArrayList<Question> list= new ArrayList<>();
        SQLiteDatabase db=this.getWritableDatabase();

        Cursor cursor=db.query("Questions",  result_columns, selection, selectionArgs, null, null,orderby);
        if(cursor.moveToFirst())
        {
            do
            {
                Question object= cursortoObject(cursor);
                list.add(object);
            }
            while(cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return list;
    }
    /*
       Get random questions: multi questions in proportion to the pack's ratio, the rest
       filled with single questions, then mark start/end of each quiz group
     */
    public synchronized ArrayList<MQuestion> getByRandom_Question_Complex(String PackID,int NumberofQuestions){
        // Both quiz lists come back in random order, so the groups chosen below differ between
        // calls.
        ArrayList<Quiz> list_quizSingle=getQuizIDbyPackID(PackID,true);
        ArrayList<Quiz> list_quizMulti=getQuizIDbyPackID(PackID,false);
        float ratio=getRatio(PackID);
        // For example, 10 questions at ratio 0.3 gives 3 multi questions; a NaN ratio from an
        // empty pack casts to 0, which skips the multi step.
        int number_multi_question=(int)(NumberofQuestions*ratio);
        SQLiteDatabase db=this.getReadableDatabase();
        int i=0;
        ArrayList<String> list_questionID= new ArrayList<>();
        // Takes every question with mark at most 1 from one multi quiz at a time, so whole groups
        // stay together and the count can pass number_multi_question. For example, a first quiz
        // with 5 such questions adds all 5, and the loop ends because 5 is at least 3;
        // NumberofQuestions is the only hard cap.
        if(number_multi_question!=0)
            do {
                Cursor cursor=db.query("Questions", new String[]{"QuestionID"}, "QuizID=? and mark<=?", new String[]{list_quizMulti.get(i).QuizID,"1"}, null,null,null);
                if(cursor.moveToFirst())
                {

                    do{
                        list_questionID.add(cursor.getString(0));
                    }
                    while(cursor.moveToNext()&&list_questionID.size()<NumberofQuestions);

                }
                cursor.close();
                i++;
            }
            while(list_questionID.size()<number_multi_question&&i<list_quizMulti.size());


        // Continuing the example, 10 - 5 leaves 5 slots for single questions.
        int number_single_question=NumberofQuestions-list_questionID.size();
        double k=Math.random();
        int x ;
        // With probability about 1 - ratio the singles go in front of the multi groups, otherwise
        // after them. Each front insert goes to index 0, so those singles end up in reverse fetch
        // order.
        if(k>ratio)
            x=1;
        else
            x=0;
        i=0;
        if(number_single_question>0&&list_quizSingle.size()>0)
            do {

                // RANDOM() with a LIMIT of the remaining slot count picks at most that many
                // questions from each Single quiz in turn.
                Cursor cursor=db.query("Questions", new String[]{"QuestionID"}, "QuizID=? and mark<=?", new String[]{list_quizSingle.get(i).QuizID,"1"}, null,null,"RANDOM() LIMIT "+number_single_question);

                if(cursor.moveToFirst())
                {
                    do{
                        if(x==1)
                            list_questionID.add(0,cursor.getString(0));
                        else
                            list_questionID.add(cursor.getString(0));
                    }
                    while(list_questionID.size()<NumberofQuestions&&cursor.moveToNext());

                }
                cursor.close();
                i++;
            }
            while (list_questionID.size()<NumberofQuestions&&i<list_quizSingle.size());

        db.close();
        ArrayList<MQuestion> list_Mquestion=new ArrayList<>();
        // This starting value never decides a flag, because both checks below also need
        // preQuestion, which is null on the first pass.
        String preQuizID="khoidau";
        MQuestion preQuestion=null;
        // Each question is loaded with its quiz name. A Single question is marked as both start
        // and end, a question from the same quiz as the one before gets start false, and a change
        // of quiz closes the previous group by setting its end. Sets of fewer than two questions
        // get no flags.
        for(String QuestionID:list_questionID)
        {
            MQuestion q=getMQuestionByID(QuestionID);
            if(list_questionID.size()>=2){
                if(q.QuizName.trim().equals("Single"))
                {

                    q.start=true;
                    q.end=true;
                }
                else if(preQuestion!=null&&q.getQuizID().equals(preQuizID))
                {
                    q.start=false;
                }
                if(preQuestion!=null&&!q.getQuizID().equals(preQuizID))
                {
                    preQuestion.end=true;
                }
                preQuizID=q.getQuizID();
                list_Mquestion.add(q);
                preQuestion=q;
            }
            else
                list_Mquestion.add(q);
        }
        // The last question in the list always closes its group.
        if(list_questionID.size()>=2)
            list_Mquestion.get(list_Mquestion.size()-1).end=true;
        return list_Mquestion;
    }

    /**
     * Same lookup as getMQuestionByID, but without quiz details; returns null when no row matches.
     */
    public synchronized Question getByID(String ID)
    {
        Question object = null;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("Questions",  result_columns,"QuestionID=?",new String[] {ID}, null, null, null);
        if (cursor.moveToFirst()) {
            object= cursortoObject(cursor);

        }
        cursor.close();
        db.close();
        return object;
    }
    /**
     * Returns null when no quiz has this ID; "" + ID turns a null ID into the text "null".
     */
    public synchronized Quiz getQuizByID(String ID)
    {

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("Quizzes",  new String[]{"QuizID","QuizName","description", "Media"},"QuizID=?",new String[] {""+ID}, null, null, null);
        Quiz object = null;
        if (cursor.moveToFirst()) {
           object= new Quiz();
            object.QuizID=cursor.getString(0);
            object.QuizName=cursor.getString(1);
            object.Description=cursor.getString(2);
            object.Media=cursor.getString(3);
        }
        cursor.close();
        db.close();
        return object;
    }


    /*
    Get Question by id
     */
    public synchronized MQuestion getQuestion_WithQuiz_ByID(String ID)
    {
        MQuestion object=null;
        SQLiteDatabase db=this.getWritableDatabase();
        // Reads only Questions columns, so the returned MQuestion carries its QuizID but no quiz
        // description or name.
        Cursor cursor=db.query("Questions",  result_columns,"QuestionID=?",new String[] {ID}, null, null, null);
        if(cursor.moveToFirst())
        {
            object=cursortoObject(cursor);
            db.close();
        }
        return object;
    }


    /**
     * Counts the rows matching selection by fetching only QuestionID; a null selection counts the
     * whole table. This method is not synchronized.
     */
    public int getCount(String selection,String[] selectionArgs) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.query("Questions", new String[]{"QuestionID"}, selection, selectionArgs, null, null, null);
        if (c == null || c.getCount() == 0)
            return 0;
        else return c.getCount();
    }

    /**
     * Deletes only from Questions; a null selection removes every question.
     */
    public synchronized void deleteBy(String selection,String[] selectionArgs)
    {
        SQLiteDatabase db=this.getWritableDatabase();
        db.delete("Questions", selection, selectionArgs);
        db.close();
    }
    /**
     * Clears the whole Questions table.
     */
    @Override
    public void DeleteAllRecords() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("Questions", null, null);
    }

}
