package io.caldador.video.chat.proto.message;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.a_2;
import com.google.protobuf.nano.c_2;
import com.google.protobuf.nano.e_2;

import java.io.IOException;

/**
 * offset and rate are left out when zero, so a cleared Timing writes nothing of its own.
 */
public final class Timing extends c_2 {

    public long offset;

    public int rate;

    public Timing() {
        this.clear();
    }

    @Override
    protected int b() {
        int size = super.b();
        if (this.offset != 0) {
            size += CodedOutputByteBufferNano.j(1, this.offset);
        }
        if (this.rate != 0) {
            size += CodedOutputByteBufferNano.h(2, this.rate);
        }
        return size;
    }

    @Override
    public c_2 e(final a_2 input) throws IOException {
        return this.readFrom(input);
    }

    @Override
    public void j(final CodedOutputByteBufferNano output) throws IOException {
        if (this.offset != 0) {
            output.H(1, this.offset);
        }
        if (this.rate != 0) {
            output.F(2, this.rate);
        }
        super.j(output);
    }

    public Timing clear() {
        this.offset = 0L;

        this.rate = 0;

        this.a = -1;
        return this;
    }

    public Timing readFrom(final a_2 input) throws IOException {
        while (true) {
            final int tag = input.u();
            switch (tag) {
                // A tag of 0 ends the loop and returns the message as built.
                case 0:
                    return this;
                default: {
                    if (!e_2.e(input, tag)) {
                        return this;
                    }
                    break;
                }
                // Tag 8 is field 1 with wire type 0.
                case 8: {
                    this.offset = input.l();
                    break;
                }
                // rate accepts any int, negatives included, with no filtering.
                case 16: {
                    this.rate = input.k();
                    break;
                }
            }
        }
    }

}
