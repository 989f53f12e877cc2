/*
 * Part of the stand-in for the app's own server, for tests: the other end of a random match or a
 * private call. It holds one TestClient.Signal and one peer connection of the WebRTC stand-in
 * (org.webrtc), and signals as the app's SignalingClient does: its description goes out as a
 * RoomProfile on codec 2 quality 4, each ICE candidate as an IceCandidateMessage on quality 2; a
 * channel-1 snapshot without a description makes it offer (as a private call's caller or the side
 * of a match that waited longer), one with an offer makes it answer (as the callee that took the
 * call, or the other side of a match); an answer comes on channel 4, candidates on channels 2 and
 * 3. It reads until the server ends the stream. It sends a camera picture of one colour, counts
 * the frames of the other side's video, and exchanges Attachment messages (kind 0 typing, 1 text,
 * 4 heart, 5 report) on the negotiated data channel (id 0) the app opens.
 */
package stub.server;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

import io.caldador.video.chat.proto.api.room.model.RoomProfile;
import io.caldador.video.chat.proto.message.Attachment;
import io.caldador.video.chat.proto.message.AudioSettings;
import io.caldador.video.chat.proto.message.Batch;
import io.caldador.video.chat.proto.message.CaptureUploadRequest;
import io.caldador.video.chat.proto.message.RoomSnapshot;
import io.caldador.video.chat.proto.rtc.IceCandidateMessage;
import io.caldador.video.chat.proto.user.UserProfile;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.webrtc.AudioSource;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.JavaI420Buffer;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpReceiver;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

public final class TestPeer implements AutoCloseable {

    private final TestClient.Signal signal;
    private final PeerConnection connection;
    private final DataChannel channel;
    private final VideoSource camera;
    private final Thread reader;
    private final Thread capturer;
    private final BlockingQueue<AudioSettings> events = new LinkedBlockingQueue<>();
    private final BlockingQueue<Attachment> received = new LinkedBlockingQueue<>();
    private final AtomicInteger framesReceived = new AtomicInteger();
    private volatile int lastRotation = -1;
    private volatile boolean connected;
    private volatile boolean closed;
    /** The other side's profile, from a snapshot's owner or channel 0. */
    public volatile UserProfile other;
    /** The room of the last snapshot. */
    public volatile String roomId;

