package io.caldador.video.chat.util.channel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells whether the device is online, and tells its listeners each time connectivity changes. The
 * system broadcast is received only while at least one listener is registered.
 */
public class ConnectivityMonitor
{
    public interface ConnectivityListener
    {
        void onConnectivityChanged(boolean online);
    }

    private final Context context;

    private final List<ConnectivityListener> listeners = new CopyOnWriteArrayList<>();

    private final BroadcastReceiver receiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            boolean online = isConnected(context);
            for (ConnectivityListener listener : listeners) {
                listener.onConnectivityChanged(online);
            }
        }
    };

    public ConnectivityMonitor(Context context)
    {
        this.context = context.getApplicationContext();
    }

    public synchronized void addListener(ConnectivityListener listener)
    {
        if (listeners.isEmpty()) {
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        listeners.add(listener);
    }

    public synchronized void removeListener(ConnectivityListener listener)
    {
        if (listeners.remove(listener) && listeners.isEmpty()) {
            context.unregisterReceiver(receiver);
        }
    }

    /**
     * True when the active network is connected and can carry data.
     */
    public static boolean isConnected(Context context)
    {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * True when there is an active network that is up, even if it is still connecting.
     */
    public static boolean isNetworkAvailable(Context context)
    {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isAvailable();
    }

    private static NetworkInfo activeNetwork(Context context)
    {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
