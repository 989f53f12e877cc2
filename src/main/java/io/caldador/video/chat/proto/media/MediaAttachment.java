/*
 * Encodes an attachment record as protocol buffer fields 1 to 8: a name, three 64-bit times, two
 * int32 codes, a URL and raw bytes. It also decodes that record. parseFrom creates an empty
 * instance and fills it through MessageNano.mergeFrom, which reaches readFields.
 * computeSerializedSize and writeTo test the same defaults in the same field order, so the
 * reported size equals the bytes written. clear sets every field to exactly those defaults.
 */
package io.caldador.video.chat.proto.media;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

public final class MediaAttachment extends MessageNano {
  public String name;
  public long createdAt;
  public long updatedAt;
  public long expireAt;
  public int kind;
  public int level;
  public String url;
  public byte[] data;

  public MediaAttachment() {
    this.clear();
  }

  /**
   * Malformed data raises InvalidProtocolBufferNanoException. Fields at their default are never
   * written, so a field absent from data keeps the value clear gave it.
   */
  public static MediaAttachment parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new MediaAttachment(), data);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (!this.name.equals(""))
      size += CodedOutputByteBufferNano.computeStringSize(1, this.name);
    if (this.createdAt != 0L) {
      size += CodedOutputByteBufferNano.computeInt64Size(2, this.createdAt);
    }
    if (this.updatedAt != 0L) {
      size += CodedOutputByteBufferNano.computeInt64Size(3, this.updatedAt);
    }
    if (this.expireAt != 0L) {
      size += CodedOutputByteBufferNano.computeInt64Size(4, this.expireAt);
    }
    // kind is written whenever it is non-zero, and that includes -1. A negative int32 is
    // sign-extended to a ten-byte varint, so a kind of -1 costs 11 bytes with its tag.
    if (this.kind != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(5, this.kind);
    }
    if (this.level != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(6, this.level);
    }
    if (!this.url.equals(""))
      size += CodedOutputByteBufferNano.computeStringSize(7, this.url);
    if (!Arrays.equals(this.data, WireFormatNano.EMPTY_BYTES)) {
      size += CodedOutputByteBufferNano.computeBytesSize(8, this.data);
    }
    return size;
  }

  @Override
  public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
    return this.readFields(input);
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (!this.name.equals(""))
      output.writeString(1, this.name);
    if (this.createdAt != 0L) {
      output.writeInt64(2, this.createdAt);
    }
    if (this.updatedAt != 0L) {
      output.writeInt64(3, this.updatedAt);
    }
    if (this.expireAt != 0L) {
      output.writeInt64(4, this.expireAt);
    }
    if (this.kind != 0) {
      output.writeInt32(5, this.kind);
    }
    if (this.level != 0) {
      output.writeInt32(6, this.level);
    }
    if (!this.url.equals(""))
      output.writeString(7, this.url);
    if (!Arrays.equals(this.data, WireFormatNano.EMPTY_BYTES)) {
      output.writeBytes(8, this.data);
    }
    super.writeTo(output);
  }

  public MediaAttachment clear() {
    this.name = "";
    this.createdAt = 0L;
    this.updatedAt = 0L;
    this.expireAt = 0L;
    this.kind = 0;
    this.level = 0;
    this.url = "";
    this.data = WireFormatNano.EMPTY_BYTES;
    this.cachedSize = -1;
    return this;
  }

  public MediaAttachment readFields(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 10: {
          this.name = input.readString();
          break;
        }
        // Tags are the field number times 8 plus the wire type. Tags 16, 24, 32 and 48 are varint
        // fields 2, 3, 4 and 6, while 10, 58 and 66 are length-delimited fields 1, 7 and 8.
        case 16: {
          this.createdAt = input.readInt64();
          break;
        }
        case 24: {
          this.updatedAt = input.readInt64();
          break;
        }
        case 32: {
          this.expireAt = input.readInt64();
          break;
        }
        case 40: {
          // Values outside the known enum range are ignored
          int value = input.readInt32();
          // Only -1 through 10 are accepted. An input of 11 is still consumed from the stream but
          // leaves kind at its earlier value, which is 0 after clear.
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
              this.kind = value;
            }
          }
          break;
        }
        case 48: {
          // level takes any int32 read, with no range check like the one applied to kind.
          this.level = input.readInt32();
          break;
        }
        case 58: {
          this.url = input.readString();
          break;
        }
        case 66: {
          this.data = input.readBytes();
          break;
        }
        default: {
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
      }
    }
  }
}
