package io.caldador.video.chat.ui.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.google.android.material.snackbar.Snackbar;

import app.billing.PurchaseController;

import h.g_2;

import io.grpc.Status;
import io.caldador.video.chat.App;
import io.caldador.video.chat.R;
import io.caldador.video.chat.core.GiftCatalog;
import io.caldador.video.chat.core.SessionManager;
import io.caldador.video.chat.grpc.api.payment.messages.OrderResponse;
import io.caldador.video.chat.task.api.SaveItemOnSubscribe;
import io.caldador.video.chat.ui.dialog2.BaseActivity;
import io.caldador.video.chat.util.ErrorMessages;
import io.caldador.video.chat.util.PrefsUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The store: heart packs bought through in-app billing (PurchaseController), and message token
 * packs bought with hearts from the server. The heart balance is shown on top.
 */
public class StoreActivity extends BaseActivity implements PurchaseController.PurchaseCallbacks {

    public static void start(Context context) {
        context.startActivity(new Intent(context, StoreActivity.class));
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentType("Store"));
    }

    SessionManager session;

    private TextView heartsText;
    private final List<Button> heartButtons = new ArrayList<>();
    private PurchaseController purchaseController;
    private g_2 subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.from(this).getAppComponent().injectStore(this);
        setContentView(R.layout.store_activity);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setTitle(R.string.title_store);

        heartsText = findViewById(R.id.hearts);
        showHearts(PrefsUtils.getPoint(this));

        ViewGroup heartPackages = findViewById(R.id.heart_packages);
        for (final StoreItem item : GiftCatalog.PurchaseCatalog.heartPackages) {
            Button buy = addRow(heartPackages, getString(item.labelRes),
                    item.bonus > 0 ? getString(R.string.store_bonus, item.bonus) : null,
                    getString(R.string.store_price, item.price));
            buy.setOnClickListener(v -> purchaseHearts(item));
            // Heart packs can be bought once billing is set up.
            buy.setEnabled(false);
            heartButtons.add(buy);
        }

        ViewGroup tokenPacks = findViewById(R.id.token_packs);
        for (final TokenPack pack : GiftCatalog.PurchaseCatalog.coinPackages) {
            Button buy = addRow(tokenPacks, getString(R.string.store_token_pack, pack.coins),
                    getString(R.string.store_token_price, pack.price), getString(R.string.buy));
            buy.setOnClickListener(v -> purchaseTokens(pack));
        }

        purchaseController = new PurchaseController(this, this, session.getUserId(), false);
    }

    private Button addRow(ViewGroup parent, String title, String detail, String button) {
        View row = LayoutInflater.from(this).inflate(R.layout.store_item_view, parent, false);
        ((TextView) row.findViewById(R.id.store_item_title)).setText(title);
        TextView detailText = row.findViewById(R.id.store_item_detail);
        detailText.setText(detail);
        detailText.setVisibility(detail != null ? View.VISIBLE : View.GONE);
        Button buy = row.findViewById(R.id.store_item_buy);
        buy.setText(button);
        parent.addView(row);
        return buy;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.e();
            subscription = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (purchaseController == null
                || !purchaseController.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void showHearts(int hearts) {
        heartsText.setText(NumberFormat.getInstance().format(hearts));
    }

    private void showMessage(String message) {
        Snackbar.make(heartsText, message, Snackbar.LENGTH_LONG).show();
    }

    private void purchaseHearts(StoreItem item) {
        if (purchaseController != null && purchaseController.isReady()) {
            purchaseController.launchPurchase(item);
        } else {
            showMessage(getString(R.string.store_billing_unavailable));
        }
    }

    /**
     * The server takes the pack's price from the heart balance and adds its messages; the new
     * balance comes back with the answer.
     */
    private void purchaseTokens(TokenPack pack) {
        if (subscription != null) {
            return;
        }
        subscription = SaveItemOnSubscribe.create(this, pack.sku)
                .s(h.h.c.a_2.a())
                .F(result -> {
                    subscription = null;
                    showHearts(result.first);
                    showMessage(getString(R.string.token_purchase_completed, result.first));
                }, error -> {
                    subscription = null;
                    showMessage(ErrorMessages.getErrorMessage(this, error, this::tokenErrorMessage));
                });
    }

    private String tokenErrorMessage(Status status) {
        return getString(status.getCode() == Status.Code.RESOURCE_EXHAUSTED
                ? R.string.not_enough_hearts : R.string.error_unknown);
    }

    @Override
    public void onSetupReady() {
        for (Button buy : heartButtons) {
            buy.setEnabled(true);
        }
    }

    @Override
    public void onPurchaseComplete(OrderResponse response) {
        showHearts(response.hearts);
        showMessage(getString(R.string.purchase_completed, response.hearts));
    }

    /**
     * The controller has already said that nothing was bought; the stored balance stands.
     */
    @Override
    public void onPurchaseCancelled() {
        showHearts(PrefsUtils.getPoint(this));
    }
}
