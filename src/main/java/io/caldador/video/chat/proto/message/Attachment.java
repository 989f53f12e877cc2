package io.caldador.video.chat.proto.message;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.a_2;
import com.google.protobuf.nano.c_2;
import com.google.protobuf.nano.e_2;

import java.io.IOException;
import java.util.Arrays;

/**
 * Each field is omitted when it holds its cleared value (0, empty mimeType, data equal to what
 * clear() sets); b() and j() must apply the same tests.
 */
public final class Attachment extends c_2 {

    public long id;

    public int kind;

    public String mimeType;

    public byte[] data;

    public Attachment() {clear();
    }

    public static Attachment parseFrom(final byte[] data) throws InvalidProtocolBufferNanoException {
        Attachment message = new Attachment();
        c_2.f(message, data);
        return message;
    }

    @Override
    protected int b() {
        int size = super.b();
        if (this.id != 0) {
            size += CodedOutputByteBufferNano.j(1, this.id);
        }
        if (this.kind != 0) {
            size += CodedOutputByteBufferNano.h(2, this.kind);
        }
        // mimeType must not be null, or equals throws; clear() starts it as the empty string.
        if (!this.mimeType.equals("")) {
            size += CodedOutputByteBufferNano.p(3, this.mimeType);
        }
        if (!Arrays.equals(this.data, e_2.b)) {
            size += CodedOutputByteBufferNano.d(4, this.data);
        }
        return size;
    }

    @Override
    public c_2 e(final a_2 input) throws IOException {
        return this.readFrom(input);
    }

    @Override
    public void j(final CodedOutputByteBufferNano output) throws IOException {
        if (this.id != 0) {
            output.H(1, this.id);
        }
        if (this.kind != 0) {
            output.F(2, this.kind);
        }
        if (!this.mimeType.equals("")) {
            output.S(3, this.mimeType);
        }
        if (!Arrays.equals(this.data, e_2.b)) {
            output.B(4, this.data);
        }
        super.j(output);
    }

    public Attachment clear() {
        this.id = 0L;

        this.kind = 0;

        this.mimeType = "";

        this.data = e_2.b;

        this.a = -1;
        return this;
    }

    public Attachment readFrom(final a_2 input) throws IOException {
        while (true) {
            final int tag = input.u();
            switch (tag) {
                case 0:
                    return this;
                // Although listed first, this runs only for unmatched tags; a false result returns
                // the message as read so far.
                default: {
                    if (!e_2.e(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    this.id = input.l();
                    break;
                }
                case 16: {
                    final int value = input.k();
                    // kind keeps only 0 through 5; other values are ignored and the previous kind
                    // stays.
                    switch (value) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5: {
                            this.kind = value;
                             break;
                        }
                    }
                    break;
                }
                case 26: {
                    this.mimeType = input.t();
                    break;
                }
                // Tag 34 is field 4 with wire type 2 (4 × 8 + 2).
                case 34: {
                    this.data = input.i();
                }  break;
            }
        }
    }

}
