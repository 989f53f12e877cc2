/*
 * Supplies a fragment whose whole view is the matching_fragment layout, inflated without attaching
 * it to the container; it keeps no state, binds no views and handles no events, so newInstance and
 * onCreateView are all it does.
 */
package io.caldador.video.chat.ui.main.rancam;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.caldador.video.chat.R;
import io.caldador.video.chat.ui.fragment.BaseFragment;

public class MatchingFragment extends BaseFragment {
   public static MatchingFragment newInstance() {
      return new MatchingFragment();
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.matching_fragment, container, false);
   }
}
