package io.caldador.video.chat.rpc.api.payment.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * PayPal details of a payout method.
 */
public final class PaypalAccount extends MessageNano {
  public String email;
  public String name;

  public PaypalAccount() {
    this.clear();
  }

  public static PaypalAccount parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new PaypalAccount(), data);
  }

  public PaypalAccount clear() {
    this.email = "";
    this.name = "";
    this.cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (!this.email.equals("")) {
      output.writeString(1, this.email);
    }
    if (!this.name.equals("")) {
      output.writeString(2, this.name);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (!this.email.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(1, this.email);
    }
    if (!this.name.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(2, this.name);
    }
    return size;
  }

  @Override
  public PaypalAccount mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          this.email = input.readString();
          break;
        }
        case 18: {
          this.name = input.readString();
          break;
        }
      }
    }
  }
}
