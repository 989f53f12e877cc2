/*
 * Application subclass that sets up process-wide services once in onCreate and then holds shared
 * UI and call state, which other components reach through App.from(context). onCreate runs in a
 * fixed order. First come the app context holder, Realm, logging and time zone data. Next the
 * Realm configuration is built, then the dependency component, which fills dataManager and
 * preferences. Only after that comes the AuthInterceptor, which reads dataManager. The other
 * fields are plain flags and timestamps behind getters and setters; only activeChatId changes
 * under a lock.
 */
package io.caldador.video.chat;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.appcompat.app.AppCompatDelegate;

import io.caldador.video.chat.core.SessionManager;
import io.caldador.video.chat.core.SilentLogger;
import io.caldador.video.chat.core.network.AuthInterceptor;
import io.caldador.video.chat.data.model.realm.ChatStarredMigration;
import io.caldador.video.chat.di.component.AppComponent;
import io.caldador.video.chat.service.call.CallService;
import io.caldador.video.chat.util.AppContext;
import io.caldador.video.chat.util.EmptyInitializer;
import io.caldador.video.chat.util.channel.ChannelManager;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import lib.geo.location.CacheStore;
import app.timezone.TzdbLoader;
import logging.core.Logger;
import support.app.BaseApplication;

public class App extends BaseApplication {

    /**
     * Filled from outside this class by AppMembersInjector, not by any code here. It stays null
     * until injection, so getCurrentUserId() and the AuthInterceptor built in onCreate both need
     * injection to have happened first.
     */
    public SessionManager dataManager;
    CacheStore preferences;

    private AppComponent appComponent;

    private String sessionKey;
    private String postedNotificationId;

    /**
     * -1 means no chat is active; setActiveChatId and clearActiveChatId change it while holding
     * the App lock.
     */
    private long activeChatId = -1;

    private long lastSyncTime;
    private long lastUpdateTime;

    private boolean muted = false;
    private boolean mainActivityOpen = false;

    private boolean matching = false;
    private boolean debugEnabled;

    /**
     * Starting value returned by getRequestCode(); setRequestCode replaces it, and nothing here
     * increments it.
     */
    private int requestCode = 500120;

    static {
        // Runs once when the class loads, before any App instance exists, so AppCompat can inflate
        // vector drawables from resources from the first screen on.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private void initComponent() {

        // The component is created with this App and at once used to inject it; getAppComponent()
        // returns null until onCreate has run this.
        appComponent = AppComponent.Factory.create(this);

        appComponent.injectApp(this);
    }

    public static App from(Context context) {
        // Casts the application context, so any Context of this process resolves to the same App;
        // a ClassCastException follows if the application object is not an App.
        return (App) context.getApplicationContext();
    }

    private void createNotificationChannels() {
        final NotificationManager nm =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // getSystemService can return null; in that case no channel is created.
        if (nm == null) {
            return;
        }

        // All three channels use IMPORTANCE_HIGH. Android identifies a channel by its id, so
        // renaming "notifications", "calls" or "messages" creates a new channel rather than
        // changing the existing one.
        NotificationChannel notifications = new NotificationChannel("notifications",
                getString(R.string.notifications_description),
                NotificationManager.IMPORTANCE_HIGH);

        nm.createNotificationChannel(notifications);

        NotificationChannel callChannel = new NotificationChannel("calls",
                getString(R.string.settings_receive_calls),
                NotificationManager.IMPORTANCE_HIGH);

        nm.createNotificationChannel(callChannel);

        NotificationChannel messageChannel = new NotificationChannel("messages",
                getString(R.string.messages_description),
                NotificationManager.IMPORTANCE_HIGH);

        nm.createNotificationChannel(messageChannel);
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public long getActiveChatId() {
        return activeChatId;
    }

    /**
     * Called when a chat becomes the active one; the last call wins.
     */
    public synchronized void setActiveChatId(long id) {
        this.activeChatId = id;
    }

    /**
     * Clears only while the given id is still the active one. Example: chat 5 is set, then chat 7;
     * a late clearActiveChatId(5) leaves 7 in place, while clearActiveChatId(7) resets it to -1.
     */
    public synchronized void clearActiveChatId(long id) {
        if (activeChatId == id) {
            this.activeChatId = -1;
        }
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    public long getLastSyncTime() {
        return lastSyncTime;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isMainActivityOpen() {
        return mainActivityOpen;
    }

    public boolean isMatching() {
        return matching;
    }

    /**
     * Incoming calls are not offered while random matching (matching, set by
     * RancamActivity) holds the camera; a call in progress is handled by CallService as busy.
     */
    public boolean shouldSkipIncomingCalls() {
        // Gives the same value as isMatching(), so after setMatching(true) this returns true until
        // setMatching(false).
        return matching;
    }

    public String getPostedNotificationId() {
        return postedNotificationId;
    }

    public void setPostedNotificationId(String postedNotificationId) {
        this.postedNotificationId = postedNotificationId;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before any other setup step, so it is already in place when Realm, logging and the
        // component are initialised.
        AppContext.setAppContext(this);

        Realm.init(this);

        Logger.plant(SilentLogger.create());

        TzdbLoader.init(this);

        // One configuration with ChatStarredMigration and schema version 2 is built and passed to
        // both Realm calls below; when the Realm model classes change, schemaVersion and the
        // migration must change together.
        RealmConfiguration realmConfiguration = new RealmConfiguration.Builder()
                .d("caldador.realm")
                .migration(new ChatStarredMigration())
                .schemaVersion(2)
                .a();

        Realm.a0(realmConfiguration);

        Realm.U0(realmConfiguration);

        // Must come before the next line, because dataManager stays null until injection has
        // filled it.
        initComponent();

        // The interceptor receives dataManager as it is at this point, so it gets the injected
        // instance only because initComponent() ran just before.
        ChannelManager.setInterceptor(new AuthInterceptor(dataManager));

        EmptyInitializer.initialize(this);

        //create notification channels for Android >= 26
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // NotificationChannel exists only from API 26, so devices below that skip this step.
            createNotificationChannels();
        }
    }

    @Override
    public void onTerminate() {
        CallService.shutdown();
        super.onTerminate();
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public long getCurrentUserId() {
        // Reads through the injected dataManager; calling this before injection has filled it
        // throws NullPointerException.
        return dataManager.getUserId();
    }

    public void setDebugEnabled(boolean debug) {
        this.debugEnabled = debug;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public void setLastSyncTime(long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setMainActivityOpen(boolean mainActivityOpen) {
        this.mainActivityOpen = mainActivityOpen;
    }

    public void setMatching(boolean matching) {
        this.matching = matching;
    }

    public void attachActivity(Activity activity) {}
}
