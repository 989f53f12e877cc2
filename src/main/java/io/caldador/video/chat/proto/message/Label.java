/*
 * Holds a text string and an int32 color, and converts them to and from the protobuf wire format
 * as fields 1 and 2. The constructor clears both fields. parseFrom creates a new Label and fills
 * it through readFrom, while computeSerializedSize and writeTo emit text before color.
 */
package io.caldador.video.chat.proto.message;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * text and color are skipped when empty or zero in both computeSerializedSize() and writeTo(); those two guards have to
 * match.
 */
public final class Label extends MessageNano {

    public String text;

    public int color;

    public Label() {
        this.clear();
    }

    public static Label parseFrom(final byte[] data) throws InvalidProtocolBufferNanoException {
        Label message = new Label();
        MessageNano.mergeFrom(message, data);
        return message;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // text must be non-null here because equals is called on it; for "abc" this adds 1 tag
        // byte, 1 length byte and 3 data bytes, 5 in all.
        if (!this.text.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.text);
        }
        if (this.color != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.color);
        }
        return size;
    }

    @Override
    public MessageNano mergeFrom(final CodedInputByteBufferNano input) throws IOException {
        return this.readFrom(input);
    }

    @Override
    public void writeTo(final CodedOutputByteBufferNano output) throws IOException {
        if (!this.text.equals("")) {
            output.writeString(1, this.text);
        }
        if (this.color != 0) {
            output.writeInt32(2, this.color);
        }
        super.writeTo(output);
    }

    public Label clear() {
        this.text = "";

        this.color = 0;

        // Resets the cached size to unknown so a later size query recomputes it.
        this.cachedSize = -1;
        return this;
    }

    /**
     * Loops until readTag returns 0 at the end of input. A repeated field keeps its last value,
     * and fields absent from the input keep what they held before.
     */
    public Label readFrom(final CodedInputByteBufferNano input) throws IOException {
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
                    this.text = input.readString();
                    break;
                }
                case 16: {
                    // color takes any int32 value as read, with no range check.
                    this.color = input.readInt32();
                    break;
                }
            }
        }
    }

}
