package io.caldador.video.chat.util.channel;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.protobuf.nano.MessageNano;

import io.caldador.video.chat.core.network.CallInterceptor;
import io.caldador.video.chat.core.network.MatchInterceptor;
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

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.KeyManagerFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * One call through ChannelManager to a TLS server on 127.0.0.1:8282 that serves the bundled
 * certificate's key; the host name resolves there through the test hosts file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChannelManagerTest {

    private static final Metadata.Key<byte[]> MATCH = Metadata.Key.of("match-bin", Metadata.BINARY_BYTE_MARSHALLER);
    private static final Metadata.Key<String> CALL = Metadata.Key.of("call", Metadata.ASCII_STRING_MARSHALLER);

    private final AtomicReference<Metadata> headers = new AtomicReference<>();
    private final AtomicReference<UserRequest> request = new AtomicReference<>();
    private Server server;

    @Before
    public void startServer() throws Exception {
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
        ServerServiceDefinition stream = ServerServiceDefinition.builder("com.rancam.rpc.RancamStream")
                .addMethod(RancamStreamGrpc.getRancamMethod(), ServerCalls.asyncBidiStreamingCall(reply -> {
                    AudioSettings ready = new AudioSettings();
                    ready.codec = 0;
                    reply.onNext(ready);
                    reply.onCompleted();
                    return new StreamObserver<MediaSettings>() {
                        public void onNext(MediaSettings value) {}
                        public void onError(Throwable t) {}
                        public void onCompleted() {}
                    };
                }))
                .build();
        ServerInterceptor capture = new ServerInterceptor() {
            @Override
            public <Q, R> ServerCall.Listener<Q> interceptCall(ServerCall<Q, R> call, Metadata h, ServerCallHandler<Q, R> next) {
                headers.set(h);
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
    public void aCallReachesTheServerOverTlsWithItsRequestAndHeader() throws Exception {
        AppContext.setAppContext(RuntimeEnvironment.getApplication());
        ChannelManager.setInterceptor(new CallInterceptor("call-7"));

        UserRequest vote = new UserRequest();
        vote.userId = -512;
        StatusResponse response = ChannelManager.callWithStub(stub -> stub.vote(vote));

        assertEquals(-512, response.status);
        assertEquals(-512L, request.get().userId);
        assertEquals("call-7", headers.get().get(CALL));
    }

    @Test
    public void aMatchStreamCarriesItsFilterInTheMatchHeader() throws Exception {
        AppContext.setAppContext(RuntimeEnvironment.getApplication());
        ChannelManager.setInterceptor(new CallInterceptor("none"));
        MatchFilter filter = new MatchFilter();
        filter.region = "ASIA";
        MatchMessage match = new MatchMessage();
        match.type = 1;
        match.payload = MessageNano.toByteArray(filter);

        ManagedChannel channel = ChannelManager.createChannel();
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<AudioSettings> first = new AtomicReference<>();
        RancamStreamGrpc.newFutureStub(channel).withInterceptors(new MatchInterceptor(match))
                .matchStream(new StreamObserver<AudioSettings>() {
                    public void onNext(AudioSettings value) { first.compareAndSet(null, value); }
                    public void onError(Throwable t) { done.countDown(); }
                    public void onCompleted() { done.countDown(); }
                });
        done.await(10, TimeUnit.SECONDS);
        channel.shutdownNow();

        assertEquals(0, first.get().codec);
        MatchMessage sent = MessageNano.mergeFrom(new MatchMessage(), headers.get().get(MATCH));
        assertEquals(1, sent.type);
        assertEquals("ASIA", MatchFilter.parseFrom(sent.payload).region);
    }
}
