/*
 * Region choices, the world plus six continents, each carrying a string resource id; resId exposes
 * it and string resolves it through a Context, so the label follows that Context's resources.
 */
package io.caldador.video.chat.core.common.type;

import android.content.Context;

import io.caldador.video.chat.R;

public enum Region {
    WORLD(R.string.world),
    ASIA(R.string.asia),
    NORTH_AMERICA(R.string.north_america),
    EUROPE(R.string.europe),
    SOUTH_AMERICA(R.string.south_america),
    OCEANIA(R.string.oceania),
    AFRICA(R.string.africa);

    private final int resId;

    Region(int resId) {
        this.resId = resId;
    }

    public int resId() {
        return resId;
    }

    public String string(Context context) {
        return context.getString(resId);
    }
}
