package io.caldador.video.chat.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import io.caldador.video.chat.core.common.type.UserStatus;

/**
 * Profile image with a dot at its lower right corner in the colour of the user's status.
 */
public class UserStatusImageView extends AppCompatImageView {

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int userStatus;

    public UserStatusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setColor(Color.WHITE);
        dotPaint.setColor(UserStatus.statusColor(userStatus));
    }

    public void setUserStatus(int status) {
        userStatus = status;
        dotPaint.setColor(UserStatus.statusColor(status));
        invalidate();
    }

    public int getUserStatus() {
        return userStatus;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float r = size / 10f;
        float cx = getWidth() - getPaddingRight() - r * 1.5f;
        float cy = getHeight() - getPaddingBottom() - r * 1.5f;
        canvas.drawCircle(cx, cy, r * 1.3f, ringPaint);
        canvas.drawCircle(cx, cy, r, dotPaint);
    }
}
