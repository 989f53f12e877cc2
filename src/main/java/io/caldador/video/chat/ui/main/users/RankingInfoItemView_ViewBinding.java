/*
 * Fills RankingInfoItemView's three view fields from the inflated source by id, labelling each
 * lookup with its field name, and clears them again on unbind.
 */
package io.caldador.video.chat.ui.main.users;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.c.d_2;

import io.caldador.video.chat.R;

public class RankingInfoItemView_ViewBinding implements Unbinder {
  private RankingInfoItemView target;

  public RankingInfoItemView_ViewBinding(RankingInfoItemView target, View source) {
    this.target = target;

    target.rankingText = d_2.e(source, R.id.ranking_info_item_text, "field 'rankingText'", TextView.class);
    target.timestampText = d_2.e(source, R.id.ranking_info_item_updated, "field 'timestampText'", TextView.class);
    target.faqButton = d_2.e(source, R.id.ranking_info_item_faq, "field 'faqButton'", ImageButton.class);
  }

  @Override
  public void unbind() {
    RankingInfoItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rankingText = null;
    target.timestampText = null;
    target.faqButton = null;
  }
}
