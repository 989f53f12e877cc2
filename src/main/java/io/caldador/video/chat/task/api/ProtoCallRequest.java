/*
 * Abstract base typing a request by its nano protobuf result message.
 */
package io.caldador.video.chat.task.api;

import com.google.protobuf.nano.MessageNano;

public abstract class ProtoCallRequest<T extends MessageNano> implements
        h.b_2.a_2<T> {
}
