package io.caldador.video.chat.grpc.api.account.model;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Report of a user for a reason.
 */
public final class ReportUserRequest extends MessageNano {
  public long receiverId;
  public int reason;

  public ReportUserRequest() {
    this.clear();
  }

  public static ReportUserRequest parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new ReportUserRequest(), data);
  }

  public ReportUserRequest clear() {
    this.receiverId = 0L;
    this.reason = 0;
    this.cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (this.receiverId != 0L) {
      output.writeInt64(1, this.receiverId);
    }
    if (this.reason != 0) {
      output.writeInt32(2, this.reason);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.receiverId != 0L) {
      size += CodedOutputByteBufferNano.computeInt64Size(1, this.receiverId);
    }
    if (this.reason != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(2, this.reason);
    }
    return size;
  }

  @Override
  public ReportUserRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          this.receiverId = input.readInt64();
          break;
        }
        case 16: {
          this.reason = input.readInt32();
          break;
        }
      }
    }
  }
}
