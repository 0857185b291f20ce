/*
 * Records one answered question of a test: the test's int ID, the question and chosen choice IDs,
 * a correctness int and an activity log string.
 */
package entity;

public class Test_Question {

    /**
     * TestID is an int matching Test's TestId, while the question and choice IDs are strings like
     * those in Choice.
     */
    private int TestID;
    private String QuestionID;
    private String ChoiceID;
    /**
     * Defaults to 0, unlike Choice where IsCorrect starts at -1.
     */
    private int IsCorrect;
    private String Activity_Log;

    /**
     * Joins every field with " ### ", the same layout Test uses, for logging.
     */
    @Override
    public String toString() {
        return "TestId:"+TestID+" ### QuestionID:"+QuestionID+" ### ChoiceID:"+ChoiceID+" ### IsCorrect:"+IsCorrect+" ### Activity_Log:"+Activity_Log;
    }

    public String getActivity_Log() {
        return Activity_Log;
    }

    public void setActivity_Log(String activity_Log) {
        Activity_Log = activity_Log;
    }

    public Test_Question() {
    }

    public int getTestID() {
        return TestID;
    }

    public void setTestID(int TestID) {
        this.TestID = TestID;
    }

    public String getQuestionID() {
        return QuestionID;
    }

    public void setQuestionID(String QuestionID) {
        this.QuestionID = QuestionID;
    }

    public String getChoiceID() {
        return ChoiceID;
    }

    public void setChoiceID(String ChoiceID) {
        this.ChoiceID = ChoiceID;
    }

    public int getIsCorrect() {
        return IsCorrect;
    }

    public void setIsCorrect(int IsCorrect) {
        this.IsCorrect = IsCorrect;
    }

   
}
