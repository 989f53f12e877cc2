package g.a;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import permissions.dispatcher.PermissionUtils;

/** permissions.dispatcher.PermissionUtils under its shortened name. */
public final class c_2 {

    private c_2() {
    }

    /** hasSelfPermissions */
    public static boolean b(Context context, String... permissions) {
        return PermissionUtils.hasSelfPermissions(context, permissions);
    }

    /** shouldShowRequestPermissionRationale */
    public static boolean d(Activity activity, String... permissions) {
        return PermissionUtils.shouldShowRequestPermissionRationale(activity, permissions);
    }

    /** shouldShowRequestPermissionRationale */
    public static boolean e(Fragment fragment, String... permissions) {
        return PermissionUtils.shouldShowRequestPermissionRationale(fragment, permissions);
    }

    /** verifyPermissions */
    public static boolean f(int... grantResults) {
        return PermissionUtils.verifyPermissions(grantResults);
    }
}
