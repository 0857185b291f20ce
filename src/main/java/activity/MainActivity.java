package activity;

// The main screen: its navigation tree and learning feed home come with the feed.
public class MainActivity extends ParentActivity {
}
