/*
 * Connects ExchangeActivity's annotated fields and handlers to the views of its layout, and undoes
 * that in unbind. The constructor looks up every field view by id, which fails on a view that is
 * missing or of the wrong type. It then wires a click and a long click on the payment holder, a
 * click on the request button and a long click on the payment spinner; both long-click routes end
 * in onPaymentHolderLongClick. The views that carry listeners are kept in fields so that unbind
 * can detach those listeners after clearing the activity's fields.
 */
package io.caldador.video.chat.ui.exchange;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.caldador.video.chat.R;

public class ExchangeActivity_ViewBinding implements Unbinder {
  private ExchangeActivity target;

  private View requestButtonView;

  private View paymentSpinnerView;

  private View paymentHolderView;

  public ExchangeActivity_ViewBinding(final ExchangeActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.cashText = Utils.findRequiredViewAsType(source, R.id.cash, "field 'cashText'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.paymentIcon = Utils.findRequiredViewAsType(source, R.id.payment_icon, "field 'paymentIcon'", ImageView.class);
    target.addPayment = Utils.findRequiredViewAsType(source, R.id.add_payment, "field 'addPayment'", TextView.class);
    target.currencyText = Utils.findRequiredViewAsType(source, R.id.currency, "field 'currencyText'", TextView.class);
    target.paymentSpinner = Utils.findRequiredViewAsType(source, R.id.payment_spinner, "field 'paymentSpinner'", Spinner.class);
    target.cashSpinner = Utils.findRequiredViewAsType(source, R.id.cash_spinner, "field 'cashSpinner'", Spinner.class);
    target.requestButton = Utils.findRequiredViewAsType(source, R.id.request_btn, "field 'requestButton'", Button.class);
    // payment_holder exists only as a click target; it has no field of its own in the activity.
    view = Utils.findRequiredView(source, R.id.payment_holder, "method 'onPaymentHolderClick' and method 'onPaymentHolderLongClick'");
    paymentHolderView = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the first has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v) {
        target.onPaymentHolderClick();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onPaymentHolderLongClick();
      }
    });
    // request_btn is looked up a second time here; the field binding above already holds it as a
    // Button.
    view = Utils.findRequiredView(source, R.id.request_btn, "method 'onRequestClick'");
    requestButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v) {
        target.onRequestClick();
      }
    });
    // A long press on the spinner itself also opens the edit dialog for the selected method.
    view = Utils.findRequiredView(source, R.id.payment_spinner, "method 'onPaymentHolderLongClick'");
    paymentSpinnerView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onPaymentHolderLongClick();
      }
    });
  }

  @Override
  public void unbind() {
    ExchangeActivity target = this.target;
    // Calling unbind a second time throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.cashText = null;
    target.progress = null;
    target.paymentIcon = null;
    target.addPayment = null;
    target.currencyText = null;
    target.paymentSpinner = null;
    target.cashSpinner = null;
    target.requestButton = null;

    // Removing the listeners stops clicks after unbind from reaching an activity whose fields are
    // now null.
    paymentHolderView.setOnClickListener(null);
    paymentHolderView.setOnLongClickListener(null);
    paymentHolderView = null;
    requestButtonView.setOnClickListener(null);
    requestButtonView = null;
    paymentSpinnerView.setOnLongClickListener(null);
    paymentSpinnerView = null;
  }
}
