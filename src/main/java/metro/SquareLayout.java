/*
 * Builds one tile of a metro-style home screen from an Item: a coloured or image background, a
 * caption, and a centred icon, each sized from the given width and height. The tile's look depends
 * on fields of AppConfig: metroType, iconType and appType. Tapping the background fades the tile
 * and then does one of the following: shares the app, opens MainActivity, shows the about box, or
 * starts the intent that MyFunc builds for the module or its child items. When there are several
 * children, a picker appears first. When the config name ends with "json", a long press offers to
 * capture the scrolled content or the visible window and upload it through Dropbox, or to switch
 * the metro type. The context must be a ParentActivity, and a MetroActivity for the type switch,
 * because both are cast from it.
 */
package metro;

import activity.MainActivity;
import activity.MetroActivity;
import activity.ParentActivity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dropbox.core.v2.files.FileMetadata;
import com.google.gson.Gson;
import com.worldnews.newslib.R;

import controlvariable.MyGlobal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import json.AppConfig;
import json.Item;

import others.DropboxClientFactory;
import others.ImageLoaderDropbox;
import others.MyFunc;
import others.MyVector;
import others.UploadFileTask;

import ui.AnimatedSvgView;

public class SquareLayout extends RelativeLayout {
    /**
     * Codes compared against module.type to pick the click action and against module.position to
     * pick text sizes and the default background colour.
     */
    public static final int FEATURE1 = 0;
    public static final int NEWS_LIST = 1;
    public static final int SET_LIST = 2;
    public static final int PHOTO_LIST = 3;
    public static final int CHATPUBLICROOM = 4;
    public static final int ITEM_LIST = 5;
    public static final int MAP = 6;
    public static final int QUIZ = 7;
    public static final int MUSIC = 8;
    public static final int ARTICLE_LIST = 9;

    public static final int FILE_LIST = 10;
    public static final int VIDEO_LIST = 11;

    public static final int PROFILE = 12;
    public static final int FEEDBACK = 13;
    public static final int SHARE = 14;
    public static final int SETTING = 15;
    public static final int TWITTER = 16;
    public static final int WIKI = 17;
    public static final int EVENT_LIST = 18;
    public static final int LIVE_LIST = 19;
    public static final int COURSE_LIST = 20;
    public static final int NOTE_LIST = 21;
    public static final int FEATURE3 = 23;
    public static final int NOTHING = 24;
    public static final int OTHERSAPP = 25;
    public static final int HELP = 26;
    public static final int MANAGEMENT = 27;
    public static final int STATISTIC = 28;
    public static final int HIGHSCORE = 29;
    public static final int COPYRIGHT = 30;

    /**
     * Codes above 100 are never matched in this class.
     */
    public static final int NEWS_DETAIL = 101;
    public static final int NEWS_LIST_REDIRECT = 102;
    public static final int NEWS_DETAIL_REDIRECT = 103;

    public static final int VIDEO_DETAIL = 1101;
    public static final int USER_INFO = 1201;
    public static final int USER_HISTORY = 1202;
    public static final int USER_CONTACT = 1203;
    public static final int USER_NOTIFY = 1204;

    public static final int TWITTER_DETAIL = 1601;

    public static final int COURSE_DETAIL = 2001;

    public static final int HTML_DETAIL = 1001;

    public static final int WEBVIEW = 3001;

    public static final int CARDLIST = 201;
    public static final int CARDVIEW = 202;
    public static final int MATCH_GAME = 203;
    public static final int TRUEFALSE_GAME = 204;
    public static final int MULTIPLECHOICE_GAME = 205;
    public static final int WRITTEN_GAME = 206;
    public static final int TWOPLAYER_GAME = 207;
    public static final int HANGMAN_GAME = 208;
    public static final int SET_LIST_MATCH_GAME = 213;
    public static final int SET_LIST_CARDVIEW = 212;
    public static final int SET_LIST_TRUEFALSE_GAME = 214;
    public static final int SET_LIST_MULTIPLECHOICE_GAME = 215;
    public static final int SET_LIST_WRITTEN_GAME = 216;
    public static final int SET_LIST_TWOPLAYER_GAME = 217;
    public static final int SET_LIST_HANGMAN_GAME = 218;
    public static final int PHOTO_DETAIL = 301;
    public static final int QUESTIONDETAIL = 701;
    public static final int COMMENT_YOUTUBELIST = 403;
    public static final int CHATROOM_PRIVATE_MESSAGE = 402;
    public static final int COMMENT_ITEMLIST = 404;

