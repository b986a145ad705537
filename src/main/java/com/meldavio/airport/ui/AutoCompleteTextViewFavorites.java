/*
 * An AutoCompleteTextView that offers suggestions before anything is typed. Filtering is allowed
 * at zero characters, and gaining focus with an empty field sets the empty text again so the
 * text-change handling runs a filter on it.
 */
package com.meldavio.airport.ui;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class AutoCompleteTextViewFavorites extends AutoCompleteTextView {
    public AutoCompleteTextViewFavorites(Context context) {
        super(context);
    }

    public AutoCompleteTextViewFavorites(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoCompleteTextViewFavorites(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean enoughToFilter() {
        return true;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if(focused) {
            if(TextUtils.isEmpty(getText().toString())) {
                setText("");
            }
        }
    }
}
