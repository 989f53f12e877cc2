package io.caldador.video.chat.util.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.google.protobuf.nano.MessageNano;

import io.caldador.video.chat.core.SessionManager;
import io.caldador.video.chat.core.network.AuthInterceptor;
import io.caldador.video.chat.core.network.CallInterceptor;
import io.caldador.video.chat.core.network.MatchInterceptor;
import io.caldador.video.chat.data.model.realm.User;
import io.caldador.video.chat.grpc.api.RancamStreamGrpc;
import io.caldador.video.chat.grpc.api.service.AuthorizedServiceGrpc;
import io.caldador.video.chat.grpc.api.user.nano.StatusResponse;
import io.caldador.video.chat.proto.message.AudioSettings;
import io.caldador.video.chat.proto.message.MatchFilter;
import io.caldador.video.chat.proto.message.MatchMessage;
import io.caldador.video.chat.proto.message.MediaSettings;
import io.caldador.video.chat.rpc.messages.UserRequest;
import io.caldador.video.chat.util.AppContext;
import io.grpc.ManagedChannel;
import io.grpc.Metadata;
import io.grpc.Server;
import io.grpc.ServerCall;
import io.grpc.ServerCallHandler;
import io.grpc.ServerInterceptor;
import io.grpc.ServerInterceptors;
import io.grpc.ServerServiceDefinition;
import io.grpc.netty.GrpcSslContexts;
import io.grpc.netty.NettyServerBuilder;
import io.grpc.stub.ServerCalls;
import io.grpc.stub.StreamObserver;
import io.netty.handler.ssl.SslContextBuilder;
import io.realm.Realm;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

