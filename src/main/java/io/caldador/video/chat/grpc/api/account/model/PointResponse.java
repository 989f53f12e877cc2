package io.caldador.video.chat.grpc.api.account.model;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Point balance; active is set during the last paid minute of a call.
 */
public final class PointResponse extends MessageNano {
  public int state;
  public boolean active;

  public PointResponse() {
    this.clear();
  }

  public static PointResponse parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new PointResponse(), data);
  }

  public PointResponse clear() {
    this.state = 0;
    this.active = false;
    this.cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (this.state != 0) {
      output.writeInt32(1, this.state);
    }
    if (this.active) {
      output.writeBool(2, this.active);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.state != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(1, this.state);
    }
    if (this.active) {
      size += CodedOutputByteBufferNano.computeBoolSize(2, this.active);
    }
    return size;
  }

  @Override
  public PointResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          this.state = input.readInt32();
          break;
        }
        case 16: {
          this.active = input.readBool();
          break;
        }
      }
    }
  }
}
