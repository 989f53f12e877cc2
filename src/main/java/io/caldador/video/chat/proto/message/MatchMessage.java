package io.caldador.video.chat.proto.message;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

/**
 * Match request sent in the match-bin header: type 1 carries a MatchFilter in payload.
 */
public final class MatchMessage extends MessageNano {
  public int type;
  public byte[] payload;

  public MatchMessage() {
    this.clear();
  }

  public static MatchMessage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new MatchMessage(), data);
  }

  public MatchMessage clear() {
    this.type = 0;
    this.payload = WireFormatNano.EMPTY_BYTES;
    this.cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (this.type != 0) {
      output.writeInt32(1, this.type);
    }
    if (!Arrays.equals(this.payload, WireFormatNano.EMPTY_BYTES)) {
      output.writeBytes(2, this.payload);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.type != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(1, this.type);
    }
    if (!Arrays.equals(this.payload, WireFormatNano.EMPTY_BYTES)) {
      size += CodedOutputByteBufferNano.computeBytesSize(2, this.payload);
    }
    return size;
  }

  @Override
  public MatchMessage mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          this.type = input.readInt32();
          break;
        }
        case 18: {
          this.payload = input.readBytes();
          break;
        }
      }
    }
  }
}
