/*
 * Firebase messaging service that reports new push tokens to the server and routes incoming data
 * messages by their "type" value. onNewToken sends a local "registrationComplete" broadcast, then
 * calls registerToken. registerToken skips logged-out users and tokens already marked as sent,
 * clears the sent flag, and sets it again only after the registerPushToken call returns.
 * onMessageReceived passes "m" to MessageNotifier, "c" to CallNotifier and "n" to
 * NotificationHandler, and logs any failure with the sender and data.
 */
package io.caldador.video.chat.service.gcm;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import io.caldador.video.chat.App;
import io.caldador.video.chat.rpc.messages.CaptchaRequest;
import io.caldador.video.chat.service.NotificationHandler;
import io.caldador.video.chat.service.call.CallNotifier;
import io.caldador.video.chat.service.message.MessageNotifier;
import io.caldador.video.chat.util.PrefsUtils;
import io.caldador.video.chat.util.channel.ChannelManager;

import java.util.Map;

import timber.log.Timber;

public class FcmService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String refreshedToken) {
        super.onNewToken(refreshedToken);

        // Notify that registration has completed.
        Intent registrationComplete = new Intent("registrationComplete");
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);

        registerToken(refreshedToken);
    }

    private void registerToken(String token) {
        if (token == null || App.from(this).dataManager.isLoggedOut()) {
            return;
        }

        // this token was already sent to the server
        if (token.equals(PrefsUtils.getGcmToken(this)) && PrefsUtils.isSendTokenToServer(this)) {
            return;
        }

        // The flag is cleared before the call, so a failed registration leaves it false. The next
        // registerToken run with the same token then sends again instead of returning early. The
        // exception itself is discarded.
        PrefsUtils.setSendTokenToServer(this, false);

        try {
            CaptchaRequest request = new CaptchaRequest();
            request.text = token;
            ChannelManager.callWithStub(stub -> stub.registerPushToken(request));
            PrefsUtils.setSendTokenToServer(this, true);
        } catch (Exception e) {
            // ignored
        }
    }

    @Override
    public void onDeletedMessages() {
        logEvent("Deleted messages on server");
    }

    @Override
    public void onMessageSent(String msgId) {
        logEvent("Upstream message sent. Id=" + msgId);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String from = remoteMessage.getFrom();
        Map<String, String> data = remoteMessage.getData();
        try {
            // Messages whose sender is exactly "/topics/" are skipped, and any other type value
            // falls through without a handler.
            if (!"/topics/".equals(from)) {
                String type = data.get("type");
                if ("m".equals(type)) {
                    MessageNotifier.onRemoteMessage(this, remoteMessage);
                } else if ("c".equals(type)) {
                    CallNotifier.onRemoteMessage(this, remoteMessage);
                } else if ("n".equals(type)) {
                    NotificationHandler.handlePush(this, remoteMessage);
                }
            }

        } catch (Exception e) {
            Timber.e(e, "Failed to handle gcm message. from=%s data=%s", from, data.toString());
        }
    }

    /**
     * logEvent ignores its message, so onDeletedMessages and onMessageSent have no effect.
     */
    private void logEvent(String message) {
    }
}