    /** Starts reading the stream; the camera sends frames of this colour (Y, U, V). */
    public TestPeer(TestClient.Signal signal, int y, int u, int v) {
        this.signal = signal;
        PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(null)
                .createInitializationOptions());
        PeerConnectionFactory factory = PeerConnectionFactory.builder().createPeerConnectionFactory();
        connection = factory.createPeerConnection(new PeerConnection.RTCConfiguration(Collections.emptyList()),
                new Observer());
        DataChannel.Init init = new DataChannel.Init();
        init.negotiated = true;
        init.id = 0;
        channel = connection.createDataChannel("data", init);
        channel.registerObserver(new DataChannel.Observer() {
            @Override
            public void onStateChange() {
            }

            @Override
            public void onMessage(DataChannel.Buffer buffer) {
                byte[] bytes = new byte[buffer.data.remaining()];
                buffer.data.get(bytes);
                try {
                    received.add(Attachment.parseFrom(bytes));
                } catch (InvalidProtocolBufferNanoException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        AudioSource audio = factory.createAudioSource(new MediaConstraints());
        connection.addTrack(factory.createAudioTrack("peera0", audio), Collections.singletonList("peer"));
        camera = factory.createVideoSource(false);
        connection.addTrack(factory.createVideoTrack("peerv0", camera), Collections.singletonList("peer"));
        capturer = new Thread(() -> capture(y, u, v), "test-peer-camera");
        capturer.setDaemon(true);
        capturer.start();
        reader = new Thread(this::read, "test-peer-signal");
        reader.setDaemon(true);
        reader.start();
    }

    /** Asks the matching server for a partner (codec 0). */
    public void search() {
        send(0, 0, null);
    }

    /** Sends a text message (kind 1) on the data channel. */
    public void sendText(String text) {
        Attachment message = new Attachment();
        message.kind = 1;
        message.mimeType = text;
        send(message);
    }

    /** Starts (kind 0, "1") or stops ("0") typing. */
    public void sendTyping(boolean typing) {
        Attachment message = new Attachment();
        message.kind = 0;
        message.mimeType = typing ? "1" : "0";
        send(message);
    }

    public void sendHeart() {
        Attachment message = new Attachment();
        message.kind = 4;
        send(message);
    }

    /** Reports a user to the other side (kind 5 carrying a CaptureUploadRequest with the chat in details). */
    public void sendReport(String reportedUserId, String details) {
        CaptureUploadRequest report = new CaptureUploadRequest();
        report.reportedUserId = reportedUserId;
        report.details = details;
        Attachment message = new Attachment();
        message.kind = 5;
        message.data = MessageNano.toByteArray(report);
        send(message);
    }

    public void send(Attachment message) {
        channel.send(new DataChannel.Buffer(ByteBuffer.wrap(MessageNano.toByteArray(message)), true));
    }

    /** Sends a gift by its id (codec 11). */
    public void sendGift(String giftId) {
        send(11, 0, giftId.getBytes(StandardCharsets.UTF_8));
    }

    /** Hangs up (codec 3). */
    public void hangUp() {
        send(3, 0, null);
    }

    /** Leaves the match and stops searching (codec -1). */
    public void leave() {
        send(-1, 0, null);
    }

    /** The next data-channel message of this kind within the timeout, skipping others; null if none. */
    public Attachment nextMessage(int kind, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        for (long left = timeoutMillis; left > 0; left = end - System.currentTimeMillis()) {
            Attachment message = received.poll(left, TimeUnit.MILLISECONDS);
            if (message != null && message.kind == kind) {
                return message;
            }
        }
        return null;
    }

    /** The next signaling event with this codec (and, for codec 2, channel), skipping others; null if none. */
    public AudioSettings awaitEvent(int codec, int channel, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        for (long left = timeoutMillis; left > 0; left = end - System.currentTimeMillis()) {
            AudioSettings event = events.poll(left, TimeUnit.MILLISECONDS);
            if (event != null && event.codec == codec && (codec != 2 || event.channels == channel)) {
                return event;
            }
        }
        return null;
    }

    /** Whether the media are connected to the other side. */
    public boolean isConnected() {
        return connected;
    }

    /** Frames of the other side's camera that reached this peer. */
    public int framesReceived() {
        return framesReceived.get();
    }

    /** The rotation of the last frame of the other side's camera (that camera's orientation); -1 before any. */
    public int lastFrameRotation() {
        return lastRotation;
    }

    @Override
    public void close() {
        closed = true;
        connection.close();
        try {
            signal.close();
        } catch (RuntimeException ignored) {
            // the stream is over already
        }
    }

    private synchronized void send(int codec, int quality, byte[] extra) {
        if (!closed) {
            signal.send(codec, quality, extra);
        }
    }

    private void read() {
        try {
            while (!closed) {
                AudioSettings event = signal.in.next(100);
                if (event == null) {
                    if (signal.in.queue.isEmpty() && signal.in.ended) {
                        return;
                    }
                    continue;
                }
                handle(event);
                events.add(event);
            }
        } catch (InterruptedException | InvalidProtocolBufferNanoException e) {
            throw new IllegalStateException(e);
        }
    }

    private void handle(AudioSettings event) throws InvalidProtocolBufferNanoException {
        if (event.codec != 2) {
            return;
        }
        switch (event.channels) {
            case 0:
                other = UserProfile.parseFrom(event.payload);
                break;
            case 1:
                RoomSnapshot snapshot = RoomSnapshot.parseFrom(event.payload);
                roomId = snapshot.roomId;
                if (snapshot.owner != null) {
                    other = snapshot.owner;
                }
                if (snapshot.profile == null) {
                    connection.createOffer(new Local(), new MediaConstraints());
                } else {
                    connection.setRemoteDescription(new Remote(), description(snapshot.profile));
                    connection.createAnswer(new Local(), new MediaConstraints());
                    for (IceCandidateMessage candidate : snapshot.records) {
                        connection.addIceCandidate(candidate(candidate));
                    }
                }
                break;
            case 2:
                connection.addIceCandidate(candidate(IceCandidateMessage.parseFrom(event.payload)));
                break;
            case 3:
                for (IceCandidateMessage candidate : Batch.parseFrom(event.payload).items) {
                    connection.addIceCandidate(candidate(candidate));
                }
                break;
            case 4:
                connection.setRemoteDescription(new Remote(), description(RoomProfile.parseFrom(event.payload)));
                break;
            default:
                break;
        }
    }

    private static SessionDescription description(RoomProfile profile) {
        return new SessionDescription(SessionDescription.Type.fromCanonicalForm(profile.type), profile.description);
    }

    private static IceCandidate candidate(IceCandidateMessage message) {
        return new IceCandidate(message.sdpMid, message.sdpMLineIndex, message.sdp);
    }

    private void capture(int y, int u, int v) {
        while (!closed) {
            JavaI420Buffer buffer = JavaI420Buffer.allocate(64, 48);
            fill(buffer.getDataY(), y);
            fill(buffer.getDataU(), u);
            fill(buffer.getDataV(), v);
            camera.getCapturerObserver().onFrameCaptured(new VideoFrame(buffer, 0, System.nanoTime()));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static void fill(ByteBuffer plane, int value) {
        while (plane.hasRemaining()) {
            plane.put((byte) value);
        }
        plane.rewind();
    }

    /** Sets a description made here and sends it to the other side once set. */
    private final class Local implements SdpObserver {
        @Override
        public void onCreateSuccess(SessionDescription description) {
            connection.setLocalDescription(this, description);
        }

        @Override
        public void onSetSuccess() {
            SessionDescription description = connection.getLocalDescription();
            RoomProfile profile = new RoomProfile();
            profile.type = description.type.canonicalForm();
            profile.description = description.description;
            send(2, 4, MessageNano.toByteArray(profile));
        }

        @Override
        public void onCreateFailure(String error) {
            throw new IllegalStateException(error);
        }

        @Override
        public void onSetFailure(String error) {
            throw new IllegalStateException(error);
        }
    }

    private static final class Remote implements SdpObserver {
        @Override
        public void onCreateSuccess(SessionDescription description) {
        }

        @Override
        public void onSetSuccess() {
        }

        @Override
        public void onCreateFailure(String error) {
        }

        @Override
        public void onSetFailure(String error) {
            throw new IllegalStateException(error);
        }
    }

    private final class Observer implements PeerConnection.Observer {
        @Override
        public void onSignalingChange(PeerConnection.SignalingState state) {
        }

        @Override
        public void onIceConnectionChange(PeerConnection.IceConnectionState state) {
            connected = state == PeerConnection.IceConnectionState.CONNECTED;
        }

        @Override
        public void onIceGatheringChange(PeerConnection.IceGatheringState state) {
        }

        @Override
        public void onIceCandidate(IceCandidate candidate) {
            IceCandidateMessage message = new IceCandidateMessage();
            message.sdpMid = candidate.sdpMid;
            message.sdpMLineIndex = candidate.sdpMLineIndex;
            message.sdp = candidate.sdp;
            send(2, 2, MessageNano.toByteArray(message));
        }

        @Override
        public void onDataChannel(DataChannel dataChannel) {
        }

        @Override
        public void onAddTrack(RtpReceiver receiver, MediaStream[] streams) {
            if (receiver.track() instanceof VideoTrack) {
                ((VideoTrack) receiver.track()).addSink(frame -> {
                    lastRotation = frame.getRotation();
                    framesReceived.incrementAndGet();
                });
            }
        }
    }
}
