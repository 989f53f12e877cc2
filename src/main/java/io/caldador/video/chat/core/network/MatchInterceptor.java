/*
 * Sends a MatchMessage as a binary "match-bin" header on each call started through the channel it
 * wraps, serializing the message once in the constructor and reusing those bytes for every call.
 */
package io.caldador.video.chat.core.network;

import com.google.protobuf.nano.MessageNano;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.ClientCall;
import io.grpc.ClientInterceptor;
import io.grpc.ClientInterceptors;
import io.grpc.Metadata;
import io.grpc.MethodDescriptor;
import io.caldador.video.chat.proto.message.MatchMessage;

/**
 * Attach match request to the header
 */
public class MatchInterceptor implements ClientInterceptor {
    /**
     * gRPC requires binary header names to end in "-bin"; such values travel base64-encoded.
     */
    private static final Metadata.Key<byte[]> matchHeader = Metadata.Key.of("match-bin", Metadata.BINARY_BYTE_MARSHALLER);

    byte[] payload;

    public MatchInterceptor(MatchMessage match) {
        // The bytes are a snapshot, so changing the message after construction does not change
        // what is sent.
        payload = MessageNano.toByteArray(match);
    }

    @Override
    public <ReqT, RespT> ClientCall<ReqT, RespT> interceptCall(MethodDescriptor<ReqT, RespT> method,
                                                               CallOptions callOptions, Channel next) {
        return new ClientInterceptors.CheckedForwardingClientCall<ReqT, RespT>(next.newCall(method, callOptions)) {
            @Override
            protected void checkedStart(ClientCall.Listener<RespT> responseListener, Metadata headers) throws Exception {
                headers.put(matchHeader, payload);
                delegate().start(responseListener, headers);
            }
        };
    }
}
