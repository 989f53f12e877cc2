/*
 * Base spinner adapter that splits creating a row view from binding data into it. getView and
 * getDropDownView reuse a passed convertView or ask the subclass to create one with the shared
 * LayoutInflater, then bind the item at that position. Subclasses supply both create methods,
 * bindView and getItem, and also getCount and getItemId, which BaseAdapter leaves open.
 */
package io.caldador.video.chat.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class ItemAdapter<T> extends BaseAdapter {

    private final Context context;
    /**
     * Built once from the constructor's context and passed to every create call.
     */
    private final LayoutInflater inflater;

    public ItemAdapter(final Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Used only by the drop-down path and forwards to bindView by default, so overriding it lets
     * drop-down rows bind differently from the selected view.
     */
    public void bindItem(final T item, final int position, final View convertView) {
        bindView(item, position, convertView);
    }

    public abstract View createDropDownView(final LayoutInflater inflater, final int position, final ViewGroup parent);

    public abstract View createView(final LayoutInflater inflater, final int position, final ViewGroup parent);

    public abstract void bindView(final T item, final int position, final View convertView);

    public Context getContext() {
        return context;
    }

    @Override
    public final View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
        // A recycled view is reused as is, so bindView has to set every field it shows.
        final View view = convertView != null
                ? convertView
                : createDropDownView(inflater, position, parent);

        // Stops here when a subclass returns null from createDropDownView, before a null view
        // would be bound and returned to the widget.
        if (view == null) {
            throw new IllegalStateException("newDropDownView result must not be null.");
        }

        bindItem(getItem(position), position, view);
        return view;
    }

    @Override
    public abstract T getItem(final int position);

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        final View view = convertView != null
                ? convertView
                : createView(inflater, position, parent);

        if (view == null) {
            throw new IllegalStateException("newView result must not be null.");
        }

        // The main view binds through bindView directly and skips bindItem.
        bindView(getItem(position), position, view);
        return view;
    }
}
