package app.signaling;

import android.content.Context;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

import io.caldador.video.chat.proto.message.Attachment;
import io.grpc.Status;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.Camera1Enumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.DataChannel;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpReceiver;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoSink;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

/**
 * One peer connection of a call: local audio (and camera video for video calls), the remote video
 * to a sink, the offer/answer exchange, ICE candidates, and a data channel that carries Attachment
 * messages. Every operation runs in order on the client's own thread; the events go to the
 * PeerConnectionEvents given to initialize.
 */
public class PeerConnectionClient {

    /**
     * What the peer connection reports. The defaults hand an event on under the other name a
     * listener may use for it.
     */
    public interface PeerConnectionEvents {
        void onLocalDescription(SessionDescription sdp);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onConnected();

        void onDisconnected();

        /** The peer connection is created and the local media are added. */
        default void onSetupReady() {
        }

        /** The call is being closed: sent before the peer connection is torn down. */
        default void onCallEnding() {
            onCallEnded();
        }

        default void onCallEnded() {
        }

        default void onPeerConnectionClosed() {
            onChannelClosed();
        }

        default void onChannelClosed() {
        }

        default void onPeerConnectionError(Status status) {
            onErrorStatus(status);
        }

        default void onErrorStatus(Status status) {
        }

        /** A data-channel message that is not an Attachment. */
        default void onChannelError() {
        }

        default void onAttachment(Attachment attachment) {
            onSignalMessage(attachment);
        }

        default void onSignalMessage(Attachment attachment) {
        }
    }

    private static final String DATA_CHANNEL_LABEL = "data";
    private static final int DATA_CHANNEL_ID = 0;
    private static final int VIDEO_WIDTH = 640;
    private static final int VIDEO_HEIGHT = 480;
    private static final int VIDEO_FPS = 30;

    private static PeerConnectionFactory factory;

