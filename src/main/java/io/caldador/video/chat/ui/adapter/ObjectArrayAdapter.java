/*
 * Shows a fixed array of objects in a spinner, one row per element, using the platform spinner
 * layouts and each element's toString as the text. Positions index the array directly and also
 * serve as item ids.
 */
package io.caldador.video.chat.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ObjectArrayAdapter<T> extends ItemAdapter<T> {

    private final T[] items;

    public ObjectArrayAdapter(final Context context, final T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public View createDropDownView(final LayoutInflater inflater, final int position, final ViewGroup parent) {
        return inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
    }

    @Override
    public View createView(final LayoutInflater inflater, final int position, final ViewGroup parent) {
        final View view = inflater.inflate(android.R.layout.simple_spinner_item, parent, false);
        // Only the left padding is set to zero; top, right and bottom keep the values from the
        // inflated layout.
        view.setPadding(0, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom()); //fixed padding start
        return view;
    }

    @Override
    public void bindView(final T item, final int position, final View view) {
        final TextView text1 = (TextView) view.findViewById(android.R.id.text1);
        // The element must not be null, since toString is called on it directly.
        text1.setText(item.toString());
    }

    @Override
    public final int getCount() {
        // The count follows the array length, so an empty array gives an empty spinner.
        return items.length;
    }

    @Override
    public final T getItem(final int position) {
        return items[position];
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

}
