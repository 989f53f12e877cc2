/*
 * Binds user data to views: avatars and profile photos through the b.a.a request chain with
 * fallbacks, gender icons, ratings, counts, relative times, status messages and a state-dependent
 * logo. Image paths are appended to a fixed base prefix, so callers pass relative paths. The bind
 * methods at the end only forward to the setters above.
 */
package io.caldador.video.chat.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.StateSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.c.f_2;

import b.a.a.c_2;
import b.a.a.n.g_2;
import b.a.a.n.i.b_2;

import io.caldador.video.chat.R;
import io.caldador.video.chat.core.common.type.GenderFilter;
import io.caldador.video.chat.ui.widget.LetterTileDrawable;
import io.caldador.video.chat.ui.widget.PaddedIconDrawable;

import java.util.Date;

public class ViewBinder {

    public static void loadAvatar(ImageView imageView, String identifier, int color, String imageUrl, g_2 transformation) {
        // A null imageView is ignored. The letter tile built from identifier and color is set
        // directly when imageUrl is null or empty; otherwise it is passed to the request for the
        // URL.
        if (imageView != null) {
            // The tile is built even when a URL is loaded, because it is handed to both O and J of
            // the request.
            LetterTileDrawable defaultDrawable = new LetterTileDrawable();
            defaultDrawable.configure(identifier, color, true);
            if (!TextUtils.isEmpty(imageUrl)) {
                c_2 requestBuilder = b.a.a.g_2.v(imageView.getContext())
                        .z("http://cdn.media.example/" + imageUrl);

                requestBuilder.B(transformation);
                requestBuilder.G(b_2.SOURCE);
                requestBuilder.O(defaultDrawable);
                requestBuilder.J(defaultDrawable);
                requestBuilder.p(imageView);
            } else {
                imageView.setImageDrawable(defaultDrawable);
            }
        }
    }

    /**
     * Unlike loadAvatar, imageView must be non-null, or getContext throws. With no URL,
     * b.a.a.g_2.g is called on imageView before the tile is set; with a URL, transformation goes
     * through B last instead of first.
     */
    public static void loadAvatarNoPlaceholder(ImageView imageView, String identifier, int color, String imageUrl, g_2 transformation) {
        LetterTileDrawable defaultDrawable = new LetterTileDrawable();
        defaultDrawable.configure(identifier, color, true);
        if (!TextUtils.isEmpty(imageUrl)) {
            c_2 requestBuilder = b.a.a.g_2.v(imageView.getContext())
                    .z("http://cdn.media.example/" + imageUrl);

            requestBuilder.G(b_2.SOURCE);
            requestBuilder.O(defaultDrawable);
            requestBuilder.J(defaultDrawable);
            requestBuilder.B(transformation);
            requestBuilder.p(imageView);
        } else {
            b.a.a.g_2.g(imageView);
            imageView.setImageDrawable(defaultDrawable);
        }
    }

