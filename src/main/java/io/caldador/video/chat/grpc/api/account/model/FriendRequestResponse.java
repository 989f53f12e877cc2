package io.caldador.video.chat.grpc.api.account.model;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Since when the two users are friends (epoch milliseconds; 0 when they are not).
 */
public final class FriendRequestResponse extends MessageNano {
  public long friendSince;

  public FriendRequestResponse() {
    this.clear();
  }

  public FriendRequestResponse clear() {
    this.friendSince = 0L;
    this.cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (this.friendSince != 0L) {
      output.writeInt64(1, this.friendSince);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.friendSince != 0L) {
      size += CodedOutputByteBufferNano.computeInt64Size(1, this.friendSince);
    }
    return size;
  }

  @Override
  public FriendRequestResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          this.friendSince = input.readInt64();
          break;
        }
      }
    }
  }
}
