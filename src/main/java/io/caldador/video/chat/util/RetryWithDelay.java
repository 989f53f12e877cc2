/*
 * Decides, for each error passed in, whether to retry after a growing delay or pass the error on.
 * Only gRPC StatusRuntimeException with UNAVAILABLE or DEADLINE_EXCEEDED qualifies, and
 * ChannelManager.shutdownChannel is called before each delay.
 */
package io.caldador.video.chat.util;

import h.b_2;
import h.i.f_2;

import io.grpc.Status;
import io.grpc.StatusRuntimeException;
import io.caldador.video.chat.util.channel.ChannelManager;

import java.util.concurrent.TimeUnit;

public class RetryWithDelay implements f_2<b_2<? extends Throwable>, b_2<?>> {

    private final int maxRetries;
    private final int delayMillis;
    /**
     * Counts every error handled by this instance and is never reset.
     */
    private int retryCount;

    public RetryWithDelay(int maxRetries, int delayMillis) {
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
    }

    // Retries only transient gRPC failures, waiting longer after each attempt.
    private b_2 handleError(Throwable error) {
        retryCount++;

        // The count rises before the check: with maxRetries 3 and delayMillis 500, the first two
        // transient errors get b_2.L with 500 and 1000 ms, and the third goes to b_2.i.
        if ( retryCount < maxRetries && error instanceof StatusRuntimeException) {
            Status.Code code = ((StatusRuntimeException) error).getStatus().getCode();
            if (code == Status.Code.UNAVAILABLE || code == Status.Code.DEADLINE_EXCEEDED) {
                ChannelManager.shutdownChannel();
                return b_2.L(retryCount * delayMillis, TimeUnit.MILLISECONDS);
            }
        }

        return b_2.i(error);
    }

    @Override
    public b_2<?> call(b_2<? extends Throwable> attempts) {
        return attempts.k(throwable -> handleError(throwable));
    }
}
