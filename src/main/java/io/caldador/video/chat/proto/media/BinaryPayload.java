/*
 * Holds a label, a 64-bit size and a byte array as protocol buffer fields 1, 2 and 3.
 * computeSerializedSize and writeTo use the same skip rules, so the size reported before writing
 * matches the bytes written. readFields fills the fields back from a coded stream, and clear
 * restores the defaults those skip rules test for.
 */
package io.caldador.video.chat.proto.media;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

public final class BinaryPayload extends MessageNano {
  public String label;
  public long size;
  public byte[] bytes;

  public BinaryPayload() {
    this.clear();
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    // label must not be null, because equals on a null label throws NullPointerException. An empty
    // label adds nothing, while "abc" adds 5 bytes: one tag byte, one length byte and three
    // characters.
    if (!this.label.equals(""))
      size += CodedOutputByteBufferNano.computeStringSize(1, this.label);
    if (this.size != 0L) {
      size += CodedOutputByteBufferNano.computeInt64Size(2, this.size);
    }
    if (!Arrays.equals(this.bytes, WireFormatNano.EMPTY_BYTES)) {
      size += CodedOutputByteBufferNano.computeBytesSize(3, this.bytes);
    }
    return size;
  }

  @Override
  public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
    return this.readFields(input);
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (!this.label.equals(""))
      output.writeString(1, this.label);
    if (this.size != 0L) {
      output.writeInt64(2, this.size);
    }
    if (!Arrays.equals(this.bytes, WireFormatNano.EMPTY_BYTES)) {
      output.writeBytes(3, this.bytes);
    }
    super.writeTo(output);
  }

  public BinaryPayload clear() {
    this.label = "";
    this.size = 0L;
    this.bytes = WireFormatNano.EMPTY_BYTES;
    // A cachedSize of -1 marks the stored size as unknown, so the next size query recomputes it
    // from the reset fields.
    this.cachedSize = -1;
    return this;
  }

  public BinaryPayload readFields(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      // Each tag is the field number times 8 plus the wire type. So 10 is field 1
      // length-delimited, 16 is field 2 as a varint and 26 is field 3 length-delimited; a tag of 0
      // means the input ended.
      switch (tag) {
        case 0:
          return this;
        case 10: {
          this.label = input.readString();
          break;
        }
        case 16: {
          this.size = input.readInt64();
          break;
        }
        case 26: {
          this.bytes = input.readBytes();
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
