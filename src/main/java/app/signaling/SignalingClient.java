/*
 * Runs one signaling session over a gRPC bidirectional stream: connect opens either a room stream
 * or a match stream, outgoing requests are MediaSettings messages whose codec field picks the
 * command, and incoming AudioSettings responses are handed to messageSubject and decoded by
 * handleEvent into CallEvents callbacks. An integer state, changed only through setState, is
 * reported to the StateObserver on each change. ICE and session description messages sent while
 * the state is 0 wait in pendingMessages until the server answers with codec 0, then go out in
 * order. disconnect ends the session and shuts the channel down.
 */
package app.signaling;

import app.signaling.convert.ProtoConverter;

import com.google.protobuf.nano.MessageNano;

import h.g_2;
import h.n.b_2;

import i.a.a_2;

import io.grpc.ManagedChannel;
import io.grpc.Status;
import io.grpc.StatusRuntimeException;
import io.grpc.stub.StreamObserver;
import io.caldador.video.chat.core.GiftCatalog;
import io.caldador.video.chat.core.network.CallInterceptor;
import io.caldador.video.chat.core.network.MatchInterceptor;
import io.caldador.video.chat.core.common.type.GenderFilter;
import io.caldador.video.chat.proto.message.AudioSettings;
import io.caldador.video.chat.proto.message.Batch;
import io.caldador.video.chat.proto.message.Label;
import io.caldador.video.chat.proto.message.MatchFilter;
import io.caldador.video.chat.proto.message.MatchMessage;
import io.caldador.video.chat.proto.message.MediaSettings;
import io.caldador.video.chat.proto.message.Rating;
import io.caldador.video.chat.proto.message.RoomSnapshot;
import io.caldador.video.chat.proto.message.SessionInfo;
import io.caldador.video.chat.proto.message.Tag;
import io.caldador.video.chat.proto.rtc.IceCandidateMessage;
import io.caldador.video.chat.proto.api.room.model.RoomProfile;
import io.caldador.video.chat.grpc.api.RancamStreamGrpc;
import io.caldador.video.chat.grpc.api.account.model.PayoutResponse;
import io.caldador.video.chat.grpc.api.account.model.PointResponse;
import io.caldador.video.chat.proto.user.UserProfile;
import io.caldador.video.chat.ui.call.CallEvent;
import io.caldador.video.chat.util.AppContext;
import io.caldador.video.chat.util.PrefsUtils;
import io.caldador.video.chat.util.channel.ChannelManager;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

public class SignalingClient {
  /**
   * Outgoing ICE and description messages held while the state is 0. It is set to null after the
   * flush on codec 0 or by disconnect, and nothing is queued after that. Guarded by this object's
   * lock.
   */
  private LinkedList<MediaSettings> pendingMessages;
  private final StateObserver stateListener;
  /**
   * Fed by the gRPC observer built in connect and by the catch blocks in this class; the
   * constructor subscribes the handlers that read from it.
   */
  private final b_2<AudioSettings> messageSubject = b_2.Q();

  private ManagedChannel channel;
  private StreamObserver<MediaSettings> messageStream;
  g_2 eventSubscription;
  private long lastMessageTime = 0;
  private RoomSnapshot joinInfo;
  RancamStreamGrpc.RancamStreamStub stubFactory;

  /**
   * Starts at -1 so that the first setState(0) in connect is a change and reaches the
   * StateObserver.
   */
  private int state = -1;

  public SignalingClient(StateObserver stateListener, CallEvents listener) {
    // Each client owns its own channel, which disconnect shuts down; the stub is built on it once
    // and reused by each connect.
    this.channel = ChannelManager.createChannel();
    this.stateListener = stateListener;
    this.stubFactory = RancamStreamGrpc.newFutureStub(channel);
    pendingMessages = new LinkedList<>();
    // The first lambda passes each response to handleEvent, the second reports a stream error
    // through onStreamError, and the third reports both a disconnect and an UNAVAILABLE stream
    // error.
    eventSubscription = messageSubject.G(event -> handleEvent(listener, event),
            e -> {
              a_2.b(e, "Rancam Stream Failure");
              listener.onStreamError(e);
            },
            () -> {
              listener.onDisconnected();
              listener.onStreamError(new StatusRuntimeException(Status.UNAVAILABLE));
            });
  }

  /**
   * A bare command carries only the codec and skips the pending queue, so with no open stream
   * sendMessage drops it.
   */
  private void sendCommand(int command) {
    final MediaSettings message = new MediaSettings();
    message.codec = command;
    sendMessage(message);
  }

