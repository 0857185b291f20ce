/*
 * Defines the one SQLite database file that all table handlers share, the names of its tables and
 * columns, and the statements that create every table. SQLiteOpenHelper calls onCreate once, when
 * the file does not yet exist, and runs each CREATE statement there; onUpgrade runs only when the
 * version constant rises above the stored version. Subclasses supply a table-wide delete and a
 * cursor-to-object mapping, and build their queries from the public constants here. Several
 * constants, such as DESCRIPTION, MARK, PACK_ID and SOURCE, serve as the same column name in many
 * tables.
 */
package database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * T is the row type a subclass maps cursors to. All subclasses pass the same name and version to
 * SQLiteOpenHelper, so they read and write one file.
 */
public abstract class DataBaseHandler<T> extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;
    // Database Name
    private static final String DATABASE_NAME = "news.db";

    // News Fields
    public static final String ITEMID = "itemID";
    /**
     * These column names are reused by the News, Photos, Videos and Wiki tables, and some also by
     * the quiz and item tables. Renaming one changes that column in every table that uses it.
     */
    public static final String TITLE = "title";
    public static final String DESCRIPTION = "description";
    public static final String IMGLINK = "imgLink";
    public static final String IMGLARGELINK = "imgLargeLink";
    public static final String URL = "url";
    public static final String CATE = "cate";
    public static final String NEWS_CONTENT = "news_content";
    public static final String PUBDATE = "pubDate";
    public static final String SOURCE = "source";
    public static final String STATUS = "status";
    public static final String TIME = "time";
    public static final String DATE = "date";
    public static final String MARK = "mark";
    public static final String BOX = "Box";
    public static final String BOOKMARK_TIME = "bookmarkTime";

    // Table Names
    public static final String TABLE_ACTIVITY = "Activities";
    /**
     * Activities, message and user are created below. Photos and News are content tables with the
     * same leading columns.
     */
    public static final String TABLE_PHOTO = "Photos";
    public static final String TABLE_MESSAGE = "message";
    public static final String TABLE_USER = "user";
    public static final String TABLE_NEWS = "News";

    // Wiki table
    public static final String TABLE_WIKI = "WikiContent";
    /**
     * These two columns belong only to the WikiContent table; KEYWORD is "keyword", while
     * PACK_KEYWORD below is "Keyword".
     */
    public static final String HTMLLINK = "htmlLink";
    public static final String KEYWORD = "keyword";

    // Table for quiz
    public static final String TABLE_PACK = "Packs";
    /**
     * The quiz data is split across Packs, Quizzes, Questions and Choices. PackID is repeated in
     * Quizzes, Questions, Choices, Sets and Items as a plain text column with no foreign-key
     * constraint.
     */
    public static final String AUTHOR = "Author";
    public static final String PACK_NAME = "PackName";
    public static final String PACK_ID = "PackID";
    public static final String PACK_TYPE = "PackType";
    public static final String MORE = "More";
    public static final String PACK_KEYWORD = "Keyword";
    /**
     * Quizzes rows point to their pack through PACK_ID. QUIZ_ID then links Questions back to a
     * quiz.
     */
    public static final String TABLE_QUIZ_NAME = "Quizzes";
    public static final String QUIZ_ID = "QuizID";
    public static final String QUIZ_NAME = "QuizName";
    public static final String CREATE_DATE = "createDate";
    public static final String MEDIA = "Media";
    public static final String TABLE_QUESTION = "Questions";
    /**
     * QuestionID is the key of Questions, and it also appears in Choices and Test_Question as a
     * plain column.
     */
    public static final String QUESTION_ID = "QuestionID";
    public static final String QUESTION_NAME = "QuestionName";
    /**
     * The Choices table keys on a text ChoiceID and stores IsCorrect as an INTEGER. ChoiceHandler
     * reads it back with getInt.
     */
    public static final String TABLE_CHOICE = "Choices";
    public static final String CHOICE_ID = "ChoiceID";
    public static final String CHOICE_NAME = "ChoiceName";
    public static final String CHOICE_ISCORRECT = "IsCorrect";
    /**
     * The Test table records one attempt per row with an integer key. Test_Question holds the
     * per-question answers of an attempt, joined by TestID.
     */
    public static final String TABLE_TEST = "Test";
    public static final String TEST_ID = "TestID";
    public static final String TEST_STARTTIME = "StartTime";
    public static final String TEST_ENDTIME = "EndTime";
    public static final String TEST_SCORE = "Score";
    /**
     * TEST_NOQ and QUIZ_NOQ both hold the string "Noq", so the Test and Quizzes tables each have a
     * column of that name.
     */
    public static final String TEST_NOQ = "Noq";
    public static final String TEST_ACTIVITY = "Test_Activity";
    public static final String TESTQUESTION_ACTIVITY = "Test_Question_Activity";
    public static final String TEST_PACK_ID = "Test_PackID";
    public static final String TEST_QUIZ_ID = "Test_QuizID";
    public static final String TEST_MODE = "Test_Mode";
    public static final String TESTITEM_ID = "Test_ITEM_ID";
    /**
     * Test_Question stores CHOICE_ID as INTEGER, while Choices declares the same column name as
     * TEXT.
     */
    public static final String TABLE_TESTQUESTION = "Test_Question";
    /**
     * LatestCorrect is a column of both Questions and Cards, next to BOX.
     */
    public static final String LASTESTCORRECT = "LatestCorrect";
    public static final String TEST_UPDATE_STATUS = "Test_Update_Status";
    public static final String QUIZ_NOQ = "Noq";

    /**
     * BaseUrl is a column of the Items table only.
     */
    public static final String BASERURL = "BaseUrl";

    /**
     * Items keys on a text itemID, while News, Photos, Videos and WikiContent key the same column
     * name as an auto-increment integer.
     */
    public static final String TABLE_ITEM = "Items";
    public static final String ITEMNAME = "itemName";
    /**
     * Activities rows get their integer key from AUTOINCREMENT and refer to other records by free
     * text in ItemId_Related and String_Related.
     */
    public static final String ACTIVITY_ID = "ActivityID";
    public static final String ACTIVITY_ITEMID_RELATED = "ItemId_Related";
    public static final String ACTIVITY_STRING_RELATED = "String_Related";

    // Table for Sets
    public static final String TABLE_SETS = "Sets";
    /**
     * These name the Sets table's columns. Cards links to a set through the same SETS_ID name.
     */
    public static final String SETS_ID = "SetsID";
    public static final String SETS_KEYWORD = "SetKeyword";
    public static final String SETS_DESCRIPTION = "SetsDescription";
    public static final String SETS_TITLE = "SetTitle";
    public static final String SETS_CREATED_BY = "SetsCreatedBy";
    public static final String SETS_TERMS_COUNT = "SetsTermsCount";
    public static final String SETS_URL = "SetsUrl";
    public static final String SETS_HAS_IMAGE = "SetsHasImage";
    public static final String SETS_LANG_TERMS = "SetsLangTerms";
    public static final String SETS_LANG_DEF = "SetLangDefinitions";
    public static final String SETS_NUM_MASTERED = "SetNumMastered";

    // Table for Cards
    public static final String TABLE_CARD = "Cards";
    /**
     * CardWidth and CardHeight hold the image size as integers beside the text CardImage column.
     */
    public static final String CARD_ID = "CardID";
    public static final String CARD_TERM = "CardTerm";
    public static final String CARD_DEFINITION = "CardDefinition";
    public static final String CARD_IMAGE = "CardImage";
    public static final String CARD_IMAGE_WIDTH = "CardWidth";
    public static final String CARD_IMAGE_HEIGHT = "CardHeight";


