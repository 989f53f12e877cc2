/*
 * Turns a failure into a user-facing message, mapping connection errors and gRPC status codes to
 * string resources. Some codes also trigger actions: the shared channel is shut down, or a
 * migration or unauthorized screen is opened. The detailed form can pass the exception to a_2.b
 * and hand unhandled codes to a caller-supplied f_2. The other two entry points delegate to it.
 */
package io.caldador.video.chat.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import h.i.f_2;

import i.a.a_2;

import io.grpc.Metadata;
import io.grpc.Status;
import io.grpc.StatusRuntimeException;
import io.caldador.video.chat.R;
import io.caldador.video.chat.ui.alert.MigrationActivity;
import io.caldador.video.chat.ui.alert.UnauthorizedActivity;
import io.caldador.video.chat.util.channel.ChannelManager;
import io.caldador.video.chat.util.channel.ConnectivityMonitor;

import java.net.ConnectException;

public class ErrorMessages {
    /**
     * Trailer keys read below: a binary one that carries message text and an ASCII one that
     * carries a package name.
     */
    public static Metadata.Key<byte[]> messageBinKey = Metadata.Key.of("msg-bin", Metadata.BINARY_BYTE_MARSHALLER);
    public static Metadata.Key<String> packageNameKey = Metadata.Key.of("packageName", Metadata.ASCII_STRING_MARSHALLER);
    public static String getErrorMessage(Context context, Throwable exception, f_2<Status, String> statusCodeErrorMessages) {
        // With a null log tag, the default branch never calls a_2.b.
        return getErrorMessageDetailed(context, exception, statusCodeErrorMessages, null);
    }

    public static String getErrorMessageDetailed(Context context, Throwable exception, f_2<Status, String> statusCodeErrorMessages, String logTag) {
        // Any exception that is neither a ConnectException nor a StatusRuntimeException gets the
        // generic unknown-error string at the end.
        if (exception instanceof ConnectException) {
            return context.getString(R.string.error_connect);
        } else if (exception instanceof StatusRuntimeException) {
            StatusRuntimeException e = (StatusRuntimeException) exception;
            Status.Code lCode = e.getStatus().getCode();
            switch (lCode) {
                case UNIMPLEMENTED:
                    Metadata trailers = e.getTrailers();
                    if (trailers.containsKey(packageNameKey)) {
                        String packageName = trailers.get(packageNameKey);
                        if (packageName != null) {
                            MigrationActivity.start(context, packageName);
                            // This is the only explicit null return, so callers must handle null.
                            return null;
                        }
                    }
                    // falls through
                case UNAVAILABLE:
                    ChannelManager.shutdownChannel();

                    trailers = e.getTrailers();
                    if (trailers.containsKey(messageBinKey)) {
                        byte[] bytes = trailers.get(messageBinKey);
                        if (bytes != null && bytes.length > 0) {
                            // Server-supplied text in the binary trailer takes priority over the
                            // local strings.
                            return new String(bytes);
                        }
                    }

                    // Tells a reachable network with an unavailable server apart from having no
                    // network at all.
                    return ConnectivityMonitor.isNetworkAvailable(context) ? context.getString(R.string.error_unavailable) : context.getString(R.string.error_network);

                case INTERNAL:
                    return context.getString(R.string.error_internal_server);
                case INVALID_ARGUMENT:
                    return context.getString(R.string.error_invalid_argument);
                case DEADLINE_EXCEEDED:
                    ChannelManager.shutdownChannel();
                    return context.getString(R.string.error_timeout);
                case UNAUTHENTICATED:
                    // Posted to the main looper so the activity starts on the main thread even
                    // when this runs on a background thread. The message is returned at once.
                    new Handler(Looper.getMainLooper()).post(() -> UnauthorizedActivity.start(context));
                    return context.getString(R.string.message_unauthorized);
                default:
                    if (logTag != null) {
                        a_2.b(exception, logTag);
                    }
                    if (statusCodeErrorMessages != null) {
                        return statusCodeErrorMessages.call(e.getStatus());
                    } else {
                        return context.getString(R.string.error_unknown);
                    }
            }
        }

        return context.getString(R.string.error_unknown);
    }

    public static String getMessage(Context context, Throwable exception, f_2<Status, String> statusCodeErrorMessages, String logTag) {
        return getErrorMessageDetailed(context, exception, statusCodeErrorMessages, logTag);
    }
}
