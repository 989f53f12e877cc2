/*
 * Shows a chosen user's name, country, status message and picture above a message box, and sends
 * the typed text to that user once a balance check and a busy-rate check pass. The static
 * factories put the user and a hide flag into the fragment arguments, and onCreate reads them back
 * before any view exists. onCreateView binds the views and starts a Realm query whose items feed
 * updateBalance, which keeps balance and the count label current. onViewCreated fills the header
 * in either masked or full form and restores the last draft. onDestroyView unbinds the views,
 * calls e() on the subscription and closes the Realm instance opened in onCreate.
 */
package io.caldador.video.chat.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.FragmentManager;

import b.a.a.n.i.b_2;
import b.a.a.r.f_2;
import b.a.a.r.j.j;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;

import h.g_2;

import io.caldador.video.chat.R;
import io.caldador.video.chat.data.model.realm.Item;
import io.caldador.video.chat.data.model.realm.User;
import io.caldador.video.chat.core.common.type.UserStatus;
import io.caldador.video.chat.proto.user.UserProfile;
import io.caldador.video.chat.service.message.MessageSender;
import io.caldador.video.chat.ui.fragment.ThemedDialogFragment;
import io.caldador.video.chat.ui.store.StoreActivity;
import io.caldador.video.chat.ui.widget.LetterTileDrawable;
import io.caldador.video.chat.ui.widget.UserStatusImageView;
import io.caldador.video.chat.util.ColorUtils;
import io.caldador.video.chat.util.DialogUtils;
import io.caldador.video.chat.util.DrawableUtils;
import io.caldador.video.chat.util.PrefsUtils;
import io.caldador.video.chat.util.ViewBinder;
import io.caldador.video.chat.util.ViewUtils;
import io.caldador.video.chat.util.glide.GaussianTransformation;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;

import org.parceler.Parcels;

import java.text.NumberFormat;

public class MessageDialogFragment extends ThemedDialogFragment {

    /**
     * Set in onCreate and read by onViewCreated and onSend, so it must be non-null by the time the
     * view is created.
     */
    private User user;

    private Unbinder unbinder;

    @BindView(R.id.profile_image)
    UserStatusImageView profileImage;
    @BindView(R.id.info_text)
    TextView           infoText;
    @BindView(R.id.status_message_text)
    TextView           statusMessageText;
    @BindView(R.id.message_text)
    TextView           messageText;
    @BindView(R.id.message_input)
    EditText messageInput;
    @BindView(R.id.send_button)
    ImageButton sendButton;
    @BindView(R.id.clear)
    ImageButton                clearButton;

    /**
     * Stays 0 until updateBalance runs, so a send tapped before the first query result always gets
     * the not-enough dialog.
     */
    private int       balance;
    private g_2       subscription;
    private Realm     realm;

    /**
     * When true the header masks the name, blurs the picture and shows status 1 instead of the
     * user's own status.
     */
    private boolean hideProfile;

    public static MessageDialogFragment newInstance(Parcelable user) {
        return newInstanceWithOptions(user, false);
    }

    /**
     * The keys "user" and "hide.profile" must match the ones onCreate reads back.
     */
    public static MessageDialogFragment newInstanceWithOptions(Parcelable parcelable, boolean hideProfile) {
        MessageDialogFragment f = new MessageDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("user", parcelable);
        args.putBoolean("hide.profile", hideProfile);
        f.setArguments(args);
        return f;
    }

    public static void showProfileDialog(FragmentManager fragmentManager, User user) {
        newInstance(Parcels.wrap(user)).show(fragmentManager, "user_dialog");
    }

