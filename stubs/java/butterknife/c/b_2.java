package butterknife.c;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/** butterknife.internal.DebouncingOnClickListener under its shortened name: doClick reaches a. */
public abstract class b_2 extends DebouncingOnClickListener {

    /** doClick */
    public abstract void a(View v);

    @Override
    public final void doClick(View v) {
        a(v);
    }
}
