/*
 * Shows a ranking period and how long ago it was updated, using child views that ButterKnife binds
 * in onFinishInflate; bind must therefore run only after inflation has finished.
 */
package io.caldador.video.chat.ui.main.users;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.caldador.video.chat.R;
import io.caldador.video.chat.grpc.api.proto.messages.RankingResponse;

import org.threeten.bp.e_2;
import org.threeten.bp.f_2;
import org.threeten.bp.LocalDate;
import org.threeten.bp.m;

public class RankingInfoItemView extends RelativeLayout {

    @BindView(R.id.ranking_info_item_text) TextView rankingText;
    @BindView(R.id.ranking_info_item_updated) TextView timestampText;
    @BindView(R.id.ranking_info_item_faq) ImageButton faqButton;

    public RankingInfoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);

    }

    public void bind(RankingResponse data) {

        // Start and end are each turned into a LocalDate via atZone, which drops the time of day,
        // and are then joined as "start ~ end" in LocalDate's year-month-day text.
        LocalDate start = e_2.n(data.startTime).atZone(m.n()).toLocalDate();
        LocalDate end = e_2.n(data.endTime).atZone(m.n()).toLocalDate();

        rankingText.setText(start + " ~ " + end);
        // updatedTime is compared with System.currentTimeMillis, so it must be epoch milliseconds;
        // at SECOND_IN_MILLIS resolution a very recent update is counted in seconds.
        timestampText.setText(getResources().getString(R.string.updated,
            DateUtils.getRelativeTimeSpanString(data.updatedTime, System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS,
                DateUtils.FORMAT_ABBREV_RELATIVE|DateUtils.FORMAT_ABBREV_ALL)));
    }
}
