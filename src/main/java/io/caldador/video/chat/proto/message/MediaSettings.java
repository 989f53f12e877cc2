package io.caldador.video.chat.proto.message;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.a_2;
import com.google.protobuf.nano.c_2;
import com.google.protobuf.nano.e_2;

import java.io.IOException;
import java.util.Arrays;

/**
 * Zero codec, zero quality and an extra equal to its cleared value are skipped by b() and j()
 * alike, keeping the computed sum equal to the bytes written.
 */
public final class MediaSettings extends c_2 {

    public int codec;

    public int quality;

    public byte[] extra;

    public MediaSettings() {
        this.clear();
    }

    @Override
    protected int b() {
        int size = super.b();
        if (this.codec != 0) {
            size += CodedOutputByteBufferNano.h(1, this.codec);
        }
        if (this.quality != 0) {
            size += CodedOutputByteBufferNano.h(2, this.quality);
        }
        // Compared by content, not identity, against the value clear() assigns.
        if (!Arrays.equals(this.extra, e_2.b)) {
            size += CodedOutputByteBufferNano.d(3, this.extra);
        }
        return size;
    }

    @Override
    public c_2 e(final a_2 input) throws IOException {
        return this.readFrom(input);
    }

    @Override
    public void j(final CodedOutputByteBufferNano output) throws IOException {
        if (this.codec != 0) {
            output.F(1, this.codec);
        }
        if (this.quality != 0) {
            output.F(2, this.quality);
        }
        if (!Arrays.equals(this.extra, e_2.b)) {
            output.B(3, this.extra);
        }
        super.j(output);
    }

    public MediaSettings clear() {
        this.codec = 0;

        this.quality = 0;

        this.extra = e_2.b;

        this.a = -1;
        return this;
    }

    public MediaSettings readFrom(final a_2 input) throws IOException {
        while (true) {
            final int tag = input.u();
            switch (tag) {
                case 0:
                    return this;
                // Listed first but taken only when no case matches; a false result stops parsing
                // early.
                default: {
                    if (!e_2.e(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    final int value = input.k();
                    // Accepted codec values are -1 through 8, 10 and 11; 9 and anything else are
                    // ignored, leaving codec unchanged.
                    switch (value) {
                        case -1:
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 10:
                        case 11: {
                            this.codec = value;
                            break;
                        }
                    }
                    break;
                }
                case 16: {
                    final int value = input.k();
                    // quality accepts 0 through 8 only; other values leave it unchanged.
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8: {
                            this.quality = value;
                            break;
                        }
                    }
                    break;
                }
                case 26: {
                    this.extra = input.i();
                    break;
                }
            }
        }
    }

}
