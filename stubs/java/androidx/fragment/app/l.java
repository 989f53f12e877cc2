package androidx.fragment.app;

/**
 * androidx.fragment.app.FragmentStatePagerAdapter under its shortened name: getItem, getCount and getPageTitle
 * reach p, c and e.
 */
public abstract class l extends FragmentStatePagerAdapter {

    @SuppressWarnings("deprecation")
    public l(FragmentManager fm) {
        super(fm);
    }

    /** getCount */
    public abstract int c();

    /** getPageTitle */
    public CharSequence e(int position) {
        return super.getPageTitle(position);
    }

    /** getItem */
    public abstract Fragment p(int position);

    @Override
    public final int getCount() {
        return c();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return e(position);
    }

    @Override
    public final Fragment getItem(int position) {
        return p(position);
    }
}
