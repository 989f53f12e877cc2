package io.caldador.video.chat.grpc.api.account.model;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * An item the user holds: item id, how many, and when it was last received (epoch
 * milliseconds).
 */
public final class AttendResponse extends MessageNano {
  private static volatile AttendResponse[] emptyArray;

  public int item;
  public int quantity;
  public long receivedAt;

  public static AttendResponse[] emptyArray() {
    if (emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (emptyArray == null) {
          emptyArray = new AttendResponse[0];
        }
      }
    }
    return emptyArray;
  }

  public AttendResponse() {
    this.clear();
  }

  public AttendResponse clear() {
    this.item = 0;
    this.quantity = 0;
    this.receivedAt = 0L;
    this.cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (this.item != 0) {
      output.writeInt32(1, this.item);
    }
    if (this.quantity != 0) {
      output.writeInt32(2, this.quantity);
    }
    if (this.receivedAt != 0L) {
      output.writeInt64(3, this.receivedAt);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.item != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(1, this.item);
    }
    if (this.quantity != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(2, this.quantity);
    }
    if (this.receivedAt != 0L) {
      size += CodedOutputByteBufferNano.computeInt64Size(3, this.receivedAt);
    }
    return size;
  }

  @Override
  public AttendResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          this.item = input.readInt32();
          break;
        }
        case 16: {
          this.quantity = input.readInt32();
          break;
        }
        case 24: {
          this.receivedAt = input.readInt64();
          break;
        }
      }
    }
  }
}
