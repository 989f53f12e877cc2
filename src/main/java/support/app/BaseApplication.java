package support.app;

import android.app.Application;

/**
 * The application base class the app's Application extends.
 */
public class BaseApplication extends Application {
}
