package io.caldador.video.chat.grpc.api.user.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * A user's status flags and last sign-in time (epoch milliseconds).
 */
public final class StatusResponse extends MessageNano {
  public int status;
  public long logined;

  public StatusResponse() {
    this.clear();
  }

  public StatusResponse clear() {
    this.status = 0;
    this.logined = 0L;
    this.cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (this.status != 0) {
      output.writeInt32(1, this.status);
    }
    if (this.logined != 0L) {
      output.writeInt64(2, this.logined);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.status != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(1, this.status);
    }
    if (this.logined != 0L) {
      size += CodedOutputByteBufferNano.computeInt64Size(2, this.logined);
    }
    return size;
  }

  @Override
  public StatusResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
        case 16: {
          this.logined = input.readInt64();
          break;
        }
      }
    }
  }
}
