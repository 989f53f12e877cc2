/*
 * Builds the rows of the edit-profile list from a User. bindUser turns the user's fields into
 * DoubleLineItemData entries, stored at fixed row indices in the base class's items array. The
 * RecyclerView callbacks then map each index to a header, spacer or single-line holder and fill
 * it. Rows that bindUser never fills stay null and are skipped when binding.
 */
package io.caldador.video.chat.ui.main.profile;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import io.caldador.video.chat.R;
import io.caldador.video.chat.data.model.realm.User;
import io.caldador.video.chat.ui.widget.ShadowDividerView;
import io.caldador.video.chat.util.ColorUtils;
import io.caldador.video.chat.util.LocalDateUtils;
import io.caldador.video.chat.util.PrefsUtils;
import io.caldador.video.chat.util.StatusMessages;

import org.threeten.bp.f_2;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.FormatStyle;

public class ProfileInfoAdapter extends BaseProfileAdapter {

    public static final int ITEM_APP_HEADER = 0;

    // row 0 holds the app header
    private static int rowCount = 1;
    /**
     * Static initializers run in source order, so rowCount must stay declared above these
     * constants. They take 1 through 9 in turn, from display name at 1 to location at 9, and leave
     * rowCount at 10, the value passed to the base constructor.
     */
    public static final int ROW_DISPLAY_NAME = rowCount++;
    public static final int ROW_STATUS_MESSAGE = rowCount++;
    public static final int ROW_RATE = rowCount++;
    public static final int ROW_SCORE = rowCount++;
    public static final int ROW_COLOR = rowCount++;
    public static final int ROW_SPACER = rowCount++;
    public static final int ROW_SECTION_HEADER = rowCount++;
    public static final int ROW_BIRTH_DATE = rowCount++;
    public static final int ROW_LOCATION = rowCount++;

    private final Context context;
    private User user;

    /**
     * context must be assigned before bindUser, which reads strings through it; bindUser
     * dereferences the user at once, so a null user makes the constructor throw.
     */
    public ProfileInfoAdapter(EditProfileActivity activity, User user) {
        super(activity, rowCount);
        context = activity;
        bindUser(user);

    }

    @Override
    public int getItemCount () {
        // Reports no rows until a user is stored; after that there is one row per slot of items,
        // including the empty header and spacer slots.
        return user != null ? items.length : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Rows 0 and ROW_SECTION_HEADER (7) give type 0, ROW_SPACER (6) gives 3 and every other
        // row gives 1; these values must match the cases in onCreateViewHolder.
        return (position == ITEM_APP_HEADER || position == ROW_SECTION_HEADER) ? 0 : (position == ROW_SPACER) ? 3 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Headers get the app name at row 0 and the user title at the section header; spacer
        // holders need no binding.
        if(holder instanceof HeaderViewHolder)
            ((HeaderViewHolder) holder).headerView.setText((position == ITEM_APP_HEADER) ? R.string.app_name :R.string.user);
        else if(holder instanceof SingleLineViewHolder) {
            if (items[position] != null)
                ((SingleLineViewHolder) holder).bind(items[position], position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new HeaderViewHolder(new ProfileHeaderView(parent.getContext()));
            default:
                return new SingleLineViewHolder((ProfileDoubleLineItemView) LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_double_line_item_view, parent, false));
            case 3:
                return new SpacerViewHolder(new ShadowDividerView(parent.getContext()));
        }
    }

    public void bindUser(User user) {
        this.user = user;
        items[ROW_DISPLAY_NAME] = new ProfileDoubleLineItemView.DoubleLineItemData(R.drawable.ic_person_black_24dp,
                                        user.getDisplayName(),  context.getString(R.string.edit_display_name));
        items[ROW_STATUS_MESSAGE] = new ProfileDoubleLineItemView.DoubleLineItemData(R.drawable.ic_comment_processing_white_24dp,
                                        StatusMessages.getStatusMessage(context, user.getStatusMessage()),  context.getString(R.string.edit_status_message));
        items[ROW_RATE] = new ProfileDoubleLineItemView.DoubleLineItemData(R.drawable.ic_heart_box_white_24dp,
                                        context.getString(R.string.rate_format, user.getRate()),  context.getString(R.string.edit_rate));
        // A positive score is shown with one decimal and the review count, e.g. 4.26 with 12
        // reviews gives "4.3 (12)"; zero or a negative score shows not_available.
        items[ROW_SCORE] = new ProfileDoubleLineItemView.DoubleLineItemData(R.drawable.ic_star_circle_white_24dp,
                                        user.getScore() > 0 ? String.format("%.1f (%d)", user.getScore(), user.getReviews()) : context.getString(R.string.not_available), context.getString(R.string.check_reviews));

        // Keeps only the low 24 RGB bits so the alpha byte is dropped: 0xFF3366CC becomes
        // "#3366CC". The same string is passed to wrapInColorTag as both the text and the color.
        String colorHex = String.format("#%06X", (0xFFFFFF & user.getColor()));

        LocalDate birthDate = f_2.V(user.getBirthDate());

        // Shows the date in the localized long format, followed by the age from
        // LocalDateUtils.ageOf in parentheses.
        items[ROW_BIRTH_DATE] = new ProfileDoubleLineItemView.DoubleLineItemData(R.drawable.ic_cake_black_24dp,
                                        String.format("%s (%d)",birthDate.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG)), LocalDateUtils.ageOf(birthDate)),
                                            context.getString(R.string.profile_update_birth_date));
        items[ROW_COLOR] = new ProfileDoubleLineItemView.DoubleLineItemData(R.drawable.ic_palette_white_24dp,
                                        ColorUtils.wrapInColorTag(colorHex, colorHex), context.getString(R.string.profile_update_color), true);
        // The null checks come first because the comparisons with 0 unbox the values. A user
        // counts as located only when both coordinates are set and non-zero; the address is then
        // shown, or no_address when it is empty.
        if(user.getLatitude() != null && user.getLongitude() != null && user.getLatitude() != 0 && user.getLongitude() != 0) {
            items[ROW_LOCATION] = new ProfileDoubleLineItemView.DoubleLineItemData(R.drawable.ic_place_black_24dp,
                                            TextUtils.isEmpty(user.getAddress())?context.getString(R.string.no_address):user.getAddress(), context.getString(R.string.profile_update_location));
        } else {
            // Without coordinates the text follows the location preference: enabled gives
            // profile_gps_off, disabled gives location_disabled.
            if(PrefsUtils.isLocationEnabled(context)) {
                items[ROW_LOCATION] = new ProfileDoubleLineItemView.DoubleLineItemData(R.drawable.ic_place_black_24dp,
                        context.getString(R.string.profile_gps_off), context.getString(R.string.profile_update_location));
            } else
                items[ROW_LOCATION] = new ProfileDoubleLineItemView.DoubleLineItemData(R.drawable.ic_place_black_24dp,
                        context.getString(R.string.location_disabled), context.getString(R.string.profile_update_location));
        }
    }
}
