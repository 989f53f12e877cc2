package androidx.fragment.app;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * androidx.fragment.app.DialogFragment under its shortened name: onCreate and onCreateDialog
 * reach g1 and H2.
 */
public class b_2 extends DialogFragment {

    /** onCreateDialog */
    public Dialog H2(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    /** getString */
    public final String L0(int resId) {
        return getString(resId);
    }

    /** show */
    public void M2(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    /** onCreate */
    public void g1(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /** getActivity */
    public final FragmentActivity l0() {
        return getActivity();
    }

    /** setArguments */
    public void n2(Bundle args) {
        setArguments(args);
    }

    /** getArguments */
    public final Bundle q0() {
        return getArguments();
    }

    /** getContext */
    public Context s0() {
        return getContext();
    }

    /** startActivity */
    public void z2(Intent intent) {
        startActivity(intent);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return H2(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        g1(savedInstanceState);
    }
}
