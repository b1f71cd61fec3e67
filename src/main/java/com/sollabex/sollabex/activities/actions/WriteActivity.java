/*
 * An abstract base for full-screen writing screens: one borderless text field inset by padding,
 * the soft keyboard shown on open, and a Check item in the top bar. Pressing back with text
 * present asks whether to discard, using a message each subclass supplies; Discard closes the
 * screen and Cancel keeps editing. Subclasses read the text through
 * getWriteActivityView().getEditText().
 */
package com.sollabex.sollabex.activities.actions;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.sollabex.sollabex.activities.base.TopbarActivity;
import com.sollabex.sollabex.utility.Geometry;
import com.sollabex.sollabex.utility.Typography;

abstract public class WriteActivity extends TopbarActivity implements DialogInterface.OnClickListener {
	private WriteActivityView writeActivityView;

	public class WriteActivityView extends ViewGroup {
		private EditText editText;

		public EditText getEditText() {
			return editText;
		}

		private WriteActivityView(Context context) {
			super(context);

			editText = new EditText(context);
            editText.setTypeface(Typeface.DEFAULT);
			editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, Typography.MEDIUM);
			// With the background and padding removed, the text edge sits exactly at the
			// container's padding.
			editText.setBackgroundDrawable(null);
			editText.setPadding(0, 0, 0, 0);
			addView(editText);

		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int padding = Geometry.padding();
			// The text field may use at most the offered size minus padding on each side; for
			// example, 1080 wide with padding 16 allows up to 1048. The container itself then
			// takes the size from its own measure specs.
			editText.measure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) - padding * 2, MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) - padding * 2, MeasureSpec.AT_MOST));
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}

		@Override
		protected void onLayout(boolean changed, int l, int t, int r, int b) {
			int w = getWidth();
			int h = getHeight();
			int padding = Geometry.padding();
			// Layout stretches the field to fill the container minus padding, whatever size it
			// measured.
			editText.layout(padding, padding, w - padding, h - padding);
		}
	}

	@Override
	protected void onInitialize(Bundle savedInstanceState) {
		super.onInitialize(savedInstanceState);
		getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

		writeActivityView = new WriteActivityView(this);
		setPrimaryView(writeActivityView);

		// The keyboard is asked to show as soon as the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	@Override
	public void onBackPressed() {
		// When the text is empty, back behaves as usual with no prompt.
		if(writeActivityView.getEditText().getText().length() > 0) {
			Context context = new ContextThemeWrapper(WriteActivity.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(closeDialogMessage());
			builder.setPositiveButton("Discard", this);
			builder.setNegativeButton("Cancel", this);
			builder.create().show();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Text of the discard prompt shown when back is pressed with unsaved text.
	 */
	abstract protected String closeDialogMessage();

	@Override
	protected ItemType[] getTopbarItemTypes() {
		return new ItemType[]{ItemType.Check};
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only Discard finishes the screen; Cancel just dismisses the dialog and leaves the text
		// in place.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			finish();
		}
	}

	public WriteActivityView getWriteActivityView() {
		return writeActivityView;
	}
}