  private void sendPing() {
    sendCommand(10);
  }

  /**
   * Maps a response to listener calls by codec, and for codec 2 also by channels; codecs and
   * channels not listed are ignored. Any parse or listener failure is caught here rather than
   * escaping.
   */
  private void handleEvent(CallEvents listener, AudioSettings response) {
    try {
      switch (response.codec) {
        // Codec -1 sets state 9 and reports the disconnect at once, without waiting for the stream
        // to complete.
        case -1:
          setState(9);
          listener.onDisconnected();
          return;
        case 0:
          // Taking the same lock as the queueing senders means no message can be added between the
          // flush and setting the queue to null.
          synchronized (this) {
            if (pendingMessages != null && !pendingMessages.isEmpty()) {
              // Flush the messages queued while the stream was connecting.
              for (MediaSettings command : pendingMessages) {
                messageStream.onNext(command);
              }
              pendingMessages.clear();
              pendingMessages = null;
            }
          }
          // Two calls, so the observer sees state 1 and then state 2 as separate changes.
          setState(1);
          setState(2);
          break;
        case 1:
          setState(5);
          listener.onRinging();
          break;
        case 8:
          listener.onCallRejected();
          break;
        case 9:
          listener.onRemoteHangup();
          break;
        // Server codecs 3, 4 and 5 become error codes -3, -5 and -4, in that crossed order.
        case 3:
          listener.onErrorCode(-3);
          break;
        case 7:
          // Wraps the snapshot stored by join, so join must run before the server sends codec 7.
          listener.onSignalingParameters(new SignalingParameters(joinInfo));
          setState(7);
          break;
        // A codec 10 from the server is answered with codec 10 through sendPing.
        case 10:
          sendPing();
          break;
        case 6:
          listener.onPeerMessage(SessionInfo.parseFrom(response.payload));
          break;
        case 4:
          listener.onErrorCode(-5);
          break;
        case 5:
          listener.onErrorCode(-4);
          break;
        case 2:
          // The channel field tells the payload type.
          switch (response.channels) {
            // Member profile; it also stamps lastMessageTime, as channels 1 and 4 do.
            case 0:
              setLastMessageTime(System.currentTimeMillis());
              setState(7);
              listener.onMemberListed(UserProfile.parseFrom(response.payload));
              break;
            case 1:
              final SignalingParameters parameters = new SignalingParameters(RoomSnapshot.parseFrom(response.payload));
              // State 7 is set only when the snapshot has an owner user; the time stamp and the
              // callback happen either way.
              if (parameters.user != null) {
                setState(7);
              }
              setLastMessageTime(System.currentTimeMillis());
              listener.onSignalingParameters(parameters);
              break;
            case 2:
              final IceCandidate candidate = ProtoConverter.toIceCandidate(IceCandidateMessage.parseFrom(response.payload));
              listener.onRemoteIceCandidate(candidate);
              break;
            case 3:
              final Batch batch = Batch.parseFrom(response.payload);

              // One converted candidate per batch item, in the same order; an empty batch still
              // gives an empty array to the listener.
              final IceCandidate[] ice = new IceCandidate[batch.items.length];
              for (int i = 0; i < ice.length; i++) {
                ice[i] = ProtoConverter.toIceCandidate(batch.items[i]);
              }

              listener.onRemoteIceCandidates(ice);
              break;

            case 7:
              Label label = Label.parseFrom(response.payload);
              // Finds the catalog entry whose sku equals the label text. Only the first match
              // counts, and with no match neither callback fires. The label color is passed as the
              // new points value.
              for (final CallEvent event : GiftCatalog.gifts) {
                if (event.sku.equals(label.text)) {
                  listener.onGiftSent(event);
                  listener.onPointsUpdated(label.color, false);
                  break;
                }
              }
              break;
            case 5:
              PointResponse update = PointResponse.parseFrom(response.payload);
              listener.onPointsUpdated(update.state, update.active);
              break;
            case 6:
              PayoutResponse payout = PayoutResponse.parseFrom(response.payload);
              listener.onCashUpdated(payout.cash);
              break;
            case 4:
              RoomProfile description = RoomProfile.parseFrom(response.payload);
              setLastMessageTime(System.currentTimeMillis());
              setState(7);
              listener.onRemoteAnswer(ProtoConverter.toSessionDescription(description));
              break;
            case 8:
              Tag tag = Tag.parseFrom(response.payload);
              // Same lookup for a received gift: tag.name is matched as the sku and tag.weight is
              // passed as the new cash.
              for (CallEvent event : GiftCatalog.gifts) {
                if (event.sku.equals(tag.name)) {
                  listener.onGiftReceived(event);
                  listener.onCashUpdated(tag.weight);
                  break;
                }
              }
              break;
          }
          break;
      }
    } catch (Throwable error) {
      // Pass these errors to the downstream for standard handling.
      messageSubject.a(error);
    }
  }

