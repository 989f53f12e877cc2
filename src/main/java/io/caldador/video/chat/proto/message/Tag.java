/*
 * Holds a name string and an int32 weight, and converts them to and from the protobuf wire format
 * as fields 1 and 2. The constructor clears both fields. parseFrom creates a new Tag and fills it
 * through readFrom, while computeSerializedSize and writeTo emit name before weight.
 */
package io.caldador.video.chat.proto.message;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * name and weight are omitted when empty or zero, so a cleared Tag adds nothing beyond
 * super.computeSerializedSize() and super.writeTo().
 */
public final class Tag extends MessageNano {

    public String name;

    public int weight;

    public Tag() {
        this.clear();
    }

    public static Tag parseFrom(final byte[] data) throws InvalidProtocolBufferNanoException {
        Tag message = new Tag();
        MessageNano.mergeFrom(message, data);
        return message;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // name must be non-null here because equals is called on it; for "abc" this adds 1 tag
        // byte, 1 length byte and 3 data bytes, 5 in all.
        if (!this.name.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.name);
        }
        if (this.weight != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.weight);
        }
        return size;
    }

    @Override
    public MessageNano mergeFrom(final CodedInputByteBufferNano input) throws IOException {
        return this.readFrom(input);
    }

    @Override
    public void writeTo(final CodedOutputByteBufferNano output) throws IOException {
        if (!this.name.equals("")) {
            output.writeString(1, this.name);
        }
        if (this.weight != 0) {
            output.writeInt32(2, this.weight);
        }
        super.writeTo(output);
    }

    public Tag clear() {
        this.name = "";

        this.weight = 0;

        // Resets the cached size to unknown so the next size query recomputes it.
        this.cachedSize = -1;
        return this;
    }

    /**
     * Loops until readTag returns 0 at the end of input. A field seen twice keeps its last value,
     * and absent fields keep their earlier values.
     */
    public Tag readFrom(final CodedInputByteBufferNano input) throws IOException {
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
                // Tag 10 is field 1, length-delimited (1 << 3 | 2); tag 16 below is field 2 as a
                // varint.
                case 10: {
                    this.name = input.readString();
                    break;
                }
                case 16: {
                    // weight takes any int32 as read, with no range check; a negative weight later
                    // costs 10 varint bytes to write.
                    this.weight = input.readInt32();
                    break;
                }
            }
        }
    }

}
