package app.signaling.convert;

import android.text.TextUtils;

import io.caldador.video.chat.proto.api.room.model.RoomItem;
import io.caldador.video.chat.proto.api.room.model.RoomProfile;
import io.caldador.video.chat.proto.rtc.IceCandidateMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

/**
 * Turns the room messages of the signaling stream into WebRTC objects and back: ICE servers, the
 * session description (type and SDP text) and ICE candidates.
 */
public final class ProtoConverter {

    private ProtoConverter() {
    }

    /**
     * Items without a url are skipped; a null array gives an empty list.
     */
    public static List<PeerConnection.IceServer> toIceServers(RoomItem[] items) {
        if (items == null) {
            return Collections.emptyList();
        }
        List<PeerConnection.IceServer> servers = new ArrayList<>();
        for (RoomItem item : items) {
            if (item == null || TextUtils.isEmpty(item.url)) {
                continue;
            }
            servers.add(PeerConnection.IceServer.builder(item.url)
                    .setUsername(item.username)
                    .setPassword(item.password)
                    .createIceServer());
        }
        return servers;
    }

    /**
     * A null profile, or one without SDP text, gives null (no remote description yet).
     */
    public static SessionDescription toSessionDescription(RoomProfile profile) {
        if (profile == null || TextUtils.isEmpty(profile.description) || TextUtils.isEmpty(profile.type)) {
            return null;
        }
        return new SessionDescription(SessionDescription.Type.fromCanonicalForm(profile.type), profile.description);
    }

    public static RoomProfile toSdpMessage(SessionDescription description) {
        RoomProfile profile = new RoomProfile();
        profile.type = description.type.canonicalForm();
        profile.description = description.description;
        return profile;
    }

    public static List<IceCandidate> toIceCandidates(IceCandidateMessage[] records) {
        if (records == null) {
            return Collections.emptyList();
        }
        List<IceCandidate> candidates = new ArrayList<>();
        for (IceCandidateMessage record : records) {
            if (record != null) {
                candidates.add(toIceCandidate(record));
            }
        }
        return candidates;
    }

    public static IceCandidate toIceCandidate(IceCandidateMessage message) {
        return new IceCandidate(message.sdpMid, message.sdpMLineIndex, message.sdp);
    }

    public static IceCandidateMessage toCandidateMessage(IceCandidate candidate) {
        IceCandidateMessage message = new IceCandidateMessage();
        message.sdpMid = candidate.sdpMid;
        message.sdpMLineIndex = candidate.sdpMLineIndex;
        message.sdp = candidate.sdp;
        return message;
    }
}