  public void sendGift(String sku) {
    MediaSettings message = new MediaSettings();
    message.codec = 11;
    // String.getBytes() here encodes with the platform default charset.
    message.extra = sku.getBytes();
    sendMessage(message);
  }

  public void sendRegion(String region) {
    final MediaSettings message = new MediaSettings();
    message.codec = 8;
    message.extra = region.getBytes();
    sendMessage(message);
  }

  /**
   * Sets state 0 first so that ICE and description messages sent before the server's codec 0 are
   * queued. A non-null room id joins that room through CallInterceptor; null starts matching with
   * a type 1 MatchMessage.
   */
  public void connect(RoomId callId) {
    try {
      setState(0);
      // Hands every response, error and completion from the server stream to messageSubject.
      final StreamObserver<AudioSettings> observer = new StreamObserver<AudioSettings>() {
        @Override
        public void onError(Throwable t) {
          messageSubject.a(t);
        }

        @Override
        public void onCompleted() {
          messageSubject.b();
        }

        @Override
        public void onNext(AudioSettings response) {
          messageSubject.c(response);
        }
      };
      if (callId != null) {
        RancamStreamGrpc.RancamStreamStub stub = this.stubFactory.withInterceptors(new CallInterceptor(callId.roomId));
        // Start the outgoing message stream.
        messageStream = stub.joinStream(observer);
      } else {
        final MatchMessage command = new MatchMessage();
        command.type = 1;

        // The filter always asks for all genders and uses the region saved in preferences; it
        // travels inside the interceptor, not as a stream message.
        MatchFilter filter = new MatchFilter();
        filter.gender = GenderFilter.ALL.ordinal();
        filter.region = PrefsUtils.getMatchRegion(AppContext.getAppContext());
        command.payload = MessageNano.toByteArray(filter);

        RancamStreamGrpc.RancamStreamStub stub = this.stubFactory.withInterceptors(new MatchInterceptor(command));
        // Start the outgoing message stream.
        messageStream = stub.matchStream(observer);
      }
    } catch (Throwable error) {
      // Pass these errors to the downstream for standard handling.
      messageSubject.a(error);
    }
  }

  public void sendCancel() {
    sendCommand(4);
  }

  public void addIceCandidate(IceCandidate candidate) {
    queueIceCandidate(candidate);
  }

  /**
   * A non-null reason is sent as a codec 7 command carrying a Rating with that score, and a null
   * reason completes the outgoing stream instead. Either way the stream reference is dropped, so
   * later sends are ignored. The channel is then shut down, blocking for up to ten seconds.
   */
  public void disconnect(Integer reason) {
    // Clearing under the lock means a concurrent sender finds no queue and goes to sendMessage
    // instead.
    synchronized (this) {
      if (pendingMessages != null) {
        pendingMessages.clear();
        pendingMessages = null;
      }
    }
    if (eventSubscription != null) {
      eventSubscription.e();
    }
    try {
      // Tell our call partner that we'll be disconnecting the stream.
      if (messageStream != null) {
        if (reason != null) {
          final MediaSettings command = new MediaSettings();
          command.codec = 7;
          Rating rating = new Rating();
          rating.score = reason;
          command.extra = MessageNano.toByteArray(rating);
          messageStream.onNext(command);
        } else {
          messageStream.onCompleted();
        }
        messageStream = null;
      }
    } catch (Exception error) {
      a_2.b(error, "Failed to disconnect.");
    }
    final ManagedChannel channel = this.channel;
    if (channel != null) {
      try {
        channel.shutdown();
        channel.awaitTermination(10, TimeUnit.SECONDS);
      } catch (Exception ignore) {
        // Nothing we'll do here.
      }
    }
  }

  /**
   * A single candidate uses quality 2, a batch 3 and a description 4, the same numbers handleEvent
   * reads from channels for incoming messages.
   */
  private void queueIceCandidate(IceCandidate candidate) {
    final IceCandidateMessage ice = ProtoConverter.toCandidateMessage(candidate);
    ice.toString();

    MediaSettings message = new MediaSettings();
    message.codec = 2;
    message.quality = 2;
    message.extra = MessageNano.toByteArray(ice);

    synchronized (this) {
      // Queued only while the state is 0 and the queue still exists. Otherwise it is sent at once
      // and dropped if no stream is open.
      if (getState() == 0 && pendingMessages != null) {
        pendingMessages.add(message);
      } else {
        sendMessage(message);
      }
    }
  }

