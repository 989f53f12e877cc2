/*
 * Part of the stand-in for the app's own server (see StandInServer): builds the app's own wire
 * messages from the server's state records.
 */
package stub.server;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

import io.caldador.video.chat.grpc.api.account.model.AttendResponse;
import io.caldador.video.chat.proto.api.account.model.FriendInfo;
import io.caldador.video.chat.proto.api.room.model.RoomProfile;
import io.caldador.video.chat.proto.media.MediaAttachment;
import io.caldador.video.chat.proto.message.RoomSnapshot;
import io.caldador.video.chat.proto.message.SessionInfo;
import io.caldador.video.chat.proto.rtc.IceCandidateMessage;
import io.caldador.video.chat.proto.user.UserProfile;
import io.caldador.video.chat.rpc.messages.FrameMessage;
import io.caldador.video.chat.rpc.messages.NotificationPayload;

import java.util.List;

final class Wire {

    private final State state;

    Wire(State state) {
        this.state = state;
    }

    UserProfile profile(State.Account a) {
        UserProfile p = new UserProfile();
        p.id = a.id;
        p.username = String.valueOf(a.id);
        p.birthDate = a.birthDate;
        p.gender = a.gender;
        p.continent = Continents.of(a.country);
        p.color = a.color;
        p.status = state.status(a);
        p.country = a.country;
        p.language = a.language;
        p.displayName = a.displayName;
        p.profileUrl = a.photo;
        p.statusMessage = a.statusMessage;
        p.logined = state.logined(a);
        if (a.hasLocation) {
            p.latitude = a.latitude;
            p.longitude = a.longitude;
            p.address = a.address;
        }
        p.popular = a.popular;
        p.rate = a.rate;
        p.reviews = state.reviewCount(a);
        p.score = state.score(a);
        return p;
    }

    static AttendResponse item(State.Item item) {
        AttendResponse r = new AttendResponse();
        r.item = item.id;
        r.quantity = item.quantity;
        r.receivedAt = item.receivedAt;
        return r;
    }

    static AttendResponse[] items(State.Account a) {
        AttendResponse[] items = new AttendResponse[a.items.size()];
        int i = 0;
        for (State.Item item : a.items.values()) {
            items[i++] = item(item);
        }
        return items;
    }

    FriendInfo[] friends(State.Account a) {
        List<long[]> list = state.friendsOf(a);
        FriendInfo[] friends = new FriendInfo[list.size()];
        for (int i = 0; i < friends.length; i++) {
            friends[i] = new FriendInfo();
            friends[i].id = list.get(i)[0];
            friends[i].friendSince = list.get(i)[1];
        }
        return friends;
    }

    /**
     * A chat message as one side stores it: name = uuid, createdAt = chat id (the other user, seen
     * from the viewer), expireAt = sent time, updatedAt = sender, kind = message type.
     */
    static MediaAttachment attachment(State.Msg m, long viewer) {
        MediaAttachment a = new MediaAttachment();
        a.name = m.uuid;
        a.createdAt = viewer == m.senderId ? m.recipientId : m.senderId;
        a.expireAt = m.sentAt;
        a.updatedAt = m.senderId;
        a.kind = m.type;
        a.level = 0;
        a.url = m.content;
        if (m.data != null) {
            a.data = m.data;
        }
        return a;
    }

    /** The room a ringing callee joins: the caller as owner, and the caller's offer once it is in. */
    RoomSnapshot calleeSnapshot(State.Call call) {
        RoomSnapshot s = new RoomSnapshot();
        s.roomId = call.id;
        State.Account caller = state.accounts.get(call.callerId);
        if (caller != null) {
            s.owner = profile(caller);
            s.owner.level = call.collect ? call.rate : 0;
        }
        s.token = call.id;
        if (call.offer != null) {
            try {
                s.profile = RoomProfile.parseFrom(call.offer);
            } catch (InvalidProtocolBufferNanoException e) {
                throw new IllegalStateException(e);
            }
        }
        return s;
    }

    /**
     * A call record for the callee: title = call id, startedAt = chat id (the caller), endedAt =
     * caller, updatedAt = time, level = the rate a collect call charges (0 for a paid call),
     * status = the room while it rings, absent once the call is over.
     */
    SessionInfo callRecord(State.Call call, boolean ringing) {
        SessionInfo info = new SessionInfo();
        info.title = call.id;
        info.startedAt = call.callerId;
        info.endedAt = call.callerId;
        info.updatedAt = ringing ? call.created : state.now();
        info.level = call.collect ? call.rate : 0;
        if (ringing) {
            info.status = calleeSnapshot(call);
        }
        return info;
    }

    static NotificationPayload notice(State.Notice n) {
        NotificationPayload p = new NotificationPayload();
        p.id = n.id;
        p.sentAt = n.sentAt;
        p.userId = n.fromId;
        p.displayName = n.displayName;
        p.color = n.color;
        p.imageUrl = n.imageUrl;
        p.kind = n.kind;
        p.message = n.text;
        if (n.index != 0) {
            FrameMessage frame = new FrameMessage();
            frame.index = n.index;
            p.payload = MessageNano.toByteArray(frame);
        }
        return p;
    }

    static IceCandidateMessage[] candidates(List<IceCandidateMessage> list) {
        return list.toArray(new IceCandidateMessage[0]);
    }
}
