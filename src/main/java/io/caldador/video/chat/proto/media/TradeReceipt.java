/*
 * Encodes a receipt as protocol buffer fields 1 to 4: a 64-bit timestamp, an int32 state and two
 * strings. parseFrom and readFields decode it back. Fields at their default of 0 or the empty
 * string are skipped by both computeSerializedSize and writeTo, so the two must change together.
 * readFields also drops state values outside 0 to 3.
 */
package io.caldador.video.chat.proto.media;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class TradeReceipt extends MessageNano {
  public long timestamp;
  public int state;
  public String remark;
  public String reason;

  public TradeReceipt() {
    this.clear();
  }

  /**
   * Decoding starts from a cleared instance, so any field missing from data stays at its default.
   * Malformed data raises InvalidProtocolBufferNanoException.
   */
  public static TradeReceipt parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new TradeReceipt(), data);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.timestamp != 0L) {
      size += CodedOutputByteBufferNano.computeInt64Size(1, this.timestamp);
    }
    if (this.state != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(2, this.state);
    }
    if (!this.remark.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(3, this.remark);
    }
    if (!this.reason.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(4, this.reason);
    }
    return size;
  }

  @Override
  public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
    return this.readFields(input);
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (this.timestamp != 0L) {
      output.writeInt64(1, this.timestamp);
    }
    if (this.state != 0) {
      output.writeInt32(2, this.state);
    }
    if (!this.remark.equals("")) {
      output.writeString(3, this.remark);
    }
    if (!this.reason.equals("")) {
      output.writeString(4, this.reason);
    }
    super.writeTo(output);
  }

  /**
   * remark and reason are set to empty strings rather than null because the size and write methods
   * call equals on them.
   */
  public TradeReceipt clear() {
    this.timestamp = 0L;
    this.state = 0;
    this.remark = "";
    this.reason = "";
    this.cachedSize = -1;
    return this;
  }

  public TradeReceipt readFields(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        // Tag 8 is field 1 as a varint, 16 is field 2 as a varint, and 26 and 34 are
        // length-delimited fields 3 and 4.
        case 8: {
          this.timestamp = input.readInt64();
          break;
        }
        case 16: {
          // Values outside the known enum range are ignored
          int value = input.readInt32();
          // A state of 4 or -1 is read and dropped, leaving the earlier state in place. A state of
          // 0 is accepted, but it equals the default, which writeTo never emits.
          switch (value) {
            case 0:
            case 1:
            case 2:
            case 3: {
              this.state = value;
            }
          }
          break;
        }
        case 26: {
          this.remark = input.readString();
          break;
        }
        case 34: {
          this.reason = input.readString();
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
