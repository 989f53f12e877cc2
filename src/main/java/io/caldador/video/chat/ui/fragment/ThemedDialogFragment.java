/*
 * Dialog fragment that applies the app's alert dialog theme with no title bar and keeps nothing in
 * its saved instance state.
 */
package io.caldador.video.chat.ui.fragment;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import io.caldador.video.chat.R;

public class ThemedDialogFragment extends DialogFragment {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which happens after onCreate.
        setStyle(STYLE_NO_TITLE, R.style.Theme_App_AlertDialog);
    }

    @Override
    public void onSaveInstanceState(final Bundle savedInstanceState) {
        // Deliberately skips the superclass implementation
    }
}