    /**
     * Builds a User from the profile and opens it in hidden mode under the same "user_dialog" tag
     * as showProfileDialog.
     */
    public static void showHiddenProfileDialog(FragmentManager fragmentManager, UserProfile profile) {
        newInstanceWithOptions(Parcels.wrap(new User(profile)), true).show(fragmentManager, "user_dialog");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Hidden mode masks the first character of the name and passes the country to getDrawable
        // as a start drawable, instead of the id-based call used in the full branch.
        if (hideProfile) {
            infoText.setText(ViewUtils.maskFirstCharacter(user.getDisplayName()));
            infoText.setCompoundDrawablesWithIntrinsicBounds(DrawableUtils.getDrawable(getContext(), user.getCountry()), null, null, null);

            ViewBinder.setStatusMessage(statusMessageText, user.getStatusMessage());

            profileImage.setUserStatus(1);

            final LetterTileDrawable letterTile = new LetterTileDrawable();
            letterTile.configure(user.getDisplayName(), user.getColor(), true);

            // A remote picture is requested only for a non-empty URL on a user whose status marks
            // the profile as open; otherwise the letter tile is shown directly.
            if (!TextUtils.isEmpty(user.getProfileUrl()) && UserStatus.isProfileOpen(user.getStatus())) {
                b.a.a.c_2 request = b.a.a.g_2.v(getContext())
                        .z("http://cdn.videochat.example/" + user.getProfileUrl());
                request.B(new GaussianTransformation(getContext()));
                request.G(b_2.SOURCE);
                request.O(letterTile);
                request.J(letterTile);
                // Both callbacks check profileImage for null because unbind sets it to null, and a
                // result can arrive after the view is gone; the callback that receives an
                // Exception falls back to the letter tile.
                request.L(new f_2<String, b.a.a.n.k.e.b_2>() {

                    @Override
                    public boolean b(Exception e, String model, j<b.a.a.n.k.e.b_2> target, boolean isFirstResource) {
                        if (profileImage != null) {
                            profileImage.setImageDrawable(letterTile);
                        }

                        return false;
                    }

                    @Override
                    public boolean a(b.a.a.n.k.e.b_2 resource, String model, j<b.a.a.n.k.e.b_2> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        if (profileImage != null) {
                            profileImage.setImageDrawable(resource);
                        }

                        return false;
                    }
                }).p(profileImage);
            } else {
                profileImage.setImageDrawable(letterTile);
            }
        } else {
            // The text starts with a space and the age is joined with a comma and two spaces, so
            // name Ana aged 25 gives " Ana,  25", and a null age gives just " Ana".
            StringBuilder builder = new StringBuilder(" ");
            builder.append(user.getDisplayName());

            Integer age = user.age();
            if (age != null) {
                builder.append(",  ");
                builder.append(age);
            }
            infoText.setText(builder.toString());

            // Relative drawables put the country flag at the start edge and the gender icon at the
            // end edge, mirrored in right-to-left layouts.
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(infoText,
                    DrawableUtils.getDrawableIdOrDefault(getContext(), user.getCountry()),
                    0,
                    user.genderIcon(),
                    0);

            ViewBinder.setStatusMessage(statusMessageText, user.getStatusMessage());

            profileImage.setUserStatus(user.getStatus());

            ViewBinder.loadProfileImageDefault(profileImage, user.getGender(), user.getProfileUrl());
        }

        // Restores the last saved draft and moves the cursor to its end so typing continues after
        // the existing text.
        messageInput.setText(PrefsUtils.getLastMessage(getContext()));
        messageInput.setSelection(messageInput.getText().length());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Done here rather than in onCreateView because the dialog window exists by this point; it
        // asks for the keyboard to be shown when the dialog gains focus.
        getDialog().getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Opened before onCreateView runs its query on it, and closed in onDestroyView.
        realm = Realm.getDefaultInstance();

        // Arguments win over saved state; the saved bundle is read, with the same keys, only when
        // no arguments were set.
        if (getArguments() != null) {
            user = Parcels.unwrap(getArguments().getParcelable("user"));
            hideProfile = getArguments().getBoolean("hide.profile");
        } else if (savedInstanceState != null) {
            user = Parcels.unwrap(savedInstanceState.getParcelable("user"));
            hideProfile = savedInstanceState.getBoolean("hide.profile");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.message_dialog_fragment, container, false);
        unbinder = ButterKnife.bind(this, v);

        // The query runs on the Realm opened in onCreate, so onCreate must have run first.
        RealmQuery<Item> query = realm.where(Item.class);
        query.i("item", 1);
        // The lambdas in this chain keep only items whose isLoaded() is true and forward them to
        // updateBalance; the handle is stored so onDestroyView can call e() on it.
        subscription = query.x()
                .asObservable()
                .j(item -> item.isLoaded())
                .s(h.h.c.a_2.a())
                .E(item -> updateBalance(item));

        // Tints the send icon with a colour that contrasts with the theme's primary colour so it
        // stays legible on that background.
        sendButton.setColorFilter(ColorUtils.contrastTextColor(androidx.core.content.c.f_2.a(
                getResources(), R.color.primary, getContext().getTheme())));

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets every bound view to null, which is why the image and balance callbacks
        // check for null.
        unbinder.unbind();

        if (subscription != null) {
            // Nulling the field makes a repeated onDestroyView skip this step.
            subscription.e();
            subscription = null;
        }

        if (realm != null) {
            realm.close();
        }
    }

