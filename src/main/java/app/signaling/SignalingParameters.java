/*
 * Unpacks a RoomSnapshot into what a WebRTC call needs: the call id, ICE servers, the owner
 * profile, the remote description and candidates, and whether this side initiates. SignalingClient
 * builds it from a server snapshot and hands it to onSignalingParameters.
 */
package app.signaling;

import app.signaling.convert.ProtoConverter;

import io.caldador.video.chat.proto.message.RoomSnapshot;
import io.caldador.video.chat.proto.user.UserProfile;

import java.util.List;

import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

/**
 * Struct holding the signaling parameters of a call.
 */
public class SignalingParameters {
  public final List<IceCandidate> iceCandidates;
  public final SessionDescription sessionDescription;
  public final boolean initiator;
  public final List<PeerConnection.IceServer> iceServers;
  public final String callId;
  public UserProfile user;

  public SignalingParameters(RoomSnapshot snapshot) {
    this.callId = snapshot.roomId;
    this.iceServers = ProtoConverter.toIceServers(snapshot.items);
    this.user = snapshot.owner;
    // A snapshot without a profile has no remote description yet, so this side is the initiator.
    this.initiator = snapshot.profile == null;
    this.sessionDescription = ProtoConverter.toSessionDescription(snapshot.profile);
    this.iceCandidates = ProtoConverter.toIceCandidates(snapshot.records);
  }

  @Override
  public String toString() {
    return "SignalingParameters{" +
            "callId='" + callId + '\'' +
            ", iceServers=" + iceServers +
            ", user=" + user +
            ", initiator=" + initiator +
            '}';
  }
}
