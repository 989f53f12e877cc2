/*
 * Item view variant that adds a Spinner; ExchangeSpinnerView_ViewBinding fills it from
 * R.id.spinner on top of the base icon binding.
 */
package io.caldador.video.chat.ui.exchange;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

import butterknife.BindView;

import io.caldador.video.chat.R;

public class ExchangeSpinnerView extends ExchangeItemView {
    @BindView(R.id.spinner)
    Spinner spinner;

    public ExchangeSpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
