package io.caldador.video.chat.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import io.caldador.video.chat.AppConstants;
import io.caldador.video.chat.R;

/**
 * Starts the screens that lie outside the current flow: the main screen, this app's store page,
 * the app settings and the support mail.
 */
public final class MainLauncher {

    private static final String SUPPORT_ADDRESS = "support@helpdesk.example";

    private MainLauncher() {
    }

    /**
     * Opens the main screen as the only activity of a new task.
     */
    public static void openMain(Activity activity) {
        Intent intent = new Intent(activity, AppConstants.MAIN_ACTIVITY_CLASS);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public static void startMain(Activity activity) {
        openMain(activity);
    }

    /**
     * Opens this app's page in the store app, or in the browser when no store app is there.
     */
    public static void openStore(Activity activity) {
        launch(activity);
    }

    public static void launch(Context context) {
        String packageName = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent web = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(web);
        }
    }

    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    /**
     * Opens a mail chooser addressed to the support team.
     */
    public static void openSupport(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto",
                activity.getString(R.string.support_team) + "<" + SUPPORT_ADDRESS + ">", null));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.settings_ask_a_question));
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.settings_ask_a_question)));
    }

    public static void launchSupport(Activity activity) {
        openSupport(activity);
    }

    /**
     * A suspended account is taken up with the support team.
     */
    public static void launchSuspension(Activity activity) {
        openSupport(activity);
    }
}
