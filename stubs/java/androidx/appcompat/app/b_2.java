package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;

/** androidx.appcompat.app.AlertDialog under its shortened name; its Builder is a_2. */
public class b_2 extends AlertDialog {

    protected b_2(Context context) {
        super(context);
    }

    /** AlertDialog.Builder under its shortened name: each letter returns the builder. */
    public static class a_2 extends AlertDialog.Builder {

        public a_2(Context context) {
            super(context);
        }

        public a_2(Context context, int themeResId) {
            super(context, themeResId);
        }

        /** create */
        public AlertDialog a() {
            return create();
        }

        /** setCancelable */
        public a_2 d(boolean cancelable) {
            setCancelable(cancelable);
            return this;
        }

        /** setCustomTitle */
        public a_2 e(View customTitleView) {
            setCustomTitle(customTitleView);
            return this;
        }

        /** setIcon */
        public a_2 f(Drawable icon) {
            setIcon(icon);
            return this;
        }

        /** setMessage */
        public a_2 g(int messageId) {
            setMessage(messageId);
            return this;
        }

        /** setMessage */
        public a_2 h(CharSequence message) {
            setMessage(message);
            return this;
        }

        /** setNegativeButton */
        public a_2 i(int textId, DialogInterface.OnClickListener listener) {
            setNegativeButton(textId, listener);
            return this;
        }

        /** setNeutralButton */
        public a_2 k(int textId, DialogInterface.OnClickListener listener) {
            setNeutralButton(textId, listener);
            return this;
        }

        /** setPositiveButton */
        public a_2 m(int textId, DialogInterface.OnClickListener listener) {
            setPositiveButton(textId, listener);
            return this;
        }

        /** setSingleChoiceItems */
        public a_2 p(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
            setSingleChoiceItems(items, checkedItem, listener);
            return this;
        }

        /** setTitle */
        public a_2 q(int titleId) {
            setTitle(titleId);
            return this;
        }

        /** setTitle */
        public a_2 r(CharSequence title) {
            setTitle(title);
            return this;
        }

        /** setView */
        public a_2 s(View view) {
            setView(view);
            return this;
        }

        /** show */
        public AlertDialog t() {
            return show();
        }
    }
}
