/*
 * Builds the row view for each node of a tree list from an Item, indenting the row by depth and
 * colouring it by the item's position. A background name that is neither a "#" colour nor
 * "mau_"-prefixed is looked up as a bundled drawable first, otherwise it is loaded through
 * ImageLoaderDropbox, and in both cases the icon is hidden. Icons are also looked up as drawables
 * first, otherwise only top-level rows draw them through MyVector, and rows without an icon get a
 * white circle or square marker at depths 1 and 2. The context must be a ParentActivity, because
 * its appConfig is read on every build.
 */
package ui;

import activity.ParentActivity;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unnamed.b.atv.model.TreeNode;
import com.worldnews.newslib.R;

import controlvariable.MyGlobal;

import json.AppConfig;
import json.Item;

import others.ImageLoaderDropbox;
import others.MyFunc;
import others.MyVector;

public class IconTreeItemHolder extends TreeNode.BaseNodeViewHolder<Item> {

    /**
     * Tree depth of this node: 0 is top level, and this value drives the padding, title style and
     * icon handling.
     */
    private int level;
    private AppConfig appConfig;

    public IconTreeItemHolder(Context context, int level) {
        super(context);
        this.level = level;
    }

    @Override
    public View createNodeView(final TreeNode node, Item item) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.view_treeview_item, null, false);

        final TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        final AnimatedSvgView imgIcon = (AnimatedSvgView) view.findViewById(R.id.imgIcon);
        final ImageView imgBackground = (ImageView) view.findViewById(R.id.imgBackground);
        final RelativeLayout rlLayout = (RelativeLayout) view.findViewById(R.id.rlLayout);

        // The cast throws ClassCastException if the holder was built with a context that is not a
        // ParentActivity.
        appConfig = ((ParentActivity) context).appConfig;

        // Indent grows by two fivedp per level, so level 2 gives a left padding of 4 × fivedp.
        rlLayout.setPadding((level * 2) * MyGlobal.fivedp.intValue(), 0, 0, 0);
        rlLayout.setBackgroundColor(new MyFunc(context).getColor(item.position));

        if (item.background != null && !item.background.startsWith("mau_") && !item.background.startsWith("#")) {
            // getIdentifier returns 0 when no drawable by that name is bundled, and only then is
            // the remote load used.
            int drawableId = context.getResources().getIdentifier(item.background, "drawable", context.getPackageName());
            if (drawableId == 0) {
                String folder;
                String type = "jpg";
                // Example: "feature2_sky" loads "/News/1.
                // Interface/images/feature2/feature2_sky.jpg". Any other name, such as "banner",
                // goes to the png folder as "banner.png".
                if (item.background.startsWith("feature1"))
                    folder = "feature1";
                else if (item.background.startsWith("feature2"))
                    folder = "feature2";
                else if (item.background.startsWith("feature3"))
                    folder = "feature3";
                else if (item.background.startsWith("feature4"))
                    folder = "feature4";
                else if (item.background.startsWith("feature5"))
                    folder = "feature5";
                else {
                    folder = "png";
                    type = "png";
                }

                ImageLoaderDropbox imageLoaderDropbox = new ImageLoaderDropbox(context, "/News/1. Interface/images/" + folder + "/" + item.background + "." + type);
                String name = item.background + "." + type;
                imageLoaderDropbox.DisplayImage(name, imgBackground, false);
            } else {
                imgBackground.setImageResource(drawableId);
            }

            // Applies whether the image came from a bundled drawable or a remote file. Later icon
            // code still sets an image and padding, but the view stays GONE.
            imgIcon.setVisibility(View.GONE);
        }

        // Uses the same background test as above but only for top-level rows, which get a centred,
        // shadowed title. Position 0 is also set to 20 (sp, the default unit).
        if (level == 0 && item.background != null && !item.background.startsWith("#") && !item.background.startsWith("mau_")) {
            tvTitle.setGravity(Gravity.CENTER);
            tvTitle.setTextAppearance(context, R.style.AppNameShadowText);
            if(item.position == 0)
                tvTitle.setTextSize(20);
        }

        int position = item.position;
        tvTitle.setText(item.title);

        // Position 30 is treated as if it had no icon and falls through to the marker branch.
        if (item.icon != null && item.position != 30) {
            // iconType 0 tints the icon solid white, and other values keep its own colours.
            // iconType is unboxed here, so it must not be null.
            if (appConfig.iconType.intValue() == 0)
                imgIcon.setColorFilter(Color.argb(255, 255, 255, 255));

            int drawableId = context.getResources().getIdentifier(item.icon, "drawable", context.getPackageName());
            if (drawableId != 0)
                imgIcon.setImageResource(drawableId);
            else {
                // Deeper rows whose icon name matches no drawable keep whatever image the layout
                // gives them.
                if (level == 0)
                    new MyVector().display(context, item.icon, imgIcon, appConfig.iconType);
            }

            if (level == 1) {
                imgIcon.setPadding(MyGlobal.fivedp, MyGlobal.fivedp, MyGlobal.fivedp, MyGlobal.fivedp);
            } else if (level == 2) {
                // With fivedp at 10 px, each side gets (int)(10 × 1.4) = 14 px. The cast
                // truncates, so a fivedp of 3 gives 4 rather than 4.2.
                float r = 1.4f;
                imgIcon.setPadding((int) (MyGlobal.fivedp.intValue() * r), (int) (MyGlobal.fivedp.intValue() * r), (int) (MyGlobal.fivedp.intValue() * r), (int) (MyGlobal.fivedp.intValue() * r));
            }
        } else {
            // Top-level rows without an icon get no marker.
            if (level == 1) {
                imgIcon.setImageResource(R.drawable.shape_circle_white);
                imgIcon.setPadding(MyGlobal.fivedp, MyGlobal.fivedp, MyGlobal.fivedp, MyGlobal.fivedp);
            } else if (level == 2) {
                float r = 1.4f;
                imgIcon.setImageResource(R.drawable.shape_square_white);
                imgIcon.setPadding((int) (MyGlobal.fivedp.intValue() * r), (int) (MyGlobal.fivedp.intValue() * r), (int) (MyGlobal.fivedp.intValue() * r), (int) (MyGlobal.fivedp.intValue() * r));
            }
        }

        return view;
    }
}
