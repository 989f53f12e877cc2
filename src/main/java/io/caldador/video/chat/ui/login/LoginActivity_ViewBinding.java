/*
 * Binds LoginActivity's logo field and its device-login click handler to the layout, and undoes
 * both in unbind, which throws if called a second time.
 */
package io.caldador.video.chat.ui.login;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import io.caldador.video.chat.R;

public class LoginActivity_ViewBinding implements Unbinder {

    private LoginActivity target;

    public LoginActivity_ViewBinding(LoginActivity target, View view) {
        this.target = target;

        target.logo = Utils.findRequiredViewAsType(view, R.id.logo, "field 'logo'", ImageView.class);
        // The view parameter is reused for the button, since the logo lookup above was its last
        // use as the root.
        view = Utils.findRequiredView(view, R.id.login_with_device_btn, "method 'onLoginWithDevice'");
        loginView = view;
        // Debounced listener that forwards to onLoginWithDevice; the button is kept in loginView
        // so unbind can detach it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onLoginWithDevice();
            }
        });
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target first marks the binding as used, so a second unbind throws.
            this.target = null;
            target.logo = null;
            loginView.setOnClickListener(null);
            loginView = null;
        }
    }

    private View loginView;
}
