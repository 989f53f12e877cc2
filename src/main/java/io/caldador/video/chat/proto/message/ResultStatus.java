/*
 * Reports an outcome as protocol buffer fields 1 to 4: a message string, a detail string, an int32
 * code and a success flag. parseFrom decodes a byte array into a cleared instance through
 * readFields. computeSerializedSize and writeTo skip the same default values, so the size they
 * report stays equal to the bytes written.
 */
package io.caldador.video.chat.proto.message;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ResultStatus extends MessageNano {
  public String message;
  public String detail;
  public int code;
  public boolean success;

  public ResultStatus() {
    this.clear();
  }

  public static ResultStatus parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new ResultStatus(), data);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (!this.message.equals(""))
      size += CodedOutputByteBufferNano.computeStringSize(1, this.message);
    if (!this.detail.equals(""))
      size += CodedOutputByteBufferNano.computeStringSize(2, this.detail);
    // A negative code such as -1 is sign-extended to a ten-byte varint, so it costs 11 bytes with
    // its tag.
    if (this.code != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(3, this.code);
    }
    // success is written only when true, costing 2 bytes: the tag and a one-byte value. false is
    // left out and reads back as the default false.
    if (this.success) {
      size += CodedOutputByteBufferNano.computeBoolSize(4, this.success);
    }
    return size;
  }

  @Override
  public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
    return this.readFields(input);
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (!this.message.equals(""))
      output.writeString(1, this.message);
    if (!this.detail.equals(""))
      output.writeString(2, this.detail);
    if (this.code != 0) {
      output.writeInt32(3, this.code);
    }
    if (this.success) {
      output.writeBool(4, this.success);
    }
    super.writeTo(output);
  }

  public ResultStatus clear() {
    this.message = "";
    this.detail = "";
    this.code = 0;
    this.success = false;
    this.cachedSize = -1;
    return this;
  }

  public ResultStatus readFields(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 10: {
          this.message = input.readString();
          break;
        }
        case 18: {
          this.detail = input.readString();
          break;
        }
        // Tags 24 and 32 are varint fields 3 and 4, and 10 and 18 are length-delimited fields 1
        // and 2. code is stored as read, with no range filter.
        case 24: {
          this.code = input.readInt32();
          break;
        }
        case 32: {
          this.success = input.readBool();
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
