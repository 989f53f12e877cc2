/*
 * Turns the string data map of a Firebase push message into one of three model objects: a session
 * record, a media attachment or a notification. Each parser fills a fresh object from fixed keys
 * and converts the numeric strings. Each parser returns null instead of throwing when a numeric
 * key is missing or malformed, because the catch covers every conversion. Only the call parser
 * makes an extra call, through ChannelManager.
 */
package io.caldador.video.chat.core;

import android.text.TextUtils;
import android.util.Base64;

import com.google.firebase.messaging.RemoteMessage;

import i.a.a_2;

import io.caldador.video.chat.proto.message.SessionInfo;
import io.caldador.video.chat.proto.media.MediaAttachment;
import io.caldador.video.chat.rpc.messages.CaptchaRequest;
import io.caldador.video.chat.rpc.messages.NotificationPayload;
import io.caldador.video.chat.util.channel.ChannelManager;

import java.util.Map;

public class PushMessageParser {

    public static SessionInfo parseCallMessage(RemoteMessage message) {
        SessionInfo data = new SessionInfo();
        try {
            Map<String, String> map = message.getData();
            // Long.parseLong throws NumberFormatException on null, so a missing created, c_id or
            // u_id key sends control to the catch and the method returns null. The id key is a
            // plain string and may be absent.
            data.updatedAt = Long.parseLong(map.get("created"));
            data.title = map.get("id");
            data.startedAt = Long.parseLong(map.get("c_id"));
            data.endedAt = Long.parseLong(map.get("u_id"));
            // rate is optional; when it is absent, level keeps whatever the new SessionInfo set.
            if (map.containsKey("rate")) {
                data.level = Integer.parseInt(map.get("rate"));
            }
            // Only the presence of room_key matters; its value is not read. The lookup request
            // carries the message id taken from the id key.
            if (map.containsKey("room_key")) {
                CaptchaRequest request = new CaptchaRequest();
                request.text = data.title;
                data.status = ChannelManager.callWithStub(api -> api.getRoom(request));
                // A response without a token rejects the whole message rather than returning it
                // half-filled. A null response would throw NullPointerException and also end in
                // null through the catch.
                if (TextUtils.isEmpty(data.status.token)) {
                    a_2.a("roomParams null");
                    return null;
                }
            }
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static MediaAttachment parseChatMessage(RemoteMessage message) {
        MediaAttachment data = new MediaAttachment();
        try {
            Map<String, String> map = message.getData();
            // m_type, created, m_id and u_id must all parse as numbers, or the method returns
            // null.
            data.kind = Integer.parseInt(map.get("m_type"));
            data.expireAt = Long.parseLong(map.get("created"));
            data.name = map.get("uid");
            data.createdAt = Long.parseLong(map.get("m_id"));
            data.updatedAt = Long.parseLong(map.get("u_id"));
            data.url = map.get("cntnt");
            String value = map.get("meta");
            // meta is optional and Base64 encoded. Base64.decode throws IllegalArgumentException
            // on malformed input, which the catch turns into null.
            if (value != null) {
                data.data = Base64.decode(value, Base64.DEFAULT);
            }
            return data;
        } catch (Exception e) {
            // Failures are dropped here without a stack trace, unlike in parseCallMessage.
            return null;
        }
    }

    /**
     * Requires created, u_id, color, n_type and ttl to parse as numbers; the string keys may be
     * absent and then stay null.
     */
    public static NotificationPayload parseNotification(RemoteMessage message) {
        NotificationPayload n = new NotificationPayload();
        try {
            Map<String, String> map = message.getData();
            // Message Id
            n.id = map.get("n_id");
            //Message Creation time
            n.sentAt = Long.parseLong(map.get("created"));
            // message sender id
            n.userId = Long.parseLong(map.get("u_id"));
            // message sender name
            n.displayName = map.get("d_name");
            // sender color
            n.color = Integer.parseInt(map.get("color"));
            // sender image url
            n.imageUrl = map.get("i_url");
            //message type
            n.kind = Integer.parseInt(map.get("n_type"));
            // message time to live
            n.ttl = Integer.parseInt(map.get("ttl"));
            // message text content
            n.message = map.get("cntnt");
            // message content as bytes
            final String value = map.get("meta");
            if (value != null) {
                n.payload = Base64.decode(value, Base64.DEFAULT);
            }
            return n;
        } catch (Exception ignore) {

        }
        // Reached only after a failed parse, since the try block returns on success.
        return null;
    }
}
