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

/**
 * "X followed Y" row: enactor avatar, subject avatar unless the subject is the session user, then
 * the sentence.
 */
public class FollowEventView extends EventView
{
	private TextView textView = new TextView(getContext());
	private IntentImageRepresentationView enactor;
	private IntentImageRepresentationView subject;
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

        // The event must be non-null, and a non-null enactor or subject that is not an
        // ImageRepresentation throws ClassCastException.
        ImageRepresentation e = (ImageRepresentation)event.getEnactor();
        ImageRepresentation s = (ImageRepresentation)event.getSubject();
        subject.setImageRepresentation(s);
        enactor.setImageRepresentation(e);

        // This must be set before measure and layout run, because both use it to decide whether
        // the subject avatar takes space.
        subjectIsYou = s instanceof User && ((User)s).isSessionUser();

        if (s != null && e != null) {
            CharSequence eName = e.getImageLabel();
            CharSequence sName = (subjectIsYou ? "you" : s.getImageLabel());
            String text = eName + " followed " + sName;

            SpannableString display = new SpannableString(text);
            // The enactor name starts the text, and the subject name ends it, at length minus
            // sName length; e.g. "Ann followed Bob" is 16 chars, so Bob spans 13 to 16. "you"
            // stays plain.
            display.setSpan(new TypefaceSpanWithTypeface(Typeface.DEFAULT_BOLD), 0, eName.length(), 0);
            if (!subjectIsYou)
                display.setSpan(new TypefaceSpanWithTypeface(Typeface.DEFAULT_BOLD), display.length() - sName.length(), display.length(), 0);

            textView.setText(display);
        } else
            textView.setText("Error");

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
        int padding = Geometry.padding();
        int totalWidth = MeasureSpec.getSize(widthMeasureSpec);
        int a = Appearance.avatarSize(totalWidth);

        // Space beside the text: one avatar and three paddings when the subject is hidden,
        // otherwise two avatars and five paddings.
        int frameWidth = (subjectIsYou ? (a + padding * 3) : (a * 2  + padding * 5));

        textView.measure(MeasureSpec.makeMeasureSpec(totalWidth - frameWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        // Height comes only from the avatar plus one padding; the text height is not counted.
        int height = a + padding ;
        setMeasuredDimension(totalWidth, height);
    }

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
        int padding = Geometry.padding();
        int width = getWidth();

        int a = Appearance.avatarSize(width);

        enactor.layout(padding, padding, padding + a, padding + a);

        if (subjectIsYou) {
            // A zero-size layout hides the subject avatar but keeps it as a child.
            subject.layout(0, 0, 0, 0);
            // The text is vertically centred on the avatar's middle, a/2 + padding from the top.
            textView.layout(padding*2 + a, a/2 + padding - textView.getMeasuredHeight()/2, padding*2 + a + textView.getMeasuredWidth(), a/2 + padding + textView.getMeasuredHeight()/2);
        } else {
            subject.layout(padding*2 + a, padding, padding*2 + a*2, padding + a);
            textView.layout(padding*3 + a*2, a/2 + padding - textView.getMeasuredHeight()/2, padding*3 + a*2 + textView.getMeasuredWidth(), a/2 + padding + textView.getMeasuredHeight()/2);
        }
	}
}
