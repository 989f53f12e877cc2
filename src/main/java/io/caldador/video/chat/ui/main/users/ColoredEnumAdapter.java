package io.caldador.video.chat.ui.main.users;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import io.caldador.video.chat.R;
import io.caldador.video.chat.ui.adapter.EnumAdapter;

/**
 * Spinner adapter for the filters above the people list. The closed spinner shows its choice in
 * the primary colour on the light filter bar; the drop-down rows are white on the popup, which
 * UsersFragment tints with the primary colour.
 */
public class ColoredEnumAdapter<T extends Enum<T>> extends EnumAdapter<T> {

  public ColoredEnumAdapter(Context context, Class<T> type) {
    super(context, type);
  }

  @Override
  public View createDropDownView(LayoutInflater layoutInflater, int position, ViewGroup parent) {
    TextView result = (TextView) layoutInflater.inflate(
        android.R.layout.simple_spinner_dropdown_item, parent, false);
    result.setTextColor(Color.WHITE);
    return result;
  }

  @Override
  public View createView(LayoutInflater layoutInflater, int position, ViewGroup parent) {
    TextView result = (TextView) layoutInflater.inflate(
        android.R.layout.simple_spinner_item, parent, false);
    result.setTextColor(ContextCompat.getColor(getContext(), R.color.primary));
    return result;
  }
}
