/*
 * Lists every constant of an enum type as spinner rows, optionally preceded by one empty row whose
 * item is null. Row views come from the platform's simple spinner layouts. getLabel picks the
 * text: the app's tab, filter, region, coin and rank enums supply their own string from the
 * context, and any other value falls back to String.valueOf.
 */
package io.caldador.video.chat.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.caldador.video.chat.core.common.type.ChatFilter;
import io.caldador.video.chat.core.common.type.CoinFlow;
import io.caldador.video.chat.core.common.type.GenderFilter;
import io.caldador.video.chat.core.common.type.RankPeriod;
import io.caldador.video.chat.core.common.type.Region;
import io.caldador.video.chat.core.common.type.UserListTab;

public class EnumAdapter<T extends Enum<T>> extends ItemAdapter<T> {

    /**
     * Constants in declaration order, as returned by getEnumConstants, indexed after subtracting
     * offset.
     */
    private final T[] constants;
    private final boolean includeEmpty;
    /**
     * Shift between adapter positions and constants indices: 1 when the empty row occupies
     * position 0, otherwise 0.
     */
    private final int offset;

    public EnumAdapter(final Context context, final Class<T> enumClass) {
        this(context, enumClass, false);
    }

    public EnumAdapter(final Context context, final Class<T> enumClass, final boolean includeEmpty) {
        super(context);
        constants = enumClass.getEnumConstants();
        this.includeEmpty = includeEmpty;
        offset = includeEmpty ? 1 : 0;
    }

    @Override
    public View createDropDownView(final LayoutInflater inflater, final int position, final ViewGroup parent) {
        return inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
    }

    @Override
    public View createView(final LayoutInflater inflater, final int position, final ViewGroup parent) {
        return inflater.inflate(android.R.layout.simple_spinner_item, parent, false);
    }

    @Override
    public void bindView(final T item, final int position, final View view) {
        final TextView text1 = (TextView) view.findViewById(android.R.id.text1);
        text1.setText(getLabel(item));
    }

    @Override
    public final T getItem(final int position) {
        // With the empty row, position 0 yields null and position 3 maps to constants[2]; without
        // it, position 3 maps straight to constants[3].
        return includeEmpty && position == 0 ? null : constants[position - offset];
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

    @Override
    public final int getCount() {
        // The empty row adds one, so a 4-constant enum with includeEmpty gives a count of 5.
        return constants.length + offset;
    }

    /**
     * The null item of the empty row matches none of the instanceof checks and reaches
     * String.valueOf, which turns it into the text "null".
     */
    protected String getLabel(final T item) {
        //Custom text takes precedence
        if (item instanceof UserListTab) {
            return ((UserListTab) item).string(getContext());
        } else if (item instanceof ChatFilter) {
            return ((ChatFilter) item).string(getContext());
        } else if (item instanceof GenderFilter) {
            return ((GenderFilter) item).string(getContext());
        } else if (item instanceof Region) {
            return ((Region) item).string(getContext());
        } else if (item instanceof CoinFlow) {
            return ((CoinFlow) item).string(getContext());
        } else if (item instanceof RankPeriod) {
            return ((RankPeriod) item).string(getContext());
        }

        // Any other enum shows its toString, which for an enum is the constant name unless the
        // enum overrides it.
        return String.valueOf(item);
    }

}
