/*
 * Keeps a long-lived gRPC stream open on a dedicated thread while the app has at least one started
 * activity, the session is logged in and the device is online. Each streamed message is routed by
 * type to MessageNotifier, CallHandler or NotificationHandler. Activity start and stop arrive as
 * service intents that adjust a static counter. The worker thread parks on the service's monitor
 * with wait, and onStartCommand, the connectivity listener, the retry callback and onDestroy wake
 * it with notifyAll. A failed stream is either reopened at once, reopened after a wakeup, or
 * reopened after a short scheduled retry.
 */
package io.caldador.video.chat.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import h.b_2;
import h.g_2;

import i.a.a_2;

import io.grpc.StatusRuntimeException;
import io.caldador.video.chat.App;
import io.caldador.video.chat.core.SessionManager;
import io.caldador.video.chat.rpc.messages.AccountRequest;
import io.caldador.video.chat.rpc.messages.PipelineMessage;
import io.caldador.video.chat.grpc.api.RancamStreamGrpc;
import io.caldador.video.chat.service.call.CallHandler;
import io.caldador.video.chat.service.message.MessageNotifier;
import io.caldador.video.chat.util.channel.ChannelManager;
import io.caldador.video.chat.util.channel.ConnectivityMonitor;

import java.util.Iterator;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class RancamPipeline extends Service implements Runnable, ConnectivityMonitor.ConnectivityListener  {

    /**
     * Static, so the count of started activities outlives a single service instance. It changes
     * only inside the synchronized start and stop handlers and is never taken below zero.
     */
    public static final AtomicInteger activeCount = new AtomicInteger();
    /**
     * Set when the stream ends with an unexpected exception. Only the outer loop in run reads it,
     * so the thread exits once canStream next turns false. onActivityStarted clears it.
     */
    private boolean streamDone = false;
    /**
     * Volatile because run reads it outside the lock while onDestroy sets it on another thread.
     */
    private volatile boolean destroyed = false;
    /**
     * Counts UNAVAILABLE retries. It is reset only when a message arrives while a retry task is
     * still held.
     */
    private int retryCount;
    private g_2 retryTask;
    private ConnectivityMonitor connectivityMonitor;

    SessionManager session;

    /**
     * Type 0 is handled directly on the worker thread, and types 1 and 2 are handed to their
     * services with the raw payload bytes. Any other type is dropped.
     */
    private void dispatch(PipelineMessage msg) {
        if (msg.type==0)
            MessageNotifier.onRawMessage(this,msg.payload);
        else if (msg.type==1)
            CallHandler.enqueue(this,msg.payload);
        else if (msg.type==2)
            NotificationHandler.enqueue(this,msg.payload);

        msg.toString();
    }

    /**
     * All four conditions must hold. For example, with two started activities but no network the
     * result is false, and the worker stays parked.
     */
    private synchronized boolean canStream() {
        boolean connected = ConnectivityMonitor.isConnected(this);

        return !destroyed && !session.isLoggedOut() && activeCount.get() > 0 && connected;
    }

    private void onRetry(Long timer) {
        notifyWaiters();
    }

    /**
     * Wakeups are skipped when no activity is started, since canStream would be false anyway.
     */
    private synchronized void notifyWaiters() {
        if (activeCount.get()>0)
            notifyAll();
    }

    /**
     * Clears streamDone so a stream that ended after an error may be opened again, then wakes the
     * worker to re-check canStream.
     */
    private synchronized void onActivityStarted() {
        streamDone = false;
        activeCount.incrementAndGet();
        notifyAll();
    }

    /**
     * The counter change goes through onStartCommand on the service's main thread. A failure to
     * start the service is swallowed, so that count change is lost.
     */
    public static void notifyActivityStarted(Context context) {
        try {
            Intent i = new Intent(context, RancamPipeline.class);
            i.setAction("ACTIVITY_STARTED");
            context.startService(i);
        } catch (Exception e) {
            /* ignored */
        }
    }

    /**
     * Guards against going below zero when stops outnumber starts.
     */
    private synchronized void onActivityStopped() {
        int n = activeCount.get();
        if (n==0) {
            a_2.d("Activities already 0");
            return;
        }

        activeCount.decrementAndGet();
        notifyAll();
    }

    public static void notifyActivityStopped(Context context) {
        try {
            Intent i = new Intent(context, RancamPipeline.class);
            i.setAction("ACTIVITY_STOPPED");
            context.startService(i);
        } catch (Exception ignored) {
            /* ignored */
        }
    }

    /**
     * Blocks the worker until the service is destroyed or streaming is possible, re-checking after
     * each notifyAll. An interrupt is not expected and surfaces as an AssertionError.
     */
    private synchronized void waitUntilReady() {
        try {
            while (!destroyed && !canStream()) {
                wait();
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private synchronized void waitForRetry() {
        try {
            // A single wait, skipped once the service is destroyed. It returns on any notifyAll:
            // retry timer, connectivity change, activity start/stop or destroy.
            if (!destroyed)
                wait();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public void onConnectivityChanged(boolean online) {
        // Any change, online or offline, wakes the worker so canStream is evaluated again.
        synchronized (this) {
            String s = "onConnectivityChanged=" + online;
            notifyAll();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only: it cannot be bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Injection runs before the worker thread starts. canStream calls session, which has to be
        // set by then.
        App.from(this).getAppComponent().injectRancamPipeline(this);

        connectivityMonitor = new ConnectivityMonitor(this);
        connectivityMonitor.addListener(this);
        new Thread(this, RancamPipeline.class.getSimpleName()).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (retryTask != null && !retryTask.d()) {
            retryTask.e();
            retryTask = null;
        }

        // Set under the lock with notifyAll so a worker waiting in waitUntilReady or waitForRetry
        // wakes and sees destroyed.
        synchronized (this) {
            destroyed = true;
            notifyAll();
        }

        try {
            // Removal errors are ignored so destroy always completes.
            connectivityMonitor.removeListener(this);
        } catch (Exception ignored) {
            /* ignored */
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // ACTIVITY_UNAUTHENTICATED stops the service, which leads to onDestroy and ends the worker
        // loop. Unknown actions are ignored.
        if (intent != null) {
            if ("ACTIVITY_STARTED".equals(intent.getAction())) {
                onActivityStarted();
            } else if ("ACTIVITY_STOPPED".equals(intent.getAction())) {
                onActivityStopped();
            } else if ("ACTIVITY_NOTIFY".equals(intent.getAction())) {
                notifyWaiters();
            } else if ("ACTIVITY_UNAUTHENTICATED".equals(intent.getAction())) {
                stopSelf();
            }
        }
        // With START_NOT_STICKY, a killed process does not get the service recreated until a new
        // start intent arrives.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void run() {
        // Parks until streaming is possible, then keeps reopening the stream for as long as
        // canStream holds.
        while (!streamDone && !destroyed) {
            waitUntilReady();

            while (canStream()) {

                io.grpc.stub.AbstractStub<?> stub = null;
                try {

                    stub = ChannelManager.asyncStub();
                    // The blocking iterator yields messages as they arrive. hasNext blocks, ends
                    // the loop when the server closes the stream, and throws
                    // StatusRuntimeException on failure, such as the one-minute deadline.
                    final Iterator<PipelineMessage> pendingNotifications =
                            ((RancamStreamGrpc.RancamStreamBlockingStub) stub.withDeadlineAfter(1, TimeUnit.MINUTES))
                                    .pipeline(new AccountRequest());

                    while (!destroyed && pendingNotifications.hasNext()) {

                        // An arriving message shows the stream works, so the retry budget resets
                        // and a still-held retry task is dropped.
                        if (retryTask != null) {
                            retryCount = 0;
                            if (!retryTask.d()) {
                                retryTask.e();
                                retryTask = null;
                            }
                        }
                        PipelineMessage message = pendingNotifications.next();

                        if (message != null) {
                            dispatch(message);
                        }
                    }

                } catch (StatusRuntimeException e) {
                    switch (e.getStatus().getCode()) {
                        case UNAVAILABLE:
                            // The shared channel is shut down before waiting. Up to ten retries
                            // are scheduled at two seconds, each replacing any still-held one.
                            // After that, only other wakeups end the wait.
                            ChannelManager.shutdownChannel();
                            if (retryCount < 10) {
                                if (retryTask != null && !retryTask.d()) {
                                    retryTask.e();
                                }
                                retryCount++;
                                retryTask = b_2.L(2, TimeUnit.SECONDS).E(this::onRetry);
                            }
                            waitForRetry();
                            break;
                        case DEADLINE_EXCEEDED:
                            // The stream's one-minute deadline has passed; it is opened again at once.
                            break;
                        // Other status codes wait for any wakeup before the stream is reopened,
                        // with no retry scheduled.
                        default:
                            waitForRetry();
                    }
                } catch (Exception ignored) {
                    // The inner loop still repeats while canStream holds; streamDone only takes
                    // effect in the outer loop.
                    streamDone = true;
                } finally {
                    // release is paired with every stub obtained from asyncStub, whether the
                    // stream ended normally or with an exception.
                    if (stub != null) {
                        ChannelManager.release();
                    }
                }
            }
        }
    }
}
