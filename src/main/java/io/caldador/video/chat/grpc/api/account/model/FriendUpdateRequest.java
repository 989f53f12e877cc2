package io.caldador.video.chat.grpc.api.account.model;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Answer to a friend request from userId.
 */
public final class FriendUpdateRequest extends MessageNano {
  public long userId;
  public int result;

  public FriendUpdateRequest() {
    this.clear();
  }

  public FriendUpdateRequest clear() {
    this.userId = 0L;
    this.result = 0;
    this.cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (this.userId != 0L) {
      output.writeInt64(1, this.userId);
    }
    if (this.result != 0) {
      output.writeInt32(2, this.result);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.userId != 0L) {
      size += CodedOutputByteBufferNano.computeInt64Size(1, this.userId);
    }
    if (this.result != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(2, this.result);
    }
    return size;
  }

  @Override
  public FriendUpdateRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          this.userId = input.readInt64();
          break;
        }
        case 16: {
          this.result = input.readInt32();
          break;
        }
      }
    }
  }
}
