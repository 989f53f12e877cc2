package io.caldador.video.chat.grpc.api.payment.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Heart balance after a verified purchase, and the new count of item 1 (negative when unchanged).
 */
public final class OrderResponse extends MessageNano {
  public int hearts;
  public int itemQuantity;

  public OrderResponse() {
    this.clear();
  }

  public OrderResponse clear() {
    this.hearts = 0;
    this.itemQuantity = 0;
    this.cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (this.hearts != 0) {
      output.writeInt32(1, this.hearts);
    }
    if (this.itemQuantity != 0) {
      output.writeInt32(2, this.itemQuantity);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.hearts != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(1, this.hearts);
    }
    if (this.itemQuantity != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(2, this.itemQuantity);
    }
    return size;
  }

  @Override
  public OrderResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          this.hearts = input.readInt32();
          break;
        }
        case 16: {
          this.itemQuantity = input.readInt32();
          break;
        }
      }
    }
  }
}
