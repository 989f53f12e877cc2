package androidx.core.widget;

import android.widget.TextView;

/** androidx.core.widget.TextViewCompat under its shortened name. */
public final class i_2 {

    private i_2() {
    }

    /** setCompoundDrawablesRelativeWithIntrinsicBounds */
    public static void m(TextView textView, int start, int top, int end, int bottom) {
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(textView, start, top, end, bottom);
    }
}
