/*
 * Holds an int64 offset and an int32 rate, and converts them to and from the protobuf wire format
 * as fields 1 and 2. The constructor clears both fields. readFrom fills them from the input, and
 * computeSerializedSize and writeTo skip zeros with matching guards.
 */
package io.caldador.video.chat.proto.message;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Timing extends MessageNano {

    public long offset;

    public int rate;

    public Timing() {
        this.clear();
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // An offset of 300 adds 1 tag byte plus a 2-byte varint, and any negative offset takes a
        // 10-byte varint.
        if (this.offset != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(1, this.offset);
        }
        if (this.rate != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.rate);
        }
        return size;
    }

    @Override
    public MessageNano mergeFrom(final CodedInputByteBufferNano input) throws IOException {
        return this.readFrom(input);
    }

    @Override
    public void writeTo(final CodedOutputByteBufferNano output) throws IOException {
        if (this.offset != 0) {
            output.writeInt64(1, this.offset);
        }
        if (this.rate != 0) {
            output.writeInt32(2, this.rate);
        }
        super.writeTo(output);
    }

    public Timing clear() {
        this.offset = 0L;

        this.rate = 0;

        // Resets the cached size to unknown so the next size query recomputes it.
        this.cachedSize = -1;
        return this;
    }

    /**
     * Loops until readTag returns 0 at the end of input. Unknown fields are skipped, and absent
     * fields keep their earlier values.
     */
    public Timing readFrom(final CodedInputByteBufferNano input) throws IOException {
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
                    this.offset = input.readInt64();
                    break;
                }
                case 16: {
                    // rate takes any int32 value as read, with no range check.
                    this.rate = input.readInt32();
                    break;
                }
            }
        }
    }

}
