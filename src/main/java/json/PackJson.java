/*
 * Groups one Pack with its lists of Quiz and Question objects.
 */
package json;

import java.util.ArrayList;

public class PackJson
{
    public ArrayList<Quiz> mQuizHandler;
    public Pack pack;
    public ArrayList<Question> mQuestionHandler;
}
