package io.caldador.video.chat.core.common.type;

import android.content.Context;
import android.text.format.DateUtils;

import io.caldador.video.chat.R;

/**
 * Reads a status int as a bit mask; several flags can be set at once.
 */
public class UserStatus {
    /**
     * Checked in priority order: in call, then away, then online. Status 7 (1|2|4) gets the
     * in-call colour; 0 gets the last one.
     */
    public static int statusColor(int status) {
        if (isInCall(status)) return 0xFFD50000;
        if (isAway(status)) return 0xFFFFC107;
        if (isOnline(status)) return 0xFFB2FF59;
        return 0xFF448AFF;
    }

    public static boolean isBusy(int status) {
        return hasFlag(status, 512);
    }

    public static boolean isInCall(int status) {
        return hasFlag(status, 2);
    }

    public static boolean isOnline(int status) {
        return hasFlag(status, 1);
    }

    public static boolean isProfileOpen(int status) {
        return hasFlag(status, 256);
    }

    /**
     * Set while the account is suspended (16, the account suspension of the moderation
     * notices); such a user's photo is not shown.
     */
    public static boolean isBlocked(int status) {
        return hasFlag(status, 16);
    }

    public static boolean isSnoozed(int status) {
        return hasFlag(status, 1024);
    }

    public static boolean isAway(int status) {
        return hasFlag(status, 4);
    }

    public static boolean isInactive(int status) {
        return hasFlag(status, 8);
    }

    /**
     * Same priority as statusColor. lastSeen is epoch millis and is only read when none of the
     * flags 2, 4 or 1 is set.
     */
    public static String statusText(Context c, int status, long lastSeen) {
        if (isInCall(status)) {
            return c.getString(R.string.in_call);
        } else if (isAway(status)) {
            return c.getString(R.string.away);
        } else if (isOnline(status)) {
            return c.getString(R.string.online);
        } else {
            // Relative to now, at second granularity, with abbreviated units.
            return c.getString(R.string.profile_logined, DateUtils.getRelativeTimeSpanString(lastSeen, System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_ALL));
        }
    }

    /**
     * True only when every bit of flag is set. For the single-bit flags used here, that means the
     * bit is present.
     */
    private static boolean hasFlag(int status, int flag) {
        return (status & flag) == flag;
    }

    /**
     * The photo is shown for an open profile of an account that is not suspended.
     */
    public static boolean canShowPhoto(int status) {
        return isProfileOpen(status) && !isBlocked(status);
    }

    /**
     * The photo is shown pixelated until it is approved.
     */
    public static boolean isPhotoBlurred(int status) {
        return hasFlag(status, 32);
    }
}
