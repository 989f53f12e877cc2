package io.caldador.video.chat.grpc.api.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Which ranking to show and for which period.
 */
public final class RankingRequest extends MessageNano {
  public int type;
  public int period;

  public RankingRequest() {
    this.clear();
  }

  public RankingRequest clear() {
    this.type = 0;
    this.period = 0;
    this.cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (this.type != 0) {
      output.writeInt32(1, this.type);
    }
    if (this.period != 0) {
      output.writeInt32(2, this.period);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.type != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(1, this.type);
    }
    if (this.period != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(2, this.period);
    }
    return size;
  }

  @Override
  public RankingRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
        case 16: {
          this.period = input.readInt32();
          break;
        }
      }
    }
  }
}
