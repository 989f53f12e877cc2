package io.caldador.video.chat.grpc.api.payment.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Request to pay out an amount of cash to a stored method.
 */
public final class PayoutRequest extends MessageNano {
  public long paymentId;
  public int amount;

  public PayoutRequest() {
    this.clear();
  }

  public PayoutRequest clear() {
    this.paymentId = 0L;
    this.amount = 0;
    this.cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (this.paymentId != 0L) {
      output.writeInt64(1, this.paymentId);
    }
    if (this.amount != 0) {
      output.writeInt32(2, this.amount);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.paymentId != 0L) {
      size += CodedOutputByteBufferNano.computeInt64Size(1, this.paymentId);
    }
    if (this.amount != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(2, this.amount);
    }
    return size;
  }

  @Override
  public PayoutRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          this.paymentId = input.readInt64();
          break;
        }
        case 16: {
          this.amount = input.readInt32();
          break;
        }
      }
    }
  }
}
