/*
 * Shows one user's profile as a fixed twelve-row list: three section headers, two spacers, six
 * text rows and a mute switch. Each row's position is a constant. bindUser builds every content
 * model from the User and then redraws the list. Until bindUser has run, the list reports no rows,
 * which also shields onCreateViewHolder, because that method colors icons, headers and switch
 * tints from the user. Clicks and switch changes go through the base holders to the fragment,
 * which acts as the listener.
 */
package io.caldador.video.chat.ui.main.profile;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import io.caldador.video.chat.R;
import io.caldador.video.chat.data.model.realm.NotificationMutedUser;
import io.caldador.video.chat.data.model.realm.User;
import io.caldador.video.chat.ui.main.profile.ProfileSingleLineItemView.LineItem;
import io.caldador.video.chat.ui.main.profile.ProfileSwitchSingleLineItemView.SwitchLineItem;
import io.caldador.video.chat.ui.widget.ShadowDividerView;
import io.caldador.video.chat.util.PrefsUtils;
import io.caldador.video.chat.util.RealmHelper;
import io.caldador.video.chat.util.DrawableUtils;
import io.caldador.video.chat.util.StatusMessages;
import io.realm.RealmQuery;
import lib.geo.location.format.DistanceFormatter;

import java.util.Locale;

public class ProfileAdapter extends BaseProfileAdapter {
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;
    private static final int VIEW_TYPE_SPACER = 3;
    private static final int VIEW_TYPE_SWITCH = 4;

    /**
     * State sets for the switch tints. The first matches the checked state and the empty set
     * matches every other state, so the second color in each tint list applies when the switch is
     * unchecked.
     */
    private static final int[][] CHECKED_STATES = new int[][] {
        new int[] { android.R.attr.state_checked },
        new int[] {}
    };
    /**
     * A static counter hands out positions in declaration order, from HEADER_APP 0 through
     * MUTE_ITEM 11, and is left at 12, which sizes items. It has to be declared above the
     * constants because static initializers run top to bottom. Inserting a constant shifts every
     * position after it.
     */
    private static int itemCount = 0;
    public static final int HEADER_APP = itemCount++;
    public static final int STATUS_ITEM = itemCount++;
    public static final int RATE_ITEM = itemCount++;
    public static final int SCORE_ITEM = itemCount++;
    public static final int SPACER_FIRST = itemCount++;
    public static final int HEADER_PROFILE = itemCount++;
    public static final int COUNTRY_ITEM = itemCount++;
    public static final int LANGUAGE_ITEM = itemCount++;
    public static final int LOCATION_ITEM = itemCount++;
    public static final int SPACER_SECOND = itemCount++;
    public static final int HEADER_NOTIFICATIONS = itemCount++;
    public static final int MUTE_ITEM = itemCount++;

    private final Context context;
    private User user;

    ColorStateList thumbColors;
    ColorStateList trackColors;

    /**
     * The fragment serves as the ItemActionListener, and the final counter value becomes the array
     * size.
     */
    public ProfileAdapter(ProfileFragment fragment) {
        super(fragment, itemCount);
        context = fragment.getContext();
    }

    /**
     * Performs the same model update as SingleLineViewHolder.onCheckedChanged, but the position
     * and item come from the bind call instead of the holder's current adapter position.
     */
    private void onSwitchChecked(int position, LineItem item, CompoundButton buttonView, boolean isChecked) {
        ((SwitchLineItem) items[position]).checked = isChecked;
        listener.onSwitchChanged((SwitchLineItem) item, position);
    }