// Video
public static final String TABLE_VIDEO="Videos";
/**
 * These are the Videos table's own columns. Rate, Count and Views are declared TEXT.
 */
public static final String VIDEOID="VideoID";
public static final String VIDEO_RATE_AVERAGE="Rate";
public static final String VIDEO_RATE_COUNT="Count";
public static final String VIDEO_VIEWS="Views";



    /**
     * Each subclass decides which table this clears. ChoiceHandler deletes every row of Choices.
     */
    public abstract void DeleteAllRecords();

    /**
     * This turns the cursor's current row into a T.
     */
    public abstract T cursortoObject(Cursor cursor);

    /**
     * Passing a null CursorFactory gives the default cursors. DATABASE_VERSION is compared with
     * the version stored in the file on each open, to decide whether onCreate or onUpgrade runs.
     */
    public DataBaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * SQLiteOpenHelper wraps this call in a transaction, so if any statement throws, none of the
     * tables remain. The version is then left unset, and onCreate runs again on the next open. "if
     * not exists" makes each statement a no-op for a table already present. No table references
     * another by constraint, so the order of creation does not matter.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Create Table News
        String CREATE_TABLE = "CREATE TABLE if not exists " + TABLE_NEWS;
        CREATE_TABLE += " ( ";
        // AUTOINCREMENT makes SQLite assign itemID when a row is inserted without one, and never
        // reuse a deleted row's value. The string built so far reads "CREATE TABLE if not exists
        // News ( itemID INTEGER PRIMARY KEY AUTOINCREMENT, ".
        CREATE_TABLE += ITEMID + " INTEGER PRIMARY KEY AUTOINCREMENT, ";
        CREATE_TABLE += TITLE + " TEXT,";
        CREATE_TABLE += DESCRIPTION + " TEXT,";
        CREATE_TABLE += IMGLINK + " TEXT,";
        CREATE_TABLE += PUBDATE + " TEXT,";
        CREATE_TABLE += URL + " TEXT,";
        CREATE_TABLE += CATE + " TEXT,";
        CREATE_TABLE += SOURCE + " INTEGER, ";
        CREATE_TABLE += NEWS_CONTENT + " TEXT, ";
        CREATE_TABLE += IMGLARGELINK + " TEXT,";
        CREATE_TABLE += STATUS + " INTEGER,";
        CREATE_TABLE += TIME + " INTEGER,";
        CREATE_TABLE += MARK + " INTEGER";
        CREATE_TABLE += " ) ";
        // The finished statement ends with "mark INTEGER )". The last column has no trailing
        // comma, which SQLite requires before the closing parenthesis.
        db.execSQL(CREATE_TABLE);

        // Create Table Photo
        CREATE_TABLE = "CREATE TABLE if not exists " + TABLE_PHOTO;
        CREATE_TABLE += " ( ";
        // Photos repeats the News layout except for the pubDate and news_content columns.
        CREATE_TABLE += ITEMID + " INTEGER PRIMARY KEY AUTOINCREMENT, ";
        CREATE_TABLE += TITLE + " TEXT,";
        CREATE_TABLE += DESCRIPTION + " TEXT,";
        CREATE_TABLE += IMGLINK + " TEXT,";
        CREATE_TABLE += URL + " TEXT,";
        CREATE_TABLE += CATE + " TEXT,";
        CREATE_TABLE += SOURCE + " INTEGER, ";
        CREATE_TABLE += IMGLARGELINK + " TEXT,";
        CREATE_TABLE += STATUS + " INTEGER,";
        CREATE_TABLE += TIME + " INTEGER,";
        CREATE_TABLE += MARK + " INTEGER";

        CREATE_TABLE += " ) ";
        // The CREATE_TABLE variable is reassigned, not appended to, before each table, so each
        // statement holds one table only.
        db.execSQL(CREATE_TABLE);




        // Create Table Video
        CREATE_TABLE = "CREATE TABLE if not exists " + TABLE_VIDEO;
        // Videos adds VideoID, bookmarkTime and the three rating and view-count columns to the
        // shared content columns.
        CREATE_TABLE += " ( ";
        CREATE_TABLE += ITEMID + " INTEGER PRIMARY KEY AUTOINCREMENT, ";
        CREATE_TABLE += TITLE + " TEXT,";
        CREATE_TABLE += PUBDATE + " TEXT,";
        CREATE_TABLE += DESCRIPTION + " TEXT,";
        CREATE_TABLE += IMGLINK + " TEXT,";
        CREATE_TABLE += URL + " TEXT,";
        CREATE_TABLE += CATE + " TEXT,";
        CREATE_TABLE += SOURCE + " INTEGER, ";
        CREATE_TABLE += VIDEOID + " TEXT,";
        CREATE_TABLE += STATUS + " INTEGER,";
        CREATE_TABLE += TIME + " INTEGER,";
        CREATE_TABLE += MARK + " INTEGER,";
        CREATE_TABLE += BOOKMARK_TIME + " INTEGER,";
        CREATE_TABLE += VIDEO_RATE_AVERAGE + " TEXT,";
        CREATE_TABLE += VIDEO_RATE_COUNT + " TEXT,";
        CREATE_TABLE += VIDEO_VIEWS + " TEXT";
        CREATE_TABLE += " ) ";
        db.execSQL(CREATE_TABLE);



        // Create Table Wiki
        String CREATE_TABLE_WIKI = "CREATE TABLE if not exists " + TABLE_WIKI;
        // The wiki table keeps its own variable but follows the same pattern, ending with time
        // INTEGER.
        CREATE_TABLE_WIKI += " ( ";
        CREATE_TABLE_WIKI += ITEMID + " INTEGER PRIMARY KEY AUTOINCREMENT, ";
        CREATE_TABLE_WIKI += TITLE + " TEXT,";
        CREATE_TABLE_WIKI += DESCRIPTION + " TEXT,";
        CREATE_TABLE_WIKI += IMGLINK + " TEXT,";
        CREATE_TABLE_WIKI += URL + " TEXT,";
        CREATE_TABLE_WIKI += CATE + " TEXT,";
        CREATE_TABLE_WIKI += HTMLLINK + " TEXT,";
        CREATE_TABLE_WIKI += KEYWORD + " TEXT,";
        CREATE_TABLE_WIKI += IMGLARGELINK + " TEXT,";
        CREATE_TABLE_WIKI += TIME + " INTEGER";
        CREATE_TABLE_WIKI += " ) ";
        db.execSQL(CREATE_TABLE_WIKI);


        // CREATE QUIZ TABLES
        CREATE_TABLE = "CREATE TABLE if not exists " + TABLE_PACK + "(" //
                + PACK_ID + " TEXT PRIMARY KEY,"//
                + PACK_NAME + " TEXT," //
                + PACK_TYPE + " TEXT," //
                + DESCRIPTION + " TEXT," //
                + MORE + " TEXT," //
                + AUTHOR + " TEXT," //
                + SETS_TERMS_COUNT + " INTEGER," //
                + MARK + " INTEGER," //
                + PACK_KEYWORD + " TEXT" + ")";
        // This statement reads "CREATE TABLE if not exists Packs(PackID TEXT PRIMARY KEY,PackName
        // TEXT,...,Keyword TEXT)". The pack's text ID is the key, so inserting an existing ID
        // fails on the constraint.
        db.execSQL(CREATE_TABLE);

        // Quizzes declares Noq as INTEGER and createDate as TEXT. Questions, Sets, Cards and Items
        // declare createDate as INTEGER.
        CREATE_TABLE = "CREATE TABLE if not exists " + TABLE_QUIZ_NAME + "(" //
                + QUIZ_ID + " TEXT PRIMARY KEY,"//
                + QUIZ_NAME + " TEXT," //
                + PACK_ID + " TEXT," //
                + CREATE_DATE + " TEXT," //
                + DESCRIPTION + " TEXT," //
                + MEDIA + " TEXT," //
                + AUTHOR + " TEXT," //
                + QUIZ_NOQ + " INTEGER,"
                + MARK + " INTEGER" + ")";
        db.execSQL(CREATE_TABLE);

        // Questions carries Box, LatestCorrect and bookmarkTime next to its quiz and pack links.
        CREATE_TABLE = "CREATE TABLE if not exists " + TABLE_QUESTION + "(" //
                + QUESTION_ID + " TEXT PRIMARY KEY,"//
                + QUESTION_NAME + " TEXT," //
                + DESCRIPTION + " TEXT," //
                + QUIZ_ID + " TEXT," //
                + MEDIA + " TEXT," //
                + MARK + " INTEGER," //
                + PACK_ID + " TEXT," //
                + BOOKMARK_TIME + " INTEGER," //
                + BOX + " INTEGER,"
                + LASTESTCORRECT + " INTEGER,"
                + SOURCE + " TEXT," //
                + CREATE_DATE + " INTEGER" + ")";
        db.execSQL(CREATE_TABLE);

        // This is the layout ChoiceHandler writes to: six of its seven columns. Mark is left null
        // on insert.
        CREATE_TABLE = "CREATE TABLE if not exists " + TABLE_CHOICE + "(" //
                + CHOICE_ID + " TEXT PRIMARY KEY,"//
                + CHOICE_NAME + " TEXT," //
                + DESCRIPTION + " TEXT," //
                + CHOICE_ISCORRECT + " INTEGER,"
                + QUESTION_ID + " TEXT," //
                + PACK_ID + " TEXT," //
                + MARK + " INTEGER" + ")";
        db.execSQL(CREATE_TABLE);

        // TestID is INTEGER PRIMARY KEY, so SQLite fills it with the rowid when an insert leaves
        // it out.
        CREATE_TABLE = "CREATE TABLE if not exists " + TABLE_TEST + "(" //
                + TEST_ID + " INTEGER PRIMARY KEY,"//
                + TEST_STARTTIME + " TEXT," //
                + TEST_ENDTIME + " TEXT," //
                + TEST_SCORE + " INTEGER," //
                + TEST_NOQ + " INTEGER," //
                + TEST_ACTIVITY + " TEXT," //
                + TEST_UPDATE_STATUS + " INTEGER," //
                + TEST_PACK_ID + " TEXT," //
                + TEST_QUIZ_ID + " TEXT," //
                + TEST_MODE + " INTEGER," //
                + MARK + " INTEGER" + ")";
        db.execSQL(CREATE_TABLE);

        // Each answered question in a test is a row keyed by Test_ITEM_ID and grouped by TestID.
        CREATE_TABLE = "CREATE TABLE if not exists " + TABLE_TESTQUESTION
                + "(" //
                + TESTITEM_ID + " INTEGER PRIMARY KEY,"//
                + TEST_ID + " INTEGER," //
                + QUESTION_ID + " TEXT," //
                + CHOICE_ID + " INTEGER," //
                + CHOICE_ISCORRECT + " INTEGER," //
                + TESTQUESTION_ACTIVITY + " TEXT," //
                + MARK + " INTEGER" + ")";
        db.execSQL(CREATE_TABLE);


        // Create Table SETS
        CREATE_TABLE = "CREATE TABLE if not exists " + TABLE_SETS + "(" //
                + SETS_ID + " TEXT PRIMARY KEY,"//
                + SETS_KEYWORD + " TEXT," //
                + SETS_DESCRIPTION + " TEXT," //
                + SETS_TITLE + " TEXT," //
                + SETS_CREATED_BY + " TEXT," //
                + SETS_TERMS_COUNT + " INTEGER," //
                + SETS_URL + " TEXT," //
                + SETS_HAS_IMAGE + " INTEGER," //
                + SETS_LANG_TERMS + " TEXT," //
                + SETS_LANG_DEF + " TEXT," //
                + MARK + " INTEGER," //
                + PACK_ID + " TEXT," //
                + SETS_NUM_MASTERED + " INTEGER," //
                + BOOKMARK_TIME + " INTEGER," //
                + SOURCE + " TEXT," //
                + CREATE_DATE + " INTEGER" + ")";
        // Sets also holds PackID, Source and createDate, like the quiz tables.
        db.execSQL(CREATE_TABLE);

        // Each card belongs to a set through SetsID, declared INTEGER here while Sets declares it
        // TEXT.
        CREATE_TABLE = "CREATE TABLE if not exists " + TABLE_CARD + "(" //
                + CARD_ID + " TEXT PRIMARY KEY,"//
                + SETS_ID + " INTEGER," //
                + CARD_TERM + " TEXT," //
                + CARD_DEFINITION + " TEXT," //
                + CARD_IMAGE + " TEXT," //
                + MARK + " INTEGER," //
                + CARD_IMAGE_WIDTH + " INTEGER," //
                + CARD_IMAGE_HEIGHT + " INTEGER," //
                + BOOKMARK_TIME + " INTEGER," //
                + BOX + " INTEGER," //
                + LASTESTCORRECT + " INTEGER," //
                + SOURCE + " TEXT," //
                + CREATE_DATE + " INTEGER" + ")";
        db.execSQL(CREATE_TABLE);

        // Activities keeps a timestamp in time and refers to other records only by text.
        CREATE_TABLE = "CREATE TABLE if not exists " + TABLE_ACTIVITY //
                + "(" //
                + ACTIVITY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"//
                + ACTIVITY_ITEMID_RELATED + " TEXT," //
                + ACTIVITY_STRING_RELATED + " TEXT," //
                + TIME + " INTEGER" + ")";
        db.execSQL(CREATE_TABLE);


        // The "ItemContent" column name is written inline rather than taken from a constant. The
        // last column uses TYPE, whose value "type" is declared after this method. As a
        // compile-time constant it is still available here.
        CREATE_TABLE = "CREATE TABLE if not exists " + TABLE_ITEM + "(" //
                + ITEMID + " TEXT PRIMARY KEY,"//
                + ITEMNAME + " TEXT," //
                + DESCRIPTION + " TEXT," //
                + "ItemContent TEXT," //
                + MEDIA + " TEXT," //
                + MARK + " INTEGER," //
                + PACK_ID + " TEXT," //
                + BASERURL + " TEXT," //
                + BOOKMARK_TIME + " INTEGER," //
                + BOX + " INTEGER," //
                + SOURCE + " TEXT," //
                + CREATE_DATE + " INTEGER," //
                + TYPE + " INTEGER" + ")";
        // Items is the only table with a type column.
        db.execSQL(CREATE_TABLE);

        // CREATE TABLE MESSAGE
        CREATE_TABLE = "CREATE TABLE if not exists " + TABLE_MESSAGE;
        CREATE_TABLE += " ( ";
        // Message rows get an auto-increment messageid; roomid and userid are plain text
        // references.
        CREATE_TABLE += MESSAGEID + " INTEGER PRIMARY KEY AUTOINCREMENT, ";
        CREATE_TABLE += ROOMID + " TEXT, ";
        CREATE_TABLE += MESSAGECODE + " TEXT, ";
        CREATE_TABLE += MESSAGECONTENT + " TEXT, ";
        CREATE_TABLE += USERID + " TEXT, ";
        CREATE_TABLE += TIME + " INTEGER";

        CREATE_TABLE += " ) ";
        db.execSQL(CREATE_TABLE);

        // CREATE TABLE USER

        CREATE_TABLE = "CREATE TABLE if not exists " + TABLE_USER;
        CREATE_TABLE += " ( ";
        // Users key on the text userid, so inserting a userid that already exists fails on the
        // constraint.
        CREATE_TABLE += USERID + " TEXT PRIMARY KEY, ";
        CREATE_TABLE += USERNAME + " TEXT, ";
        CREATE_TABLE += USERREGID + " TEXT,";
        CREATE_TABLE += USERTYPE + " INTEGER";
        CREATE_TABLE += " ) ";
        db.execSQL(CREATE_TABLE);


        // CREATE TABLE notify
        CREATE_TABLE = "CREATE TABLE if not exists " + TABLE_NOTIFY;
        CREATE_TABLE += " ( ";
        // The notify table's names are declared below this method; as static constants they
        // resolve before onCreate runs.
        CREATE_TABLE += NOTIFYID + " INTEGER PRIMARY KEY AUTOINCREMENT, ";
        CREATE_TABLE += NOTIFYCONTENT + " TEXT, ";
        CREATE_TABLE += TIME + " INTEGER, ";
        CREATE_TABLE += NOTIFYTYPE + " INTEGER, ";
        CREATE_TABLE += NOTIFYREFID + " TEXT, ";
        CREATE_TABLE += NOTIFYREFNAME + " TEXT ";

        CREATE_TABLE += " ) ";
        db.execSQL(CREATE_TABLE);
    }


    /**
     * TYPE is used only by the Items table above.
     */
    public static final String TYPE="type";
    /**
     * These name the notify table and its columns. notifyrefid and notifyrefname are stored as
     * text.
     */
    public static final String TABLE_NOTIFY = "notify";
    public static final String NOTIFYID = "notifyid";
    public static final String NOTIFYCONTENT = "notifycontent";
    public static final String NOTIFYTYPE = "notifytype";
    public static final String NOTIFYREFID = "notifyrefid";
    public static final String NOTIFYREFNAME = "notifyrefname";


    // MESSAGE TABLE
    public static final String ROOMID = "roomid";
    /**
     * These name the message table's columns; TIME is shared with the other tables.
     */
    public static final String MESSAGEID = "messageid";
    public static final String MESSAGECODE = "messagecode";
    public static final String MESSAGECONTENT = "messagecontent";
    // User
    public static final String USERID = "userid";
    /**
     * The user table keys on USERID and also stores usertype as an integer.
     */
    public static final String USERNAME = "username";
    public static final String USERTYPE = "usertype";
    public static final String USERREGID = "userregid";


    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
