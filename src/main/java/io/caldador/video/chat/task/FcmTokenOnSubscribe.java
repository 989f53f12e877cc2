/*
 * Supplies a push token to one subscriber by one of three paths: a token already present goes to c
 * followed by b; with no connection a NetworkErrorException goes to a; otherwise a
 * BroadcastReceiver for the "registrationComplete" action rereads the token when that broadcast
 * arrives. The cleanup object handed to subscriber.f passes that same receiver to e.
 */
package io.caldador.video.chat.task;

import android.accounts.NetworkErrorException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;

import h.f_2;

import io.caldador.video.chat.util.channel.ConnectivityMonitor;

public class FcmTokenOnSubscribe implements h.b_2.a_2<String> {

    private final Context context;
    /**
     * Assigned by each call, and read back by that call's cleanup hook, so the receiver passed to
     * e is the one that call passed to c.
     */
    private BroadcastReceiver receiver;

    public FcmTokenOnSubscribe(Context context) {
        this.context = context;
    }

    public static h.b_2<String> create(Context context) {
        FcmTokenOnSubscribe auth = new FcmTokenOnSubscribe(context);
        return h.b_2.d(auth);
    }

    @Override
    public void call(f_2<? super String> subscriber) {
        final String token = FirebaseInstanceId.b().d();
        if (!TextUtils.isEmpty(token)) {
            subscriber.c(token);
            subscriber.b();
            return;
        }
        if (!ConnectivityMonitor.isConnected(context)) {
            subscriber.a(new NetworkErrorException());
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Rereads the token after the broadcast. An empty result becomes a
                // NetworkErrorException when the onReceive context reports no connection, and a
                // generic failure otherwise.
                String token = FirebaseInstanceId.b().d();
                if (!TextUtils.isEmpty(token)) {
                    subscriber.c(token);
                    subscriber.b();
                } else if (!ConnectivityMonitor.isConnected(context)) {
                    subscriber.a(new NetworkErrorException());
                } else {
                    subscriber.a(new Exception("GCM Registration failed"));
                }
            }
        };
        a.l.a.a_2.b(context)
                .c(receiver, new IntentFilter("registrationComplete"));

        subscriber.f(new h.h.a_2() {
            @Override
            protected void a() {
                a.l.a.a_2.b(context)
                        .e(receiver);
            }
        });
    }

}
