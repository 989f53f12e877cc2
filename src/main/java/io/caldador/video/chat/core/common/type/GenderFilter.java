/*
 * Gender filter choices (all, male, female), each holding a string resource id that string looks
 * up through the supplied Context.
 */
package io.caldador.video.chat.core.common.type;

import android.content.Context;

import io.caldador.video.chat.R;

public enum GenderFilter {
    ALL(R.string.all),
    MALE(R.string.male),
    FEMALE(R.string.female);

    private final int resId;

    GenderFilter(int resId) {
        this.resId = resId;
    }

    public int resId() {
        return resId;
    }

    public String string(Context context) {
        return context.getString(resId);
    }
}