    @OnClick
    void onClose() {
        dismiss();
    }

    /**
     * Checks run in a fixed order: no balance first, then a busy user whose rate is above the
     * stored points, then an empty message. For example, with balance 3, a busy user of rate 10
     * and 4 points, the restricted-chat dialog appears even when text was typed.
     */
    @OnClick
    void onSend() {
        String message = messageInput.getText()
                .toString();

        if (balance <= 0) {
            androidx.appcompat.app.b_2.a_2 dialog = DialogUtils.createImageDialog(getContext(), R.drawable.ic_mail_outline_white_36dp);
            dialog.g(R.string.not_enough_message_to_start);
            dialog.m(R.string.buy, (dialogInterface, which) -> onNotEnoughCoinsBuy(dialogInterface, which));
            dialog.i(android.R.string.cancel, null);
            dialog.t();
        } else if (UserStatus.isBusy(user.getStatus()) && PrefsUtils.getPoint(getContext()) < user.getRate()) {
            androidx.appcompat.app.b_2.a_2 dialog = DialogUtils.createImageDialog(getContext(), R.drawable.ic_heart_white_36dp);
            // Uses the masked name in hidden mode so the prompt matches the header.
            dialog.h(getString(R.string.chat_restricted, hideProfile ? ViewUtils.maskFirstCharacter(user.getDisplayName()) : user.getDisplayName(), user.getRate()));
            dialog.m(R.string.buy, (dialogInterface, which) -> onRestrictedChatBuy(dialogInterface, which));
            dialog.i(android.R.string.cancel, null);
            dialog.t();
        } else if (message.length() == 0) {
            Snackbar.make(messageInput, R.string.type_a_message, Snackbar.LENGTH_SHORT)
                    .show();
        } else {
            // Only reached with a positive balance, a non-empty message and either a free user or
            // enough points; the dialog closes right after.
            MessageSender.send(getActivity(), user, 1, message);
            dismiss();
        }
    }

    /**
     * Both buy handlers close the prompt and open the store; only the message shown before them
     * differs.
     */
    private void onNotEnoughCoinsBuy(DialogInterface dialog, int which) {
        dialog.dismiss();
        StoreActivity.start(getContext());
    }

    private void onRestrictedChatBuy(DialogInterface dialog, int which) {
        dialog.dismiss();
        StoreActivity.start(getContext());
    }

    /**
     * An invalid object counts as a balance of 0. The field is always updated, but the label only
     * while the view is bound, since the query can deliver after unbind.
     */
    private void updateBalance(RealmObject item) {
        balance = item.isValid() ? ((Item) item).getQuantity() : 0;

        if (messageText == null) return;

        // The default locale's number format adds grouping, so 1234 shows as "1,234" in an English
        // locale.
        messageText.setText(NumberFormat.getInstance()
                .format(balance));
    }
}