    /**
     * Rebuilds every content row from the user and then redraws the whole list. This is the only
     * place user is set, which is what lets getItemCount return rows and onCreateViewHolder read
     * the user's color.
     */
    public void bindUser(User user) {
        this.user = user;

        items[STATUS_ITEM] = new LineItem(R.drawable.ic_comment_processing_white_24dp,
                StatusMessages.getStatusMessage(context, user.getStatusMessage()), "");
        items[RATE_ITEM] = new LineItem(R.drawable.ic_favorite_black_24dp,
                context.getString(R.string.hearts_per_minute),
                user.getRate() + "");
        // A score of 4.2 with 12 reviews shows "4.2 (12)". A score of 0 or below shows the
        // not-available text instead.
        items[SCORE_ITEM] = new LineItem(R.drawable.ic_star_circle_white_24dp,
                context.getString(R.string.rancam_score),
                user.getScore() > 0
                        ? String.format("%.1f (%d)", user.getScore(), user.getReviews())
                        : context.getString(R.string.not_available));

        Locale userLocale;
        // A null country makes toUpperCase throw, and the catch falls back to the device locale.
        // In that case both the country and language rows show the device's values.
        try {
            userLocale = new Locale(user.getLanguage(), user.getCountry().toUpperCase());
        } catch (Exception e) {
            userLocale = Locale.getDefault();
        }
        items[COUNTRY_ITEM] = new LineItem(R.drawable.ic_flag_black_24dp,
                context.getString(R.string.country),
                userLocale.getDisplayCountry());
        items[LANGUAGE_ITEM] = new LineItem(R.drawable.ic_language_black_24dp,
                context.getString(R.string.language),
                userLocale.getDisplayLanguage());

        // Three outcomes: location disabled in preferences; a latitude or longitude that is null
        // or exactly 0, which counts as not available; otherwise the distance from the saved
        // location, with the address appended when it is not empty.
        if (!PrefsUtils.isLocationEnabled(context)) {
            items[LOCATION_ITEM] = new LineItem(R.drawable.ic_place_black_24dp,
                    context.getString(R.string.location_disabled));
        } else if (user.getLatitude() == null || user.getLatitude() == 0
                || user.getLongitude() == null || user.getLongitude() == 0) {
            items[LOCATION_ITEM] = new LineItem(R.drawable.ic_place_black_24dp,
                    context.getString(R.string.not_available));
        } else {
            Location loc = PrefsUtils.getSavedLocation(context);
            StringBuilder b = new StringBuilder(20);
            b.append(DistanceFormatter.format(loc, user.getLatitude(), user.getLongitude()));
            if (!TextUtils.isEmpty(user.getAddress())) {
                b.append(", ");
                b.append(user.getAddress());
            }
            items[LOCATION_ITEM] = new LineItem(R.drawable.ic_place_black_24dp, b.toString());
        }

        // Muted when a NotificationMutedUser with this user's id is stored
        items[MUTE_ITEM] = new SwitchLineItem(R.drawable.ic_notifications_off_white_24dp,
                context.getString(R.string.mute),
                RealmHelper.executeWithDefaults(realm -> {
                    RealmQuery<NotificationMutedUser> q = realm.where(NotificationMutedUser.class);
                    q.j("id", user.getId());
                    return q.w() != null;
                }, true)
        );

        // The thumb uses the user's color when checked and a light grey otherwise. The track ANDs
        // the alpha byte with 0x4d, so an opaque user color becomes about 30% opaque when checked.
        // These lists must exist before a switch holder is created.
        thumbColors = new ColorStateList(CHECKED_STATES, new int[] { user.getColor(), 0xfff1f1f1 });
        trackColors = new ColorStateList(CHECKED_STATES, new int[] { user.getColor() & 0x4dffffff, 0xffafafaf });

        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Header and spacer positions get no LineItem, so these are the positions that leave their
        // items slot null.
        if (position == HEADER_APP || position == HEADER_PROFILE || position == HEADER_NOTIFICATIONS) {
            return VIEW_TYPE_HEADER;
        }
        if (position == SPACER_FIRST || position == SPACER_SECOND) {
            return VIEW_TYPE_SPACER;
        }
        if (position == MUTE_ITEM) {
            return VIEW_TYPE_SWITCH;
        }
        return VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // Returns zero until bindUser runs, so no holder is created while user is still null.
        return user != null ? items.length : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).headerView.setText(position == HEADER_APP
                    ? R.string.app_name
                    : (position == HEADER_PROFILE ? R.string.profile : R.string.title_notifications));
        } else if (holder instanceof SingleLineViewHolder) {
            LineItem item = items[position];
            if (item != null) {
                ((SingleLineViewHolder) holder).bind(item, position);
                // Holders are recycled between rows, so rows other than the country row clear any
                // flag drawable left behind by an earlier country binding.
                if (((SingleLineViewHolder) holder).singleLineView.detailTextView != null) {
                    if (position == COUNTRY_ITEM) {
                        ((SingleLineViewHolder) holder).singleLineView.detailTextView.setCompoundDrawablesWithIntrinsicBounds(
                                DrawableUtils.getDrawable(context, user.getCountry()), null, null, null
                        );
                    } else {
                        ((SingleLineViewHolder) holder).singleLineView.detailTextView.setCompoundDrawablesWithIntrinsicBounds(
                                null, null, null, null
                        );
                    }
                }
            }
            ProfileSingleLineItemView singleLineItemView = ((SingleLineViewHolder) holder).singleLineView;
            // The listener is attached after bind, so the checked state set while binding does not
            // reach this new lambda. It replaces the holder's own listener for the switch row.
            if (singleLineItemView instanceof ProfileSwitchSingleLineItemView) {
                ((ProfileSwitchSingleLineItemView) singleLineItemView).switchView
                        .setOnCheckedChangeListener((buttonView, isChecked)
                                -> onSwitchChecked(position, item, buttonView, isChecked));
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch(viewType) {
            case VIEW_TYPE_HEADER: {
                ProfileHeaderView headerView = new ProfileHeaderView(parent.getContext());
                // Colors are applied only when a view is created. A later bindUser call recolors a
                // row only when that row's view is created again.
                headerView.setTextColor(user.getColor());
                return new HeaderViewHolder(headerView);
            }
            case VIEW_TYPE_SPACER: {
                return new SpacerViewHolder(new ShadowDividerView(parent.getContext()));
            }
            case VIEW_TYPE_SWITCH: {
                ProfileSwitchSingleLineItemView singleLineItemView = (ProfileSwitchSingleLineItemView) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.profile_switch_item_view, parent, false);
                singleLineItemView.iconView.setColorFilter(user.getColor());
                Drawable track = singleLineItemView.switchView.getTrackDrawable();
                Drawable thumb = singleLineItemView.switchView.getThumbDrawable();
                // Tints the switch's own track and thumb drawables with the state lists built in
                // bindUser.
                DrawableCompat.setTintList(track, trackColors);
                DrawableCompat.setTintList(thumb, thumbColors);
                return new SingleLineViewHolder(singleLineItemView);
            }
            case VIEW_TYPE_ITEM:
            default: {
                ProfileSingleLineItemView singleLineItemView = (ProfileSingleLineItemView) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.profile_single_line_item_view, parent, false);
                singleLineItemView.iconView.setColorFilter(user.getColor());
                if (singleLineItemView.detailTextView != null) {
                    singleLineItemView.detailTextView.setTextColor(user.getColor());
                }
                return new SingleLineViewHolder(singleLineItemView);
            }
        }
    }
}
