package app.signaling;

import io.caldador.video.chat.proto.message.SessionInfo;
import io.caldador.video.chat.proto.user.UserProfile;
import io.caldador.video.chat.ui.call.CallEvent;

import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

/**
 * Callback interface for messages delivered on signaling channel.
 */
public interface CallEvents {
  /**
   * Callback fired once the signaling parameters of the call are received.
   */
  void onSignalingParameters(SignalingParameters params);

  /**
   * Callback fired once the remote session description is received.
   * Arguments: remote session description.
   */
  void onRemoteAnswer(SessionDescription sdp);

  /**
   * Callback fired once a remote Ice candidate is received.
   * Arguments: Ice candidate.
   */
  void onRemoteIceCandidate(IceCandidate candidate);

  /**
   * Callback fired once a list of remote Ice candidates is received.
   * Arguments: Ice candidate objects.
   */
  void onRemoteIceCandidates(IceCandidate[] candidates);

  /**
   * Callback fired once the signaling channel is closed.
   */
  void onDisconnected();

  /**
   * Callback fired once the connection failed.
   */
  void onStreamError(Throwable problem);

  /**
   * Callback fired once the hang-up command is received.
   */
  void onRemoteHangup();

  /**
   * Callback fired once an error code is received.
   */
  void onErrorCode(int code);
  /**
   * Receives the SessionInfo decoded from a codec 6 event payload.
   */
  void onPeerMessage(SessionInfo message);
  void onCashUpdated(int cash);
  /**
   * Receives the GiftCatalog entry whose id equals the label text; not called when none matches.
   */
  void onGiftSent(CallEvent gift);
  void onGiftReceived(CallEvent gift);
  void onCallRejected();
  /**
   * Fired by point updates and by gift labels; label events always pass active as false.
   */
  void onPointsUpdated(int points, boolean active);
  /**
   * Fired for channel 0 payloads, after the client has moved to state 7.
   */
  void onMemberListed(UserProfile user);
  void onRinging();
}