    private final ExecutorService executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<>(), runnable -> {
        Thread thread = new Thread(runnable, "PeerConnectionClient");
        thread.setDaemon(true);
        return thread;
    }, new ThreadPoolExecutor.DiscardPolicy());

    private Context context;
    private boolean captureToTexture;
    private EglBase.Context eglContext;
    private PeerConnectionEvents events;
    private VideoSink localSink;
    private VideoSink remoteSink;
    private SignalingParameters parameters;

    private PeerConnection peerConnection;
    private DataChannel dataChannel;
    private AudioSource audioSource;
    private AudioTrack localAudioTrack;
    private VideoSource videoSource;
    private VideoTrack localVideoTrack;
    private VideoTrack remoteVideoTrack;
    private CameraVideoCapturer videoCapturer;
    private SurfaceTextureHelper surfaceTextureHelper;
    private boolean capturing;
    private boolean isInitiator;
    private List<IceCandidate> queuedRemoteCandidates = new ArrayList<>();
    private boolean closed;

    private final SdpObserver sdpObserver = new SdpObserver() {
        @Override
        public void onCreateSuccess(SessionDescription sdp) {
            executor.execute(() -> {
                if (peerConnection != null) {
                    peerConnection.setLocalDescription(this, sdp);
                }
            });
        }

        @Override
        public void onSetSuccess() {
            executor.execute(() -> {
                if (peerConnection == null) {
                    return;
                }
                SessionDescription local = peerConnection.getLocalDescription();
                SessionDescription remote = peerConnection.getRemoteDescription();
                // After the local description is set it goes to the other side; once both are
                // set the candidates that came early are applied.
                if (local != null && events != null && (localDescriptionSent == null
                        || !local.description.equals(localDescriptionSent.description))) {
                    localDescriptionSent = local;
                    events.onLocalDescription(local);
                }
                if (remote != null) {
                    drainCandidates();
                }
            });
        }

        @Override
        public void onCreateFailure(String error) {
            reportError("Failed to create a session description: " + error);
        }

        @Override
        public void onSetFailure(String error) {
            reportError("Failed to set a session description: " + error);
        }
    };

    private SessionDescription localDescriptionSent;

    private final PeerConnection.Observer connectionObserver = new PeerConnection.Observer() {
        @Override
        public void onSignalingChange(PeerConnection.SignalingState newState) {
        }

        @Override
        public void onIceConnectionChange(PeerConnection.IceConnectionState newState) {
            executor.execute(() -> {
                if (events == null) {
                    return;
                }
                if (newState == PeerConnection.IceConnectionState.CONNECTED) {
                    events.onConnected();
                } else if (newState == PeerConnection.IceConnectionState.DISCONNECTED) {
                    events.onDisconnected();
                } else if (newState == PeerConnection.IceConnectionState.FAILED) {
                    reportError("ICE connection failed");
                }
            });
        }

        @Override
        public void onIceGatheringChange(PeerConnection.IceGatheringState newState) {
        }

        @Override
        public void onIceCandidate(IceCandidate candidate) {
            executor.execute(() -> {
                if (events != null) {
                    events.onIceCandidate(candidate);
                }
            });
        }

        @Override
        public void onDataChannel(DataChannel channel) {
        }

        @Override
        public void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
            executor.execute(() -> {
                MediaStreamTrack track = receiver.track();
                if (track instanceof VideoTrack) {
                    remoteVideoTrack = (VideoTrack) track;
                    if (remoteSink != null) {
                        remoteVideoTrack.addSink(remoteSink);
                    }
                }
            });
        }
    };

    private final DataChannel.Observer dataChannelObserver = new DataChannel.Observer() {
        @Override
        public void onStateChange() {
        }

        @Override
        public void onMessage(DataChannel.Buffer buffer) {
            byte[] bytes = new byte[buffer.data.remaining()];
            buffer.data.get(bytes);
            executor.execute(() -> {
                if (events == null) {
                    return;
                }
                try {
                    events.onAttachment(Attachment.parseFrom(bytes));
                } catch (InvalidProtocolBufferNanoException e) {
                    events.onChannelError();
                }
            });
        }
    };

    private PeerConnectionClient() {
    }

    public static PeerConnectionClient create() {
        return new PeerConnectionClient();
    }

    /**
     * Disposes the factory shared by all clients; the next peer connection makes a new one.
     */
    public static synchronized void releaseFactory() {
        if (factory != null) {
            factory.dispose();
            factory = null;
        }
    }

    private static synchronized PeerConnectionFactory factory(Context context) {
        if (factory == null) {
            PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions
                    .builder(context.getApplicationContext())
                    .createInitializationOptions());
            factory = PeerConnectionFactory.builder().createPeerConnectionFactory();
        }
        return factory;
    }

    /**
     * localSink gets the camera picture, remoteSink the other side's; either may be null and set
     * later with setRenderers.
     */
    /**
     * Every call sends the camera and receives the other side's video; captureToTexture picks how
     * the camera hands its frames over.
     */
    public void initialize(Context context, boolean captureToTexture, EglBase.Context eglContext,
                           PeerConnectionEvents events, VideoSink localSink, VideoSink remoteSink) {
        this.context = context.getApplicationContext();
        this.captureToTexture = captureToTexture;
        this.eglContext = eglContext;
        this.events = events;
        this.localSink = localSink;
        this.remoteSink = remoteSink;
    }

    public void init(Context context, boolean captureToTexture, EglBase.Context eglContext,
                     PeerConnectionEvents events, VideoSink localSink, VideoSink remoteSink) {
        initialize(context, captureToTexture, eglContext, events, localSink, remoteSink);
    }

    public void setParameters(SignalingParameters parameters) {
        executor.execute(() -> {
            this.parameters = parameters;
            this.isInitiator = parameters.initiator;
        });
    }

    public void applyParameters(SignalingParameters parameters) {
        setParameters(parameters);
    }

    public void setRenderers(VideoSink localSink, VideoSink remoteSink) {
        executor.execute(() -> {
            if (localVideoTrack != null && this.localSink != null) {
                localVideoTrack.removeSink(this.localSink);
            }
            if (remoteVideoTrack != null && this.remoteSink != null) {
                remoteVideoTrack.removeSink(this.remoteSink);
            }
            this.localSink = localSink;
            this.remoteSink = remoteSink;
            if (localVideoTrack != null && localSink != null) {
                localVideoTrack.addSink(localSink);
            }
            if (remoteVideoTrack != null && remoteSink != null) {
                remoteVideoTrack.addSink(remoteSink);
            }
        });
    }

    /**
     * Creates the peer connection and makes this side's description, as createAnswer does: the
     * incoming side answers the caller's description it has set as the remote one.
     */
    public void createPeerConnection() {
        createAnswer();
    }

    public void createOffer() {
        executor.execute(() -> {
            createPeerConnectionInternal();
            if (peerConnection != null) {
                isInitiator = true;
                peerConnection.createOffer(sdpObserver, sdpConstraints());
            }
        });
    }

    /**
     * Makes this side's description from the parameters: without a remote description (the
     * initiator) an offer; otherwise theirs is set as the remote description, unless it is set
     * already, and answered.
     */
    public void createAnswer() {
        executor.execute(() -> {
            createPeerConnectionInternal();
            if (peerConnection == null) {
                return;
            }
            if (isInitiator) {
                peerConnection.createOffer(sdpObserver, sdpConstraints());
                return;
            }
            if (peerConnection.getRemoteDescription() == null && parameters != null
                    && parameters.sessionDescription != null) {
                peerConnection.setRemoteDescription(sdpObserver, parameters.sessionDescription);
            }
            peerConnection.createAnswer(sdpObserver, sdpConstraints());
        });
    }

    public void setRemoteDescription(SessionDescription sdp) {
        executor.execute(() -> {
            createPeerConnectionInternal();
            if (peerConnection != null && sdp != null) {
                peerConnection.setRemoteDescription(sdpObserver, sdp);
            }
        });
    }

    /**
     * A candidate that comes before the remote description waits until it is set.
     */
    public void addRemoteIceCandidate(IceCandidate candidate) {
        executor.execute(() -> {
            if (peerConnection == null || peerConnection.getRemoteDescription() == null) {
                queuedRemoteCandidates.add(candidate);
            } else {
                peerConnection.addIceCandidate(candidate);
            }
        });
    }

    public void addRemoteIceCandidates(IceCandidate[] candidates) {
        for (IceCandidate candidate : candidates) {
            addRemoteIceCandidate(candidate);
        }
    }

    public void addRemoteCandidate(IceCandidate candidate) {
        addRemoteIceCandidate(candidate);
    }

    public void addRemoteCandidates(IceCandidate[] candidates) {
        addRemoteIceCandidates(candidates);
    }

    /**
     * Sends an Attachment to the other side over the data channel; dropped while the channel is
     * not open.
     */
    public void send(Attachment attachment) {
        final byte[] bytes = MessageNano.toByteArray(attachment);
        executor.execute(() -> {
            if (dataChannel != null && dataChannel.state() == DataChannel.State.OPEN) {
                dataChannel.send(new DataChannel.Buffer(ByteBuffer.wrap(bytes), true));
            }
        });
    }

    public void sendAttachment(Attachment attachment) {
        send(attachment);
    }

    public void switchCamera() {
        executor.execute(() -> {
            if (videoCapturer != null) {
                videoCapturer.switchCamera(null);
            }
        });
    }

    /**
     * Stops the camera; resetCapture starts it again.
     */
    public void pause() {
        executor.execute(() -> {
            if (videoCapturer != null && capturing) {
                try {
                    videoCapturer.stopCapture();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                capturing = false;
            }
        });
    }

    public void resetCapture() {
        executor.execute(() -> {
            if (videoCapturer != null && !capturing) {
                videoCapturer.startCapture(VIDEO_WIDTH, VIDEO_HEIGHT, VIDEO_FPS);
                capturing = true;
            }
        });
    }

    /**
     * Ends the call's media: onCallEnding first, then the peer connection, the data channel, the
     * camera and the local tracks go, and onPeerConnectionClosed follows.
     */
    public void close() {
        executor.execute(() -> {
            if (closed) {
                return;
            }
            closed = true;
            PeerConnectionEvents listener = events;
            if (listener != null) {
                listener.onCallEnding();
            }
            closeInternal();
            if (listener != null) {
                listener.onPeerConnectionClosed();
            }
            events = null;
            executor.shutdown();
        });
    }

    public void release() {
        close();
    }

    public void dispose() {
        close();
    }

    private void createPeerConnectionInternal() {
        if (peerConnection != null || closed || context == null) {
            return;
        }
        PeerConnectionFactory peerConnectionFactory = factory(context);
        List<PeerConnection.IceServer> iceServers = parameters != null
                ? parameters.iceServers : Collections.emptyList();
        peerConnection = peerConnectionFactory.createPeerConnection(
                new PeerConnection.RTCConfiguration(iceServers), connectionObserver);
        if (peerConnection == null) {
            reportError("Failed to create a peer connection");
            return;
        }
        DataChannel.Init init = new DataChannel.Init();
        init.negotiated = true;
        init.id = DATA_CHANNEL_ID;
        dataChannel = peerConnection.createDataChannel(DATA_CHANNEL_LABEL, init);
        if (dataChannel != null) {
            dataChannel.registerObserver(dataChannelObserver);
        }

        List<String> streamIds = Collections.singletonList("ARDAMS");
        audioSource = peerConnectionFactory.createAudioSource(new MediaConstraints());
        localAudioTrack = peerConnectionFactory.createAudioTrack("ARDAMSa0", audioSource);
        peerConnection.addTrack(localAudioTrack, streamIds);
        videoCapturer = createCameraCapturer();
        if (videoCapturer != null) {
            videoSource = peerConnectionFactory.createVideoSource(false);
            surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", eglContext);
            videoCapturer.initialize(surfaceTextureHelper, context, videoSource.getCapturerObserver());
            videoCapturer.startCapture(VIDEO_WIDTH, VIDEO_HEIGHT, VIDEO_FPS);
            capturing = true;
            localVideoTrack = peerConnectionFactory.createVideoTrack("ARDAMSv0", videoSource);
            if (localSink != null) {
                localVideoTrack.addSink(localSink);
            }
            peerConnection.addTrack(localVideoTrack, streamIds);
        }
        if (parameters != null && parameters.iceCandidates != null) {
            queuedRemoteCandidates.addAll(parameters.iceCandidates);
        }
        if (events != null) {
            events.onSetupReady();
        }
    }

    /**
     * The front camera if there is one, else the first; null on a device without a camera.
     */
    private CameraVideoCapturer createCameraCapturer() {
        Camera1Enumerator enumerator = new Camera1Enumerator(captureToTexture);
        String[] names = enumerator.getDeviceNames();
        for (String name : names) {
            if (enumerator.isFrontFacing(name)) {
                return enumerator.createCapturer(name, null);
            }
        }
        return names.length > 0 ? enumerator.createCapturer(names[0], null) : null;
    }

    private MediaConstraints sdpConstraints() {
        MediaConstraints constraints = new MediaConstraints();
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
        return constraints;
    }

    private void drainCandidates() {
        if (peerConnection == null || queuedRemoteCandidates.isEmpty()) {
            return;
        }
        for (IceCandidate candidate : queuedRemoteCandidates) {
            peerConnection.addIceCandidate(candidate);
        }
        queuedRemoteCandidates = new ArrayList<>();
    }

    private void reportError(String description) {
        executor.execute(() -> {
            if (events != null) {
                events.onPeerConnectionError(Status.INTERNAL.withDescription(description));
            }
        });
    }

    private void closeInternal() {
        if (dataChannel != null) {
            dataChannel.unregisterObserver();
            dataChannel.close();
            dataChannel.dispose();
            dataChannel = null;
        }
        if (peerConnection != null) {
            peerConnection.close();
            peerConnection.dispose();
            peerConnection = null;
        }
        if (videoCapturer != null) {
            try {
                videoCapturer.stopCapture();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            videoCapturer.dispose();
            videoCapturer = null;
            capturing = false;
        }
        if (videoSource != null) {
            videoSource.dispose();
            videoSource = null;
        }
        if (surfaceTextureHelper != null) {
            surfaceTextureHelper.dispose();
            surfaceTextureHelper = null;
        }
        if (audioSource != null) {
            audioSource.dispose();
            audioSource = null;
        }
        localAudioTrack = null;
        localVideoTrack = null;
        remoteVideoTrack = null;
        queuedRemoteCandidates.clear();
    }
}
