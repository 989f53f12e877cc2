package io.caldador.video.chat.grpc.api.payment.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

/**
 * A payout method: type 0 bank, 1 PayPal, 2 Bitcoin, with the matching account encoded in
 * data; status 1 means verified.
 */
public final class PaymentMethod extends MessageNano {
  private static volatile PaymentMethod[] emptyArray;

  public long id;
  public int type;
  public int status;
  public byte[] data;

  public static PaymentMethod[] emptyArray() {
    if (emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (emptyArray == null) {
          emptyArray = new PaymentMethod[0];
        }
      }
    }
    return emptyArray;
  }

  public PaymentMethod() {
    this.clear();
  }

  public static PaymentMethod parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new PaymentMethod(), data);
  }

  public PaymentMethod clear() {
    this.id = 0L;
    this.type = 0;
    this.status = 0;
    this.data = WireFormatNano.EMPTY_BYTES;
    this.cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (this.id != 0L) {
      output.writeInt64(1, this.id);
    }
    if (this.type != 0) {
      output.writeInt32(2, this.type);
    }
    if (this.status != 0) {
      output.writeInt32(3, this.status);
    }
    if (!Arrays.equals(this.data, WireFormatNano.EMPTY_BYTES)) {
      output.writeBytes(4, this.data);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.id != 0L) {
      size += CodedOutputByteBufferNano.computeInt64Size(1, this.id);
    }
    if (this.type != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(2, this.type);
    }
    if (this.status != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(3, this.status);
    }
    if (!Arrays.equals(this.data, WireFormatNano.EMPTY_BYTES)) {
      size += CodedOutputByteBufferNano.computeBytesSize(4, this.data);
    }
    return size;
  }

  @Override
  public PaymentMethod mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          this.type = input.readInt32();
          break;
        }
        case 24: {
          this.status = input.readInt32();
          break;
        }
        case 34: {
          this.data = input.readBytes();
          break;
        }
      }
    }
  }
}
