/*
 * Stores a 64-bit id, a title and a body as protocol buffer fields 1, 2 and 3. writeTo emits only
 * non-default values and computeSerializedSize counts the same ones, so both must be edited
 * together. readFields fills the fields back from a coded stream.
 */
package io.caldador.video.chat.proto.media;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class UserNote extends MessageNano {
  public long id;
  public String title;
  public String body;

  public UserNote() {
    this.clear();
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.id != 0L) {
      size += CodedOutputByteBufferNano.computeInt64Size(1, this.id);
    }
    // An empty title or body adds no bytes, and a null one makes equals throw
    // NullPointerException. A 3-character ASCII title adds 5 bytes: the tag, the length and the
    // text.
    if (!this.title.equals(""))
      size += CodedOutputByteBufferNano.computeStringSize(2, this.title);
    if (!this.body.equals(""))
      size += CodedOutputByteBufferNano.computeStringSize(3, this.body);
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
    if (!this.title.equals(""))
      output.writeString(2, this.title);
    if (!this.body.equals(""))
      output.writeString(3, this.body);
    super.writeTo(output);
  }

  public UserNote clear() {
    this.id = 0L;
    this.title = "";
    this.body = "";
    this.cachedSize = -1;
    return this;
  }

  /**
   * Reading stops at tag 0 or when WireFormatNano.parseUnknownField returns false. If a tag repeats, the last
   * value read wins.
   */
  public UserNote readFields(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      // Each tag is the field number times 8 plus the wire type. Tag 8 reads field 1 as a varint,
      // and 18 and 26 read fields 2 and 3 as length-delimited strings.
      switch (tag) {
        case 0:
          return this;
        case 8: {
          this.id = input.readInt64();
          break;
        }
        case 18: {
          this.title = input.readString();
          break;
        }
        case 26: {
          this.body = input.readString();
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
