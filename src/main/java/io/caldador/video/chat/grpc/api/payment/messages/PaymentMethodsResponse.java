package io.caldador.video.chat.grpc.api.payment.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The stored payout methods and the cash balance.
 */
public final class PaymentMethodsResponse extends MessageNano {
  public PaymentMethod[] methods;
  public int cash;

  public PaymentMethodsResponse() {
    this.clear();
  }

  public PaymentMethodsResponse clear() {
    this.methods = PaymentMethod.emptyArray();
    this.cash = 0;
    this.cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (this.methods != null && this.methods.length > 0) {
      for (int i = 0; i < this.methods.length; i++) {
        PaymentMethod element = this.methods[i];
        if (element != null) {
          output.writeMessage(1, element);
        }
      }
    }
    if (this.cash != 0) {
      output.writeInt32(2, this.cash);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.methods != null && this.methods.length > 0) {
      for (int i = 0; i < this.methods.length; i++) {
        PaymentMethod element = this.methods[i];
        if (element != null) {
          size += CodedOutputByteBufferNano.computeMessageSize(1, element);
        }
      }
    }
    if (this.cash != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(2, this.cash);
    }
    return size;
  }

  @Override
  public PaymentMethodsResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
        case 10: {
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
          int i = this.methods == null ? 0 : this.methods.length;
          PaymentMethod[] newArray = new PaymentMethod[i + arrayLength];
          if (i != 0) {
            System.arraycopy(this.methods, 0, newArray, 0, i);
          }
          for (; i < newArray.length - 1; i++) {
            newArray[i] = new PaymentMethod();
            input.readMessage(newArray[i]);
            input.readTag();
          }
          newArray[i] = new PaymentMethod();
          input.readMessage(newArray[i]);
          this.methods = newArray;
          break;
        }
        case 16: {
          this.cash = input.readInt32();
          break;
        }
      }
    }
  }
}
