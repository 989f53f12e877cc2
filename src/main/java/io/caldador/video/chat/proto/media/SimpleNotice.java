/*
 * Carries a 64-bit id and a text string as protocol buffer fields 1 and 2. Each is written only
 * when it differs from 0 or the empty string, and readFields reads them back. The size and write
 * methods share these conditions, so their byte counts agree.
 */
package io.caldador.video.chat.proto.media;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class SimpleNotice extends MessageNano {
  public long id;
  public String text;

  public SimpleNotice() {
    this.clear();
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    // An id of 300 adds 3 bytes: one tag byte and a two-byte varint. A negative id always takes a
    // ten-byte varint.
    if (this.id != 0L) {
      size += CodedOutputByteBufferNano.computeInt64Size(1, this.id);
    }
    if (!this.text.equals(""))
      size += CodedOutputByteBufferNano.computeStringSize(2, this.text);
    return size;
  }

  @Override
  public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
    return this.readFields(input);
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (this.id != 0L) {
      output.writeInt64(1, this.id);
    }
    if (!this.text.equals(""))
      output.writeString(2, this.text);
    super.writeTo(output);
  }

  public SimpleNotice clear() {
    this.id = 0L;
    this.text = "";
    this.cachedSize = -1;
    return this;
  }

  /**
   * Reading stops at tag 0 or when WireFormatNano.parseUnknownField returns false. If a tag repeats, the last
   * value read wins.
   */
  public SimpleNotice readFields(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        // Tag 8 is field 1 as a varint and tag 18 is field 2 length-delimited, each being the
        // field number times 8 plus the wire type.
        case 8: {
          this.id = input.readInt64();
          break;
        }
        case 18: {
          this.text = input.readString();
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
