/*
 * Abstract base for requests whose result is a nano protobuf message.
 */
package io.caldador.video.chat.task.api;

import com.google.protobuf.nano.MessageNano;

public abstract class ProtoRequest<T extends MessageNano> implements
        h.b_2.a_2<T> {
}
