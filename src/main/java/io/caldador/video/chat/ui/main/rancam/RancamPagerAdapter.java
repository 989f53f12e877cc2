/*
 * Supplies a two-page pager whose page count from c is 2. Both fragments are held weakly: a getter
 * returns the cached instance while it is still reachable and creates a fresh one once it has been
 * collected.
 */
package io.caldador.video.chat.ui.main.rancam;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.k;

import java.lang.ref.WeakReference;

public class RancamPagerAdapter extends k{

    private WeakReference<RancamFragment> rancamFragment;
    private WeakReference<MatchingFragment> listFragment;

    public RancamPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment p(int position) {
        // Only position 0 is tested, so position 1 or any out-of-range value falls through to the
        // list page.
        if(position == 0) {
            return getRancamFragment();
        }
        return getListFragment();
    }

    public MatchingFragment getListFragment() {
        if(listFragment == null || listFragment.get() == null) {
            listFragment = new WeakReference<>(MatchingFragment.newInstance());
        }
        return listFragment.get();
    }

    public RancamFragment getRancamFragment() {
        if(rancamFragment == null || rancamFragment.get() == null) {
            rancamFragment = new WeakReference<>(RancamFragment.newInstance());
        }
        return rancamFragment.get();
    }

    @Override
    public int c() {
        return 2;
    }
}
