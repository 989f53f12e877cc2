package io.caldador.video.chat.proto.message;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.a_2;
import com.google.protobuf.nano.c_2;
import com.google.protobuf.nano.e_2;

import java.io.IOException;

/**
 * name and weight are omitted when empty or zero, so a cleared Tag adds nothing beyond super.b()
 * and super.j().
 */
public final class Tag extends c_2 {

    public String name;

    public int weight;

    public Tag() {
        this.clear();
    }

    public static Tag parseFrom(final byte[] data) throws InvalidProtocolBufferNanoException {
        Tag message = new Tag();
        c_2.f(message, data);
        return message;
    }

    @Override
    protected int b() {
        int size = super.b();
        // name must be non-null here, or equals throws; clear() sets it to the empty string.
        if (!this.name.equals("")) {
            size += CodedOutputByteBufferNano.p(1, this.name);
        }
        if (this.weight != 0) {
            size += CodedOutputByteBufferNano.h(2, this.weight);
        }
        return size;
    }

    @Override
    public c_2 e(final a_2 input) throws IOException {
        return this.readFrom(input);
    }

    @Override
    public void j(final CodedOutputByteBufferNano output) throws IOException {
        if (!this.name.equals("")) {
            output.S(1, this.name);
        }
        if (this.weight != 0) {
            output.F(2, this.weight);
        }
        super.j(output);
    }

    public Tag clear() {
        this.name = "";

        this.weight = 0;

        this.a = -1;
        return this;
    }

    public Tag readFrom(final a_2 input) throws IOException {
        while (true) {
            final int tag = input.u();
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
                    this.name = input.t();
                    break;
                }
                // Unlike the enum-filtered fields elsewhere, weight takes any int read, negatives
                // included.
                case 16: {
                    this.weight = input.k();
                    break;
                }
            }
        }
    }

}
