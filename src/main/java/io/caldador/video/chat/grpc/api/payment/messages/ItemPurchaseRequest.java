package io.caldador.video.chat.grpc.api.payment.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Purchase of an item with hearts.
 */
public final class ItemPurchaseRequest extends MessageNano {
  public String item;

  public ItemPurchaseRequest() {
    this.clear();
  }

  public ItemPurchaseRequest clear() {
    this.item = "";
    this.cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (!this.item.equals("")) {
      output.writeString(1, this.item);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (!this.item.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(1, this.item);
    }
    return size;
  }

  @Override
  public ItemPurchaseRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          this.item = input.readString();
          break;
        }
      }
    }
  }
}
