/*
 * Records one test attempt: its ID, quiz and pack, question count, score, mode, update status,
 * start and end times as strings, an activity string, and the per-question answers in
 * list_test_question.
 */
package entity;

import java.util.ArrayList;

public class Test {
    private int TestId;
    private int Noq;
    private int Score;
    private int TestMode;
    private int UpdateStatus;
    private String StartTime;
    private String EndTime;
    private String Test_Activity;
    private String QuizID;
    private String PackID;
    /**
     * Public and set by no constructor, so it is null until a caller assigns it.
     */
    public ArrayList<Test_Question> list_test_question;
    
    public int getUpdateStatus() {
        return UpdateStatus;
    }

    /**
     * Joins most fields with " ### " for logging, leaving out TestMode and QuizID.
     */
    @Override
    public String toString() {
        return "TestId:"+TestId+" ### StartTime:"+StartTime+" ### EndTime:"+EndTime+" ### Score:"+Score+" ### PackID:"+PackID+" ### UpdateStatus:"+UpdateStatus+" ### Noq:"+Noq+" ### Test_Activity:"+ Test_Activity;
    }

    public void setUpdateStatus(int updateStatus) {
        UpdateStatus = updateStatus;
    }

    public int getTestMode() {
        return TestMode;
    }

    /**
     * The parameter named type is stored as TestMode.
     */
    public void setTestMode(int type) {
        TestMode = type;
    }

    public String getQuizID() {
        return QuizID;
    }

    public void setQuizID(String quizID) {
        QuizID = quizID;
    }

    public String getTest_Activity() {
        return Test_Activity;
    }

    public void setTest_Activity(String test_Activity) {
        Test_Activity = test_Activity;
    }



    public Test() {
    }

    public String getStartTime() {
        return StartTime;
    }

    /**
     * TestId, Score, EndTime, TestMode, UpdateStatus and Test_Activity keep their default 0 or
     * null after this constructor.
     */
    public Test(String StartTime,String PackID, int Noq, String QuizID) {
        this.StartTime = StartTime;
        this.PackID = PackID;
        this.QuizID = QuizID;
        this.Noq = Noq;
    }

    public int getNoq() {
        return Noq;
    }

    public void setNoq(int noq) {
        Noq = noq;
    }

    public String getPackID() {
        return PackID;
    }

    public void setPackID(String PackID) {
        this.PackID = PackID;
    }

    public int getTestId() {
        return TestId;
    }

    public void setTestId(int TestId) {
        this.TestId = TestId;
    }

    public void setStartTime(String StartTime) {
        this.StartTime = StartTime;

    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;

    }

    public int getScore() {
        return Score;
    }

    /**
     * Clamps negative scores to 0, for example Score -1 gives 0 and Score 7 gives 7, while
     * getScore returns the raw value.
     */
    public int getCorrect() {
        return Score>=0?Score:0;
    }
    public void setScore(int Score) {
        this.Score = Score;
    }


}