    /**
     * Any ordinal other than GenderFilter.MALE's gets the female icon. The icon is set as the
     * start drawable at its intrinsic size, and the other three compound drawables are cleared.
     */
    public static void setGenderIcon(TextView textView, int genderOrdinal, String userId, boolean forChatMessage) {
        int drawableId;
        if (genderOrdinal == GenderFilter.MALE.ordinal()) {
            drawableId = R.drawable.ic_gender_male_white_24dp;
        } else {
            drawableId = R.drawable.ic_gender_female_white_24dp;
        }

        Drawable drawable = f_2.b(textView.getResources(), drawableId, textView.getContext().getTheme());
        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    public static void loadProfileImage(ImageView imageView, int genderOrdinal, String imageUrl, boolean cache) {
        // A null or empty URL counts as no image.
        boolean noImage = TextUtils.isEmpty(imageUrl);
        if (!noImage) {
            // With cache false, "&t=0" is appended to the path before the prefix is added; with
            // cache true, the path is used as given.
            if (!cache) {
                imageUrl += "&t=" + 0;
            }
            c_2 requestBuilder = b.a.a.g_2.v(imageView.getContext())
                    .z("http://cdn.media.example/" + imageUrl);

            // The gender-based placeholder goes to I, and both branches call H before p binds the
            // request to imageView.
            requestBuilder.I(
                    genderOrdinal == GenderFilter.MALE.ordinal() ?
                            R.drawable.empty_profile_male : R.drawable.empty_profile_female);

            requestBuilder.G(b_2.SOURCE);
            requestBuilder.H();
            requestBuilder.p(imageView);
        } else {
            // With no URL, the placeholder resource itself is requested through y.
            c_2 requestBuilder = b.a.a.g_2.v(imageView.getContext())
                    .y(
                            genderOrdinal == GenderFilter.MALE.ordinal() ?
                                    R.drawable.empty_profile_male : R.drawable.empty_profile_female);

            requestBuilder.H();
            requestBuilder.p(imageView);
        }
    }

    public static void setRateText(TextView view, int rate) {
        view.setText(view.getContext().getString(R.string.rate_format, rate));
    }

    /**
     * Shown only when both rating and count are positive. %.1f rounds half up in the default
     * locale, so 4.25 and 12 give "4.3 (12)", with a comma as the decimal separator in some
     * locales.
     */
    public static void setRating(TextView view, double rating, long count) {
        if (rating > 0 && count > 0) {
            view.setVisibility(View.VISIBLE);
            view.setText(String.format("%.1f (%d)", rating, count));
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * The stored message is an index string looked up through StatusMessages.
     */
    public static void setStatusMessage(TextView statusMessage, String message) {
        statusMessage.setText(StatusMessages.getStatusMessage(statusMessage.getContext(), message));
    }

    public static void loadProfileImageDefault(ImageView profilePhoto, int gender, String imageUrl) {
        loadProfileImage(profilePhoto, gender, imageUrl, true);
    }

    /**
     * A time equal to now or in the future shows R.string.just_now; past times get abbreviated
     * relative text at second granularity.
     */
    public static void setRelativeTime(TextView textView, long time) {
        long now = System.currentTimeMillis();
        if (now - time > 0) {
            CharSequence text =
                    DateUtils.getRelativeTimeSpanString(
                            time,
                            now,
                            DateUtils.SECOND_IN_MILLIS,
                            DateUtils.FORMAT_ABBREV_RELATIVE | DateUtils.FORMAT_ABBREV_ALL);
            textView.setText(text);
        } else {
            textView.setText(R.string.just_now);
        }
    }

    /**
     * date must be non-null.
     */
    public static void setRelativeDate(TextView textView, Date date) {
        setRelativeTime(textView, date.getTime());
    }

    /**
     * Counts above 999 show whole thousands, truncated: 1500 gives "1K" and 12345 gives "12K",
     * while 999 stays "999". Zero or a negative count hides the view.
     */
    public static void setCountText(TextView textView, int count) {
        if (count > 0) {
            textView.setVisibility(View.VISIBLE);
            String text;
            if (count > 999) {
                text = (count / 1000) + "K";
            } else {
                text = String.valueOf(count);
            }
            textView.setText(text);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    public static String getChatTitle(Context context, String nick, String birthDate) {
        // An unparsable birthDate gives an age of 24.
        int age = LocalDateUtils.parseAge(birthDate);

        // Fills R.string.chat_title_format with nick, then age.
        return context.getString(R.string.chat_title_format,
                nick,
                age);
    }

    public static Drawable createLogoDrawable(Context context) {
        // 36dp of padding, converted with DisplayUtils.dpToPx for this context.
        int padding = (int) DisplayUtils.dpToPx(context, 36);

        StateListDrawable states = new StateListDrawable();

        PaddedIconDrawable selectedDrawable =
                new PaddedIconDrawable(
                        context,
                        padding,
                        ContextCompat.getDrawable(context, R.drawable.logo_white).mutate()
                );

        // Pressed, focused and selected share one full-opacity icon.
        states.addState(new int[]{android.R.attr.state_pressed}, selectedDrawable);
        states.addState(new int[]{android.R.attr.state_focused}, selectedDrawable);
        states.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);

        // mutate gives this copy its own state, so setAlpha does not also dim the selected icon or
        // other users of logo_white; 178 of 255 is about 70% opacity.
        Drawable normalDrawable = ContextCompat.getDrawable(context, R.drawable.logo_white).mutate();
        normalDrawable.setAlpha(178);
        // WILD_CARD matches every state and StateListDrawable takes the first match, so it must be
        // added last to act as the default.
        states.addState(StateSet.WILD_CARD, new PaddedIconDrawable(context, padding, normalDrawable));

        return states;
    }

    public static void bindStatusMessage(TextView statusMessage, String message) {
        setStatusMessage(statusMessage, message);
    }

    public static void bindReviews(TextView view, double rating, long count) {
        setRating(view, rating, count);
    }

    public static void bindRate(TextView view, int rate) {
        setRateText(view, rate);
    }
}
