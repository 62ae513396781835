package kh.gov.mef.lexicon.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The text view that the dialogs' buttons are.
 */
public class MyTextView extends AppCompatTextView {

    /**
     * Only the inflation constructor exists, so it is built from layouts.
     */
    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
