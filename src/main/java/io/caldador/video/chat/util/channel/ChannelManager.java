/*
 * Keeps one shared gRPC channel, built on OkHttp with a TLS socket factory that trusts a
 * certificate bundled as a raw resource, and hands out stubs on it under a reference count.
 * acquire creates or replaces the channel when it is missing, shut down, terminated or past
 * expiryTime, then increments refCount. release decrements it, and when the count reaches zero it
 * starts a two-minute timer that shuts the channel down unless an acquire cancels the timer first.
 * callWithStub, runWithStub and callWithDeadlineStub each pair an acquire with a release in
 * finally. setInterceptor has to be called before acquire or createChannel, because both throw
 * while no interceptor is set.
 */
package io.caldador.video.chat.util.channel;

import com.google.android.gms.security.ProviderInstaller;

import i.a.a_2;

import io.grpc.ClientInterceptor;
import io.grpc.ManagedChannel;
import io.grpc.okhttp.OkHttpChannelBuilder;
import io.caldador.video.chat.R;
import io.caldador.video.chat.grpc.api.RancamGrpc;
import io.caldador.video.chat.grpc.api.service.AuthorizedServiceGrpc;
import io.caldador.video.chat.grpc.api.RancamStreamGrpc;
import io.caldador.video.chat.util.AppContext;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ChannelManager
{
    /**
     * A call made with a stub, as passed to callWithStub.
     */
    public interface StubCall<S, T> extends Func1<S, T>
    {
    }

    /**
     * Null until the first acquire, and null again after shutdownChannel.
     */
    private static ManagedChannel channel;

    /**
     * Attached to every channel that createChannel builds. acquire and createChannel throw
     * IllegalArgumentException while it is null.
     */
    private static ClientInterceptor interceptor;

    /**
     * Pending idle shutdown started by release when refCount reaches zero. acquire unsubscribes it
     * and clears it.
     */
    private static Subscription idleTimer;

    /**
     * Undoes one acquire. All of the stub helpers call it in finally.
     */
    public static synchronized void release()
    {
        // A zero count with a live channel means releases outnumber acquires. In that case the
        // channel is shut down at once instead of being decremented.
        if (refCount.get() == 0 && channel != null) {
            a_2.d("Reference count doesn't match. Release a current channel");

            shutdownChannel();
        } else if (refCount.decrementAndGet() == 0) {

            // Cancels any earlier timer, so at most one shutdown is pending.
            if (idleTimer != null) {
                idleTimer.unsubscribe();
            }

            // Fires once after two minutes. The callback checks refCount again under the class
            // lock, so an acquire made in the meantime keeps the channel alive.
            idleTimer = Observable
                    .timer(2, TimeUnit.MINUTES)
                    .subscribeOn(Schedulers.newThread())
                    .doOnSubscribe(() -> {

                    })
                    .subscribe(i -> {
                                // This is the same monitor the static synchronized methods use, so
                                // the check and the shutdown cannot interleave with acquire or
                                // release.
                                synchronized (ChannelManager.class) {
                                    if (refCount.get() == 0) {
                                        shutdownChannel();
                                        idleTimer = null;
                                        expiryTime = null;
                                    }
                                }
                            },
                            e -> {
                                a_2.b(e, "Failed to trigger idle timer.");

                                synchronized (ChannelManager.class) {
                                    if (refCount.get() == 0) {
                                        shutdownChannel();
                                    }
                                }
                            });

            // Marks the end of the idle period. Two minutes convert to 120 seconds, and times 1000
            // that is 120000 ms after now. acquire treats the channel as stale after this time,
            // even if the timer has not fired yet.
            expiryTime = System.currentTimeMillis() + (TimeUnit.SECONDS.convert(2, TimeUnit.MINUTES) * 1000);
        }
    }

    /**
     * Null while the channel is in use. It is set only while an idle timer is pending.
     */
    private static Long expiryTime;

    /**
     * Counts acquire calls on the current channel that no release has matched yet. acquire resets
     * it to zero whenever it builds a new channel.
     */
    private static final AtomicInteger refCount = new AtomicInteger();

    /**
     * Takes a channel reference through acquire, so every use needs one matching release. The
     * deadline falls 15 seconds after the stub is created.
     */
    private static RancamGrpc.RancamBlockingStub deadlineStub()
    {
        return RancamGrpc.newBlockingStub(acquire())
                .withDeadlineAfter(15, TimeUnit.SECONDS);
    }

    /**
     * Works like deadlineStub but for AuthorizedServiceGrpc. It likewise takes one reference and
     * sets a 15-second deadline.
     */
    private static AuthorizedServiceGrpc.AuthorizedServiceStub blockingStub()
    {
        return AuthorizedServiceGrpc.newBlockingStub(acquire())
                .withDeadlineAfter(15, TimeUnit.SECONDS);
    }

    /**
     * Adapts a void action to callWithStub by returning null, so it gets the same acquire and
     * release pairing.
     */
    public static void runWithStub(Action1<AuthorizedServiceGrpc.AuthorizedServiceStub> action)
            throws Exception
    {
        callWithStub(blockingStub -> {
            action.call(blockingStub);

            return null;
        });
    }

    /**
     * The reference taken for the stub is released in finally, so it is dropped even when the
     * action throws. Exceptions still reach the caller.
     */
    public static <T> T callWithStub(Func1<AuthorizedServiceGrpc.AuthorizedServiceStub, T> action)
            throws Exception
    {
        try {
            return action.call(blockingStub());

        } finally {
            release();
        }
    }

    /**
     * Same pairing as callWithStub, using the RancamGrpc stub with its 15-second deadline.
     */
    public static <T> T callWithDeadlineStub(Func1<RancamGrpc.RancamBlockingStub, T> action)
            throws Exception
    {
        try {
            return action.call(deadlineStub());

        } finally {
            release();
        }
    }

    /**
     * Builds a TLS socket factory whose trust store holds only the bundled X.509 certificate, so
     * only servers whose certificate chains to it are accepted. Any failure is passed to a_2.b and
     * null is returned.
     */
    static SSLSocketFactory buildSslSocketFactory()
    {

        try {

            final CertificateFactory cf = CertificateFactory.getInstance("X.509");

            final InputStream inputStream = AppContext
                    .getAppContext()
                    .getResources()
                    .openRawResource(R.raw.api_rancam_com);

            final Certificate ca;

            // The stream is closed whether or not parsing succeeds.
            try {

                ca = cf.generateCertificate(inputStream);

            } finally {
                inputStream.close();
            }

            final KeyStore keyStore = KeyStore
                    .getInstance(
                            KeyStore.getDefaultType());

            // Loading with null initialises an empty keystore, which has to happen before any
            // entry can be set.
            keyStore.load(null, null);

            keyStore.setCertificateEntry("ca", ca);

            final TrustManagerFactory tmf = TrustManagerFactory
                    .getInstance(
                            TrustManagerFactory.getDefaultAlgorithm());

            tmf.init(keyStore);

            final SSLContext context = SSLContext.getInstance("TLS");

            // Passing null key managers and a null random source makes the installed providers'
            // defaults apply.
            context.init(null, tmf.getTrustManagers(), null);

            return context.getSocketFactory();

        } catch (Exception e) {
            a_2.b(e, "Failed to create SSLSocketFactory");
        }

        return null;
    }

    /**
     * Returns the shared channel and counts one more reference, so each call needs a later
     * release. Any pending idle shutdown is cancelled.
     */
    public static synchronized ManagedChannel acquire()
            throws RuntimeException
    {
        if (interceptor == null) {
            throw new IllegalArgumentException("A Non-null ClientInterceptor must be provided");
        }

        // Stale after expiry. For example, a release at t followed by an acquire at t+130000 ms,
        // before the timer callback has run, passes the 120000 ms mark, so a fresh channel
        // replaces the old one.
        if (channel == null ||
            channel.isShutdown() ||
            channel.isTerminated() ||
            (expiryTime != null && expiryTime < System.currentTimeMillis())) {
            if (channel != null) {
                // shutdown() does not wait here; calls already started on the old channel may
                // still finish.
                channel.shutdown();
            }

            channel = createChannel();

            // Counts held against the old channel do not carry over to the new one.
            refCount.set(0);

            channel.toString();
        }

        // The channel is in use again, so the idle timer is cancelled and expiryTime cleared after
        // the count goes up.
        refCount.incrementAndGet();

        if (idleTimer != null) {
            idleTimer.unsubscribe();

            idleTimer = null;
        }

        expiryTime = null;

        return channel;
    }

    /**
     * Returns a new channel on each call without storing it; only acquire keeps it in the shared
     * field. A failure to install the Play services security provider is only printed, and the
     * channel is still built.
     */
    public static synchronized ManagedChannel createChannel()
            throws RuntimeException
    {
        if (interceptor == null) {
            throw new IllegalArgumentException("A Non-null ClientInterceptor must be provided");
        }

        try {
            ProviderInstaller.installIfNeeded(AppContext.getAppContext());
        } catch (Exception e ) {
            e.printStackTrace();
        }

        // Host and port are fixed. TLS uses buildSslSocketFactory, and the interceptor wraps every
        // call.
        OkHttpChannelBuilder builder = OkHttpChannelBuilder.forAddress("api.videoservice.example", 8282);

        builder.sslSocketFactory(buildSslSocketFactory());
        builder.userAgent("videoapp/5.0.0");
        builder.intercept(interceptor);

        return builder.build();
    }

    /**
     * Clears the shared field before waiting up to 10 seconds for termination, so the closing
     * channel is not handed out again.
     */
    public static void shutdownChannel()
    {
        try {

            if (channel != null) {
                channel.toString();

                ManagedChannel removed = channel;

                channel = null;

                removed.shutdown()
                        .awaitTermination(10L, TimeUnit.SECONDS);
            }

        } catch (Exception e) {
            a_2.b(e, "Failed to release channel");

            // On failure the field is still cleared, so the next acquire builds a new channel.
            channel = null;
        }
    }

    /**
     * Affects only channels built afterwards; an existing channel keeps the interceptor it was
     * built with.
     */
    public static void setInterceptor(ClientInterceptor interceptor)
    {
        if (interceptor == null) {
            throw new IllegalArgumentException("A Non-null ClientInterceptor must be provided");
        }

        ChannelManager.interceptor = interceptor;
    }

    /**
     * Acquires a reference with no deadline set. The caller has to make the matching release call.
     */
    public static RancamStreamGrpc.RancamStreamBlockingStub asyncStub()
    {
        return RancamStreamGrpc.newBlockingStub(acquire());
    }

}
