package io.caldador.video.chat.util.channel;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Whether the device is online, and a watch that tells its listeners when that changes. The watch
 * is registered while it has listeners.
 */
public class ConnectivityMonitor {

    public interface ConnectivityListener {
        void onConnectivityChanged(boolean online);
    }

    private final Context context;
    private final List<ConnectivityListener> listeners = new CopyOnWriteArrayList<>();
    private final ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            notifyListeners();
        }

        @Override
        public void onLost(Network network) {
            notifyListeners();
        }
    };
    private boolean registered;

    public ConnectivityMonitor(Context context) {
        this.context = context.getApplicationContext();
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isConnected(context);
    }

    public synchronized void addListener(ConnectivityListener listener) {
        listeners.add(listener);
        if (!registered) {
            ConnectivityManager manager = manager();
            if (manager != null) {
                manager.registerNetworkCallback(new NetworkRequest.Builder().build(), callback);
                registered = true;
            }
        }
    }

    public synchronized void removeListener(ConnectivityListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty() && registered) {
            ConnectivityManager manager = manager();
            if (manager != null) {
                manager.unregisterNetworkCallback(callback);
            }
            registered = false;
        }
    }

    private void notifyListeners() {
        boolean online = isConnected(context);
        for (ConnectivityListener listener : listeners) {
            listener.onConnectivityChanged(online);
        }
    }

    private ConnectivityManager manager() {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
