/*
 * Sends a PostNote through callSendTextMessage and hands back the BinaryPayload the server
 * returns; apart from the note type and the RPC, it works like SendGiftOnSubscribe.
 */
package io.caldador.video.chat.task.api;

import io.caldador.video.chat.proto.media.BinaryPayload;
import io.caldador.video.chat.proto.media.PostNote;
import io.caldador.video.chat.grpc.api.service.AuthorizedServiceGrpc;
import io.caldador.video.chat.util.channel.ChannelManager;

public class SendTextOnSubscribe extends ProtoRequest<BinaryPayload> {
    private final PostNote note;

    public SendTextOnSubscribe(PostNote note) {
        this.note = note;
    }

    public static h.b_2<BinaryPayload> create(PostNote ref) {
        SendTextOnSubscribe getMessages = new SendTextOnSubscribe(ref);
        return h.b_2.d(getMessages)
                .H(rx.schedulers.Schedulers.io());
    }

    @Override
    public void call(h.f_2<? super BinaryPayload> subscriber) {
        try {
            // An exception from obtaining the stub or from the RPC lands in the catch below and is
            // passed to subscriber.a, with neither c nor b running.
            BinaryPayload contentFeed = ChannelManager.callWithStub(stub ->
                    fetch(stub));
            subscriber.c(contentFeed);
            subscriber.b();
        } catch (Exception e) {
            subscriber.a(e);
        }
    }

    private BinaryPayload fetch(AuthorizedServiceGrpc.AuthorizedServiceStub blockingStub) {
        return blockingStub.callSendTextMessage(note);
    }

}
