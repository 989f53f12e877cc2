package io.caldador.video.chat.ui.exchange;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

/**
 * A row of the payout form: an icon beside the row's input. The row's children come from the
 * layout it is declared in and are bound once they are inflated.
 */
public class ExchangeItemView extends LinearLayout {

    ImageView icon;

    public ExchangeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }
}
