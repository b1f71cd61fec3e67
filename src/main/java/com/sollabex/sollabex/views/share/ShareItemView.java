/*
 * Renders one share target from a ResolveInfo as a row with its app icon, its label and a
 * one-pixel separator at the bottom, highlighted blue while pressed. setResolveInfo keeps the info
 * so callers can read it back through getResolveInfo, and it loads the label and icon through the
 * package manager. onMeasure makes the row tall enough for the larger of the scaled icon size and
 * the text. onLayout puts the icon in the top-left corner inside the padding and centres the text
 * on the icon.
 */
package com.sollabex.sollabex.views.share;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollabex.sollabex.utility.Appearance;
import com.sollabex.sollabex.utility.Geometry;
import com.sollabex.sollabex.utility.Metrics;
import com.sollabex.sollabex.utility.Typography;

public class ShareItemView extends ViewGroup {

    /**
     * Icon edge in unscaled units; both onMeasure and onLayout pass it through Metrics.scale.
     */
    public static final int ICON_SIZE = 48;

    private ImageView imageView;
    private TextView textView;
    private View border;
    private ResolveInfo resolveInfo;

    public ShareItemView(Context context) {
        super(context);

        imageView = new ImageView(context);
        addView(imageView);

        textView = new TextView(context);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Typography.MEDIUM);
        addView(textView);

        border = new View(context);
        border.setBackgroundColor(Appearance.SEPARATOR);
        addView(border);
    }

    public ResolveInfo getResolveInfo() {
        return resolveInfo;
    }

    public void setResolveInfo(ResolveInfo info) {
        resolveInfo = info;
        // Null clears the stored info but keeps the previous label and icon on screen.
        if (info != null) {
            PackageManager packageManager = getContext().getPackageManager();
            textView.setText(info.loadLabel(packageManager));
            imageView.setImageDrawable(info.loadIcon(packageManager));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMeasuredSize = MeasureSpec.getSize(widthMeasureSpec);
        int textHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        textView.measure(textHeightMeasureSpec, textHeightMeasureSpec);
        // Takes the larger of icon and text height, e.g. icon 96 and text 40 gives 96; padding is
        // then added at top and bottom.
        int imageSize = Math.max(Metrics.scale(ICON_SIZE), textView.getMeasuredHeight());
        int heightMeasuredSize = imageSize + Geometry.padding() * 2;
        setMeasuredDimension(widthMeasuredSize, heightMeasuredSize);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (pressed) {
            setBackgroundColor(Appearance.BLUE);
            textView.setTextColor(Color.WHITE);
        } else {
            setBackgroundColor(Color.TRANSPARENT);
            textView.setTextColor(Color.BLACK);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = getWidth();
        int height = getHeight();
        int padding = Geometry.padding();

        // Layout always uses the icon size, even when onMeasure made the row taller for the text,
        // so the text stays centred on the icon rather than on the row.
        int imageSize = Metrics.scale(ICON_SIZE);

        imageView.layout(padding, padding, padding + imageSize, padding + imageSize);

        int middleY = padding + imageSize / 2;

        // The text spans from one padding after the icon to one padding before the right edge.
        textView.layout(padding * 2 + imageSize, middleY - textView.getMeasuredHeight() / 2, width - padding, middleY + textView.getMeasuredHeight() / 2);

        // The separator is drawn inside the row's last pixel; onMeasure reserves no extra pixel
        // for it, so it overlaps the bottom padding.
        border.layout(0, height - 1, width, height);
    }
}
