/*
 * Part of the stand-in for the app's own server (see StandInServer): the three streams of
 * com.rancam.rpc.RancamStream. Pipeline pushes to a signed-in user the chat messages, call
 * records and notifications that other users' calls create (queued while the user has no open
 * pipeline). Rancam pairs two waiting users and relays their signaling; Call relays a private
 * call between caller and callee, rings, times out, and bills it by the minute.
 *
 * Signaling (codec and channel numbers as the app's SignalingClient reads them): the server says
 * 0 when a stream is ready. In a room, the side that makes the offer gets a channel-1 room
 * snapshot without an owner: in a private call the caller, as it joins. In a random match the
 * offer reaches the other side inside a channel-1 snapshot naming the offerer as owner, with its
 * candidates so far. In a private call the server keeps the caller's offer and only then rings
 * the callee, the call record's room snapshot carrying the offer; the callee that takes the call
 * (joins its stream) gets that snapshot on channel 1, the caller's candidates so far on channel 3.
 * The answer goes back on channel 4, with the answerer's profile on channel 0 first; candidates
 * are relayed on channels 2 and 3. A side that leaves makes the other side get 9 (hangup) and -1
 * (disconnected) in a private call, and -1 in a random match. A ringing call that is refused,
 * busy or unanswered ends the caller's stream with 4, 5 or 3. Once a private call is over the
 * server ends both sides' call streams. A callee inside random matching hears a ringing call (6)
 * with the offer inside the call record's snapshot; it takes the call with 5 and hears 7, then
 * answers, or refuses it with 4.
 */
package stub.server;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

import io.caldador.video.chat.grpc.api.account.model.PayoutResponse;
import io.caldador.video.chat.grpc.api.account.model.PointResponse;
import io.caldador.video.chat.proto.api.room.model.RoomProfile;
import io.caldador.video.chat.proto.message.AudioSettings;
import io.caldador.video.chat.proto.message.Batch;
import io.caldador.video.chat.proto.message.Label;
import io.caldador.video.chat.proto.message.MatchFilter;
import io.caldador.video.chat.proto.message.MatchMessage;
import io.caldador.video.chat.proto.message.MediaSettings;
import io.caldador.video.chat.proto.message.RoomSnapshot;
import io.caldador.video.chat.proto.message.SessionInfo;
import io.caldador.video.chat.proto.message.Tag;
import io.caldador.video.chat.proto.rtc.IceCandidateMessage;
import io.caldador.video.chat.rpc.messages.PipelineMessage;
import io.grpc.Status;
import io.grpc.StatusRuntimeException;
import io.grpc.stub.ServerCallStreamObserver;
import io.grpc.stub.StreamObserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

final class Streams implements State.Pusher {

