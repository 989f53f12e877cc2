/*
 * Renders one history row for either a PointLog or a CashLog, using the views bound in
 * onFinishInflate. Both kinds show a timestamp that is relative when under a day old and a locale
 * date otherwise. A PointLog shows a signed amount coloured by its type and a label for its
 * source. A CashLog shows its amount in the content line and a coloured status label in place of
 * the amount.
 */
package io.caldador.video.chat.ui.main.more.history;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.caldador.video.chat.R;
import io.caldador.video.chat.rpc.messages.cash.model.CashLog;
import io.caldador.video.chat.rpc.messages.point.model.PointLog;

import java.util.Date;

public class PointLogItemView extends LinearLayout {

    @BindView(R.id.point_log_point)
    TextView pointText;
    @BindView(R.id.point_log_content)
    TextView contentText;
    @BindView(R.id.point_log_timestamp)
    TextView timestampText;

    public PointLogItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Maps a source code to a label string; codes without a case, such as 3 or 5, get the unknown
     * label.
     */
    private static final String getContentLabel(Context context, int source) {
        switch (source) {
            case 0:
                return context.getString(R.string.in_app_purchase);
            case 1:
                return context.getString(R.string.video_call);
            case 2:
                return context.getString(R.string.gift);
            case 4:
                return context.getString(R.string.exchange);
            case 6:
                return context.getString(R.string.message_tokens);
            case 7:
                return context.getString(R.string.phone_signup);
            case 8:
                return context.getString(R.string.review_event);
            case 9:
                return context.getString(R.string.heart_rewards);
            default:
                return context.getString(R.string.unknown);
        }
    }

    /**
     * Maps a cash log status to a label: 0, 1 and -1 each have their own text, and any other value
     * reads as unknown.
     */
    public static String getStatusLabel(Context context, int source) {
        switch (source) {
            case 0:
                return context.getString(R.string.in_review);
            case 1:
                return context.getString(R.string.processed);
            case -1:
                return context.getString(R.string.invalid_request);
            default:
                return context.getString(R.string.unknown);
        }
    }

    public void setItem(Object item) {
        if (item instanceof PointLog) {
            PointLog log = (PointLog) item;
            // 86400000 ms is 24 hours, so a log from two hours ago shows an abbreviated relative
            // span, while one exactly a day old or older shows only its date in the user's date
            // format.
            if (System.currentTimeMillis() - log.timestamp < 86400000L) {
                timestampText.setText(DateUtils.getRelativeTimeSpanString(log.timestamp,
                        System.currentTimeMillis(), 1000L,
                        DateUtils.FORMAT_ABBREV_RELATIVE | DateUtils.FORMAT_ABBREV_ALL));
            } else {
                timestampText.setText(DateFormat.getDateFormat(getContext()).format(
                        new Date(log.timestamp)));
            }
            // Type 0 is shown as a deduction and any other type as a gain; for example, amount 50
            // with type 0 reads "-50".
            pointText.setText((log.type == 0 ? "-" : "+") + log.amount);
            pointText.setTextColor(log.type == 0 ? -44462 : -12285185);
            contentText.setText(getContentLabel(getContext(), log.source));
        } else {
            // Any item that is not a PointLog is treated as a CashLog, so the cast fails on
            // anything else.
            CashLog log = (CashLog) item;

            if (System.currentTimeMillis() - log.timestamp < 86400000L) {
                timestampText.setText(DateUtils.getRelativeTimeSpanString(log.timestamp,
                        System.currentTimeMillis(), 1000L,
                        DateUtils.FORMAT_ABBREV_RELATIVE | DateUtils.FORMAT_ABBREV_ALL));
            } else {
                timestampText.setText(DateFormat.getDateFormat(getContext()).format(
                        new Date(log.timestamp)));
            }

            // Here the amount goes into the content line, and pointText holds the status label
            // instead, with a colour for status 0, for status 1 and for any other value.
            contentText.setText(getContext().getString(R.string.cash_format, log.amount));
            switch (log.status) {
                case 0:
                    pointText.setTextColor(-11751600);
                    break;
                case 1:
                    pointText.setTextColor(-14575885);
                    break;
                default:
                    pointText.setTextColor(-769226);
            }
            pointText.setText(getStatusLabel(getContext(), log.status));
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Bound after inflation because the child views exist only then; setItem needs these
        // fields set before it is called.
        ButterKnife.bind(this);
    }
}
