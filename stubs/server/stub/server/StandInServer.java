/*
 * Stands in for the app's own server, which can't be had: a gRPC server on 127.0.0.1:8282 with
 * TLS (the key matching the certificate the app bundles as res/raw/api_rancam_com) serving the
 * services com.rancam.rpc.Rancam, com.rancam.rpc.RancamStream and com.rancam.rpc.AuthorizedRancam
 * from the app's own method descriptors and messages, and its HTTP side: photo uploads on
 * 127.0.0.1:8283 and the image hosts cdn.*.example on ports 80 and 443. All state is in memory.
 *
 * Tests: StandInServer.start() (idempotent, one per JVM), reset() between tests, and the test API
 * below; TestClient signs in a second user through the same calls. Run alone: see README.md.
 */
package stub.server;

import io.grpc.Context;
import io.grpc.Contexts;
import io.grpc.Metadata;
import io.grpc.Server;
import io.grpc.ServerCall;
import io.grpc.ServerCallHandler;
import io.grpc.ServerInterceptor;
import io.grpc.ServerInterceptors;
import io.grpc.ServerServiceDefinition;
import io.grpc.Status;
import io.grpc.netty.GrpcSslContexts;
import io.grpc.netty.NettyServerBuilder;
import io.netty.handler.ssl.SslContextBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

    public static final String HOST = "127.0.0.1";
    /** The port the app names for api.videoservice.example. */
    public static final int GRPC_PORT = 8282;
    /** Upload URLs handed out by the server point here (api.videoservice.example:8283). */
    public static final int UPLOAD_PORT = 8283;
    public static final int IMAGE_PORT = 80;
    public static final int SECURE_IMAGE_PORT = 443;
    public static final String API_HOST = "api.videoservice.example";

    /** The gRPC key (PKCS12) on the class path, and its password. */
    static final String API_KEY = "/api_videoservice_example.p12";
    static final char[] API_KEY_PASSWORD = "videoservice".toCharArray();
    /** The image hosts' key (PKCS12) on the class path; its certificate is in cdn-trust.p12. */
    static final String CDN_KEY = "/stub/server/cdn.p12";
    static final char[] CDN_KEY_PASSWORD = "standin".toCharArray();

    /** Where another class loader's running instance leaves its stopper (one server per JVM). */
    private static final String RUNNING = "stub.server.running";

    private static StandInServer instance;

    private final State state = new State();
    private final Wire wire = new Wire(state);
    private final Streams streams = new Streams(state, wire);
    private final HttpSide http = new HttpSide(state);
    private Server grpc;

    private StandInServer() {
        state.pusher = streams;
        state.uploadBase = "http://" + API_HOST + ":" + UPLOAD_PORT + "/upload/";
    }

    /** Starts the server once per JVM and returns it; later calls return the running one. */
    public static synchronized StandInServer start() {
        if (instance != null) {
            return instance;
        }
        // A server started from another class loader (another test sandbox) gives way.
        Object other = System.getProperties().get(RUNNING);
        if (other instanceof Runnable) {
            ((Runnable) other).run();
        }
        // The ports may still be held for a moment by a server another JVM is closing: wait up
        // to 30 seconds for them.
        long deadline = System.currentTimeMillis() + 30_000L;
        StandInServer server;
        while (true) {
            server = new StandInServer();
            try {
                server.bind();
                break;
            } catch (Exception e) {
                server.close();
                if (!(rootCause(e) instanceof java.net.BindException) || System.currentTimeMillis() > deadline) {
                    throw new IllegalStateException("stand-in server failed to start", e);
                }
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException("interrupted while waiting for the ports", e);
            }
        }
        instance = server;
        Runnable stopper = StandInServer::stop;
        System.getProperties().put(RUNNING, stopper);
        return server;
    }

    private static Throwable rootCause(Throwable e) {
        while (e.getCause() != null && e.getCause() != e) {
            e = e.getCause();
        }
        return e;
    }

    /** The running server, or null. */
    public static synchronized StandInServer get() {
        return instance;
    }

    public static synchronized void stop() {
        if (instance != null) {
            instance.close();
            instance = null;
            System.getProperties().remove(RUNNING);
        }
    }

    private void bind() throws Exception {
        KeyManagerFactory apiKeys = keys(API_KEY, API_KEY_PASSWORD);
        Metadata.Key<String> auth = Metadata.Key.of("auth", Metadata.ASCII_STRING_MARSHALLER);
        Metadata.Key<String> call = Metadata.Key.of("call", Metadata.ASCII_STRING_MARSHALLER);
        Metadata.Key<byte[]> match = Metadata.Key.of("match-bin", Metadata.BINARY_BYTE_MARSHALLER);
        Metadata.Key<byte[]> message = Metadata.Key.of("msg-bin", Metadata.BINARY_BYTE_MARSHALLER);
        Metadata.Key<String> packageName = Metadata.Key.of("packageName", Metadata.ASCII_STRING_MARSHALLER);
        ServerInterceptor headers = new ServerInterceptor() {
            @Override
            public <Q, R> ServerCall.Listener<Q> interceptCall(ServerCall<Q, R> serverCall, Metadata metadata,
                    ServerCallHandler<Q, R> next) {
                String maintenance;
                String migration;
                synchronized (state) {
                    maintenance = state.maintenance;
                    migration = state.migrationPackage;
                }
                if (migration != null) {
                    Metadata trailers = new Metadata();
                    trailers.put(packageName, migration);
                    serverCall.close(Status.UNIMPLEMENTED.withDescription("moved"), trailers);
                    return new ServerCall.Listener<Q>() {
                    };
                }
                if (maintenance != null) {
                    Metadata trailers = new Metadata();
                    trailers.put(message, maintenance.getBytes(StandardCharsets.UTF_8));
                    serverCall.close(Status.UNAVAILABLE.withDescription("maintenance"), trailers);
                    return new ServerCall.Listener<Q>() {
                    };
                }
                Context context = Context.current()
                        .withValue(Api.AUTH, metadata.get(auth))
                        .withValue(Api.CALL, metadata.get(call))
                        .withValue(Api.MATCH, metadata.get(match));
                return Contexts.interceptCall(context, serverCall, metadata, next);
            }
        };
        NettyServerBuilder builder = NettyServerBuilder.forAddress(new InetSocketAddress(HOST, GRPC_PORT))
                .sslContext(GrpcSslContexts.configure(SslContextBuilder.forServer(apiKeys)).build());
        for (ServerServiceDefinition service : new Api(state, wire, streams).services()) {
            builder.addService(ServerInterceptors.intercept(service, headers));
        }
        grpc = builder.build().start();

        SSLContext cdnTls = SSLContext.getInstance("TLS");
        cdnTls.init(keys(CDN_KEY, CDN_KEY_PASSWORD).getKeyManagers(), null, null);
        http.start(HOST, UPLOAD_PORT, IMAGE_PORT, SECURE_IMAGE_PORT, cdnTls);
    }

    private static KeyManagerFactory keys(String resource, char[] password) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = StandInServer.class.getResourceAsStream(resource)) {
            if (in == null) {
                throw new IOException("missing key " + resource + " on the class path");
            }
            store.load(in, password);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(store, password);
        return factory;
    }

    private void close() {
        streams.shutdown();
        http.stop();
        if (grpc != null) {
            grpc.shutdownNow();
            try {
                grpc.awaitTermination(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            grpc = null;
        }
    }

    /** The address clients use: host name and port as the app names them. */
    public String address() {
        return API_HOST + ":" + GRPC_PORT + " (" + HOST + ")";
    }

    /** Ports that could not be bound (image hosts on 80/443 need the right to bind them). */
    public List<String> unboundPorts() {
        return new ArrayList<>(http.notBound);
    }

    // ---------------------------------------------------------------- test API

    /** Forgets all users, sessions, chats, calls and settings, and ends every open stream. */
    public void reset() {
        streams.reset();
        state.reset();
    }

    /** The answer to the captcha with this id, or null. */
    public String captchaAnswer(String captchaId) {
        synchronized (state) {
            State.Captcha c = state.captchas.get(captchaId);
            return c == null ? null : c.answer;
        }
    }

    /** The id of the captcha last handed to this device, or null. */
    public String captchaIdFor(String deviceId) {
        synchronized (state) {
            for (State.Captcha c : state.captchas.values()) {
                if (c.deviceId.equals(deviceId)) {
                    return c.id;
                }
            }
            return null;
        }
    }

    /** The user signed up from this device, or 0. */
    public long userIdOf(String deviceId) {
        synchronized (state) {
            State.Account a = state.devices.get(deviceId);
            return a == null ? 0 : a.id;
        }
    }

    public void setVersions(int latest, int required) {
        synchronized (state) {
            state.latestVersion = latest;
            state.requiredVersion = required;
        }
    }

    /** Every call answers UNAVAILABLE with this text in the msg-bin trailer; null ends it. */
    public void setMaintenance(String message) {
        synchronized (state) {
            state.maintenance = message;
        }
    }

    /** Every call answers UNIMPLEMENTED naming this package in the packageName trailer; null ends it. */
    public void setMigration(String packageName) {
        synchronized (state) {
            state.migrationPackage = packageName;
        }
    }

    /** Shifts the server's clock (captcha expiry, attendance days, weeks, suspensions). */
    public void advanceClock(long millis) {
        synchronized (state) {
            state.clockOffset += millis;
        }
    }

    /** Length of a billed call minute and of ringing, for tests that can't wait a minute. */
    public void setCallTiming(long minuteMillis, long ringMillis) {
        synchronized (state) {
            streams.minuteMillis = minuteMillis;
            streams.ringMillis = ringMillis;
        }
    }

    public void grantPoints(long userId, int points) {
        synchronized (state) {
            account(userId).points += points;
        }
    }

    public void grantCash(long userId, int cash) {
        synchronized (state) {
            account(userId).cash += cash;
        }
    }

    public void setItem(long userId, int item, int quantity) {
        synchronized (state) {
            State.Item i = account(userId).item(item);
            i.quantity = quantity;
            i.receivedAt = state.now();
        }
    }

    public void suspend(long userId, long untilMillis) {
        synchronized (state) {
            account(userId).suspendedUntil = untilMillis;
        }
    }

    public int points(long userId) {
        synchronized (state) {
            return account(userId).points;
        }
    }

    public int cash(long userId) {
        synchronized (state) {
            return account(userId).cash;
        }
    }

    public int item(long userId, int item) {
        synchronized (state) {
            State.Item i = account(userId).items.get(item);
            return i == null ? 0 : i.quantity;
        }
    }

    /** The user's status bits as others see them. */
    public int status(long userId) {
        synchronized (state) {
            return state.status(account(userId));
        }
    }

    /** How many pipelines the user has open. */
    public int pipelines(long userId) {
        synchronized (state) {
            return account(userId).streams;
        }
    }

    public String displayName(long userId) {
        synchronized (state) {
            return account(userId).displayName;
        }
    }

    public String photo(long userId) {
        synchronized (state) {
            return account(userId).photo;
        }
    }

    public boolean friends(long a, long b) {
        return state.friends(a, b);
    }

    /** The chat between two users as the first sees it, oldest first: "type:content" per message. */
    public List<String> chat(long me, long other) {
        List<String> list = new ArrayList<>();
        synchronized (state) {
            for (State.Msg m : state.history(me, other)) {
                list.add(m.type + ":" + m.content);
            }
        }
        return list;
    }

    /** Reports made so far: "kind:reporter:target:reason" each. */
    public List<String> reports() {
        List<String> list = new ArrayList<>();
        synchronized (state) {
            for (State.Report r : state.reports) {
                list.add(r.kind + ":" + r.reporterId + ":" + r.target + ":" + r.reason);
            }
        }
        return list;
    }

    /** The details of the report on this target; null when there is none. */
    public String reportDetails(String target) {
        synchronized (state) {
            for (State.Report r : state.reports) {
                if (r.target.equals(target)) {
                    return r.details;
                }
            }
        }
        return null;
    }

    /** The screen capture uploaded for the report on this target; null until it comes. */
    public byte[] reportCapture(String target) {
        synchronized (state) {
            for (State.Report r : state.reports) {
                if (r.target.equals(target)) {
                    return r.capture;
                }
            }
        }
        return null;
    }

    /** Store orders recorded so far: "orderId:productId:paid" each. */
    public List<String> orders() {
        List<String> list = new ArrayList<>();
        synchronized (state) {
            for (State.Order o : state.orders) {
                list.add(o.orderId + ":" + o.productId + ":" + o.paid);
            }
        }
        return list;
    }

    /** Payouts requested so far: "userId:amount:status" each. */
    public List<String> payouts() {
        List<String> list = new ArrayList<>();
        synchronized (state) {
            for (State.Payout p : state.payouts) {
                list.add(p.accountId + ":" + p.amount + ":" + p.status);
            }
        }
        return list;
    }

    /** The last call's id between these users (either direction), or null. */
    public String lastCall(long a, long b) {
        synchronized (state) {
            String id = null;
            for (State.Call c : state.calls.values()) {
                if ((c.callerId == a && c.calleeId == b) || (c.callerId == b && c.calleeId == a)) {
                    id = c.id;
                }
            }
            return id;
        }
    }

    /** A call's outcome: seconds once connected and ended, else -1..-5 as the app reads them; 0 while on. */
    public int callOutcome(String callId) {
        synchronized (state) {
            State.Call c = state.calls.get(callId);
            return c == null || c.state != State.Call.ENDED ? 0 : c.outcome;
        }
    }

    private State.Account account(long userId) {
        State.Account a = state.accounts.get(userId);
        if (a == null) {
            throw new IllegalArgumentException("no user " + userId);
        }
        return a;
    }

    /** Starts the server alone and prints its address. */
    public static void main(String[] args) throws InterruptedException {
        StandInServer server = start();
        System.out.println("stand-in server: gRPC " + server.address() + " TLS; uploads http://" + API_HOST + ":"
                + UPLOAD_PORT + "/upload/; images http://cdn.*.example:" + IMAGE_PORT + " and https://cdn.photos.example:"
                + SECURE_IMAGE_PORT);
        for (String port : server.unboundPorts()) {
            System.out.println("not bound: " + port);
        }
        Thread.currentThread().join();
    }
}
