package io.caldador.video.chat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.provider.FirebaseInitProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.StandInServer;

/**
 * Runs the program: starts the server stand-in, boots App and the launcher activity of the
 * manifest on a new device, follows the screens it opens (allowing what it asks for), and prints
 * the activity shown, its visible texts and the path of a PNG of its window. Run it with
 * {@code mvn -q -B test -Dtest=ProgramRun -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramRun {

    @Test
    public void run() throws IOException {
        Program program = start();
        Activity activity = program.follow(p -> p.quietFor(3000), 30000);
        System.out.println("Activity: " + activity.getClass().getName());
        for (String text : visibleTexts(activity.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            for (String text : visibleTexts(dialog.getWindow().getDecorView())) {
                System.out.println("  " + text);
            }
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        File png = new File("target", "program-run.png").getAbsoluteFile();
        screenshot(activity, png);
        System.out.println("Window: " + png);
    }

    /**
     * Starts the server stand-in and the launcher activity of the manifest on a device with a new
     * device id, as the system does at the first start of the app.
     */
    public static Program start() {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // The system creates the manifest's providers at the start of the process; Robolectric doesn't.
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID,
                UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return new Program(app, Robolectric.buildActivity(activityClass(launch), launch).setup().get());
    }

    /** The program as it runs: the activity shown and when the screens last changed. */
    public static final class Program {
        private final Application app;
        private Activity shown;
        private long changedAt;
        private ShadowActivity.PermissionsRequest answered;

        private Program(Application app, Activity launcher) {
            this.app = app;
            this.shown = launcher;
            this.changedAt = System.currentTimeMillis();
        }

        /**
         * Lets the program run, opening each activity it starts and granting each permission it asks
         * for, until {@code done} holds or the time is up; returns the activity shown last.
         */
        public Activity follow(Predicate<Program> done, long timeoutMillis) {
            long end = System.currentTimeMillis() + timeoutMillis;
            while (!done.test(this) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                ShadowActivity.PermissionsRequest request = shadowOf(shown).getLastRequestedPermission();
                if (request != null && request != answered) {
                    answered = request;
                    shadowOf(app).grantPermissions(request.requestedPermissions);
                    int[] granted = new int[request.requestedPermissions.length];
                    Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                    shown.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
                    changedAt = System.currentTimeMillis();
                    continue;
                }
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    shown = Robolectric.buildActivity(activityClass(next), next).setup().get();
                    changedAt = System.currentTimeMillis();
                    continue;
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            return shown;
        }

        /** The activity shown now. */
        public Activity shown() {
            return shown;
        }

        /** True once no activity has been opened and no permission asked for since this long. */
        public boolean quietFor(long millis) {
            return System.currentTimeMillis() - changedAt >= millis;
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts (or, where empty, the hints) of the shown text views under a view, in order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (!view.isShown()) {
            return texts;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            if (textView.getText().length() > 0) {
                texts.add(textView.getText().toString());
            } else if (textView.getHint() != null && textView.getHint().length() > 0) {
                texts.add("[" + textView.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(visibleTexts(group.getChildAt(i)));
            }
        }
        return texts;
    }

    /** Draws the activity's window into a PNG file. */
    static void screenshot(Activity activity, File png) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
