/*
 * Renders one ranking row from a RankingEntry: avatar, rank badge with an optional crown, flag,
 * name, formatted score and a movement indicator. Views are bound in onFinishInflate, and bind
 * sets every visual property it touches in each branch, so a view bound again shows nothing left
 * over from its previous entry.
 */
package io.caldador.video.chat.ui.main.users;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.a_2;
import androidx.core.content.c.f_2;
import androidx.core.widget.i_2;

import b.a.a.c_2;
import b.a.a.g_2;
import b.a.a.n.i.b_2;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.caldador.video.chat.R;
import io.caldador.video.chat.core.common.type.UserStatus;
import io.caldador.video.chat.grpc.api.proto.messages.RankingEntry;
import io.caldador.video.chat.proto.user.UserProfile;
import io.caldador.video.chat.ui.widget.LetterTileDrawable;
import io.caldador.video.chat.util.glide.CircleTransformation;
import io.caldador.video.chat.util.DrawableUtils;
import io.caldador.video.chat.util.ColorUtils;

import java.text.NumberFormat;

public class RankingUserItemView extends RelativeLayout {

  @BindView(R.id.ranking_user_item_crown) ImageView crownView;
  @BindView(R.id.ranking_user_item_profile) ImageView profileView;
  @BindView(R.id.ranking_user_item_ranking) TextView rankingText;
  @BindView(R.id.ranking_user_item_difference) TextView differenceText;
  @BindView(R.id.ranking_user_item_user) TextView userText;
  @BindView(R.id.ranking_user_item_score) TextView scoreText;
  @BindView(R.id.ranking_user_item_call) ImageButton callButton;
  @BindView(R.id.ranking_user_item_collect_call) ImageButton collectCallButton;

  /**
   * Created once in the constructor and passed to every avatar request, rather than built again on
   * each bind.
   */
  private final CircleTransformation circleTransformation;
  private int contrastColor;

  public RankingUserItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
    circleTransformation = new CircleTransformation(context);
    // Computed once per view from the white badge colour. It is reused for top-three rank text on
    // the white badge.
    contrastColor = ColorUtils.contrastTextColor(0xffffffff);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    ButterKnife.bind(this);
    // Index 0 of getCompoundDrawables is the left drawable, so the layout must give scoreText one;
    // it is passed along with the primary colour resolved against the current theme.
    androidx.core.graphics.drawable.a_2.n(scoreText.getCompoundDrawables()[0], f_2.a(getResources(), R.color.primary,
        getContext().getTheme()));
  }

  public void bind(RankingEntry data) {

    UserProfile user = data.user;
    boolean isProfileOpen = UserStatus.isProfileOpen(user.status);
    boolean isBlocked = UserStatus.isBlocked(user.status);

    // The letter tile, built from the display name and the user's colour, is the avatar fallback
    // in both branches below.
    LetterTileDrawable placeholder = new LetterTileDrawable();
    placeholder.configure(user.displayName, user.color, true);
    // Blocked users and users whose profile is not open get the letter tile even when a profile
    // URL exists.
    if(TextUtils.isEmpty(user.profileUrl) || isBlocked || !isProfileOpen) {
      g_2.g(profileView);
      profileView.setImageDrawable(placeholder);
    }else {
      // The URL is the CDN base plus the relative profileUrl; the tile is passed to both O and J,
      // and the circle transformation to B, before p targets profileView.
      c_2 thumbnailRequest = g_2.v(getContext()).z("http://cdn.videochat.example/" + user.profileUrl);
      thumbnailRequest.G(b_2.SOURCE);
      thumbnailRequest.O(placeholder);
      thumbnailRequest.J(placeholder);
      thumbnailRequest.B(circleTransformation);
      thumbnailRequest.p(profileView);
    }

    // Any rank up to 3 takes this branch, and within it every rank other than 1 and 2 gets the
    // third tint.
    if(data.rank <= 3){
      rankingText.setBackgroundResource(R.drawable.ranking_top_white_background);
      crownView.setVisibility(VISIBLE);
      // gold, silver and bronze crowns for the top three
      if(data.rank == 1)
        crownView.setColorFilter(0xFFFFD700);
      else if(data.rank == 2)
        crownView.setColorFilter(0xFFC0C0C0);
      else
        crownView.setColorFilter(0xFF8C7853);

      rankingText.setTextColor(contrastColor);
    }
    else {
      crownView.setVisibility(GONE);
      rankingText.setBackgroundResource(R.drawable.ranking_normal_window_background);
      rankingText.setTextColor(0xffffffff);
    }
    rankingText.setText(String.valueOf(data.rank));

    i_2.m(userText, DrawableUtils.getDrawableIdOrDefault(getContext(), data.user.country), 0,0,0);
    userText.setText(data.user.displayName);
    // NumberFormat.getInstance uses the default locale, so a score of 12345 shows as "12,345" in
    // English locales.
    scoreText.setText(NumberFormat.getInstance().format(data.score));

    // isNew wins over rankChange, and clearing the drawables removes any arrow left over from an
    // earlier bind.
    if(data.isNew) {
      differenceText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
      differenceText.setText("NEW");
      differenceText.setTextColor(getResources().getColor(R.color.md_green_500));
    }else if(data.rankChange == 0){
      differenceText.setText(String.valueOf(data.rankChange));
      differenceText.setCompoundDrawablesWithIntrinsicBounds(
          getResources().getDrawable(R.drawable.ic_rank_same_grey500_12dp), null, null, null);
      differenceText.setTextColor(getResources().getColor(R.color.md_grey_500));
    }else {
      // The sign picks the icon and colour, and only the magnitude is shown: -3 displays "3" with
      // the blue down icon, and +2 displays "2" with the red up icon.
      differenceText.setText(String.valueOf(Math.abs(data.rankChange)));
      differenceText.setCompoundDrawablesWithIntrinsicBounds(
          getResources().getDrawable(data.rankChange < 0 ? R.drawable.ic_rank_down_blue500_12dp :
              R.drawable.ic_rank_up_red500_12dp), null, null, null);
      differenceText.setTextColor(getResources().getColor(data.rankChange <0 ? R.color.md_blue_500 : R.color.md_red_500));
    }

  }

}
