package io.caldador.video.chat.ui.widget.gift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import io.caldador.video.chat.R;
import io.caldador.video.chat.core.GiftCatalog;
import io.caldador.video.chat.ui.call.CallEvent;
import io.caldador.video.chat.util.DialogUtils;

/**
 * Lists the gifts of GiftCatalog with their price in hearts; picking one reports its position in
 * the catalog.
 */
public class CallGiftSelectorDialog {

    public interface OnGiftSelectedListener {
        void onGiftSelected(int position);
    }

    private final Context context;
    private OnGiftSelectedListener listener;

    public CallGiftSelectorDialog(Context context) {
        this.context = context;
    }

    public void setOnGiftSelectedListener(OnGiftSelectedListener listener) {
        this.listener = listener;
    }

    public AlertDialog show() {
        ArrayAdapter<CallEvent> adapter = new ArrayAdapter<CallEvent>(context, R.layout.ui1_option_item,
                android.R.id.text1, GiftCatalog.gifts) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView != null ? convertView
                        : LayoutInflater.from(context).inflate(R.layout.ui1_option_item, parent, false);
                CallEvent gift = getItem(position);
                ((ImageView) view.findViewById(R.id.icon)).setImageResource(gift.iconRes);
                ((TextView) view.findViewById(android.R.id.text1)).setText(
                        context.getString(R.string.gift_option, context.getString(gift.nameRes), gift.hearts));
                return view;
            }
        };
        AlertDialog.Builder builder = DialogUtils.createAlertDialogBuilder(context);
        builder.setTitle(R.string.select_gift);
        builder.setAdapter(adapter, (dialog, which) -> {
            if (listener != null) {
                listener.onGiftSelected(which);
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        return builder.show();
    }
}
