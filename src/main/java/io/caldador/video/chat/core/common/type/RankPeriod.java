/*
 * Ranking period choices for this week and last week, each mapped to a string resource that string
 * resolves with a Context.
 */
package io.caldador.video.chat.core.common.type;

import android.content.Context;

import io.caldador.video.chat.R;

public enum RankPeriod {
    THIS_WEEK(R.string.this_week),
    LAST_WEEK(R.string.last_week);

    private final int resId;

    RankPeriod(int resId) {
        this.resId = resId;
    }

    public int resId() {
        return resId;
    }

    public String string(Context context) {
        return context.getString(resId);
    }
}
