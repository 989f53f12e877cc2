package io.caldador.video.chat.ui.widget.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import io.caldador.video.chat.R;
import io.caldador.video.chat.core.GiftCatalog;
import io.caldador.video.chat.ui.store.StoreItem;
import io.caldador.video.chat.util.DialogUtils;

/**
 * Lists the heart packages of the catalogue. Picking one closes the dialog and reports the
 * package's position in GiftCatalog.PurchaseCatalog.heartPackages.
 */
public class StoreDialog {

    public interface OnPurchaseListener {
        void onPurchase(int index);
    }

    private final Context context;
    private OnPurchaseListener listener;

    public StoreDialog(Context context) {
        this.context = context;
    }

    public void setOnPurchaseListener(OnPurchaseListener listener) {
        this.listener = listener;
    }

    public void show() {
        StoreItem[] packages = GiftCatalog.PurchaseCatalog.heartPackages;
        CharSequence[] labels = new CharSequence[packages.length];
        for (int i = 0; i < packages.length; i++) {
            StoreItem item = packages[i];
            labels[i] = item.bonus > 0
                    ? context.getString(R.string.store_package_with_bonus, context.getString(item.labelRes), item.bonus)
                    : context.getString(item.labelRes);
        }
        AlertDialog.Builder builder = DialogUtils.createAlertDialogBuilder(context);
        builder.setTitle(R.string.buy_hearts);
        builder.setItems(labels, (dialog, which) -> {
            if (listener != null) {
                listener.onPurchase(which);
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }
}
