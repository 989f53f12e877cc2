/*
 * Shows a non-cancelable loading view with a logo, a shimmer effect and a message, defaulting to
 * the loading string when no message is given. newInstance keeps a non-empty message in the
 * arguments under "msg", onCreate reads it back, and onCreateView builds the views that onResume
 * and onPause start and stop. The view references live only between onCreateView and
 * onDestroyView.
 */
package io.caldador.video.chat.ui.dialog;

import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.e_2;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import io.caldador.video.chat.R;
import io.caldador.video.chat.ui.fragment.ThemedDialogFragment;
import io.caldador.video.chat.ui.widget.ShimmerFrameLayout;
import io.caldador.video.chat.util.VersionUtils;

public class ProgressDialogFragment extends ThemedDialogFragment {
    static {
        e_2.A(true);
    }

    private ImageView logoView;
    private ShimmerFrameLayout shimmerView;
    private String message;

    /**
     * Any exception from the drawable is swallowed, and a missing view or a drawable that is not
     * Animatable makes this a no-op.
     */
    private void updateAnimation(boolean start) {
        try {
            if (logoView != null && logoView.getDrawable() instanceof Animatable) {
                if (start) {
                    ((Animatable) logoView.getDrawable()).start();
                } else {
                    ((Animatable) logoView.getDrawable()).stop();
                }
            }
        } catch (Exception ignored) {
        }
    }

    public static ProgressDialogFragment show(FragmentManager fm) {
        return showWithMessage(fm, null);
    }

    public static ProgressDialogFragment showWithMessage(FragmentManager fm, String message) {
        ProgressDialogFragment progress = newInstance(message);
        // newInstance already sets this; show then adds the fragment under the "progress" tag.
        progress.setCancelable(false);
        progress.show(fm, "progress");
        return progress;
    }

    public static ProgressDialogFragment newInstance(String msg) {
        ProgressDialogFragment progress = new ProgressDialogFragment();
        // A null or empty message stores no arguments, which leaves message null in onCreate and
        // shows the loading string.
        if (!TextUtils.isEmpty(msg)) {
            Bundle args = new Bundle();
            args.putString("msg", msg);
            progress.setArguments(args);
        }
        progress.setCancelable(false);
        return progress;
    }

    @Override public void onResume() {
        super.onResume();
        // shimmerView is set in onCreateView and cleared in onDestroyView, so this relies on the
        // view existing when the fragment resumes.
        shimmerView.startShimmerAnimation();
        updateAnimation(true);
    }

    @Override public void onPause() {
        super.onPause();
        updateAnimation(false);
        shimmerView.stopShimmerAnimation();
    }

    public void showFragment(FragmentManager fm) {
        // Unlike show, this commits even after state has been saved, and any exception is ignored,
        // so the dialog may silently not appear.
        try {
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(this, "progress");
            ft.commitAllowingStateLoss();
        } catch (Exception ignored) {

        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getArguments() != null) {
            this.message = this.getArguments().getString("msg", null);
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.progress_dialog_fragment, container, false);
        view.setBackgroundColor(0xfff44336);
        logoView = view.findViewById(R.id.logo);

        // Up to Marshmallow the static white logo is used; later, the parity of the current time
        // picks the drawable, e.g. 1001 ms gives rotating_logo and 1000 ms gives
        // center_scaled_logo.
        logoView.setImageResource(VersionUtils.isAtMostMarshmallow() ? R.drawable.logo_white : (System
                .currentTimeMillis() % 2 == 0 ? R.drawable.center_scaled_logo : R.drawable.rotating_logo));

        shimmerView = view.findViewById(R.id.shimmer);
        TextView messageView = view.findViewById(R.id.message);

        if (message != null) {
            messageView.setText(message);
        } else {
            messageView.setText(R.string.loading);
        }
        return view;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the fragment does not keep the destroyed views; updateAnimation then sees a
        // null logo and does nothing.
        logoView = null;
        shimmerView = null;
    }
}
