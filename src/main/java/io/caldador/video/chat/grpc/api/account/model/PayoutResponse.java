package io.caldador.video.chat.grpc.api.account.model;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Cash balance after a payout request, or the peer's cash during a call.
 */
public final class PayoutResponse extends MessageNano {
  public int cash;

  public PayoutResponse() {
    this.clear();
  }

  public static PayoutResponse parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new PayoutResponse(), data);
  }

  public PayoutResponse clear() {
    this.cash = 0;
    this.cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (this.cash != 0) {
      output.writeInt32(1, this.cash);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.cash != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(1, this.cash);
    }
    return size;
  }

  @Override
  public PayoutResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          this.cash = input.readInt32();
          break;
        }
      }
    }
  }
}
