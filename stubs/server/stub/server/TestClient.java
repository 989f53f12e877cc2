/*
 * Part of the stand-in for the app's own server (see StandInServer): a second user for tests, a
 * real client of the same server through the app's own stubs (RancamGrpc, AuthorizedServiceGrpc,
 * RancamStreamGrpc) over TLS, trusting the server's certificate. It signs up through the captcha
 * and profile calls, and can hold a pipeline, random matching and private call streams to act as
 * the other side of a chat, a match or a call.
 */
package stub.server;

import com.google.protobuf.nano.MessageNano;

import io.caldador.video.chat.grpc.api.RancamGrpc;
import io.caldador.video.chat.grpc.api.RancamStreamGrpc;
import io.caldador.video.chat.grpc.api.account.messages.CaptchaResponse;
import io.caldador.video.chat.grpc.api.account.messages.LoginRequest;
import io.caldador.video.chat.grpc.api.account.messages.SetupProfileRequest;
import io.caldador.video.chat.grpc.api.account.messages.SetupProfileResponse;
import io.caldador.video.chat.grpc.api.service.AuthorizedServiceGrpc;
import io.caldador.video.chat.grpc.api.user.messages.AuthApi;
import io.caldador.video.chat.grpc.api.user.messages.LoginResponse;
import io.caldador.video.chat.proto.message.AudioSettings;
import io.caldador.video.chat.proto.message.MatchFilter;
import io.caldador.video.chat.proto.message.MatchMessage;
import io.caldador.video.chat.proto.message.MediaSettings;
import io.caldador.video.chat.proto.user.UserProfile;
import io.caldador.video.chat.rpc.messages.AccountRequest;
import io.caldador.video.chat.rpc.messages.CaptchaRequest;
import io.caldador.video.chat.rpc.messages.PipelineMessage;
import io.grpc.CallOptions;
import io.grpc.ClientInterceptor;
import io.grpc.ClientInterceptors;
import io.grpc.ManagedChannel;
import io.grpc.Metadata;
import io.grpc.netty.GrpcSslContexts;
import io.grpc.netty.NettyChannelBuilder;
import io.grpc.stub.ClientCalls;
import io.grpc.stub.MetadataUtils;
import io.grpc.stub.StreamObserver;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class TestClient implements AutoCloseable {

    private static final Metadata.Key<String> AUTH = Metadata.Key.of("auth", Metadata.ASCII_STRING_MARSHALLER);
    private static final Metadata.Key<String> APP = Metadata.Key.of("app", Metadata.ASCII_STRING_MARSHALLER);
    private static final Metadata.Key<String> CALL = Metadata.Key.of("call", Metadata.ASCII_STRING_MARSHALLER);
    private static final Metadata.Key<byte[]> MATCH = Metadata.Key.of("match-bin", Metadata.BINARY_BYTE_MARSHALLER);

    private final ManagedChannel channel;
    public final String deviceId;
    public long userId;
    public String session;
    public LoginResponse login;

    private TestClient(String deviceId) {
        this.deviceId = deviceId;
        try {
            this.channel = NettyChannelBuilder.forAddress(StandInServer.HOST, StandInServer.GRPC_PORT)
                    .overrideAuthority(StandInServer.API_HOST + ":" + StandInServer.GRPC_PORT)
                    .sslContext(GrpcSslContexts.forClient().trustManager(serverCertificate()).build())
                    .build();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The certificate of the server's key, the only one this client trusts. */
    private static X509Certificate serverCertificate() throws Exception {
        KeyStore key = KeyStore.getInstance("PKCS12");
        try (InputStream in = StandInServer.class.getResourceAsStream(StandInServer.API_KEY)) {
            key.load(in, StandInServer.API_KEY_PASSWORD);
        }
        return (X509Certificate) key.getCertificate(key.aliases().nextElement());
    }

    private static AuthApi device() {
        AuthApi device = new AuthApi();
        device.platform = "ANDROID";
        device.deviceName = "stand-in-client";
        device.sdkVersion = 35;
        device.appVersion = State.APP_VERSION;
        device.pushToken = "";
        return device;
    }

    /**
     * Signs a new device up: captcha, login, profile. gender 1 male, 2 female; country a code
     * such as "US".
     */
    public static TestClient signUp(String deviceId, String displayName, int gender, String country) {
        TestClient client = signIn(deviceId);
        if (client.login.user == null) {
            SetupProfileRequest setup = new SetupProfileRequest();
            setup.username = client.session;
            setup.deviceInfo = device();
            UserProfile profile = new UserProfile();
            profile.displayName = displayName;
            profile.gender = gender;
            profile.country = country;
            profile.language = "en";
            profile.birthDate = "1995-05-05";
            setup.profile = profile;
            SetupProfileResponse response = client.rancam().setupProfile(setup);
            client.login = response.loginResponse;
        }
        client.userId = client.login.user.id;
        return client;
    }

    /** Signs a device in through the captcha (the answer is read from the server's state). */
    public static TestClient signIn(String deviceId) {
        StandInServer server = StandInServer.start();
        TestClient client = new TestClient(deviceId);
        CaptchaRequest request = new CaptchaRequest();
        request.text = deviceId;
        CaptchaResponse captcha = client.rancam().getCaptcha(request);
        LoginRequest login = new LoginRequest();
        login.username = captcha.token;
        login.accessToken = captcha.captchaId + ":" + server.captchaAnswer(captcha.captchaId);
        login.deviceInfo = device();
        client.login = client.rancam().login(login);
        client.session = client.login.authToken;
        if (client.login.user != null) {
            client.userId = client.login.user.id;
        }
        return client;
    }

    private ClientInterceptor headers(String callId, byte[] match) {
        Metadata headers = new Metadata();
        headers.put(APP, "caldador");
        if (session != null) {
            headers.put(AUTH, session);
        }
        if (callId != null) {
            headers.put(CALL, callId);
        }
        if (match != null) {
            headers.put(MATCH, match);
        }
        return MetadataUtils.newAttachHeadersInterceptor(headers);
    }

    public RancamGrpc.RancamBlockingStub rancam() {
        return RancamGrpc.newBlockingStub(channel).withInterceptors(headers(null, null))
                .withDeadlineAfter(15, TimeUnit.SECONDS);
    }

    /** The authorized service as this user (15-second deadline, like the app). */
    public AuthorizedServiceGrpc.AuthorizedServiceStub api() {
        return AuthorizedServiceGrpc.newBlockingStub(channel).withInterceptors(headers(null, null))
                .withDeadlineAfter(15, TimeUnit.SECONDS);
    }

    /**
     * Opens the pipeline and waits until the server holds it; what the server pushes collects in the returned
     * queue.
     */
    public Inbox<PipelineMessage> pipeline() {
        Inbox<PipelineMessage> inbox = new Inbox<>();
        int open = StandInServer.get().pipelines(userId);
        ClientCalls.asyncServerStreamingCall(
                ClientInterceptors.intercept(channel, headers(null, null))
                        .newCall(RancamStreamGrpc.getPipelineMethod(), CallOptions.DEFAULT),
                new AccountRequest(), inbox);
        long end = System.currentTimeMillis() + 5000;
        while (StandInServer.get().pipelines(userId) <= open && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        return inbox;
    }

    /** Joins random matching with a gender filter (0 all) and region ("ALL" or a country). */
    public Signal match(int gender, String region) {
        MatchFilter filter = new MatchFilter();
        filter.gender = gender;
        filter.region = region;
        MatchMessage match = new MatchMessage();
        match.type = 1;
        match.payload = MessageNano.toByteArray(filter);
        Signal signal = new Signal();
        signal.out = RancamStreamGrpc.newStub(channel).withInterceptors(headers(null, MessageNano.toByteArray(match)))
                .rancam(signal.in);
        return signal;
    }

    /** Joins a private call as caller or callee. */
    public Signal call(String callId) {
        Signal signal = new Signal();
        signal.out = RancamStreamGrpc.newStub(channel).withInterceptors(headers(callId, null)).call(signal.in);
        return signal;
    }

    @Override
    public void close() {
        channel.shutdownNow();
    }

    /** Collects what a stream delivers; an end of stream leaves END in the queue and sets ended. */
    public static class Inbox<T> implements StreamObserver<T> {
        public final BlockingQueue<Object> queue = new LinkedBlockingQueue<>();
        public static final Object END = new Object();
        public volatile boolean ended;

        @Override
        public void onNext(T value) {
            queue.add(value);
        }

        @Override
        public void onError(Throwable t) {
            ended = true;
            queue.add(END);
        }

        @Override
        public void onCompleted() {
            ended = true;
            queue.add(END);
        }

        /** The next item within the timeout, or null at the end of the stream or on timeout. */
        @SuppressWarnings("unchecked")
        public T next(long timeoutMillis) throws InterruptedException {
            Object o = queue.poll(timeoutMillis, TimeUnit.MILLISECONDS);
            return o == null || o == END ? null : (T) o;
        }
    }

    /** One signaling stream: send commands, read events. */
    public static final class Signal {
        public final Inbox<AudioSettings> in = new Inbox<>();
        StreamObserver<MediaSettings> out;

        public void send(int codec, int quality, byte[] extra) {
            MediaSettings m = new MediaSettings();
            m.codec = codec;
            m.quality = quality;
            if (extra != null) {
                m.extra = extra;
            }
            out.onNext(m);
        }

        public void send(int codec) {
            send(codec, 0, null);
        }

        /** The next event whose codec (and, for data, channel) matches, skipping others. */
        public AudioSettings await(int codec, int channel, long timeoutMillis) throws InterruptedException {
            long end = System.currentTimeMillis() + timeoutMillis;
            for (long left = timeoutMillis; left > 0; left = end - System.currentTimeMillis()) {
                AudioSettings e = in.next(left);
                if (e == null) {
                    return null;
                }
                if (e.codec == codec && (codec != 2 || e.channels == channel)) {
                    return e;
                }
            }
            return null;
        }

        public void close() {
            out.onCompleted();
        }
    }
}
