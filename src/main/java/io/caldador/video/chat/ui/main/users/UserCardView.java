/*
 * Fills a user card from a User: status, name with country flag, age with gender icon, status
 * message and profile image. The image comes from the CDN only when a profile URL exists and the
 * profile is open. Otherwise a gender default drawable is requested and setUser returns early.
 */
package io.caldador.video.chat.ui.main.users;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.i_2;

import b.a.a.c_2;
import b.a.a.g_2;
import b.a.a.n.k.e.b_2;
import b.a.a.r.f_2;
import b.a.a.r.j.j;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.caldador.video.chat.R;
import io.caldador.video.chat.data.model.realm.User;
import io.caldador.video.chat.core.common.type.GenderFilter;
import io.caldador.video.chat.core.common.type.UserStatus;
import io.caldador.video.chat.ui.widget.UserCardImageView;
import io.caldador.video.chat.util.DrawableUtils;
import io.caldador.video.chat.util.ViewBinder;

public class UserCardView extends CardView {

  @BindView(R.id.image) UserCardImageView profileImage;
  @BindView(R.id.username_text) TextView usernameText;
  @BindView(R.id.info_text) TextView infoText;
  @BindView(R.id.status_message_text) TextView introText;

  public UserCardView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    ButterKnife.bind(this);
  }

  public void setUser(User user) {
    profileImage.setUserStatus(user.getStatus());
    usernameText.setText(user.getDisplayName());
    i_2.m(usernameText, DrawableUtils.getDrawableIdOrDefault(getContext(), user.getCountry()), 0,
        0, 0);
    // A null age leaves the info text empty, so only the gender icon, passed as the third of four
    // drawable ids, remains.
    Integer age = user.age();
    infoText.setText(age != null ? age + "" : "");
    i_2.m(infoText,0,0, user.genderIcon(), 0);

    ViewBinder.setStatusMessage(introText, user.getStatusMessage());
    if(TextUtils.isEmpty(user.getProfileUrl()) || !UserStatus.isProfileOpen(user.getStatus())) {
      // Any gender other than MALE's ordinal, including values outside the enum, maps to the
      // female default drawable.
      g_2.g(profileImage);
      c_2 thumbnailRequest = g_2.v(getContext())
        .y(user.getGender() != GenderFilter.MALE.ordinal() ? R.drawable.empty_profile_female : R.drawable.empty_profile_male);
      thumbnailRequest.H();
      thumbnailRequest.p(profileImage);
      return;
    }
    final int emptyResource =
      user.getGender() != GenderFilter.MALE.ordinal() ? R.drawable.empty_profile_female : R.drawable.empty_profile_male;

    String baseUrl = "http://cdn.videochat.example/";
    String imgUrl = user.getProfileUrl();
    final c_2 masterRequest = g_2.v(getContext()).z(baseUrl + imgUrl);
    masterRequest.I(emptyResource);
    // Both callbacks return false, and b also prints the stack trace of the exception it receives.
    masterRequest.L(new f_2<String, b_2>() {
          @Override
          public boolean b(Exception e, String model, j<b_2> target, boolean isFirstResource) {
            e.printStackTrace();
            return false;
          }

          @Override
          public boolean a(b_2 resource, String model, j<b_2> target,
                                               boolean isFromMemoryCache, boolean isFirstResource) {
            return false;
          }
        });
    masterRequest.H();
    masterRequest.p(profileImage);

  }
}
