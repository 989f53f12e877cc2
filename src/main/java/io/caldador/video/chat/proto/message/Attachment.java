/*
 * Holds one attachment record made of an int64 id, an int32 kind, a mimeType string and a byte
 * array, and converts it to and from the protobuf wire format through the nano runtime as fields 1
 * to 4. The constructor clears every field. parseFrom creates a new instance and fills it through
 * readFrom. computeSerializedSize and writeTo visit the fields in number order before the base
 * class's share.
 */
package io.caldador.video.chat.proto.message;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

/**
 * Each field is omitted when it holds its cleared value (0, empty mimeType, data equal to what
 * clear() sets); computeSerializedSize() and writeTo() must apply the same tests.
 */
public final class Attachment extends MessageNano {

    public long id;

    public int kind;

    public String mimeType;

    public byte[] data;

    public Attachment() {clear();
    }

    public static Attachment parseFrom(final byte[] data) throws InvalidProtocolBufferNanoException {
        Attachment message = new Attachment();
        MessageNano.mergeFrom(message, data);
        return message;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.id != 0) {
            // Field 1 as int64: for id 300 this is 1 tag byte plus a 2-byte varint, 3 bytes in
            // all, while a negative id takes a 10-byte varint.
            size += CodedOutputByteBufferNano.computeInt64Size(1, this.id);
        }
        if (this.kind != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.kind);
        }
        // mimeType must be non-null here because equals is called on it; clear() sets it to the
        // empty string.
        if (!this.mimeType.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.mimeType);
        }
        // Arrays.equals compares contents, so any zero-length array is skipped, not only the
        // shared EMPTY_BYTES instance.
        if (!Arrays.equals(this.data, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(4, this.data);
        }
        return size;
    }

    @Override
    public MessageNano mergeFrom(final CodedInputByteBufferNano input) throws IOException {
        return this.readFrom(input);
    }

    @Override
    public void writeTo(final CodedOutputByteBufferNano output) throws IOException {
        if (this.id != 0) {
            output.writeInt64(1, this.id);
        }
        if (this.kind != 0) {
            output.writeInt32(2, this.kind);
        }
        if (!this.mimeType.equals("")) {
            output.writeString(3, this.mimeType);
        }
        if (!Arrays.equals(this.data, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(4, this.data);
        }
        super.writeTo(output);
    }

    public Attachment clear() {
        this.id = 0L;

        this.kind = 0;

        this.mimeType = "";

        this.data = WireFormatNano.EMPTY_BYTES;

        // Marks the cached size as unknown, so the next size query recomputes it from the cleared
        // fields instead of reusing a stale value.
        this.cachedSize = -1;
        return this;
    }

    /**
     * Loops until readTag returns 0 at the end of input. A field that appears twice keeps its last
     * value, and fields absent from the input keep what they held before the call.
     */
    public Attachment readFrom(final CodedInputByteBufferNano input) throws IOException {
        while (true) {
            final int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Java matches switch cases by value, so placing default first does not hide the
                // numbered cases below it.
                default: {
                    // Unknown fields are skipped; parseUnknownField returns false on an end-group
                    // tag, which ends this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                // Tag 8 is field 1 with the varint wire type (1 << 3 | 0); tag 16 below is field 2
                // the same way.
                case 8: {
                    this.id = input.readInt64();
                    break;
                }
                case 16: {
                    // Only kinds 0 to 5 are stored. Any other value is consumed from the input but
                    // dropped, so kind keeps its previous value.
                    final int value = input.readInt32();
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
                // Tag 26 is field 3, length-delimited (3 << 3 | 2); tag 34 below is field 4, read
                // the same way as raw bytes.
                case 26: {
                    this.mimeType = input.readString();
                    break;
                }
                case 34: {
                    this.data = input.readBytes();
                }  break;
            }
        }
    }

}
