/*
 * Adds nothing to ObjectArrayAdapter; each element is still shown through its toString.
 */
package io.caldador.video.chat.ui.adapter;

import android.content.Context;

public class StringAdapter<T> extends ObjectArrayAdapter<T> {

    public StringAdapter(final Context context, final T[] items) {
        super(context, items);
    }
}
