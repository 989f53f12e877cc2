package io.caldador.video.chat.proto.message;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.a_2;
import com.google.protobuf.nano.c_2;
import com.google.protobuf.nano.e_2;

import java.io.IOException;

/**
 * text and color are skipped when empty or zero in both b() and j(); those two guards have to
 * match.
 */
public final class Label extends c_2 {

    public String text;

    public int color;

    public Label() {
        this.clear();
    }

    public static Label parseFrom(final byte[] data) throws InvalidProtocolBufferNanoException {
        Label message = new Label();
        c_2.f(message, data);
        return message;
    }

    @Override
    protected int b() {
        int size = super.b();
        // text must not be null here, or equals throws; clear() starts it as the empty string.
        if (!this.text.equals("")) {
            size += CodedOutputByteBufferNano.p(1, this.text);
        }
        if (this.color != 0) {
            size += CodedOutputByteBufferNano.h(2, this.color);
        }
        return size;
    }

    @Override
    public c_2 e(final a_2 input) throws IOException {
        return this.readFrom(input);
    }

    @Override
    public void j(final CodedOutputByteBufferNano output) throws IOException {
        if (!this.text.equals("")) {
            output.S(1, this.text);
        }
        if (this.color != 0) {
            output.F(2, this.color);
        }
        super.j(output);
    }

    public Label clear() {
        this.text = "";

        this.color = 0;

        this.a = -1;
        return this;
    }

    public Label readFrom(final a_2 input) throws IOException {
        while (true) {
            final int tag = input.u();
            // Case 10 is field 1 with wire type 2 (1 × 8 + 2); case 16 is field 2 with wire type
            // 0.
            switch (tag) {
                case 0:
                    return this;
                default: {
                    if (!e_2.e(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 10: {
                    this.text = input.t();
                    break;
                }
                case 16: {
                    this.color = input.k();
                    break;
                }
            }
        }
    }

}
