/*
 * Detects the soft keyboard by watching global layouts of the activity's decor view. It pads the
 * given content view's bottom by the keyboard height, plus a toolbar margin when enabled. Callers
 * register and unregister the layout listener with startListening and stopListening, and an
 * optional listener hears visibility changes. A static helper shows the keyboard after a delay.
 */
package io.caldador.video.chat.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;

import io.caldador.video.chat.R;

@TargetApi(21)
public class SoftKeyboardHelper {
	private View rootView;

	private View contentView;

	private boolean adjustForToolbar = false;
	private int toolbarMargin;

	private boolean keyboardVisible = false;

	@Nullable
	private OnKeyboardVisibilityListener keyboardListener;

	/*
	 * Pads the bottom of the content view by the keyboard height and reports visibility changes
	 */
	@SuppressWarnings("deprecation")
	ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			Rect r = new Rect();
			rootView.getWindowVisibleDisplayFrame(r);

			int screenHeight = rootView.getContext().getResources().getDisplayMetrics().heightPixels;
			// The keyboard height is the part of the screen below the visible frame: with a
			// 2000-pixel screen and a frame ending at 1200, it is 800.
			int keypadHeight = screenHeight - r.bottom;

			if (keypadHeight > 0) {
				if (contentView.getPaddingBottom() != keypadHeight) {
					// The flag makes the listener hear only transitions, not every layout pass.
					if (!keyboardVisible) {
						keyboardVisible = true;
						if (keyboardListener != null) {
							keyboardListener.onKeyboardVisibilityChanged(true);
						}
					}

					// Left, top and right padding are set to zero as well.
					contentView.setPadding(0, 0, 0, adjustForToolbar ? (keypadHeight + toolbarMargin) : keypadHeight);
				}
			} else {
				if (contentView.getPaddingBottom() != 0) {
					if (keyboardVisible) {
						keyboardVisible = false;
						if (keyboardListener != null) {
							keyboardListener.onKeyboardVisibilityChanged(false);
						}
					}

					contentView.setPadding(0, 0, 0, 0);
				}
			}
		}
	};

	public SoftKeyboardHelper(final Activity activity, View contentView) {
		this(activity, contentView, false);
	}

	public static void showKeyboardDelayed(EditText e, long delayMillis) {
		// Posted through the view, so it runs on the UI thread after the delay.
		e.postDelayed(() -> {
			InputMethodManager inputMethodManager = (InputMethodManager) e.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputMethodManager.showSoftInput(e, InputMethodManager.SHOW_IMPLICIT);
		}, delayMillis);
	}

	public SoftKeyboardHelper(final Activity activity, View contentView, boolean adjustForToolbar) {
		rootView = activity.getWindow().getDecorView();
		this.contentView = contentView;

		this.adjustForToolbar = adjustForToolbar;
		// The margin is read once here. adjustForToolbar can be changed later, but the margin
		// cannot.
		this.toolbarMargin = (int) activity.getResources().getDimension(R.dimen.rancam_toolbar_top_margin);
	}

	public void stopListening() {
		if (Build.VERSION.SDK_INT >= 21) {
			rootView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
		}
	}

	/**
	 * Must be paired with stopListening, because the observer holds a reference to this helper
	 * until it is removed.
	 */
	public void startListening() {
		if (Build.VERSION.SDK_INT >= 21) {
			rootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
		}
	}

	public void setAdjustForToolbar(boolean shouldAdjust) {
		adjustForToolbar = shouldAdjust;
	}

	public void setKeyboardListener(OnKeyboardVisibilityListener listener) {
		keyboardListener = listener;
	}

	public interface OnKeyboardVisibilityListener {
		void onKeyboardVisibilityChanged(boolean keyboardVisible);
	}
}
