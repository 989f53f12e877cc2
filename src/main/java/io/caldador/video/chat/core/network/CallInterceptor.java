/*
 * Adds the call id given to the constructor as an ASCII "call" header on every call started
 * through the channel it wraps, putting it in before delegating start so the header goes out with
 * the request.
 */
package io.caldador.video.chat.core.network;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.ClientCall;
import io.grpc.ClientInterceptor;
import io.grpc.ClientInterceptors;
import io.grpc.Metadata;
import io.grpc.MethodDescriptor;

/**
 * Attach call id to the header
 */
public class CallInterceptor implements ClientInterceptor {
    private final String callId;
    private static Metadata.Key<String> callHeader = Metadata.Key.of("call", Metadata.ASCII_STRING_MARSHALLER);

    public CallInterceptor(String callId) {
        this.callId = callId;
    }

    @Override
    public <ReqT, RespT> ClientCall<ReqT, RespT> interceptCall(MethodDescriptor<ReqT, RespT> method,
                                                               CallOptions callOptions, Channel next) {
        return new ClientInterceptors.CheckedForwardingClientCall<ReqT, RespT>(next.newCall(method, callOptions)) {
            @Override
            protected void checkedStart(ClientCall.Listener<RespT> responseListener, Metadata headers) throws Exception {
                // The same id goes on every call through this interceptor; a different call id
                // needs a new instance.
                headers.put(callHeader, callId);
                delegate().start(responseListener, headers);
            }
        };
    }
}
