/*
 * Supplies the views for a spinner over an enum type given by its Class, with the item handling
 * left to EnumAdapter. The closed spinner draws each item with the app's toolbar_spinner_item
 * layout. The open list uses the platform simple_spinner_dropdown_item row.
 */
package io.caldador.video.chat.ui.main.users;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import io.caldador.video.chat.R;
import io.caldador.video.chat.ui.adapter.EnumAdapter;

public class EnumSpinnerAdapter<T extends Enum<T>> extends EnumAdapter<T> {

  public EnumSpinnerAdapter(Context context, Class<T> type) {
    super(context, type);
  }

  @Override
  public View createDropDownView(LayoutInflater layoutInflater,
                                 int viewType,
                                 ViewGroup parent) {

    // The platform drop-down row's root is a CheckedTextView, so the cast holds. Passing false
    // leaves attaching the row to the spinner.
    CheckedTextView result = (CheckedTextView)
                    layoutInflater.inflate(android.R.layout.simple_spinner_dropdown_item,
                                   parent,
                                   false);
    // White text for each drop-down row; the closed item keeps whatever its own layout sets.
    result.setTextColor(Color.WHITE);

    return result;
  }

  @Override
  public View createView(LayoutInflater layoutInflater,
                         int viewType,
                         ViewGroup parent) {
    return layoutInflater.inflate(R.layout.toolbar_spinner_item, parent, false);
  }
}
