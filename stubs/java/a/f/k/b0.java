package a.f.k;

import androidx.core.view.WindowInsetsCompat;

/** androidx.core.view.WindowInsetsCompat under its shortened name. */
public class b0 extends WindowInsetsCompat {

    public b0(WindowInsetsCompat insets) {
        super(insets);
    }

    /** getSystemWindowInsetTop */
    @SuppressWarnings("deprecation")
    public int h() {
        return getSystemWindowInsetTop();
    }
}
