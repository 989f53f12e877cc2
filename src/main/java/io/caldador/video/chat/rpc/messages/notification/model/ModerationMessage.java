package io.caldador.video.chat.rpc.messages.notification.model;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Payload of a report result or suspension notice: the suspension type (-1 dismissed) and when
 * the suspension ends, in epoch milliseconds.
 */
public final class ModerationMessage extends MessageNano {
  public int suspensionType;
  public long timestamp;

  public ModerationMessage() {
    this.clear();
  }

  public static ModerationMessage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new ModerationMessage(), data);
  }

  public ModerationMessage clear() {
    this.suspensionType = 0;
    this.timestamp = 0L;
    this.cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (this.suspensionType != 0) {
      output.writeInt32(1, this.suspensionType);
    }
    if (this.timestamp != 0L) {
      output.writeInt64(2, this.timestamp);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.suspensionType != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(1, this.suspensionType);
    }
    if (this.timestamp != 0L) {
      size += CodedOutputByteBufferNano.computeInt64Size(2, this.timestamp);
    }
    return size;
  }

  @Override
  public ModerationMessage mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          this.suspensionType = input.readInt32();
          break;
        }
        case 16: {
          this.timestamp = input.readInt64();
          break;
        }
      }
    }
  }
}
