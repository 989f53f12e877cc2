// Stands in for WebRTC's PeerConnection (org.webrtc.PeerConnection). There is no network or codec here: the
// remote end must be another PeerConnection in this process. Offers and answers carry SDP text made here,
// whose origin line names this connection's session and whose ice-ufrag names its ICE credentials; each
// connection that sets its own description is entered, under that session id, in a process-wide registry.
// Setting the local description gathers one host candidate; a remote candidate is taken only when it carries
// the remote description's ICE user fragment. Two connections are connected when the offer and answer between
// them have been set on both sides and a connectivity check, taking a network round trip (CHECK_MILLIS), has
// found them both still open and paired; then both report CONNECTED, the video each one sends reaches the sinks of
// the other's received tracks, and their data channels are joined. When one closes, or takes a description
// from another peer, the other reports DISCONNECTED. Every callback, and every state change, happens on one
// process-wide signaling thread.
package org.webrtc;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class PeerConnection {

    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public enum PeerConnectionState { NEW, CONNECTING, CONNECTED, DISCONNECTED, FAILED, CLOSED }

    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_REMOTE_OFFER, CLOSED }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onDataChannel(DataChannel dataChannel);

        default void onConnectionChange(PeerConnectionState newState) {
        }

        default void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
        }
    }

    public static class IceServer {
        public final List<String> urls;
        public final String username;
        public final String password;

        private IceServer(List<String> urls, String username, String password) {
            this.urls = urls;
            this.username = username;
            this.password = password;
        }

        public static Builder builder(String url) {
            return new Builder(Collections.singletonList(url));
        }

        public static Builder builder(List<String> urls) {
            return new Builder(urls);
        }

        @Override
        public String toString() {
            return urls + " [" + username + ":" + password + "]";
        }

        public static class Builder {
            private final List<String> urls;
            private String username = "";
            private String password = "";

            private Builder(List<String> urls) {
                if (urls == null || urls.isEmpty()) {
                    throw new IllegalArgumentException("urls == null || urls.isEmpty(): " + urls);
                }
                this.urls = new ArrayList<>(urls);
            }

            public Builder setUsername(String username) {
                this.username = username;
                return this;
            }

            public Builder setPassword(String password) {
                this.password = password;
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(urls, username, password);
            }
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    private static volatile Thread signalingThread;

    /** How long ICE's connectivity check takes: a round trip on a network. */
    private static final long CHECK_MILLIS = 300;

    static final ScheduledExecutorService SIGNALING = Executors.newSingleThreadScheduledExecutor(runnable -> {
        final Thread thread = new Thread(runnable, "signaling_thread");
        thread.setDaemon(true);
        signalingThread = thread;
        return thread;
    });

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String TOKEN_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    // The registry and everything below are touched only on the signaling thread.
    private static final Map<String, PeerConnection> BY_SESSION = new HashMap<>();
    private static int nextPort = 50000;

    private final Observer observer;
    private final String sessionId;
    private final String iceUfrag;
    private final String icePwd;
    private final List<RtpSender> senders = new ArrayList<>();
    private final List<RtpReceiver> receivers = new ArrayList<>();
    private final List<DataChannel> dataChannels = new ArrayList<>();
    private final List<Runnable> detachSinks = new ArrayList<>();
    private int sessionVersion = 1;
    private int nextDataChannelId;
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private Sdp local;
    private Sdp remote;
    private boolean offerer;
    private boolean gathered;
    private PeerConnection peer;
    private boolean closed;
    private SignalingState signalingState = SignalingState.STABLE;
    private IceConnectionState iceConnectionState = IceConnectionState.NEW;
    private PeerConnectionState connectionState = PeerConnectionState.NEW;

    PeerConnection(RTCConfiguration rtcConfig, Observer observer) {
        this.observer = observer;
        this.sessionId = Long.toString(RANDOM.nextLong() & Long.MAX_VALUE);
        this.iceUfrag = randomToken(4);
        this.icePwd = randomToken(24);
    }

    public RtpSender addTrack(final MediaStreamTrack track, final List<String> streamIds) {
        return onSignalingThread(() -> {
            boolean added = false;
            for (RtpSender sender : senders) {
                added |= sender.track() == track;
            }
            if (closed || added) {
                throw new IllegalStateException("C++ addTrack failed.");
            }
            final RtpSender sender = new RtpSender(track, streamIds);
            senders.add(sender);
            return sender;
        });
    }

    public DataChannel createDataChannel(final String label, final DataChannel.Init init) {
        return onSignalingThread(() -> {
            if (closed) {
                return null;
            }
            final DataChannel channel = new DataChannel(label, init.negotiated, init.negotiated ? init.id : -1);
            dataChannels.add(channel);
            // Opens later, so the caller can register its observer first.
            SIGNALING.execute(() -> {
                if (peer != null && local.hasData && remote.hasData) {
                    attachDataChannel(channel);
                }
            });
            return channel;
        });
    }

    public void createOffer(final SdpObserver sdpObserver, MediaConstraints constraints) {
        SIGNALING.execute(() -> {
            if (closed) {
                sdpObserver.onCreateFailure("CreateOffer failed because the session was shut down");
                return;
            }
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, buildSdp(true)));
        });
    }

    public void createAnswer(final SdpObserver sdpObserver, MediaConstraints constraints) {
        SIGNALING.execute(() -> {
            if (closed) {
                sdpObserver.onCreateFailure("CreateAnswer failed because the session was shut down");
            } else if (signalingState != SignalingState.HAVE_REMOTE_OFFER) {
                sdpObserver.onCreateFailure("CreateAnswer called when PeerConnection is in a wrong state.");
            } else {
                sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, buildSdp(false)));
            }
        });
    }

    public void setLocalDescription(final SdpObserver sdpObserver, final SessionDescription sdp) {
        SIGNALING.execute(() -> {
            final String failure = "Failed to set local " + sdp.type.canonicalForm() + " sdp: ";
            final Sdp parsed = Sdp.parse(sdp.description);
            final SignalingState next = nextSignalingState(sdp.type, true);
            if (parsed == null || !parsed.sessionId.equals(sessionId) || !parsed.iceUfrag.equals(iceUfrag)) {
                sdpObserver.onSetFailure(failure + "The description was not created by this peer connection.");
                return;
            }
            if (next == null) {
                sdpObserver.onSetFailure(failure + "Called in wrong state: " + signalingState);
                return;
            }
            localDescription = sdp;
            local = parsed;
            offerer = sdp.type == SessionDescription.Type.OFFER;
            BY_SESSION.put(sessionId, this);
            setSignalingState(next);
            sdpObserver.onSetSuccess();
            gatherCandidates();
            update();
        });
    }

    public void setRemoteDescription(final SdpObserver sdpObserver, final SessionDescription sdp) {
        SIGNALING.execute(() -> {
            final String failure = "Failed to set remote " + sdp.type.canonicalForm() + " sdp: ";
            final Sdp parsed = Sdp.parse(sdp.description);
            final SignalingState next = nextSignalingState(sdp.type, false);
            if (parsed == null) {
                sdpObserver.onSetFailure(failure + "Failed to parse SessionDescription.");
                return;
            }
            if (next == null) {
                sdpObserver.onSetFailure(failure + "Called in wrong state: " + signalingState);
                return;
            }
            if (remote != null && (!remote.sessionId.equals(parsed.sessionId) || !remote.iceUfrag.equals(parsed.iceUfrag))) {
                // Another peer, or new ICE credentials: the connection is made again.
                unlink();
                if (iceConnectionState != IceConnectionState.NEW) {
                    setIceConnectionState(IceConnectionState.CHECKING);
                    setConnectionState(PeerConnectionState.CONNECTING);
                }
            }
            remoteDescription = sdp;
            remote = parsed;
            setSignalingState(next);
            addReceivers(parsed);
            sdpObserver.onSetSuccess();
            update();
        });
    }

    /** Returns false when the candidate can't be used: no remote description yet, or another peer's. */
    public boolean addIceCandidate(final IceCandidate candidate) {
        return onSignalingThread(() -> {
            if (closed || remote == null || candidate.sdp == null
                    || !(candidate.sdp.startsWith("candidate:") || candidate.sdp.startsWith("a=candidate:"))) {
                return false;
            }
            final String ufrag = valueAfter(candidate.sdp, "ufrag");
            if (ufrag != null && !ufrag.equals(remote.iceUfrag)) {
                return false;
            }
            return true;
        });
    }

    public SessionDescription getLocalDescription() {
        return onSignalingThread(() -> localDescription);
    }

    public SessionDescription getRemoteDescription() {
        return onSignalingThread(() -> remoteDescription);
    }

    public void close() {
        onSignalingThread(() -> {
            if (closed) {
                return null;
            }
            unlink();
            for (DataChannel channel : dataChannels) {
                channel.closeBothEnds();
            }
            closed = true;
            if (BY_SESSION.get(sessionId) == this) {
                BY_SESSION.remove(sessionId);
            }
            setSignalingState(SignalingState.CLOSED);
            setIceConnectionState(IceConnectionState.CLOSED);
            setConnectionState(PeerConnectionState.CLOSED);
            return null;
        });
    }

    public void dispose() {
        close();
    }

    /** Runs the task on the signaling thread and waits for its result. */
    static <T> T onSignalingThread(Callable<T> task) {
        try {
            if (Thread.currentThread() == signalingThread) {
                return task.call();
            }
            final Future<T> result = SIGNALING.submit(task);
            return result.get();
        } catch (ExecutionException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            if (e.getCause() instanceof Error) {
                throw (Error) e.getCause();
            }
            throw new RuntimeException(e.getCause());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new RuntimeException(e);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private SignalingState nextSignalingState(SessionDescription.Type type, boolean isLocal) {
        if (closed) {
            return null;
        }
        final boolean offer = type == SessionDescription.Type.OFFER;
        final SignalingState own = isLocal ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.HAVE_REMOTE_OFFER;
        final SignalingState other = isLocal ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.HAVE_LOCAL_OFFER;
        if (offer && (signalingState == SignalingState.STABLE || signalingState == own)) {
            return own;
        }
        if (!offer && signalingState == other) {
            return SignalingState.STABLE;
        }
        return null;
    }

    private String buildSdp(boolean offer) {
        final boolean data = offer ? !dataChannels.isEmpty() || (local != null && local.hasData) : remote.hasData;
        final StringBuilder sections = new StringBuilder();
        final StringBuilder bundle = new StringBuilder("a=group:BUNDLE");
        int mid = 0;
        for (RtpSender sender : senders) {
            final boolean audio = MediaStreamTrack.AUDIO_TRACK_KIND.equals(sender.track().kind());
            sections.append("m=").append(sender.track().kind()).append(" 9 UDP/TLS/RTP/SAVPF ").append(audio ? "111" : "96").append("\r\n");
            appendTransport(sections, offer, mid);
            sections.append("a=sendrecv\r\n");
            for (String streamId : sender.streamIds.isEmpty() ? Collections.singletonList("-") : sender.streamIds) {
                sections.append("a=msid:").append(streamId).append(' ').append(sender.track().id()).append("\r\n");
            }
            sections.append(audio ? "a=rtpmap:111 opus/48000/2\r\n" : "a=rtpmap:96 VP8/90000\r\n");
            bundle.append(' ').append(mid++);
        }
        if (data) {
            sections.append("m=application 9 UDP/DTLS/SCTP webrtc-datachannel\r\n");
            appendTransport(sections, offer, mid);
            sections.append("a=sctp-port:5000\r\n");
            bundle.append(' ').append(mid);
        }
        return "v=0\r\n"
                + "o=- " + sessionId + " " + (++sessionVersion) + " IN IP4 127.0.0.1\r\n"
                + "s=-\r\n"
                + "t=0 0\r\n"
                + bundle + "\r\n"
                + sections;
    }

    private void appendTransport(StringBuilder sdp, boolean offer, int mid) {
        sdp.append("c=IN IP4 0.0.0.0\r\n")
                .append("a=ice-ufrag:").append(iceUfrag).append("\r\n")
                .append("a=ice-pwd:").append(icePwd).append("\r\n")
                .append("a=setup:").append(offer ? "actpass" : "active").append("\r\n")
                .append("a=mid:").append(mid).append("\r\n");
    }

    /** One host candidate on the first media section, which all sections share. */
    private void gatherCandidates() {
        if (gathered || local.sectionCount == 0) {
            return;
        }
        gathered = true;
        observer.onIceGatheringChange(IceGatheringState.GATHERING);
        final int port = nextPort++;
        observer.onIceCandidate(new IceCandidate("0", 0, "candidate:" + (port % 10000 + 1)
                + " 1 udp 2122260223 127.0.0.1 " + port + " typ host generation 0 ufrag " + iceUfrag + " network-id 1"));
        observer.onIceGatheringChange(IceGatheringState.COMPLETE);
    }

    private void addReceivers(Sdp description) {
        for (String[] announced : description.tracks) {
            final String kind = announced[0];
            final String streamId = announced[1];
            final String trackId = announced[2];
            boolean known = false;
            for (RtpReceiver receiver : receivers) {
                known |= receiver.track().kind().equals(kind) && receiver.track().id().equals(trackId);
            }
            if (known) {
                continue;
            }
            final MediaStream stream = new MediaStream(streamId);
            final MediaStreamTrack track;
            if (MediaStreamTrack.VIDEO_TRACK_KIND.equals(kind)) {
                final VideoTrack videoTrack = new VideoTrack(trackId);
                stream.videoTracks.add(videoTrack);
                track = videoTrack;
            } else {
                final AudioTrack audioTrack = new AudioTrack(trackId);
                stream.audioTracks.add(audioTrack);
                track = audioTrack;
            }
            final RtpReceiver receiver = new RtpReceiver(track);
            receivers.add(receiver);
            observer.onAddTrack(receiver, new MediaStream[]{stream});
        }
    }

    private void update() {
        if (closed || local == null || remote == null) {
            return;
        }
        if (iceConnectionState == IceConnectionState.NEW) {
            setIceConnectionState(IceConnectionState.CHECKING);
            setConnectionState(PeerConnectionState.CONNECTING);
        }
        if (pairedPeer() != null) {
            SIGNALING.schedule(() -> {
                final PeerConnection other = pairedPeer();
                if (other != null) {
                    link(other);
                }
            }, CHECK_MILLIS, TimeUnit.MILLISECONDS);
        }
    }

    /** The open, not yet connected connection whose offer and answer with this one are set on both sides, or null. */
    private PeerConnection pairedPeer() {
        if (closed || peer != null || signalingState != SignalingState.STABLE) {
            return null;
        }
        final PeerConnection other = BY_SESSION.get(remote.sessionId);
        if (other == null || other == this || other.closed || other.peer != null
                || other.signalingState != SignalingState.STABLE || other.remote == null
                || !remote.iceUfrag.equals(other.iceUfrag)
                || !other.remote.sessionId.equals(sessionId) || !other.remote.iceUfrag.equals(iceUfrag)) {
            return null;
        }
        return other;
    }

    private void link(PeerConnection other) {
        peer = other;
        other.peer = this;
        forwardVideo(other);
        other.forwardVideo(this);
        setIceConnectionState(IceConnectionState.CONNECTED);
        setConnectionState(PeerConnectionState.CONNECTED);
        other.setIceConnectionState(IceConnectionState.CONNECTED);
        other.setConnectionState(PeerConnectionState.CONNECTED);
        if (local.hasData && remote.hasData) {
            for (DataChannel channel : new ArrayList<>(dataChannels)) {
                attachDataChannel(channel);
            }
            for (DataChannel channel : new ArrayList<>(other.dataChannels)) {
                other.attachDataChannel(channel);
            }
        }
    }

    /** Sends the frames of each local video track to the peer's received track of the same id. */
    private void forwardVideo(PeerConnection to) {
        for (RtpSender sender : senders) {
            if (!(sender.track() instanceof VideoTrack)) {
                continue;
            }
            final VideoTrack localTrack = (VideoTrack) sender.track();
            for (RtpReceiver receiver : to.receivers) {
                if (receiver.track() instanceof VideoTrack && receiver.track().id().equals(localTrack.id())) {
                    final VideoTrack remoteTrack = (VideoTrack) receiver.track();
                    final VideoSink sink = remoteTrack::deliver;
                    localTrack.addSink(sink);
                    detachSinks.add(() -> localTrack.removeSink(sink));
                }
            }
        }
    }

    /** Joins a channel of this connection to the peer: announced as a new channel there, or matched by id. */
    private void attachDataChannel(DataChannel channel) {
        if (channel.counterpart != null || channel.state() == DataChannel.State.CLOSED) {
            return;
        }
        if (channel.negotiated) {
            for (DataChannel other : peer.dataChannels) {
                if (other.negotiated && other.id == channel.id && other.counterpart == null
                        && other.state() != DataChannel.State.CLOSED) {
                    DataChannel.join(channel, other);
                    return;
                }
            }
            return;
        }
        if (channel.id < 0) {
            channel.id = 2 * nextDataChannelId++ + (offerer ? 0 : 1);
        }
        final DataChannel counterpart = new DataChannel(channel.label(), false, channel.id);
        peer.dataChannels.add(counterpart);
        peer.observer.onDataChannel(counterpart);
        DataChannel.join(channel, counterpart);
    }

    private void unlink() {
        final PeerConnection other = peer;
        if (other == null) {
            return;
        }
        peer = null;
        other.peer = null;
        for (Runnable detach : detachSinks) {
            detach.run();
        }
        detachSinks.clear();
        for (Runnable detach : other.detachSinks) {
            detach.run();
        }
        other.detachSinks.clear();
        for (DataChannel channel : dataChannels) {
            if (channel.counterpart != null) {
                channel.closeBothEnds();
            }
        }
        other.setIceConnectionState(IceConnectionState.DISCONNECTED);
        other.setConnectionState(PeerConnectionState.DISCONNECTED);
    }

    private void setSignalingState(SignalingState state) {
        if (signalingState != state) {
            signalingState = state;
            observer.onSignalingChange(state);
        }
    }

    private void setIceConnectionState(IceConnectionState state) {
        if (iceConnectionState != state) {
            iceConnectionState = state;
            observer.onIceConnectionChange(state);
        }
    }

    private void setConnectionState(PeerConnectionState state) {
        if (connectionState != state) {
            connectionState = state;
            observer.onConnectionChange(state);
        }
    }

    private static String randomToken(int length) {
        final StringBuilder token = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            token.append(TOKEN_CHARS.charAt(RANDOM.nextInt(TOKEN_CHARS.length())));
        }
        return token.toString();
    }

    /** The word after the given word in a space-separated line, or null. */
    private static String valueAfter(String line, String word) {
        final String[] words = line.trim().split(" ");
        for (int i = 0; i + 1 < words.length; i++) {
            if (words[i].equals(word)) {
                return words[i + 1];
            }
        }
        return null;
    }

    /** What this stand-in reads back from SDP text: session id, ICE user fragment, media sections and tracks. */
    private static final class Sdp {
        final String sessionId;
        final String iceUfrag;
        final int sectionCount;
        final boolean hasData;
        /** Each entry: kind, stream id, track id. */
        final List<String[]> tracks;

        private Sdp(String sessionId, String iceUfrag, int sectionCount, boolean hasData, List<String[]> tracks) {
            this.sessionId = sessionId;
            this.iceUfrag = iceUfrag;
            this.sectionCount = sectionCount;
            this.hasData = hasData;
            this.tracks = tracks;
        }

        static Sdp parse(String text) {
            if (text == null || !text.startsWith("v=0")) {
                return null;
            }
            String sessionId = null;
            String iceUfrag = null;
            String kind = null;
            int sectionCount = 0;
            boolean hasData = false;
            final List<String[]> tracks = new ArrayList<>();
            for (String line : text.split("\r?\n")) {
                if (line.startsWith("o=")) {
                    final String[] fields = line.substring(2).split(" ");
                    sessionId = fields.length > 1 ? fields[1] : null;
                } else if (line.startsWith("m=")) {
                    kind = line.substring(2).split(" ")[0];
                    sectionCount++;
                    hasData |= "application".equals(kind);
                } else if (line.startsWith("a=ice-ufrag:") && iceUfrag == null) {
                    iceUfrag = line.substring("a=ice-ufrag:".length()).trim();
                } else if (line.startsWith("a=msid:") && (MediaStreamTrack.AUDIO_TRACK_KIND.equals(kind)
                        || MediaStreamTrack.VIDEO_TRACK_KIND.equals(kind))) {
                    final String[] ids = line.substring("a=msid:".length()).trim().split(" ");
                    if (ids.length == 2) {
                        tracks.add(new String[]{kind, ids[0], ids[1]});
                    }
                }
            }
            if (sessionId == null || (sectionCount > 0 && iceUfrag == null)) {
                return null;
            }
            return new Sdp(sessionId, iceUfrag == null ? "" : iceUfrag, sectionCount, hasData, tracks);
        }
    }
}