  public void sendIceCandidates(IceCandidate[] candidates) {
    final IceCandidateMessage[] ice = new IceCandidateMessage[candidates.length];
    for (int i = 0; i < candidates.length; i++) {
      ice[i] = ProtoConverter.toCandidateMessage(candidates[i]);
    }
    Arrays.toString(candidates);

    Batch batch = new Batch();
    batch.items = ice;

    MediaSettings message = new MediaSettings();
    message.codec = 2;
    message.quality = 3;
    message.extra = MessageNano.toByteArray(batch);

    synchronized (this) {
      // Same queue rule as queueIceCandidate, so batches and single candidates keep their relative
      // order through the flush.
      if (getState() == 0 && pendingMessages != null) {
        pendingMessages.add(message);
      } else {
        sendMessage(message);
      }
    }
  }

  public long getLastMessageTime() {
    return lastMessageTime;
  }

  public void setLastMessageTime(long lastMessageTime) {
    this.lastMessageTime = lastMessageTime;
  }

  /**
   * The cooldown of stop and swipe counts from the moment the call connected, as from a message.
   */
  public void setConnectedTime(long connectedTime) {
    setLastMessageTime(connectedTime);
  }

  public void sendOffer(SessionDescription offerSdp) {
    sendSessionDescription(0, offerSdp);
  }

  public void sendAnswer(SessionDescription answerSdp) {
    sendSessionDescription(2, answerSdp);
  }

  /**
   * Sends this side's description as an offer or an answer, as its type says.
   */
  public void sendLocalDescription(SessionDescription description) {
    if (description.type == SessionDescription.Type.OFFER) {
      sendOffer(description);
    } else {
      sendAnswer(description);
    }
  }

  private void sendSessionDescription(int command, SessionDescription description) {
    final MessageNano sdp = ProtoConverter.toSdpMessage(description);
    sdp.toString();

    MediaSettings message = new MediaSettings();
    message.codec = 2;
    message.quality = 4;
    message.extra = MessageNano.toByteArray(sdp);

    synchronized (this) {
      if (getState() == 0 && pendingMessages != null) {
        pendingMessages.add(message);
      } else {
        sendMessage(message);
      }
    }
  }

  public synchronized int getState() {
    return state;
  }

  /**
   * Notifies the observer only when the value changes; for example setState(7) twice in a row
   * fires once. The callback runs while this object's lock is held.
   */
  public synchronized void setState(int state) {
    if (this.state != state) {
      this.state = state;
      stateListener.onStateChanged(state);
    }
  }

  public void sendRequest() {
    MediaSettings command = new MediaSettings();
    command.codec = 6;
    sendMessage(command);
  }

  /**
   * Every outgoing path ends here. A null stream drops the message, and an exception thrown by the
   * send is handed to messageSubject.
   */
  void sendMessage(MediaSettings message) {
    try {
      if (messageStream != null) {
        messageStream.onNext(message);
      }
    } catch (Exception error) {
      messageSubject.a(error);
    }
  }

  /**
   * Errors only the outgoing side; with no stream open it does nothing.
   */
  public void failStream(Throwable error) {
    try {
      // Terminate the outgoing stream with the error.
      if (messageStream != null) {
        messageStream.onError(error);
      }
    } catch (Exception e) {
      messageSubject.a(e);
    }
  }

  /**
   * Sends codec 0. A side that is not the server moves to state 4, and the server side keeps its
   * current state.
   */
  public void start(boolean isServer) {
    sendCommand(0);
    if (!isServer) {
      setState(4);
    }
  }

  public void sendHangup() {
    sendCommand(3);
  }

  public void sendBye() {
    sendHangup();
  }

  /**
   * Codec 1 tells the server that the media between the two sides is connected.
   */
  public void markConnected() {
    sendCommand(1);
  }

  /**
   * Stores the snapshot that codec 7 in handleEvent later wraps in SignalingParameters, then moves
   * to state 6 and sends codec 5.
   */
  public void join(RoomSnapshot response) {
    this.joinInfo = response;
    setState(6);
    sendCommand(5);
  }

  /**
   * Codec -1 goes out before the state change; requestSwap selects state 3 instead of 2.
   */
  public void finishConnect(boolean requestSwap) {
    sendCommand(-1);
    setState(requestSwap ? 3 : 2);
  }
}
