package io.caldador.video.chat.rpc.messages.cash.model;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * One cash payout entry with its amount and processing status.
 */
public final class CashLog extends MessageNano {
  private static volatile CashLog[] emptyArray;

  public long id;
  public long timestamp;
  public int amount;
  public int status;

  public static CashLog[] emptyArray() {
    if (emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (emptyArray == null) {
          emptyArray = new CashLog[0];
        }
      }
    }
    return emptyArray;
  }

  public CashLog() {
    this.clear();
  }

  public CashLog clear() {
    this.id = 0L;
    this.timestamp = 0L;
    this.amount = 0;
    this.status = 0;
    this.cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (this.id != 0L) {
      output.writeInt64(1, this.id);
    }
    if (this.timestamp != 0L) {
      output.writeInt64(2, this.timestamp);
    }
    if (this.amount != 0) {
      output.writeInt32(3, this.amount);
    }
    if (this.status != 0) {
      output.writeInt32(4, this.status);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.id != 0L) {
      size += CodedOutputByteBufferNano.computeInt64Size(1, this.id);
    }
    if (this.timestamp != 0L) {
      size += CodedOutputByteBufferNano.computeInt64Size(2, this.timestamp);
    }
    if (this.amount != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(3, this.amount);
    }
    if (this.status != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(4, this.status);
    }
    return size;
  }

  @Override
  public CashLog mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
        case 16: {
          this.timestamp = input.readInt64();
          break;
        }
        case 24: {
          this.amount = input.readInt32();
          break;
        }
        case 32: {
          this.status = input.readInt32();
          break;
        }
      }
    }
  }
}