    /**
     * Source of every tile property; its type drives clicks, and its position, background, icon
     * and title drive appearance.
     */
    private Item module;
    private Context context;
    /**
     * Read once from the ParentActivity in the constructor and consulted for metroType, iconType
     * and appType.
     */
    private AppConfig appConfig;

    /**
     * The width and height are the tile's pixel size. When isLandscape is set and the tile is not
     * square, background drawables are rotated.
     */
    public SquareLayout(boolean isLandscape, Context mycontext, Item module, int width, int height) {
        super(mycontext);
        setTag("rlSquare");

        context = mycontext;
        this.module = module;
        // A context that is not a ParentActivity fails here with a ClassCastException.
        appConfig = ((ParentActivity) context).appConfig;

        // The background view carries all three listeners, so the fade, click and long-press
        // behaviour is triggered through it.
        ImageView imgBackground = new ImageView(context);
        imgBackground.setScaleType(ImageView.ScaleType.FIT_XY);
        imgBackground.setOnTouchListener(touch);
        imgBackground.setOnClickListener(click);
        imgBackground.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View arg0) {
                // The capture/switch menu is only built for configs whose name ends in "json";
                // otherwise the long press does nothing.
                if (MyGlobal.appConfigName.endsWith("json")) {
                    // Index 0 is the full-content capture and index 1 is the window capture.
                    // Indices 2 to 21 map to metro types 0 to 19 through position - 2.
                    CharSequence[] items = {"Chụp toàn bộ metro", "Chụp màn hình", "Metro type 0", "Metro type 1", "Metro type 2", "Metro type 3", "Metro type 4", "Metro type 5", "Metro type 6", "Metro type 7", "Metro type 8", "Metro type 9", "Metro type 10", "Metro type 11", "Metro type 12", "Metro type 13", "Metro type 14", "Metro type 15", "Metro type 16", "Metro type 17", "Metro type 18", "Metro type 19"};
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            context);

                    builder.setItems(items,
                            new DialogInterface.OnClickListener() {
                                public void onClick(
                                        DialogInterface dialog,
                                        int position) {
                                    try {
                                        String fileName = null;
                                        ViewGroup parentGroup = null;

                                        // Climbs the parent chain until it reaches the scroll
                                        // container: a HorizontalScrollView in landscape, a
                                        // ScrollView in portrait. The tile must be nested inside
                                        // one.
                                        if (position == 0) {
                                            if (isLandscape) {
                                                fileName = "long_landscape.jpg";

                                                parentGroup = (ViewGroup) getParent();

                                                while (!(parentGroup instanceof HorizontalScrollView))
                                                    parentGroup = (ViewGroup) parentGroup.getParent();
                                            } else {
                                                fileName = "long_portrait.jpg";

                                                parentGroup = (ViewGroup) getParent();

                                                while (!(parentGroup instanceof ScrollView))
                                                    parentGroup = (ViewGroup) parentGroup.getParent();
                                            }

                                            // The drawing cache is enabled only while the bitmap
                                            // is taken, then switched off again below.
                                            parentGroup.setDrawingCacheEnabled(true);

                                            // The scroll view's first child gives the full
                                            // scrolled extent, so the capture covers more than the
                                            // visible area.
                                            int totalHeight = parentGroup.getChildAt(0).getHeight();
                                            int totalWidth = parentGroup.getChildAt(0).getWidth();

                                            Bitmap b = new MyFunc(context).getBitmapFromView(parentGroup, totalHeight, totalWidth);

                                            // Both capture modes write to the same local name. The
                                            // long capture gets an upload name that depends on
                                            // orientation, while the window capture passes null.
                                            File file = new MyFunc(context).createFile("screenshot", "screenshot.jpg", false);
                                            FileOutputStream out = new FileOutputStream(file);
                                            // JPEG at quality 100; the stream is closed before the
                                            // upload starts.
                                            b.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                            out.close();

                                            parentGroup.setDrawingCacheEnabled(false);

                                            // The upload result is only reported as a "Done" or
                                            // "Error" toast.
                                            new UploadFileTask(context, DropboxClientFactory.getClient(), new UploadFileTask.Callback() {
                                                @Override
                                                public void onUploadComplete(FileMetadata result) {
                                                    Toast.makeText(context, "Done", Toast.LENGTH_LONG).show();
                                                }

                                                @Override
                                                public void onError(Exception e) {
                                                    Toast.makeText(context, "Error", Toast.LENGTH_LONG).show();
                                                }
                                            }, UploadFileTask.UPLOAD_SCREENSHOT_LONG, file, fileName).execute();
                                        } else if (position == 1) {
                                            // Takes the root view's cache, which captures what is
                                            // currently shown on screen rather than the whole
                                            // scrolled content.
                                            View rootView = getRootView();
                                            rootView.setDrawingCacheEnabled(true);

                                            Bitmap b = rootView.getDrawingCache();

                                            File file = new MyFunc(context).createFile("screenshot", "screenshot.jpg", false);
                                            FileOutputStream out = new FileOutputStream(file);
                                            b.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                            out.close();

                                            rootView.setDrawingCacheEnabled(false);

                                            new UploadFileTask(context, DropboxClientFactory.getClient(), new UploadFileTask.Callback() {
                                                @Override
                                                public void onUploadComplete(FileMetadata result) {
                                                    Toast.makeText(context, "Done", Toast.LENGTH_LONG).show();
                                                }

                                                @Override
                                                public void onError(Exception e) {
                                                    Toast.makeText(context, "Error", Toast.LENGTH_LONG).show();
                                                }
                                            }, UploadFileTask.UPLOAD_SCREENSHOT, file, null).execute();
                                        } else {
                                            ((MetroActivity) context).changeModule(position - 2);
                                        }
                                    } catch (IOException e) {
                                        // File errors are only printed; no toast is shown to the
                                        // user in this case.
                                        e.printStackTrace();
                                    }
                                }
                            });

                    AlertDialog alert = builder.create();
                    alert.show();
                }
                // Returns true, and so consumes the long press, only in the same case where the
                // menu was shown.
                return MyGlobal.appConfigName.endsWith("json");
            }
        });

        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // A position-based colour is the default; any background value handled below overrides it.
        imgBackground.setBackgroundColor(new MyFunc(context).getColor(this.module.position));
        // Zero means no drawable or remote image is in use. A nonzero value later makes the
        // caption fill the tile with an overlay.
        int resBackground = 0;

        if (module.background != null) {
            // A value starting with "#" is parsed as a colour; a malformed value makes
            // Color.parseColor throw IllegalArgumentException.
            if (module.background.startsWith("#"))
                imgBackground.setBackgroundColor(Color.parseColor(module.background));
            else if (module.background.startsWith("mau_")) {
                // A "mau_" value names a colour resource. An unknown name gives 0 and leaves the
                // default colour in place.
                int res = context.getResources().getIdentifier(module.background, "color", context.getPackageName());

                if (res != 0)
                    imgBackground.setBackgroundColor(getResources().getColor(res));
            } else {
                // When no drawable has this name, the image is fetched through ImageLoaderDropbox
                // from a folder chosen by prefix. For example, "feature2_sea" resolves to
                // .../feature2/feature2_sea.jpg, and "logo" resolves to .../png/logo.png.
                if ((resBackground = getResources().getIdentifier(module.background, "drawable", context.getPackageName())) == 0) {
                    String path = "feature1";

                    String ext = "jpg";

                    if (module.background.startsWith("feature1"))
                        path = "feature1";
                    else if (module.background.startsWith("feature2"))
                        path = "feature2";
                    else if (module.background.startsWith("feature3"))
                        path = "feature3";
                    else if (module.background.startsWith("feature4"))
                        path = "feature4";
                    else if (module.background.startsWith("feature5"))
                        path = "feature5";
                    else {
                        path = "png";
                        ext = "png";
                    }

                    // 1 is not a resource id; it only marks that an image was requested, so the
                    // nonzero check below treats remote and local images alike.
                    resBackground = 1;

                    // The last argument is the same landscape-and-not-square condition that
                    // rotates local drawables in the next branch.
                    new ImageLoaderDropbox(context, "/News/1. Interface/images/" + path + "/" + module.background + "." + ext).DisplayImage(module.background + "." + ext, imgBackground, (isLandscape && width != height));
                } else if (isLandscape && width != height) {
                    // decodeResource returns null for drawables it cannot decode as a bitmap. In
                    // that case the tile keeps its colour.
                    Bitmap myImg = BitmapFactory.decodeResource(getResources(), resBackground);

                    Matrix matrix = new Matrix();
                    matrix.postRotate(-90);

                    if (myImg != null) {
                        // Rotated by -90 degrees and set as the image, not the background, so
                        // FIT_XY stretches it to the tile.
                        Bitmap rotated = Bitmap.createBitmap(myImg, 0, 0, myImg.getWidth(), myImg.getHeight(), matrix, true);
                        imgBackground.setImageBitmap(rotated);
                    }
                } else
                    imgBackground.setBackgroundResource(resBackground);
            }
        }

        addView(imgBackground, rlParams);

        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setMaxLines(2);
        textView.setEllipsize(TextUtils.TruncateAt.END);

        RelativeLayout.LayoutParams rlParams1;

        // The caption is about 1/3.4 of the tile height. For tall tiles this is scaled by the
        // integer ratio; for example, width 100 and height 200 gives (200/100)*200/3.4 = 117.
        if (height > width) {
            rlParams1 = new RelativeLayout.LayoutParams(width, (int) ((height / width) * height / 3.4));
        } else
            rlParams1 = new RelativeLayout.LayoutParams(width, (int) (height / 3.4));

        if (module.background != null && !module.background.startsWith("mau_")) {
            textView.setTextAppearance(context, R.style.ShadowText);

            if (resBackground != 0) {
                rlParams1 = new RelativeLayout.LayoutParams(width, height);

                if (appConfig.metroType < 10) {
                    if (width == 4 * height && this.module.position != SquareLayout.COPYRIGHT)
                        textView.setBackgroundResource(R.drawable.metro_blank1);
                    else if (width == height)
                        textView.setBackgroundResource(R.drawable.metro_blank2);
                    else if (width == height * 2)
                        textView.setBackgroundResource(R.drawable.metro_blank3);
                    else if (width * 2 == height)
                        textView.setBackgroundResource(R.drawable.metro_blank4);
                }
            }
        }

        // Metro types n and n+10 share the same text-size rule for n from 0 to 2. Tiles that match
        // receive size 12, and type 3 uses 18 for every tile.
        if ((appConfig.metroType == 0) || (appConfig.metroType == 10)) {
            if (module.position == SquareLayout.PROFILE || module.position == SquareLayout.FEEDBACK || module.position == SquareLayout.SHARE || module.position == SquareLayout.SETTING || module.position >= 22) {
                textView.setTextSize(12);
            }
        } else if ((appConfig.metroType == 1) || (appConfig.metroType == 11)) {
            if (!(module.position == SquareLayout.NEWS_LIST || module.position == SquareLayout.SET_LIST || module.position == SquareLayout.MAP || module.position == SquareLayout.SHARE || module.position == 22 || module.position == SquareLayout.FEATURE3)) {
                textView.setTextSize(12);
            }
        } else if ((appConfig.metroType == 2) || (appConfig.metroType == 12)) {
            if (!(module.position == SquareLayout.MUSIC || module.position == SquareLayout.SETTING || module.position == 22)) {
                textView.setTextSize(12);
            }
        } else if (appConfig.metroType == 3)
            textView.setTextSize(18);

        String title = module.title;

        if (appConfig.appType == -1) {
            // With appType -1, the tile shows its position, icon and background instead of the
            // title. For example, position 5, icon "star" and background "#FF0000" produce
            // "5.star. #FF0000".
            title = this.module.position + (module.icon == null ? "" : "." + module.icon) + (module.background == null ? "" : ". " + module.background);
        }

        // Text is only set for tiles without a background or with a "mau_" colour, so image tiles
        // show no caption text.
        if (title != null && (module.background == null || module.background.startsWith("mau_"))) {
            textView.setText(Html.fromHtml(title));
        }
        // Bottom-centre is the default placement; these rules are lost if the iconType 2 branch
        // replaces the params.
        rlParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        rlParams1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        // The inner check repeats the outer one, so the branch effectively tests appType only. An
        // app tile gets a large title that is cleared in landscape, while appType -1 gets the
        // ordinary shadow style at 18. Either way the caption is centred.
        if (module.type == SquareLayout.FEATURE1) {
            if (module.type == SquareLayout.FEATURE1 && appConfig.appType != -1) {
                if (appConfig.metroType < 10)
                    textView.setTextAppearance(context, R.style.AppNameShadowText);

                textView.setTextSize(26);
                if (isLandscape)
                    textView.setText("");
            } else if (appConfig.appType == -1) {
                textView.setTextAppearance(context, R.style.ShadowText);
                textView.setTextSize(18);
            }
            rlParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
        }

        // iconType 2 replaces the params with half-tile-height ones, dropping every earlier rule.
        // The icon name's suffix then picks where the caption goes. With a null icon, no rule is
        // added and the caption sits at the top-left.
        if (appConfig.iconType == 2) {
            if (height > width) {
                rlParams1 = new RelativeLayout.LayoutParams(width, (height / width) * height / 2);
            } else
                rlParams1 = new RelativeLayout.LayoutParams(width, height / 2);
            textView.setTextSize(16);

            if (module.icon != null) {
                if (module.icon.endsWith("_top"))
                    rlParams1.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                else if (module.icon.endsWith("_bottom"))
                    rlParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                else if (module.icon.endsWith("_sub")) {
                    // A "_sub" caption takes a fifth of the height at the bottom in large text.
                    // "_sub1" is sized similarly but hidden. Any other suffix makes the caption
                    // fill the tile, centred.
                    rlParams1 = new RelativeLayout.LayoutParams(width, height / 5);
                    rlParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    textView.setTextSize(28);
                } else if (module.icon.endsWith("_sub1")) {
                    rlParams1 = new RelativeLayout.LayoutParams(width, height / 4);
                    rlParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    textView.setTextSize(14);
                    textView.setVisibility(INVISIBLE);
                } else {
                    rlParams1 = new RelativeLayout.LayoutParams(width, height);
                    rlParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
                }
            }
        }
        addView(textView, rlParams1);

        AnimatedSvgView imgIcon = new AnimatedSvgView(context);
        rlParams1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // Each margin is 1/3.6 of the side, which leaves the icon about 44% of each dimension. For
        // example, width 360 gives margins of 100 and an icon 160 wide.
        rlParams1.setMargins((int) (width / 3.6), (int) (height / 3.6), (int) (width / 3.6), (int) (height / 3.6));

        if (module.icon != null) {
            int res = getResources().getIdentifier(module.icon, "drawable", context.getPackageName());

            if (res != 0) {
                TypedValue value = new TypedValue();
                // Resolves the resource to its file path, so an xml (vector) icon can be told
                // apart from a bitmap one.
                getResources().getValue(res, value, true);

                if (value.string.toString().endsWith("xml")) {
                    // Vector icons are tinted white under iconType 0 and lose their margins under
                    // iconType 2. Bitmap icons always fill the tile with no margins.
                    if (appConfig.iconType == 0)
                        imgIcon.setColorFilter(Color.argb(255, 255, 255, 255)); // White Tint
                    else if (appConfig.iconType == 2)
                        rlParams1.setMargins(0, 0, 0, 0);
                } else
                    rlParams1.setMargins(0, 0, 0, 0);

                imgIcon.setImageResource(res);

                // "_sub1" icons are turned -90 degrees in landscape to match the rotated
                // backgrounds.
                if (module.icon.endsWith("_sub1") && isLandscape)
                    imgIcon.setRotation(-90);
            } else {
                try {
                    // Icon names without a drawable first get a white circle, then MyVector is
                    // asked to draw the icon. If that throws, the exception is printed and the
                    // circle set just before remains.
                    imgIcon.setImageResource(R.drawable.shape_circle_white);

                    if (appConfig.iconType == 2)
                        rlParams1.setMargins(0, 0, 0, 0);

                    (new MyVector()).display(context, module.icon, imgIcon, appConfig.iconType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // An animated drawable starts playing as soon as the tile is built.
        Drawable animation = imgIcon.getDrawable();
        if (animation instanceof Animatable)
            ((Animatable) animation).start();

        rlParams1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        addView(imgIcon, rlParams1);
    }

    /**
     * Fades the tile to half opacity on press and back to full on release. Fill-after holds each
     * state between the two events.
     */
    private OnTouchListener touch = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    AlphaAnimation alpha = new AlphaAnimation(1.0F, 0.5F);
                    alpha.setDuration(200);
                    alpha.setFillAfter(true); // Tell it to persist after the animation ends
                    SquareLayout.this.startAnimation(alpha);
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    AlphaAnimation alpha = new AlphaAnimation(0.5F, 1.0F);
                    alpha.setDuration(200);
                    alpha.setFillAfter(true); // Tell it to persist after the animation ends
                    SquareLayout.this.startAnimation(alpha);
                    break;
                }
            }
            // Returning false leaves the event unconsumed, so the click and long-click listeners
            // still fire.
            return false;
        }
    };

    /**
     * Dispatches a tap by module.type. Labels are only built when the module has more than one
     * child; for example, children A and B become "1. A" and "2. B".
     */
    private OnClickListener click = new OnClickListener() {
        public void onClick(View v) {
            CharSequence[] items = null;

            if (module.items != null && module.items.size() > 1) {
                items = new CharSequence[module.items.size()];

                int i = 0;
                for (Item ch : module.items) {
                    items[i] = (i + 1) + ". " + ch.title;
                    i++;
                }
            }

            switch (module.type) {
                case SquareLayout.SHARE:
                    new MyFunc(context).shareApp();
                    break;
                case SquareLayout.FEATURE1:
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("extra_activityItem", new Gson().toJson(module));
                    context.startActivity(intent);
                    break;
                // FEATURE3 tiles do nothing when tapped.
                case SquareLayout.FEATURE3:
                    break;
                case SquareLayout.COPYRIGHT:
                    new MyFunc(context).showAbout(module);
                    break;
                default:
                    // Several children show a picker, where a SHARE child shares the app and any
                    // other child starts its intent. A single child is launched directly. With no
                    // child list, the module itself is launched. A non-null list is expected to
                    // hold at least one child here.
                    if (module.items != null) {
                        if (module.items.size() > 1) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    context);
                            builder.setItems(items,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int position) {
                                            if (module.items.get(position).type == SquareLayout.SHARE) {
                                                new MyFunc(context).shareApp();
                                            } else {
                                                Intent intent = (new MyFunc(context).getIntent(module.items.get(position), true));
                                                context.startActivity(intent);
                                            }
                                        }
                                    });

                            AlertDialog alert = builder.create();
                            alert.show();
                        } else {
                            context.startActivity((new MyFunc(context).getIntent(module.items.get(0), true)));
                        }
                    } else
                        context.startActivity((new MyFunc(context).getIntent(module, true)));
            }
        }
    };
}
