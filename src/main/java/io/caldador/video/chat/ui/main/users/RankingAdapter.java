/*
 * Feeds a RecyclerView from one RankingResponse. Position 0 stands for the response as a whole,
 * and each later position i shows entries[i-1], so there is one more item than entries, or none
 * before setData. Each holder wires clicks by its view class and turns them into RankingListener
 * calls, mapping its adapter position back to an entry index. setData only swaps the reference, so
 * the caller must refresh the list itself.
 */
package io.caldador.video.chat.ui.main.users;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import io.caldador.video.chat.R;
import io.caldador.video.chat.grpc.api.proto.messages.RankingEntry;
import io.caldador.video.chat.grpc.api.proto.messages.RankingResponse;
import io.caldador.video.chat.proto.user.UserProfile;

public class RankingAdapter extends RecyclerView.Adapter<RankingAdapter.RankingViewHolder> {
  private RankingResponse data;
  private final RankingListener listener;

  public RankingAdapter(RankingListener listener) {
    this.listener = listener;
    // With stable ids on, RecyclerView matches rows across notifyDataSetChanged by getItemId
    // rather than by position.
    setHasStableIds(true);
  }

  public void setData(RankingResponse data) {
    this.data = data;
  }

  // Position 0 is the ranking info header, followed by one row per entry.
  @Override
  public int getItemCount() {
    return data != null ? data.entries.length + 1 : 0;
  }

  @Override
  public long getItemId(int i) {
    // Position 0 gets id 0, and position i gets the user id of entries[i-1]; for example, i = 3
    // reads entries[2].user.id.
    return i > 0 ? data.entries[i-1].user.id : 0;
  }

  @Override
  public void onBindViewHolder(RankingViewHolder rankingViewHolder, int i) {
    if (i == 0) {
      rankingViewHolder.bindInfo(data);
    } else {
      rankingViewHolder.bindUser(data.entries[i - 1]);
    }
  }

  @Override
  public RankingViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    if (i == 0) {
      RankingUserItemView view = (RankingUserItemView) LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.ranking_user_item_view, viewGroup, false);
      return new RankingViewHolder(view);
    } else {
      RankingInfoItemView infoItemView = (RankingInfoItemView) LayoutInflater.from(viewGroup.getContext())
                                                                             .inflate(R.layout.ranking_info_item_view, viewGroup, false);
      return  new RankingViewHolder(infoItemView);
    }
  }

  @Override
  public int getItemViewType(int i) {
    // Position 0 gets view type 1 and every other position type 0; onCreateViewHolder receives
    // this value as its i and picks the layout from it.
    return i == 0 ? 1 : 0;
  }

  public final class RankingViewHolder extends RecyclerView.ViewHolder {
    private final View view;

    public RankingViewHolder(View itemView) {
      super(itemView);
      this.view = itemView;

      // Any view that is not a RankingUserItemView is cast to RankingInfoItemView, so both layouts
      // must inflate one of these two classes.
      if (itemView instanceof RankingUserItemView) {
        itemView.setOnClickListener(this::onItemClick);
        ((RankingUserItemView)itemView).callButton.setOnClickListener(this::onCallClick);
        ((RankingUserItemView)itemView).collectCallButton.setOnClickListener(this::onCollectCallClick);
      } else {
        ((RankingInfoItemView)itemView).faqButton.setOnClickListener(this::onFaqClick);
      }
    }

    private void onItemClick(View view) {
      // Subtracting 1 skips the header: position 0 yields -1 and RecyclerView.NO_POSITION (-1)
      // yields -2, both ignored, while position 3 maps to entries[2].
      final int position = getAdapterPosition() - 1;
      if (position >= 0) {
        listener.onProfileClick(data.entries[position].user);
      }
    }

    private void onCallClick(View view) {
      final int position = getAdapterPosition() - 1;
      if (position >= 0) {
        // The plain call button reports video = false, and the collect-call button below reports
        // true.
        listener.onCallRequested(data.entries[position].user, false);
      }
    }

    private void onCollectCallClick(View view) {
      final int position = getAdapterPosition() - 1;
      if (position >= 0) {
        listener.onCallRequested(data.entries[position].user, true);
      }
    }

    private void onFaqClick(View view) {
      listener.onFaqClick();
    }

    public void bindInfo(RankingResponse data) {
      ((RankingInfoItemView)view).bind(data);
    }

    public void bindUser(RankingEntry user) {
      ((RankingUserItemView)view).bind(user);
    }
  }

  public interface RankingListener {
    /**
     * video is true only when the collect-call button was tapped.
     */
    void onCallRequested(UserProfile user, boolean video);
    void onProfileClick(UserProfile user);
    void onFaqClick();
  }
}
