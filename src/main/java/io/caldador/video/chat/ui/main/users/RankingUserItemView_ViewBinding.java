/*
 * Looks up each of RankingUserItemView's eight bound views by id in the inflated source and stores
 * it in the matching field, naming the field in each lookup; unbind reverses this once.
 */
package io.caldador.video.chat.ui.main.users;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.c.d_2;

import io.caldador.video.chat.R;

public class RankingUserItemView_ViewBinding implements Unbinder {
  private RankingUserItemView target;

  public RankingUserItemView_ViewBinding(RankingUserItemView target, View source) {
    this.target = target;

    // The layout must define all eight ids, since each one is resolved here with its field name as
    // the label.
    target.crownView = d_2.e(source, R.id.ranking_user_item_crown, "field 'crownView'", ImageView.class);
    target.profileView = d_2.e(source, R.id.ranking_user_item_profile, "field 'profileView'", ImageView.class);
    target.rankingText = d_2.e(source, R.id.ranking_user_item_ranking, "field 'rankingText'", TextView.class);
    target.differenceText = d_2.e(source, R.id.ranking_user_item_difference, "field 'differenceText'", TextView.class);
    target.userText = d_2.e(source, R.id.ranking_user_item_user, "field 'userText'", TextView.class);
    target.scoreText = d_2.e(source, R.id.ranking_user_item_score, "field 'scoreText'", TextView.class);
    target.callButton = d_2.e(source, R.id.ranking_user_item_call, "field 'callButton'", ImageButton.class);
    target.collectCallButton = d_2.e(source, R.id.ranking_user_item_collect_call, "field 'collectCallButton'", ImageButton.class);
  }

  @Override
  public void unbind() {
    // The target is copied and the field nulled before clearing, so a second unbind finds null and
    // throws IllegalStateException; afterwards the item view's fields are null, and calling bind
    // would throw NullPointerException.
    RankingUserItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.crownView = null;
    target.profileView = null;
    target.rankingText = null;
    target.differenceText = null;
    target.userText = null;
    target.scoreText = null;
    target.callButton = null;
    target.collectCallButton = null;
  }
}
