package io.caldador.video.chat.rpc.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Id the server gave to a newly added payment method.
 */
public final class PaymentResponse extends MessageNano {
  public long id;

  public PaymentResponse() {
    this.clear();
  }

  public PaymentResponse clear() {
    this.id = 0L;
    this.cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (this.id != 0L) {
      output.writeInt64(1, this.id);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.id != 0L) {
      size += CodedOutputByteBufferNano.computeInt64Size(1, this.id);
    }
    return size;
  }

  @Override
  public PaymentResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          this.id = input.readInt64();
          break;
        }
      }
    }
  }
}
