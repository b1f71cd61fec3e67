/*
 * Adds an "Add a Comment" bar to a tabbed list screen, shown only while the comments tab is
 * selected. The primary view from the superclass is wrapped in a CommentableView. That view lays
 * the bar along the bottom edge and gives the rest of the height to the wrapped view. Tapping the
 * bar starts WriteCommentActivity. The identifier and path it receives come from the subclass's
 * abstract getters.
 */
package com.sollabex.sollabex.activities.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sollabex.sollabex.activities.actions.WriteCommentActivity;
import com.sollabex.sollabex.utility.Appearance;
import com.sollabex.sollabex.utility.Geometry;
import com.sollabex.sollabex.utility.Typography;

public abstract class CommentableActivity extends TabbedActivity {

    /**
     * Created in preparePrimaryView; tab clicks toggle its bar.
     */
    private CommentableView commentableView;

    @Override
    protected View preparePrimaryView(ListView listView) {
        // The superclass builds the primary view from the list, and that view is wrapped here.
        commentableView = new CommentableView(this, super.preparePrimaryView(listView));
        return commentableView;
    }

    @Override
    public void tabbedViewItemClicked(int index) {
        super.tabbedViewItemClicked(index);
        // The bar is shown only when the clicked index equals the subclass's comments tab.
        commentableView.setShowWriteCommentView(index == getCommentsTab());
    }

    /**
     * Passed to WriteCommentActivity as its IDENTIFIER extra, used in the comment URL.
     */
    protected abstract String getCommentableIdentifier();
    /**
     * Passed as the PATH extra; "collections" selects collection comments, and any other value
     * selects product comments.
     */
    protected abstract String getCommentablePath();
    protected abstract int getCommentsTab();

    /**
     * Holds the wrapped view permanently and holds the bar as a child only while it is shown.
     */
    private class CommentableView extends ViewGroup implements View.OnClickListener {

        private View outerView;
        private WriteCommentView writeCommentView;

        private boolean showWriteCommentView;

        private CommentableView(Context context, View outerView) {
            super(context);
            this.outerView = outerView;
            addView(outerView);

            // Created once and kept for reuse; it is attached only when
            // setShowWriteCommentView(true) is called.
            writeCommentView = new WriteCommentView(context);
            writeCommentView.setOnClickListener(this);
        }

        public boolean showWriteCommentView() {
            return showWriteCommentView;
        }

        public void setShowWriteCommentView(boolean showWriteCommentView) {
            // The guard keeps the bar from being added twice, which addView would reject because
            // the view would already have a parent.
            if (showWriteCommentView != this.showWriteCommentView) {
                this.showWriteCommentView = showWriteCommentView;
                if (showWriteCommentView) {
                    addView(writeCommentView);
                }
                else {
                    removeView(writeCommentView);
                }
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Children are measured first so that onLayout can read the bar's measured height.
            measureChildren(widthMeasureSpec, heightMeasureSpec);
            // Takes the size the parent offers rather than a size derived from the children.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width =  getWidth();
            int height = getHeight();
            int writeCommentViewHeight = writeCommentView.getMeasuredHeight();
            if (showWriteCommentView) {
                // With height 800 and a bar height of 60, the wrapped view spans 0 to 740 and the
                // bar spans 740 to 800.
                outerView.layout(0,0, width, height - writeCommentViewHeight);
                writeCommentView.layout(0, height - writeCommentViewHeight, width, height);
            }
            else {
                outerView.layout(0, 0, width, height);
            }
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(getContext(), WriteCommentActivity.class);
            intent.putExtra(WriteCommentActivity.IDENTIFIER, getCommentableIdentifier());
            intent.putExtra(WriteCommentActivity.PATH,       getCommentablePath());
            startActivity(intent);
        }
    }

    private class WriteCommentView extends ViewGroup {

        private TextView textView;

        private WriteCommentView(Context context) {
            super(context);
            textView = new TextView(context);
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Typography.SMALL);
            textView.setText("Add a Comment");
            textView.setTextColor(Color.WHITE);
            addView(textView);
            setBackgroundColor(Appearance.TAB_GRAY);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // An unspecified spec lets the label take its natural single-line size.
            int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            textView.measure(unspecified, unspecified);
            // Fills the offered width; the height is the label height plus padding above and
            // below.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), textView.getMeasuredHeight() + (2 * Geometry.padding()));
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width =  getWidth();
            int height = getHeight();
            int textWidth = textView.getMeasuredWidth();
            int textHeight = textView.getMeasuredHeight();
            // Centres the label. The integer halving can drop a pixel: width 480 and text width
            // 101 give left 190 and right 290, which is 100 px wide.
            textView.layout(
                    (width / 2) - (textWidth / 2),
                    (height / 2) - (textHeight / 2),
                    (width / 2) + (textWidth / 2),
                    (height / 2) + (textHeight / 2));
        }

        @Override
        public void setPressed(boolean pressed) {
            // Gives press feedback by turning the background black, and restores the tab gray on
            // release.
            super.setPressed(pressed);
            if (pressed) {
                setBackgroundColor(Color.BLACK);
            }
            else {
                setBackgroundColor(Appearance.TAB_GRAY);
            }

        }
    }
}
