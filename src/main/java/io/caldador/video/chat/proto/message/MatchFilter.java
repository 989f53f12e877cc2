package io.caldador.video.chat.proto.message;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Whom to be matched with: gender filter and region.
 */
public final class MatchFilter extends MessageNano {
  public int gender;
  public String region;

  public MatchFilter() {
    this.clear();
  }

  public static MatchFilter parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new MatchFilter(), data);
  }

  public MatchFilter clear() {
    this.gender = 0;
    this.region = "";
    this.cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (this.gender != 0) {
      output.writeInt32(1, this.gender);
    }
    if (!this.region.equals("")) {
      output.writeString(2, this.region);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.gender != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(1, this.gender);
    }
    if (!this.region.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(2, this.region);
    }
    return size;
  }

  @Override
  public MatchFilter mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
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
          this.gender = input.readInt32();
          break;
        }
        case 18: {
          this.region = input.readString();
          break;
        }
      }
    }
  }
}