import javax.net.ssl.KeyManagerFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Calls through ChannelManager to a TLS server on 127.0.0.1:8282 that serves the bundled
 * certificate's key; the host name resolves there through the test hosts file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChannelManagerTest {

    private static final Metadata.Key<String> AUTH = Metadata.Key.of("auth", Metadata.ASCII_STRING_MARSHALLER);
    private static final Metadata.Key<String> APP = Metadata.Key.of("app", Metadata.ASCII_STRING_MARSHALLER);
    private static final Metadata.Key<String> CALL = Metadata.Key.of("call", Metadata.ASCII_STRING_MARSHALLER);
    private static final Metadata.Key<byte[]> MATCH = Metadata.Key.of("match-bin", Metadata.BINARY_BYTE_MARSHALLER);

    /** Headers of the last call of each method, by full method name. */
    private final Map<String, Metadata> headers = new ConcurrentHashMap<>();
    private final AtomicReference<UserRequest> request = new AtomicReference<>();
    private Application app;
    private Server server;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppContext.setAppContext(app);
        Realm.init(app);
        // The server stand-in, when another test left it running in this JVM, gives way: it keeps
        // its stopper under this system property.
        Object standIn = System.getProperties().get("stub.server.running");
        if (standIn instanceof Runnable) {
            ((Runnable) standIn).run();
        }

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = getClass().getResourceAsStream("/api_videoservice_example.p12")) {
            keyStore.load(in, "videoservice".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "videoservice".toCharArray());

        ServerServiceDefinition service = ServerServiceDefinition.builder("com.rancam.rpc.AuthorizedRancam")
                .addMethod(AuthorizedServiceGrpc.getUpdateStatusMethod(), ServerCalls.asyncUnaryCall((req, reply) -> {
                    request.set(req);
                    StatusResponse status = new StatusResponse();
                    status.status = (int) req.userId;
                    reply.onNext(status);
                    reply.onCompleted();
                }))
                .build();
        ServerCallHandler<MediaSettings, AudioSettings> ready = ServerCalls.asyncBidiStreamingCall(reply -> {
            AudioSettings first = new AudioSettings();
            first.codec = 0;
            reply.onNext(first);
            reply.onCompleted();
            return new StreamObserver<MediaSettings>() {
                public void onNext(MediaSettings value) {}
                public void onError(Throwable t) {}
                public void onCompleted() {}
            };
        });
        ServerServiceDefinition stream = ServerServiceDefinition.builder("com.rancam.rpc.RancamStream")
                .addMethod(RancamStreamGrpc.getRancamMethod(), ready)
                .addMethod(RancamStreamGrpc.getCallMethod(), ready)
                .build();
        ServerInterceptor capture = new ServerInterceptor() {
            @Override
            public <Q, R> ServerCall.Listener<Q> interceptCall(ServerCall<Q, R> call, Metadata h, ServerCallHandler<Q, R> next) {
                headers.put(call.getMethodDescriptor().getFullMethodName(), h);
                return next.startCall(call, h);
            }
        };
        server = NettyServerBuilder.forAddress(new InetSocketAddress("127.0.0.1", 8282))
                .sslContext(GrpcSslContexts.configure(SslContextBuilder.forServer(keys)).build())
                .addService(ServerInterceptors.intercept(service, capture))
                .addService(ServerInterceptors.intercept(stream, capture))
                .build()
                .start();
    }

    @After
    public void stopServer() {
        ChannelManager.shutdownChannel();
        server.shutdownNow();
    }

    @Test
    public void aSignedInCallReachesTheServerOverTlsWithItsRequestAndSession() throws Exception {
        SessionManager session = new SessionManager(app);
        User user = new User();
        user.setId(42);
        session.saveSession("session-1", user, null);
        ChannelManager.setInterceptor(new AuthInterceptor(session));

        UserRequest vote = new UserRequest();
        vote.userId = -512;
        StatusResponse response = ChannelManager.callWithStub(stub -> stub.vote(vote));

        assertEquals(-512, response.status);
        assertEquals(-512L, request.get().userId);
        Metadata sent = headers.get("com.rancam.rpc.AuthorizedRancam/UpdateStatus");
        assertEquals("session-1", sent.get(AUTH));
        assertEquals("caldador", sent.get(APP));
    }

    @Test
    public void streamsOpenedWhileLoggedOutCarryTheirOwnHeaderAndNoSession() throws Exception {
        ChannelManager.setInterceptor(new AuthInterceptor(new SessionManager(app)));
        MatchFilter filter = new MatchFilter();
        filter.region = "ASIA";
        MatchMessage match = new MatchMessage();
        match.type = 1;
        match.payload = MessageNano.toByteArray(filter);

        ManagedChannel channel = ChannelManager.createChannel();
        RancamStreamGrpc.RancamStreamStub stub = RancamStreamGrpc.newFutureStub(channel);
        assertEquals(0, open(o -> stub.withInterceptors(new MatchInterceptor(match)).matchStream(o)).codec);
        assertEquals(0, open(o -> stub.withInterceptors(new CallInterceptor("call-7")).joinStream(o)).codec);
        channel.shutdownNow();

        Metadata matched = headers.get("com.rancam.rpc.RancamStream/Rancam");
        MatchMessage sent = MessageNano.mergeFrom(new MatchMessage(), matched.get(MATCH));
        assertEquals(1, sent.type);
        assertEquals("ASIA", MatchFilter.parseFrom(sent.payload).region);
        assertEquals("caldador", matched.get(APP));
        assertFalse(matched.containsKey(AUTH));
        assertEquals("call-7", headers.get("com.rancam.rpc.RancamStream/Call").get(CALL));
    }

    /** Opens a stream and returns the first message the server sends on it. */
    private static AudioSettings open(Function<StreamObserver<AudioSettings>, StreamObserver<MediaSettings>> stream)
            throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<AudioSettings> first = new AtomicReference<>();
        stream.apply(new StreamObserver<AudioSettings>() {
            public void onNext(AudioSettings value) { first.compareAndSet(null, value); }
            public void onError(Throwable t) { done.countDown(); }
            public void onCompleted() { done.countDown(); }
        });
        done.await(10, TimeUnit.SECONDS);
        return first.get();
    }
}
