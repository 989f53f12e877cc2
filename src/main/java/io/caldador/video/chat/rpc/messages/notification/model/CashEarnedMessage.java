package io.caldador.video.chat.rpc.messages.notification.model;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Payload of a cash-earned notification: how it was earned (0 call, 1 gift) and the amount.
 */
public final class CashEarnedMessage extends MessageNano {
  public int type;
  public int amount;

  public CashEarnedMessage() {
    this.clear();
  }

  public static CashEarnedMessage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new CashEarnedMessage(), data);
  }

  public CashEarnedMessage clear() {
    this.type = 0;
    this.amount = 0;
    this.cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (this.type != 0) {
      output.writeInt32(1, this.type);
    }
    if (this.amount != 0) {
      output.writeInt32(2, this.amount);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.type != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(1, this.type);
    }
    if (this.amount != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(2, this.amount);
    }
    return size;
  }

  @Override
  public CashEarnedMessage mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          this.type = input.readInt32();
          break;
        }
        case 16: {
          this.amount = input.readInt32();
          break;
        }
      }
    }
  }
}
