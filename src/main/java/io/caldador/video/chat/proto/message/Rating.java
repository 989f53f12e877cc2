/*
 * Holds a single score and converts it to and from the protobuf wire format as field 1.
 * computeSerializedSize and writeTo both skip a zero score, so a cleared Rating adds nothing
 * beyond the base class. readFrom keeps only scores from -4 to 1.
 */
package io.caldador.video.chat.proto.message;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Rating extends MessageNano {

    public int score;

    public Rating() {
        this.clear();
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.score != 0) {
            // Negative scores are encoded as 10-byte varints: score -4 adds 11 bytes with its tag,
            // while score 1 adds 2.
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.score);
        }
        return size;
    }

    @Override
    public MessageNano mergeFrom(final CodedInputByteBufferNano input) throws IOException {
        return this.readFrom(input);
    }

    @Override
    public void writeTo(final CodedOutputByteBufferNano output) throws IOException {
        if (this.score != 0) {
            output.writeInt32(1, this.score);
        }
        super.writeTo(output);
    }

    public Rating clear() {
        this.score = 0;

        // Resets the cached size to unknown so the next size query recomputes it.
        this.cachedSize = -1;
        return this;
    }

    /**
     * Loops until readTag returns 0 at the end of input; unknown fields are skipped, and an
     * end-group tag ends the read.
     */
    public Rating readFrom(final CodedInputByteBufferNano input) throws IOException {
        while (true) {
            final int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    // Values outside -4 to 1 are consumed but dropped, so score keeps its previous
                    // value; a cleared Rating read from such input stays at 0.
                    final int value = input.readInt32();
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
