/*
 * Copies the id from a PaymentResponse into the held PaymentMethod and returns that same
 * PaymentMethod, so the change is visible to every holder of it. An argument that is not a
 * PaymentResponse throws ClassCastException.
 */
package io.caldador.video.chat.task.api;

import h.i.f_2;

import io.caldador.video.chat.rpc.messages.PaymentResponse;
import io.caldador.video.chat.grpc.api.payment.messages.PaymentMethod;

public final class SessionMapper implements f_2 {
    public final PaymentMethod request;

    public SessionMapper(PaymentMethod request) {
        this.request = request;
    }

    @Override
    public final Object call(Object o) {
        PaymentMethod request = this.request;
        request.id = ((PaymentResponse) o).id;
        return request;
    }
}
