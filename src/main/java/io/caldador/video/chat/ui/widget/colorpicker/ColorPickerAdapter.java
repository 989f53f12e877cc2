package io.caldador.video.chat.ui.widget.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import io.caldador.video.chat.R;

/**
 * Grid of round colour swatches taken from R.array.profile_colors. The swatch of the chosen colour
 * wears a ring; a tap moves the ring and reports the position and its "#RRGGBB" text.
 */
public class ColorPickerAdapter extends RecyclerView.Adapter<ColorPickerAdapter.SwatchHolder> {

    public interface OnColorClickListener {
        void onColorClick(int position, String color);
    }

    public final String[] colors;
    private final int swatchSize;
    private final int ringWidth;
    private int selectedPosition;
    private OnColorClickListener listener;

    /**
     * currentColor is the "#RRGGBB" text of the colour in use; it is compared ignoring case, and a
     * colour outside the palette leaves nothing selected.
     */
    public ColorPickerAdapter(Context context, String currentColor) {
        colors = context.getResources().getStringArray(R.array.profile_colors);
        swatchSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                context.getResources().getDisplayMetrics());
        ringWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                context.getResources().getDisplayMetrics());
        selectedPosition = RecyclerView.NO_POSITION;
        for (int i = 0; i < colors.length; i++) {
            if (colors[i].equalsIgnoreCase(currentColor)) {
                selectedPosition = i;
                break;
            }
        }
    }

    public void setOnColorClickListener(OnColorClickListener listener) {
        this.listener = listener;
    }

    public int getColorCount() {
        return colors.length;
    }

    /**
     * RecyclerView.NO_POSITION while no palette colour is chosen.
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    @Override
    public SwatchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View swatch = new View(parent.getContext());
        swatch.setLayoutParams(new RecyclerView.LayoutParams(swatchSize, swatchSize));
        return new SwatchHolder(swatch);
    }

    @Override
    public void onBindViewHolder(SwatchHolder holder, int position) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        int color = Color.parseColor(colors[position]);
        circle.setColor(color);
        if (position == selectedPosition) {
            circle.setStroke(ringWidth, isLight(color) ? Color.DKGRAY : Color.WHITE);
        }
        holder.itemView.setBackground(circle);
        holder.itemView.setSelected(position == selectedPosition);
    }

    private static boolean isLight(int color) {
        return (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000 > 160;
    }

    private void onSwatchClick(int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int previous = selectedPosition;
        selectedPosition = position;
        if (previous != RecyclerView.NO_POSITION) {
            notifyItemChanged(previous);
        }
        notifyItemChanged(position);
        if (listener != null) {
            listener.onColorClick(position, colors[position]);
        }
    }

    final class SwatchHolder extends RecyclerView.ViewHolder {
        SwatchHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(v -> onSwatchClick(getAdapterPosition()));
        }
    }
}
