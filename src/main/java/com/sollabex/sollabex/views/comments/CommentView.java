/*
 * Lays out one comment row: a square avatar on the left, with the author's bold name stacked above
 * the comment text to its right. The constructor builds the three children once, and setComment
 * fills them from the comment's user and text. onMeasure sizes the two text views against the
 * width left beside the avatar, and onLayout places them using those measured heights, so a
 * measure pass has to come before layout.
 */
package com.sollabex.sollabex.views.comments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollabex.sollabex.data.models.Comment;
import com.sollabex.sollabex.data.models.ImageRepresentationSize;
import com.sollabex.sollabex.utility.Geometry;
import com.sollabex.sollabex.utility.Metrics;
import com.sollabex.sollabex.utility.Typography;
import com.sollabex.sollabex.views.images.IntentImageRepresentationView;

public class CommentView extends ViewGroup
{
	/**
	 * Avatar edge length before Metrics.scale; both onMeasure and onLayout scale it the same way,
	 * so their geometry agrees.
	 */
	public static final int AVATAR_SIZE = 50;

	IntentImageRepresentationView avatar;
	TextView name;
	TextView text;

	private Comment comment;

	public Comment getComment()
	{
		return comment;
	}

	public void setComment(Comment comment)
	{
		this.comment = comment;

		// A null comment is stored, but the children keep whatever they last showed.
		if (comment != null)
		{
			avatar.setImageRepresentationAndSize(comment.getUser(), ImageRepresentationSize.Medium);
			name.setText(comment.getUser().getDisplayName());
			text.setText(comment.getText());
		}
	}


	public CommentView(Context context)
	{
		super(context);

		avatar = new IntentImageRepresentationView(context);
		addView(avatar);

		name = new TextView(context);
		name.setTypeface(Typeface.DEFAULT_BOLD);
		name.setTextSize(TypedValue.COMPLEX_UNIT_SP, Typography.MEDIUM);
		name.setTextColor(Color.BLACK);
		addView(name);

		text = new TextView(context);
		text.setTextColor(Color.BLACK);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Typography.SMALL);
		addView(text);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int padding = Geometry.padding();
		int avatarSize = Metrics.scale(AVATAR_SIZE);

		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Text column width is the full width minus left padding, avatar, the gap and right
		// padding; e.g. width 480, padding 10 and avatar 100 give at most 350.
		int widthSpec = MeasureSpec.makeMeasureSpec(width - 3 * padding - avatarSize, MeasureSpec.AT_MOST);
		int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

		name.measure(widthSpec, heightSpec);
		text.measure(widthSpec, heightSpec);

		final int nameTextHeight = name.getMeasuredHeight() + text.getMeasuredHeight();
		// Row height is the taller of the avatar and the stacked texts, plus top and bottom
		// padding; e.g. name 30 + text 90 = 120 beats avatar 100, so with padding 10 the row is
		// 140.
		int height = 2 * padding + Math.max(avatarSize, nameTextHeight);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		int padding = Geometry.padding();
		int avatarSize = Metrics.scale(AVATAR_SIZE);

		avatar.layout(padding, padding, padding + avatarSize, padding + avatarSize);

		final int totalWidth = getWidth();
		int curTop = padding;
		// The text column starts after the left padding, the avatar and one padding of gap,
		// matching the width taken off in onMeasure.
		int curLeft = 2 * padding + avatarSize;

		// Both texts stretch to the right edge minus padding instead of using their measured
		// widths.
		name.layout(curLeft, curTop, totalWidth - padding, curTop + name.getMeasuredHeight());
		curTop += name.getMeasuredHeight();
		text.layout(curLeft, curTop, totalWidth - padding, curTop + text.getMeasuredHeight());
	}
}
