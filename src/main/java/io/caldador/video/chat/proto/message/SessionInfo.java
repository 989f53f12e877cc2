/*
 * Holds a title, three int64 fields, a nested RoomSnapshot status and two int32 fields, and
 * converts them to and from the protobuf wire format as fields 1 to 7. parseFrom builds a new
 * instance and fills it through readFrom. computeSerializedSize and writeTo emit the fields in
 * number order, with status as a length-delimited nested message. status is created only while
 * parsing a field 5 and is otherwise null after clear().
 */
package io.caldador.video.chat.proto.message;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Fields equal to their cleared value (empty title, zero numbers, null status) are left out of
 * both computeSerializedSize() and writeTo(); the two sets of guards must stay in step or the computed sum will not match
 * what is written.
 */
public final class SessionInfo extends MessageNano {

    public String title;

    public long startedAt;

    public long endedAt;

    public long updatedAt;

    public RoomSnapshot status;

    public int type;

    public int level;

    public SessionInfo() {
        clear();
    }

    public static SessionInfo parseFrom(final byte[] data) throws InvalidProtocolBufferNanoException {
        SessionInfo message = new SessionInfo();
        MessageNano.mergeFrom(message, data);
        return message;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // title must be non-null here because equals is called on it; clear() sets it to the empty
        // string.
        if (!this.title.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.title);
        }
        // A zero value is never written, so after a round trip a 0 and an absent field look the
        // same; startedAt 300 adds 1 tag byte and a 2-byte varint.
        if (this.startedAt != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(2, this.startedAt);
        }
        if (this.endedAt != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(3, this.endedAt);
        }
        if (this.updatedAt != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(4, this.updatedAt);
        }
        // status is sized as a nested message: its tag, a length prefix and the RoomSnapshot's own
        // serialized size.
        if (this.status != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(5, this.status);
        }
        // A negative type such as -5 is encoded as a 10-byte varint and adds 11 bytes with its
        // tag.
        if (this.type != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(6, this.type);
        }
        if (this.level != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(7, this.level);
        }
        return size;
    }

    @Override
    public MessageNano mergeFrom(final CodedInputByteBufferNano input) throws IOException {
        return this.readFrom(input);
    }

    @Override
    public void writeTo(final CodedOutputByteBufferNano output) throws IOException {
        if (!this.title.equals("")) {
            output.writeString(1, this.title);
        }
        if (this.startedAt != 0) {
            output.writeInt64(2, this.startedAt);
        }
        if (this.endedAt != 0) {
            output.writeInt64(3, this.endedAt);
        }
        if (this.updatedAt != 0) {
            output.writeInt64(4, this.updatedAt);
        }
        if (this.status != null) {
            output.writeMessage(5, this.status);
        }
        if (this.type != 0) {
            output.writeInt32(6, this.type);
        }
        if (this.level != 0) {
            output.writeInt32(7, this.level);
        }
        super.writeTo(output);
    }

    public SessionInfo clear() {
        this.title = "";

        this.startedAt = 0L;

        this.endedAt = 0L;

        this.updatedAt = 0L;

        // Set to null rather than to an empty RoomSnapshot, so a cleared SessionInfo writes no
        // field 5 at all.
        this.status = null;

        this.type = 0;

        this.level = 0;

        // Resets the cached size to unknown so a later size query recomputes it.
        this.cachedSize = -1;
        return this;
    }

    /**
     * Loops until readTag returns 0 at the end of input. Scalar fields seen twice keep the last
     * value, and fields absent from the input keep what they held before.
     */
    public SessionInfo readFrom(final CodedInputByteBufferNano input) throws IOException {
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
                case 10: {
                    this.title = input.readString();
                    break;
                }
                // Tags 16, 24 and 32 are fields 2, 3 and 4 as varints (field << 3).
                case 16: {
                    this.startedAt = input.readInt64();
                    break;
                }
                case 24: {
                    this.endedAt = input.readInt64();
                    break;
                }
                case 32: {
                    this.updatedAt = input.readInt64();
                    break;
                }
                // Tag 42 is field 5, length-delimited (5 << 3 | 2). An existing status is merged
                // into rather than replaced, so two field-5 entries combine their contents.
                case 42: {
                    if (this.status == null) {
                        this.status = new RoomSnapshot();
                    }
                    input.readMessage(this.status);
                    break;
                }
                case 48: {
                    // type keeps only -5 through 1; other values are consumed and dropped, leaving
                    // type unchanged.
                    final int value = input.readInt32();
                    switch (value) {
                        case -5:
                        case -4:
                        case -3:
                        case -2:
                        case -1:
                        case 0:
                        case 1: {
                            this.type = value;
                            break;
                        }
                    }
                    break;
                }
                case 56: {
                    // Tag 56 is field 7; level is taken as read, with no range check.
                    this.level = input.readInt32();
                    break;
                }
            }
        }
    }

}
