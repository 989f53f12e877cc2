/*
 * Holds a codec, a quality level and an extra byte array, and converts them to and from the
 * protobuf wire format as fields 1, 2 and 3. The constructor clears every field. readFrom fills
 * the fields and drops codec or quality values outside the listed sets. computeSerializedSize and
 * writeTo emit the fields in number order before the base class's share.
 */
package io.caldador.video.chat.proto.message;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

/**
 * Zero codec, zero quality and an extra equal to its cleared value are skipped by computeSerializedSize() and writeTo()
 * alike, keeping the computed sum equal to the bytes written.
 */
public final class MediaSettings extends MessageNano {

    public int codec;

    public int quality;

    public byte[] extra;

    public MediaSettings() {
        this.clear();
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.codec != 0) {
            // A codec of -1 is encoded as a 10-byte varint and adds 11 bytes with its tag, while
            // codec 5 adds 2.
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.codec);
        }
        if (this.quality != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.quality);
        }
        // Arrays.equals compares contents, so any zero-length extra is skipped, whichever array
        // instance holds it.
        if (!Arrays.equals(this.extra, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(3, this.extra);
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
        if (this.quality != 0) {
            output.writeInt32(2, this.quality);
        }
        if (!Arrays.equals(this.extra, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(3, this.extra);
        }
        super.writeTo(output);
    }

    public MediaSettings clear() {
        this.codec = 0;

        this.quality = 0;

        this.extra = WireFormatNano.EMPTY_BYTES;

        // Resets the cached size to unknown so the next size query recomputes it after the clear.
        this.cachedSize = -1;
        return this;
    }

    /**
     * Loops until readTag returns 0 at the end of input or an end-group tag stops
     * parseUnknownField. Fields absent from the input keep their earlier values.
     */
    public MediaSettings readFrom(final CodedInputByteBufferNano input) throws IOException {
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
                    // Accepted codecs are -1 through 8, then 10 and 11; 9 is not in the list, so a
                    // codec of 9 on the wire is read and dropped like any other value outside the
                    // set.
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
                        case 10:
                        case 11: {
                            this.codec = value;
                            break;
                        }
                    }
                    break;
                }
                case 16: {
                    // quality accepts only 0 through 8; other values are consumed and discarded,
                    // leaving quality unchanged.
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
                            this.quality = value;
                            break;
                        }
                    }
                    break;
                }
                case 26: {
                    // Tag 26 is field 3, length-delimited; the bytes read replace any earlier
                    // extra.
                    this.extra = input.readBytes();
                    break;
                }
            }
        }
    }

}
