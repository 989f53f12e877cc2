package io.caldador.video.chat.grpc.api.payment.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * A store purchase to be verified.
 */
public final class PlayPurchaseRequest extends MessageNano {
  public String orderId;
  public String productId;
  public String token;

  public PlayPurchaseRequest() {
    this.clear();
  }

  public PlayPurchaseRequest clear() {
    this.orderId = "";
    this.productId = "";
    this.token = "";
    this.cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (!this.orderId.equals("")) {
      output.writeString(1, this.orderId);
    }
    if (!this.productId.equals("")) {
      output.writeString(2, this.productId);
    }
    if (!this.token.equals("")) {
      output.writeString(3, this.token);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (!this.orderId.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(1, this.orderId);
    }
    if (!this.productId.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(2, this.productId);
    }
    if (!this.token.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(3, this.token);
    }
    return size;
  }

  @Override
  public PlayPurchaseRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          this.orderId = input.readString();
          break;
        }
        case 18: {
          this.productId = input.readString();
          break;
        }
        case 26: {
          this.token = input.readString();
          break;
        }
      }
    }
  }
}