    private final State state;
    private final Wire wire;
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stand-in-timer");
        t.setDaemon(true);
        return t;
    });

    long minuteMillis = 60_000L;
    long ringMillis = 30_000L;

    private final Map<Long, List<ServerCallStreamObserver<PipelineMessage>>> pipes = new HashMap<>();
    private final Map<Long, Deque<PipelineMessage>> pending = new HashMap<>();
    private final List<Peer> peers = new ArrayList<>();
    private final Map<String, Room> rooms = new HashMap<>();
    private final Map<String, ScheduledFuture<?>> ringTimers = new HashMap<>();

    Streams(State state, Wire wire) {
        this.state = state;
        this.wire = wire;
    }

    /** Ends every open stream and forgets queued pushes (between tests). */
    void reset() {
        synchronized (state) {
            for (List<ServerCallStreamObserver<PipelineMessage>> list : pipes.values()) {
                for (ServerCallStreamObserver<PipelineMessage> pipe : list) {
                    closeQuietly(pipe);
                }
            }
            pipes.clear();
            pending.clear();
            for (Peer peer : new ArrayList<>(peers)) {
                peer.closed = true;
                closeQuietly(peer.out);
            }
            peers.clear();
            for (Room room : rooms.values()) {
                if (room.billing != null) {
                    room.billing.cancel(false);
                }
            }
            rooms.clear();
            for (ScheduledFuture<?> f : ringTimers.values()) {
                f.cancel(false);
            }
            ringTimers.clear();
            minuteMillis = 60_000L;
            ringMillis = 30_000L;
        }
    }

    void shutdown() {
        reset();
        timer.shutdownNow();
    }

    private static void closeQuietly(StreamObserver<?> out) {
        try {
            out.onError(Status.UNAVAILABLE.withDescription("server reset").asRuntimeException());
        } catch (RuntimeException ignored) {
            // already closed
        }
    }

    // ---------------------------------------------------------------- pipeline

    void pipeline(State.Account me, StreamObserver<PipelineMessage> observer) {
        ServerCallStreamObserver<PipelineMessage> out = (ServerCallStreamObserver<PipelineMessage>) observer;
        synchronized (state) {
            pipes.computeIfAbsent(me.id, k -> new ArrayList<>()).add(out);
            me.streams++;
            Deque<PipelineMessage> queue = pending.remove(me.id);
            if (queue != null) {
                for (PipelineMessage m : queue) {
                    send(out, m);
                }
            }
        }
        out.setOnCancelHandler(() -> {
            synchronized (state) {
                List<ServerCallStreamObserver<PipelineMessage>> list = pipes.get(me.id);
                if (list != null && list.remove(out)) {
                    me.streams--;
                    me.lastSeen = state.now();
                }
            }
        });
    }

    private void push(State.Account to, int type, MessageNano payload) {
        PipelineMessage m = new PipelineMessage();
        m.type = type;
        m.payload = MessageNano.toByteArray(payload);
        List<ServerCallStreamObserver<PipelineMessage>> list = pipes.get(to.id);
        boolean sent = false;
        if (list != null) {
            for (ServerCallStreamObserver<PipelineMessage> out : list) {
                sent |= send(out, m);
            }
        }
        if (!sent) {
            Deque<PipelineMessage> queue = pending.computeIfAbsent(to.id, k -> new ArrayDeque<>());
            queue.add(m);
            while (queue.size() > 500) {
                queue.poll();
            }
        }
    }

    private static <T> boolean send(StreamObserver<T> out, T message) {
        try {
            if (out instanceof ServerCallStreamObserver && ((ServerCallStreamObserver<T>) out).isCancelled()) {
                return false;
            }
            out.onNext(message);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Override
    public void message(State.Account to, State.Msg message) {
        push(to, 0, Wire.attachment(message, to.id));
    }

    @Override
    public void callRecord(State.Account to, State.Call call, boolean ringing) {
        SessionInfo record = wire.callRecord(call, ringing);
        push(to, 1, record);
    }

    @Override
    public void notice(State.Account to, State.Notice notice) {
        push(to, 2, Wire.notice(notice));
    }

    // ---------------------------------------------------------------- signaling streams

    private static final class Peer {
        final State.Account account;
        final boolean match;
        final ServerCallStreamObserver<AudioSettings> out;
        int gender;
        String region = "";
        boolean searching, closed;
        long waitingSince;
        Room room;
        /** Has the room parameters (a channel-1 snapshot, or the caller's offer as a private callee). */
        boolean hasParams;
        /** Has been told who the other side is. */
        boolean knowsPeer;
        /** Candidates held until the other side has its parameters. */
        final List<IceCandidateMessage> heldCandidates = new ArrayList<>();

        Peer(State.Account account, boolean match, ServerCallStreamObserver<AudioSettings> out) {
            this.account = account;
            this.match = match;
            this.out = out;
        }
    }

    private static final class Room {
        final String id;
        final State.Call call;
        Peer offerer, answerer;
        ScheduledFuture<?> billing;

        Room(String id, State.Call call) {
            this.id = id;
            this.call = call;
        }

        Peer other(Peer p) {
            return p == offerer ? answerer : offerer;
        }
    }

    private void event(Peer peer, int codec, int channel, MessageNano payload) {
        AudioSettings e = new AudioSettings();
        e.codec = codec;
        e.channels = channel;
        if (payload != null) {
            e.payload = MessageNano.toByteArray(payload);
        }
        if (!peer.closed) {
            send(peer.out, e);
        }
    }

    private void event(Peer peer, int codec) {
        event(peer, codec, 0, null);
    }

    private void data(Peer peer, int channel, byte[] payload) {
        AudioSettings e = new AudioSettings();
        e.codec = 2;
        e.channels = channel;
        e.payload = payload;
        if (!peer.closed) {
            send(peer.out, e);
        }
    }

    /** Rancam: random matching, filtered by the match-bin header (gender 0 all, 1, 2; region "ALL" or a country). */
    StreamObserver<MediaSettings> rancam(State.Account me, byte[] matchHeader, StreamObserver<AudioSettings> observer) {
        ServerCallStreamObserver<AudioSettings> out = (ServerCallStreamObserver<AudioSettings>) observer;
        Peer peer = new Peer(me, true, out);
        if (matchHeader != null) {
            try {
                MatchMessage match = MatchMessage.parseFrom(matchHeader);
                MatchFilter filter = MatchFilter.parseFrom(match.payload);
                peer.gender = filter.gender;
                peer.region = filter.region;
            } catch (InvalidProtocolBufferNanoException e) {
                out.onError(Status.INVALID_ARGUMENT.withDescription("match-bin").asRuntimeException());
                return new Ignore();
            }
        }
        synchronized (state) {
            if (me.suspendedUntil > state.now()) {
                out.onError(Status.FAILED_PRECONDITION.withDescription(String.valueOf(me.suspendedUntil))
                        .asRuntimeException());
                return new Ignore();
            }
            open(peer);
        }
        return observer(peer);
    }

    /** Call: one side of a private call, named by the call header. */
    StreamObserver<MediaSettings> call(State.Account me, String callId, StreamObserver<AudioSettings> observer) {
        ServerCallStreamObserver<AudioSettings> out = (ServerCallStreamObserver<AudioSettings>) observer;
        Peer peer = new Peer(me, false, out);
        synchronized (state) {
            State.Call call;
            try {
                call = state.callFor(me, callId);
            } catch (StatusRuntimeException e) {
                out.onError(e);
                return new Ignore();
            }
            open(peer);
            if (call.state == State.Call.ENDED) {
                event(peer, endCodec(call.outcome));
                if (endCodec(call.outcome) == 9) {
                    event(peer, -1);
                }
                finish(peer);
            } else {
                join(peer, call);
                // The caller gets a room without a description and offers; the callee gets the caller's offer.
                if (peer == peer.room.offerer) {
                    RoomSnapshot params = new RoomSnapshot();
                    params.roomId = call.id;
                    params.token = call.id;
                    data(peer, 1, MessageNano.toByteArray(params));
                    peer.hasParams = true;
                } else if (call.offer != null) {
                    handOffer(peer.room, peer);
                }
            }
        }
        return observer(peer);
    }

    private void open(Peer peer) {
        peers.add(peer);
        if (peer.match) {
            peer.account.streams++;
        }
        peer.out.setOnCancelHandler(() -> {
            synchronized (state) {
                close(peer);
            }
        });
        event(peer, 0);
    }

    private static int endCodec(int outcome) {
        switch (outcome) {
            case -3:
                return 3;
            case -5:
                return 4;
            case -4:
                return 5;
            default:
                return 9;
        }
    }

    private StreamObserver<MediaSettings> observer(Peer peer) {
        return new StreamObserver<MediaSettings>() {
            @Override
            public void onNext(MediaSettings command) {
                synchronized (state) {
                    if (!peer.closed) {
                        command(peer, command);
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                synchronized (state) {
                    close(peer);
                }
            }

            @Override
            public void onCompleted() {
                synchronized (state) {
                    close(peer);
                    try {
                        peer.out.onCompleted();
                    } catch (RuntimeException ignored) {
                        // already closed
                    }
                }
            }
        };
    }

    /** Ends the stream of a private call's side: the call is over. */
    private void finish(Peer peer) {
        if (peer.match || peer.closed) {
            return;
        }
        close(peer);
        try {
            peer.out.onCompleted();
        } catch (RuntimeException ignored) {
            // already closed
        }
    }

    private static final class Ignore implements StreamObserver<MediaSettings> {
        @Override
        public void onNext(MediaSettings value) {
        }

        @Override
        public void onError(Throwable t) {
        }

        @Override
        public void onCompleted() {
        }
    }

    private void close(Peer peer) {
        if (peer.closed) {
            return;
        }
        leave(peer, true);
        peer.closed = true;
        peer.searching = false;
        peers.remove(peer);
        if (peer.match) {
            peer.account.streams--;
        }
        peer.account.lastSeen = state.now();
    }

    private void command(Peer peer, MediaSettings command) {
        switch (command.codec) {
            case 0:
                if (peer.room != null && peer.room.call != null) {
                    connected(peer.room);
                } else if (peer.match) {
                    leave(peer, false);
                    peer.searching = true;
                    peer.waitingSince = System.nanoTime();
                    pair();
                }
                break;
            case -1:
                leave(peer, false);
                peer.searching = false;
                break;
            case 1:
                // The random matching screen says with 1 that a private call it took is connected.
                if (peer.room != null && peer.room.call != null) {
                    connected(peer.room);
                }
                break;
            case 2:
                relay(peer, command.quality, command.extra);
                break;
            case 4:
                if (refuseOffered(peer)) {
                    break;
                }
                // A cancel from a room hangs up, as 3 and 7 do.
            case 3:
            case 7:
                leave(peer, true);
                peer.searching = false;
                finish(peer);
                break;
            case 5:
                joinFromMatch(peer);
                break;
            case 8:
                peer.region = new String(command.extra, StandardCharsets.UTF_8);
                break;
            case 11:
                gift(peer, new String(command.extra, StandardCharsets.UTF_8));
                break;
            default:
                // 6 (request) and 10 (ping answer) need nothing from the server.
                break;
        }
    }

    // ---------------------------------------------------------------- random matching

    private boolean accepts(Peer a, Peer b) {
        boolean gender = a.gender == 0 || a.gender == b.account.gender;
        // The region is "ALL" or a country code.
        boolean region = a.region == null || a.region.isEmpty() || "ALL".equalsIgnoreCase(a.region)
                || a.region.equalsIgnoreCase(b.account.country);
        return gender && region;
    }

    private void pair() {
        List<Peer> waiting = new ArrayList<>();
        for (Peer p : peers) {
            if (p.match && p.searching && p.room == null && !p.closed) {
                waiting.add(p);
            }
        }
        Collections.sort(waiting, (x, y) -> Long.compare(x.waitingSince, y.waitingSince));
        for (int i = 0; i < waiting.size(); i++) {
            Peer a = waiting.get(i);
            if (a.room != null) {
                continue;
            }
            for (int j = i + 1; j < waiting.size(); j++) {
                Peer b = waiting.get(j);
                if (b.room == null && a.account != b.account && accepts(a, b) && accepts(b, a)) {
                    Room room = new Room("m" + state.id(), null);
                    rooms.put(room.id, room);
                    enter(room, a, true);
                    enter(room, b, false);
                    // The one who waited longer makes the offer.
                    RoomSnapshot params = new RoomSnapshot();
                    params.roomId = room.id;
                    params.token = room.id;
                    data(a, 1, MessageNano.toByteArray(params));
                    a.hasParams = true;
                    break;
                }
            }
        }
    }

    private void enter(Room room, Peer peer, boolean offerer) {
        peer.room = room;
        peer.searching = false;
        peer.hasParams = false;
        peer.knowsPeer = false;
        peer.heldCandidates.clear();
        if (offerer) {
            room.offerer = peer;
        } else {
            room.answerer = peer;
        }
    }

    /**
     * Leaves the current room. In a private call that ends the call (the other side hears 9 and
     * -1); in a random match the other side hears -1.
     */
    private void leave(Peer peer, boolean hangup) {
        Room room = peer.room;
        if (room == null) {
            return;
        }
        peer.room = null;
        Peer other = room.other(peer);
        if (room.offerer == peer) {
            room.offerer = null;
        } else {
            room.answerer = null;
        }
        if (room.call != null) {
            if (room.call.state != State.Call.ENDED) {
                boolean ringing = room.call.state == State.Call.RINGING;
                endCall(room.call, ringing ? -2 : 0);
            }
            return;
        }
        rooms.remove(room.id);
        if (other != null) {
            other.room = null;
            event(other, -1);
        }
    }

    // ---------------------------------------------------------------- private calls

    /** Starts a call (InitCall/CollectCall) and its ring timer. */
    State.Call initCall(State.Account me, long peerId, int rate, boolean collect) {
        synchronized (state) {
            // A caller starting a new call leaves the one it was in.
            if (me.call != null) {
                endCall(me.call, me.call.state == State.Call.RINGING ? -2 : 0);
            }
            State.Call call = state.initCall(me, peerId, rate, collect);
            if (call.state == State.Call.RINGING) {
                ringTimers.put(call.id, timer.schedule(() -> {
                    synchronized (state) {
                        ringTimers.remove(call.id);
                        if (call.state == State.Call.RINGING) {
                            endCall(call, -3);
                        }
                    }
                }, ringMillis, TimeUnit.MILLISECONDS));
            }
            return call;
        }
    }

    /** DenyCall: the callee refuses a ringing call, the caller drops it; later it hangs up. */
    void deny(State.Account me, String callId) {
        synchronized (state) {
            State.Call call = state.callFor(me, callId);
            if (call.state == State.Call.ENDED) {
                return;
            }
            if (call.state == State.Call.RINGING) {
                endCall(call, me.id == call.calleeId ? -5 : -2);
            } else {
                endCall(call, 0);
            }
        }
    }

    /** Ends a call and tells whoever is connected to its room. */
    private void endCall(State.Call call, int outcome) {
        ScheduledFuture<?> ring = ringTimers.remove(call.id);
        if (ring != null) {
            ring.cancel(false);
        }
        state.endCall(call, outcome);
        Room room = rooms.remove(call.id);
        if (room == null) {
            return;
        }
        if (room.billing != null) {
            room.billing.cancel(false);
        }
        int codec = endCodec(call.outcome < 0 ? call.outcome : 0);
        for (Peer p : new Peer[] {room.offerer, room.answerer}) {
            if (p == null) {
                continue;
            }
            p.room = null;
            boolean caller = p.account.id == call.callerId;
            if (codec == 9) {
                event(p, 9);
                event(p, -1);
            } else if (caller) {
                event(p, codec);
            } else {
                event(p, -1);
            }
            finish(p);
        }
    }

    private Room callRoom(State.Call call) {
        return rooms.computeIfAbsent(call.id, k -> new Room(call.id, call));
    }

    /** The caller makes the offer; the callee answers it. */
    private void join(Peer peer, State.Call call) {
        Room room = callRoom(call);
        boolean callee = peer.account.id == call.calleeId;
        Peer previous = callee ? room.answerer : room.offerer;
        if (previous != null && previous != peer) {
            previous.room = null;
        }
        enter(room, peer, !callee);
        if (callee) {
            if (call.state == State.Call.RINGING) {
                call.state = State.Call.ANSWERED;
                ScheduledFuture<?> ring = ringTimers.remove(call.id);
                if (ring != null) {
                    ring.cancel(false);
                }
            }
        }
    }

    /** A callee inside random matching refuses the call it was offered; false when none rings for it. */
    private boolean refuseOffered(Peer peer) {
        State.Call offered = peer.account.call;
        if (!peer.match || peer.room != null || offered == null || offered.state != State.Call.RINGING
                || offered.calleeId != peer.account.id) {
            return false;
        }
        endCall(offered, -5);
        return true;
    }

    /**
     * The caller's offer rings the callee: its pipeline gets the call record, and so do its random
     * matching streams (codec 6); the record's room snapshot carries the offer, which the callee
     * answers.
     */
    private void ring(State.Call call) {
        State.Account callee = state.accounts.get(call.calleeId);
        if (callee != null) {
            callRecord(callee, call, true);
        }
        SessionInfo record = wire.callRecord(call, true);
        for (Peer peer : peers) {
            if (peer.match && peer.account.id == call.calleeId && peer.room == null) {
                event(peer, 6, 0, record);
            }
        }
    }

    /** The callee that took the call gets the room snapshot with the caller's offer, and its candidates so far. */
    private void handOffer(Room room, Peer callee) {
        data(callee, 1, MessageNano.toByteArray(wire.calleeSnapshot(room.call)));
        callee.hasParams = true;
        callee.knowsPeer = true;
        Peer caller = room.offerer;
        if (caller != null && !caller.heldCandidates.isEmpty()) {
            Batch batch = new Batch();
            batch.items = Wire.candidates(caller.heldCandidates);
            caller.heldCandidates.clear();
            data(callee, 3, MessageNano.toByteArray(batch));
        }
    }

    /**
     * A callee inside random matching takes the call it was offered (codec 5): it joins the room,
     * whose snapshot it holds from the offer, and hears 7.
     */
    private void joinFromMatch(Peer peer) {
        State.Call call = peer.account.call;
        if (call == null || call.state == State.Call.ENDED || call.calleeId != peer.account.id) {
            event(peer, -1);
            return;
        }
        peer.searching = false;
        join(peer, call);
        peer.hasParams = true;
        peer.knowsPeer = true;
        event(peer, 7);
        Peer caller = peer.room.other(peer);
        if (caller != null && !caller.heldCandidates.isEmpty()) {
            Batch batch = new Batch();
            batch.items = Wire.candidates(caller.heldCandidates);
            caller.heldCandidates.clear();
            data(peer, 3, MessageNano.toByteArray(batch));
        }
    }

    /** Both sides are in and one says it is connected: billing starts, a minute at a time. */
    private void connected(Room room) {
        State.Call call = room.call;
        if (call.state != State.Call.ANSWERED || room.offerer == null || room.answerer == null) {
            return;
        }
        call.state = State.Call.CONNECTED;
        call.connectedAt = state.now();
        bill(room);
        if (call.state == State.Call.CONNECTED) {
            room.billing = timer.scheduleAtFixedRate(() -> {
                synchronized (state) {
                    if (call.state == State.Call.CONNECTED) {
                        bill(room);
                    }
                }
            }, minuteMillis, minuteMillis, TimeUnit.MILLISECONDS);
        }
    }

    private void bill(Room room) {
        State.Call call = room.call;
        if (!state.billMinute(call)) {
            endCall(call, 0);
            return;
        }
        State.Account payer = state.accounts.get(call.payerId());
        State.Account earner = state.accounts.get(call.earnerId());
        PointResponse points = new PointResponse();
        points.state = payer.points;
        // The minute just paid is the last one when the next can't be paid.
        points.active = payer.points < call.rate;
        PayoutResponse cash = new PayoutResponse();
        cash.cash = earner.cash;
        for (Peer p : new Peer[] {room.offerer, room.answerer}) {
            if (p != null && p.account == payer) {
                data(p, 5, MessageNano.toByteArray(points));
            } else if (p != null && p.account == earner) {
                data(p, 6, MessageNano.toByteArray(cash));
            }
        }
    }

    /** A gift sent during a private call: paid in points, earned as cash. */
    private void gift(Peer peer, String giftId) {
        Room room = peer.room;
        Integer price = State.GIFTS.get(giftId);
        if (room == null || room.call == null || price == null || room.other(peer) == null) {
            return;
        }
        Peer other = room.other(peer);
        if (peer.account.points < price) {
            PointResponse points = new PointResponse();
            points.state = peer.account.points;
            data(peer, 5, MessageNano.toByteArray(points));
            return;
        }
        state.spendPoints(peer.account, price, State.SRC_GIFT);
        state.earnCash(other.account, price, State.SRC_GIFT);
        Label sent = new Label();
        sent.text = giftId;
        sent.color = peer.account.points;
        data(peer, 7, MessageNano.toByteArray(sent));
        Tag received = new Tag();
        received.name = giftId;
        received.weight = other.account.cash;
        data(other, 8, MessageNano.toByteArray(received));
    }

    // ---------------------------------------------------------------- relaying descriptions and candidates

    private void relay(Peer from, int quality, byte[] extra) {
        Room room = from.room;
        if (room == null || extra == null) {
            return;
        }
        Peer to = room.other(from);
        try {
            switch (quality) {
                case 4:
                    description(room, from, to, extra);
                    break;
                case 2:
                    candidates(from, to, new IceCandidateMessage[] {IceCandidateMessage.parseFrom(extra)}, extra, 2);
                    break;
                case 3:
                    candidates(from, to, Batch.parseFrom(extra).items, extra, 3);
                    break;
                default:
                    break;
            }
        } catch (InvalidProtocolBufferNanoException e) {
            event(from, -1);
        }
    }

    private void description(Room room, Peer from, Peer to, byte[] sdp) throws InvalidProtocolBufferNanoException {
        if (room.call != null && from == room.offerer) {
            // The caller's offer: kept for the callee's room snapshot (so it must parse); the first one
            // rings the callee.
            RoomProfile.parseFrom(sdp);
            boolean first = room.call.offer == null;
            room.call.offer = sdp;
            if (first && room.call.state == State.Call.RINGING) {
                ring(room.call);
            }
            if (to != null && !to.hasParams) {
                handOffer(room, to);
            }
            return;
        }
        if (to == null) {
            return;
        }
        if (!to.hasParams) {
            RoomSnapshot snapshot = new RoomSnapshot();
            snapshot.roomId = room.id;
            snapshot.token = room.id;
            snapshot.owner = wire.profile(from.account);
            snapshot.profile = RoomProfile.parseFrom(sdp);
            snapshot.records = Wire.candidates(from.heldCandidates);
            from.heldCandidates.clear();
            data(to, 1, MessageNano.toByteArray(snapshot));
            to.hasParams = true;
            to.knowsPeer = true;
            return;
        }
        if (!to.knowsPeer) {
            data(to, 0, MessageNano.toByteArray(wire.profile(from.account)));
            to.knowsPeer = true;
        }
        data(to, 4, sdp);
    }

    private void candidates(Peer from, Peer to, IceCandidateMessage[] list, byte[] raw, int channel) {
        if (to == null || !to.hasParams) {
            Collections.addAll(from.heldCandidates, list);
            return;
        }
        data(to, channel, raw);
    }
}
