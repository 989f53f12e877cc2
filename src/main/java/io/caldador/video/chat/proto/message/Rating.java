package io.caldador.video.chat.proto.message;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.a_2;
import com.google.protobuf.nano.c_2;
import com.google.protobuf.nano.e_2;

import java.io.IOException;

/**
 * score is written only when nonzero, so a score of 0 and an absent score encode the same way.
 */
public final class Rating extends c_2 {

    public int score;

    public Rating() {
        this.clear();
    }

    @Override
    protected int b() {
        int size = super.b();
        if (this.score != 0) {
            size += CodedOutputByteBufferNano.h(1, this.score);
        }
        return size;
    }

    @Override
    public c_2 e(final a_2 input) throws IOException {
        return this.readFrom(input);
    }

    @Override
    public void j(final CodedOutputByteBufferNano output) throws IOException {
        if (this.score != 0) {
            output.F(1, this.score);
        }
        super.j(output);
    }

    public Rating clear() {
        this.score = 0;

        this.a = -1;
        return this;
    }

    public Rating readFrom(final a_2 input) throws IOException {
        while (true) {
            final int tag = input.u();
            switch (tag) {
                case 0:
                    return this;
                // Taken only for tags not listed below; a false result ends the read.
                default: {
                    if (!e_2.e(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    final int value = input.k();
                    // Only -4 through 1 are stored; any other score is ignored, leaving the
                    // previous value in place.
                    switch (value) {
                        case -4:
                        case -3:
                        case -2:
                        case -1:
                        case 0:
                        case 1: {
                            this.score = value;
                            break;
                        }
                    }
                    break;
                }
            }
        }
    }

}
