/*
 * Empty common superclass for the app's fragments; it adds nothing to Fragment.
 */
package io.caldador.video.chat.ui.fragment;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
}
