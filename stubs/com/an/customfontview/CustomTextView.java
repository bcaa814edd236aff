/*
 * Stand-in for the CustomTextView of the custom font view library, which no registry here serves:
 * a plain TextView with the constructors that layout inflation needs, in the system font.
 */
package com.an.customfontview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextView extends TextView {
    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
