/*
 * Row view for one blocked user, showing a circular avatar and the display name, with an unblock
 * button that BlockedUserAdapter wires up. ButterKnife binds its fields in onFinishInflate, so
 * bind must not be called before inflation completes.
 */
package io.caldador.video.chat.ui.main.more.blocked;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.caldador.video.chat.R;
import io.caldador.video.chat.data.model.realm.BlockedUser;
import io.caldador.video.chat.util.ViewBinder;
import io.caldador.video.chat.util.glide.CircleTransformation;

public class BlockedUserItemView extends LinearLayout {

    @BindView(R.id.profile) ImageView profileImage;
    @BindView(R.id.display_name) TextView displayNameText;
    @BindView(R.id.unblock) Button unblockButton;
    /**
     * Created once per view and reused for every user bound to this row.
     */
    private final CircleTransformation circleTransformation;

    public BlockedUserItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.circleTransformation = new CircleTransformation(context);
    }

    public void bind(BlockedUser blockedUser) {
        ViewBinder.loadAvatarNoPlaceholder(
                profileImage,
                blockedUser.getDisplayName(),
                blockedUser.getColor(),
                blockedUser.getProfileUrl(),
                circleTransformation
        );

        displayNameText.setText(blockedUser.getDisplayName());
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        // The children exist only after inflation completes, so binding in the constructor would
        // find none.
        ButterKnife.bind(this);
    }
}
