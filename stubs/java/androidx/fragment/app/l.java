package androidx.fragment.app;

/**
 * androidx.fragment.app.FragmentStatePagerAdapter under its shortened name: getItem, getCount and getPageTitle
 * reach p, c and e. A subclass overrides either the letter or the real name of each.
 */
public abstract class l extends FragmentStatePagerAdapter {

    @SuppressWarnings("deprecation")
    public l(FragmentManager fm) {
        super(fm);
    }

    /** getCount */
    public int c() {
        throw new UnsupportedOperationException("getCount");
    }

    /** getPageTitle */
    public CharSequence e(int position) {
        return super.getPageTitle(position);
    }

    /** getItem */
    public Fragment p(int position) {
        throw new UnsupportedOperationException("getItem");
    }

    @Override
    public int getCount() {
        return c();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return e(position);
    }

    @Override
    public Fragment getItem(int position) {
        return p(position);
    }
}
