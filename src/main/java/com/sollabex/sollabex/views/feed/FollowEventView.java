/*
 * Shows a "name followed name" feed row: the enactor's avatar, the subject's avatar and a sentence
 * with the names in bold. setEvent casts the event's enactor and subject to image representations,
 * gives them to the two avatar views, builds the styled text and records subjectIsYou. onMeasure
 * and onLayout both read that flag to drop the subject avatar when the followed user is the
 * session user. setEvent therefore has to run before measuring, or the layout mode will not match
 * the text.
 */
package com.sollabex.sollabex.views.feed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.widget.TextView;

import com.sollabex.sollabex.data.models.Event;
import com.sollabex.sollabex.data.models.ImageRepresentation;
import com.sollabex.sollabex.data.models.User;
import com.sollabex.sollabex.utility.Appearance;
import com.sollabex.sollabex.utility.Geometry;
import com.sollabex.sollabex.utility.TypefaceSpanWithTypeface;
import com.sollabex.sollabex.views.images.IntentImageRepresentationView;

public class FollowEventView extends EventView
{
	private TextView textView = new TextView(getContext());
	private IntentImageRepresentationView enactor;
	private IntentImageRepresentationView subject;
    /**
     * Set only in setEvent; it is true when the subject is a User whose isSessionUser is true, and
     * it picks both the wording and whether the second avatar gets space.
     */
    private boolean subjectIsYou;

	public FollowEventView(Context context)
	{
		super(context);

        textView.setTextColor(Color.BLACK);
        addView(textView);
		enactor = new IntentImageRepresentationView(getContext()); addView(enactor);
        subject = new IntentImageRepresentationView(getContext()); addView(subject);
	}
	
	@Override
	public void setEvent(Event event)
	{
        super.setEvent(event);

        ImageRepresentation enactorImage = (ImageRepresentation)event.getEnactor();
        ImageRepresentation subjectImage = (ImageRepresentation)event.getSubject();
        subject.setImageRepresentation(subjectImage);
        enactor.setImageRepresentation(enactorImage);

        // instanceof is false for null, so a missing subject leaves this false.
        subjectIsYou = subjectImage instanceof User && ((User)subjectImage).isSessionUser();

        // If either side is missing, the row shows the literal "Error" in place of the sentence.
        if (subjectImage != null && enactorImage != null) {
            CharSequence enactorName = enactorImage.getImageLabel();
            CharSequence subjectName = (subjectIsYou ? "you" : subjectImage.getImageLabel());
            String text = enactorName + " followed " + subjectName;

            SpannableString display = new SpannableString(text);
            // The enactor name starts the text, and the subject name ends it, at length minus
            // subjectName length; e.g. "Ann followed Bob" is 16 chars, so Bob spans 13 to 16.
            // "you" stays plain.
            display.setSpan(new TypefaceSpanWithTypeface(Typeface.DEFAULT_BOLD), 0, enactorName.length(), 0);
            if (!subjectIsYou)
                display.setSpan(new TypefaceSpanWithTypeface(Typeface.DEFAULT_BOLD), display.length() - subjectName.length(), display.length(), 0);

            textView.setText(display);
        } else
            textView.setText("Error");

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
        int padding = Geometry.padding();
        int totalWidth = MeasureSpec.getSize(widthMeasureSpec);
        int avatarSize = Appearance.avatarSize(totalWidth);

        // Horizontal space used by the avatars and gaps: one avatar and three paddings, or two
        // avatars and five paddings. E.g. avatar 80, padding 10 gives 110 or 210.
        int frameWidth = (subjectIsYou ? (avatarSize + padding * 3) : (avatarSize * 2  + padding * 5));

        textView.measure(MeasureSpec.makeMeasureSpec(totalWidth - frameWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        // Row height depends only on avatar size and one padding; the measured text height does
        // not enter it.
        int height = avatarSize + padding ;
        setMeasuredDimension(totalWidth, height);
    }

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
        int padding = Geometry.padding();
        int width = getWidth();

        int avatarSize = Appearance.avatarSize(width);

        enactor.layout(padding, padding, padding + avatarSize, padding + avatarSize);

        if (subjectIsYou) {
            // Giving the subject avatar zero bounds hides it without removing it from the group,
            // so a later event can lay it out again.
            subject.layout(0, 0, 0, 0);
            // The text is vertically centred on the avatar's middle, avatarSize / 2 + padding from
            // the top.
            textView.layout(padding*2 + avatarSize, avatarSize/2 + padding - textView.getMeasuredHeight()/2, padding*2 + avatarSize + textView.getMeasuredWidth(), avatarSize/2 + padding + textView.getMeasuredHeight()/2);
        } else {
            // The subject avatar sits one padding to the right of the enactor avatar, at the same
            // top.
            subject.layout(padding*2 + avatarSize, padding, padding*2 + avatarSize*2, padding + avatarSize);
            // The text starts after both avatars and a third padding, centred on the avatars'
            // middle as in the other branch.
            textView.layout(padding*3 + avatarSize*2, avatarSize/2 + padding - textView.getMeasuredHeight()/2, padding*3 + avatarSize*2 + textView.getMeasuredWidth(), avatarSize/2 + padding + textView.getMeasuredHeight()/2);
        }
	}
}
