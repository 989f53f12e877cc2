package io.caldador.video.chat.rpc.messages.payout.model;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Payload of a payout notification: 0 requested, 1 done, anything else failed.
 */
public final class PayoutMessage extends MessageNano {
  public int status;

  public PayoutMessage() {
    this.clear();
  }

  public static PayoutMessage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new PayoutMessage(), data);
  }

  public PayoutMessage clear() {
    this.status = 0;
    this.cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (this.status != 0) {
      output.writeInt32(1, this.status);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.status != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(1, this.status);
    }
    return size;
  }

  @Override
  public PayoutMessage mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          this.status = input.readInt32();
          break;
        }
      }
    }
  }
}
