/*
 * Stamps outgoing gRPC calls with an "app" header carrying a fixed value and, while the
 * SessionManager reports a logged-in state, an "auth" header carrying its session id. The headers
 * are written in checkedStart just before the wrapped call starts, and the session is read at that
 * moment. A login or logout therefore takes effect on the next call without rebuilding the
 * channel.
 */
package io.caldador.video.chat.core.network;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.ClientCall;
import io.grpc.ClientInterceptor;
import io.grpc.ClientInterceptors;
import io.grpc.Metadata;
import io.grpc.MethodDescriptor;
import io.caldador.video.chat.core.SessionManager;

/**
 * Attach the app id and, unless logged out, the session id to the header
 */
public class AuthInterceptor implements ClientInterceptor {
    private final SessionManager session;

    protected static Metadata.Key<String> appHeader;
    private static Metadata.Key<String> authHeader;

    static {
        authHeader = Metadata.Key.of("auth", Metadata.ASCII_STRING_MARSHALLER);
        appHeader = Metadata.Key.of("app", Metadata.ASCII_STRING_MARSHALLER);
    }

    public AuthInterceptor(SessionManager session) {
        this.session = session;
    }

    @Override
    public <ReqT, RespT> ClientCall<ReqT, RespT> interceptCall(MethodDescriptor<ReqT, RespT> method,
                                                               CallOptions callOptions, Channel next) {
        return new ClientInterceptors.CheckedForwardingClientCall<ReqT, RespT>(next.newCall(method, callOptions)) {
            @Override
            protected void checkedStart(ClientCall.Listener<RespT> responseListener, Metadata headers) throws Exception {
                headers.put(appHeader, "caldador");
                // When logged out, no auth header is sent at all, not an empty one.
                if (!session.isLoggedOut()) {
                    headers.put(authHeader, session.getSessionId());
                }

                delegate().start(responseListener, headers);
            }
        };
    }
}
