/*
 * Builds a settings row with a fixed-width grey label and an inline borderless text field, and
 * reports the typed value to an OnEditListener when the keyboard's Go action fires. The listener
 * receives this view, the parameter key given at construction and the field's current text, so one
 * listener can serve several rows. Focus on the field turns the row white and both texts black;
 * losing focus turns them back grey. The height comes from the label alone, and onLayout places
 * the field after the label and a gap, running to the right edge.
 */
package com.sollabex.sollabex.views.settings;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.sollabex.sollabex.utility.Geometry;
import com.sollabex.sollabex.utility.Metrics;
import com.sollabex.sollabex.utility.Typography;

public class SettingsTextView extends ViewGroup implements View.OnFocusChangeListener, TextView.OnEditorActionListener {

    /**
     * Label column width in unscaled units, scaled in onLayout before use.
     */
    public static final int LABEL_WIDTH = 100;

    private OnEditListener onEditListener;

    /**
     * Called only from onEditorAction on the Go action, not on focus loss, so text that is typed
     * and then left without pressing Go is not reported.
     */
    public interface OnEditListener { void settingsTextViewEdited(SettingsTextView view, String parameter, String value); }

    /**
     * Key passed back unchanged to the listener to identify which setting was edited.
     */
    private String parameter;

    private TextView labelView;
    private EditText editView;

    public SettingsTextView(Context context, String label, String value, String parameter, OnEditListener editListener) {
        super(context);

        this.parameter = parameter;
        onEditListener = editListener;

        labelView = new TextView(context);
        labelView.setTypeface(Typeface.DEFAULT_BOLD);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Typography.MEDIUM);
        labelView.setText(label);
        labelView.setTextColor(Color.GRAY);
        labelView.setShadowLayer(0.01f, 0, 1, Color.WHITE);
        addView(labelView);

        editView = new EditText(context);
        editView.setTypeface(Typeface.DEFAULT);
        editView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Typography.MEDIUM);
        editView.setText(value);
        // Clearing the background drops the default EditText background, so the field blends into
        // the row.
        editView.setBackgroundDrawable(null);
        editView.setTextColor(Color.GRAY);
        editView.setOnFocusChangeListener(this);
        editView.setInputType(InputType.TYPE_CLASS_TEXT);
        // Go must match the check in onEditorAction, otherwise edits are never reported.
        editView.setImeOptions(EditorInfo.IME_ACTION_GO);
        editView.setOnEditorActionListener(this);
        editView.setShadowLayer(0.01f, 0, 1, Color.WHITE);
        addView(editView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int padding = Geometry.padding();

        int measureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // The field is measured unconstrained so onLayout can read its height; its measured width
        // goes unused.
        editView.measure(measureSpec, measureSpec);

        int labelMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        labelView.measure(labelMeasureSpec, labelMeasureSpec);

        // The field's height is not counted; onLayout centres the field on the row regardless of
        // which is taller.
        int heightMeasuredSize = labelView.getMeasuredHeight() + padding * 2;

        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), heightMeasuredSize);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = getWidth();
        int height = getHeight();

        int padding = Geometry.padding();
        int labelWidth = Metrics.scale(LABEL_WIDTH);
        int labelHeight = labelView.getMeasuredHeight();
        int editHeight = editView.getMeasuredHeight();
        // Example: padding 10 and a scaled label width of 100 put the label at x 10 to 110 and the
        // field from x 120 to the right edge.
        labelView.layout(padding, height / 2 - labelHeight / 2, padding + labelWidth, height / 2 + labelHeight / 2);
        editView.layout(padding * 2 + labelWidth, height / 2 - editHeight / 2, width, height / 2 + editHeight / 2);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            setBackgroundColor(Color.WHITE);
            labelView.setTextColor(Color.BLACK);
            editView.setTextColor(Color.BLACK);
        } else {
            setBackgroundColor(Color.TRANSPARENT);
            labelView.setTextColor(Color.GRAY);
            editView.setTextColor(Color.GRAY);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other actions return false, so the default editor handling still runs for them.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

            // The keyboard is hidden before the listener runs, using the window token of the view
            // that fired the action.
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            onEditListener.settingsTextViewEdited(this, parameter, editView.getText().toString());
            return true;
        }

        return false;
    }
}
