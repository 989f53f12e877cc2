package app.billing;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.oldroid.inapp.v3.IabHelper;
import com.oldroid.inapp.v3.IabResult;
import com.oldroid.inapp.v3.Purchase;

import h.h.c.a_2;

import io.caldador.video.chat.R;
import io.caldador.video.chat.grpc.api.payment.messages.OrderResponse;
import io.caldador.video.chat.task.api.PurchaseOnSubscribe;
import io.caldador.video.chat.ui.store.StoreItem;

/**
 * Buys heart packages through the in-app billing store. A purchase the store reports as paid goes
 * to the server (PlayV3Purchase), which credits the hearts; then the store's copy is consumed so
 * the package can be bought again. A purchase that is not paid adds nothing and says so.
 */
public class PurchaseController {
    /** The request code of the purchase flow; screens hand activity results with it back here. */
    public static final int REQUEST_CODE = 7777;

    public interface PurchaseCallbacks {
        /** The store is set up; purchases can be launched. */
        void onSetupReady();

        /** The server credited the purchase; the response holds the new heart balance. */
        void onPurchaseComplete(OrderResponse response);

        /** The purchase was not paid or could not be credited; the controller has said so. */
        default void onPurchaseCancelled() {
        }
    }

    private final Activity activity;
    private final PurchaseCallbacks callbacks;
    private final long userId;
    private final boolean logSteps;
    private final IabHelper billing;
    private boolean ready;

    /**
     * Starts setting up the store at once; onSetupReady follows when it is ready. The user id goes
     * with each purchase as its payload; with logSteps each step of a purchase is logged.
     */
    public PurchaseController(Activity activity, PurchaseCallbacks callbacks, long userId, boolean logSteps) {
        this.activity = activity;
        this.callbacks = callbacks;
        this.userId = userId;
        this.logSteps = logSteps;
        this.billing = new IabHelper(activity);
        billing.startSetup(this::onSetupFinished);
    }

    public boolean isReady() {
        return ready;
    }

    public void launchPurchase(StoreItem item) {
        log("Purchase " + item.sku);
        billing.launchPurchaseFlow(activity, item.sku, REQUEST_CODE, this::onPurchaseFinished, String.valueOf(userId));
    }

    /**
     * Returns true when the result belonged to a purchase flow and was taken.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return billing.handleActivityResult(requestCode, resultCode, data);
    }

    private void onSetupFinished(IabResult result) {
        log(result.toString());
        ready = result.isSuccess();
        if (ready) {
            callbacks.onSetupReady();
        }
    }

    private void onPurchaseFinished(IabResult result, Purchase purchase) {
        log(result.toString());
        if (result.isFailure() || purchase == null) {
            Toast.makeText(activity, R.string.purchase_not_completed, Toast.LENGTH_LONG).show();
            callbacks.onPurchaseCancelled();
            return;
        }
        PurchaseOnSubscribe.create(activity, purchase)
                .s(a_2.a())
                .F(response -> onCredited(purchase, response), error -> onCreditFailed(error));
    }

    private void onCredited(Purchase purchase, OrderResponse response) {
        log("Credited " + purchase);
        billing.consumeAsync(purchase, (consumed, result) -> log(result.toString()));
        callbacks.onPurchaseComplete(response);
    }

    private void onCreditFailed(Throwable error) {
        i.a.a_2.b(error, "Purchase not credited");
        Toast.makeText(activity, R.string.purchase_not_confirmed, Toast.LENGTH_LONG).show();
        callbacks.onPurchaseCancelled();
    }

    private void log(String message) {
        if (logSteps) {
            i.a.a_2.d(message);
        }
    }
}
