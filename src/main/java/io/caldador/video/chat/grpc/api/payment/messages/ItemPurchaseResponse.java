package io.caldador.video.chat.grpc.api.payment.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import io.caldador.video.chat.grpc.api.account.model.AttendResponse;

import java.io.IOException;

/**
 * Point balance after an item purchase and the item as now held.
 */
public final class ItemPurchaseResponse extends MessageNano {
  public int point;
  public AttendResponse item;

  public ItemPurchaseResponse() {
    this.clear();
  }

  public ItemPurchaseResponse clear() {
    this.point = 0;
    this.item = null;
    this.cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (this.point != 0) {
      output.writeInt32(1, this.point);
    }
    if (this.item != null) {
      output.writeMessage(2, this.item);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.point != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(1, this.point);
    }
    if (this.item != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(2, this.item);
    }
    return size;
  }

  @Override
  public ItemPurchaseResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          this.point = input.readInt32();
          break;
        }
        case 18: {
          if (this.item == null) {
            this.item = new AttendResponse();
          }
          input.readMessage(this.item);
          break;
        }
      }
    }
  }
}
