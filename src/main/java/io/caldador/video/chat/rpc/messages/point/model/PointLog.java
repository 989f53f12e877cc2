package io.caldador.video.chat.rpc.messages.point.model;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * One heart history entry: type 0 spent, otherwise received; source tells what for.
 */
public final class PointLog extends MessageNano {
  private static volatile PointLog[] emptyArray;

  public long id;
  public long timestamp;
  public int type;
  public int amount;
  public int source;

  public static PointLog[] emptyArray() {
    if (emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (emptyArray == null) {
          emptyArray = new PointLog[0];
        }
      }
    }
    return emptyArray;
  }

  public PointLog() {
    this.clear();
  }

  public PointLog clear() {
    this.id = 0L;
    this.timestamp = 0L;
    this.type = 0;
    this.amount = 0;
    this.source = 0;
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
    if (this.type != 0) {
      output.writeInt32(3, this.type);
    }
    if (this.amount != 0) {
      output.writeInt32(4, this.amount);
    }
    if (this.source != 0) {
      output.writeInt32(5, this.source);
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
    if (this.type != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(3, this.type);
    }
    if (this.amount != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(4, this.amount);
    }
    if (this.source != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(5, this.source);
    }
    return size;
  }

  @Override
  public PointLog mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          this.type = input.readInt32();
          break;
        }
        case 32: {
          this.amount = input.readInt32();
          break;
        }
        case 40: {
          this.source = input.readInt32();
          break;
        }
      }
    }
  }
}
