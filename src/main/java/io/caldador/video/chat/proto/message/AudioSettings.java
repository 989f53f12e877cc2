/*
 * Holds an audio codec, a channel count and an opaque payload, and converts them to and from the
 * protobuf wire format as fields 1, 2 and 3. The constructor clears every field. readFrom fills
 * the fields from a CodedInputByteBufferNano and drops enum-like values outside their accepted
 * ranges. computeSerializedSize and writeTo emit the fields in number order before the base
 * class's share.
 */
package io.caldador.video.chat.proto.message;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

/**
 * Zero codec, zero channels and a payload equal to its cleared value are skipped by both
 * computeSerializedSize() and writeTo(), which must apply the same tests.
 */
public final class AudioSettings extends MessageNano {

    public int codec;

    public int channels;

    public byte[] payload;

    public AudioSettings() {
        this.clear();
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.codec != 0) {
            // A negative codec such as -1 is encoded as a 10-byte varint and adds 11 bytes with
            // its tag, while codec 3 adds 2.
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.codec);
        }
        if (this.channels != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.channels);
        }
        // Arrays.equals compares contents, so any zero-length payload is skipped, whichever array
        // instance holds it.
        if (!Arrays.equals(this.payload, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(3, this.payload);
        }
        return size;
    }

    @Override
    public MessageNano mergeFrom(final CodedInputByteBufferNano input) throws IOException {
        return this.readFrom(input);
    }

    @Override
    public void writeTo(final CodedOutputByteBufferNano output) throws IOException {
        if (this.codec != 0) {
            output.writeInt32(1, this.codec);
        }
        if (this.channels != 0) {
            output.writeInt32(2, this.channels);
        }
        if (!Arrays.equals(this.payload, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(3, this.payload);
        }
        super.writeTo(output);
    }

    public AudioSettings clear() {
        this.codec = 0;

        this.channels = 0;

        this.payload = WireFormatNano.EMPTY_BYTES;

        // Resets the cached size to unknown so the next size query recomputes it after the clear.
        this.cachedSize = -1;
        return this;
    }

    /**
     * Loops until readTag returns 0 at the end of input or parseUnknownField reports an end-group
     * tag. Fields missing from the input keep their earlier values, so reading into a used
     * instance merges into it.
     */
    public AudioSettings readFrom(final CodedInputByteBufferNano input) throws IOException {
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
                    // Accepted codecs are -1 through 10. Any other value is read and discarded,
                    // leaving codec unchanged, so a cleared instance stays at 0.
                    final int value = input.readInt32();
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
                        case 9:
                        case 10: {
                            this.codec = value;
                            break;
                        }
                    }
                    break;
                }
                case 16: {
                    // channels accepts only 0 through 8; 9 or more, or any negative value, is
                    // consumed and dropped the same way.
                    final int value = input.readInt32();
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
                            this.channels = value;
                            break;
                        }
                    }
                    break;
                }
                case 26: {
                    // Tag 26 is field 3, length-delimited; the bytes read replace any earlier
                    // payload rather than being appended to it.
                    this.payload = input.readBytes();
                    break;
                }
            }
        }
    }

}
