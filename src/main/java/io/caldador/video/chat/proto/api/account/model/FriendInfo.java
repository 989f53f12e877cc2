package io.caldador.video.chat.proto.api.account.model;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * A friend of the signed-in user and since when (epoch milliseconds).
 */
public final class FriendInfo extends MessageNano {
  private static volatile FriendInfo[] emptyArray;

  public long id;
  public long friendSince;

  public static FriendInfo[] emptyArray() {
    if (emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (emptyArray == null) {
          emptyArray = new FriendInfo[0];
        }
      }
    }
    return emptyArray;
  }

  public FriendInfo() {
    this.clear();
  }

  public FriendInfo clear() {
    this.id = 0L;
    this.friendSince = 0L;
    this.cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (this.id != 0L) {
      output.writeInt64(1, this.id);
    }
    if (this.friendSince != 0L) {
      output.writeInt64(2, this.friendSince);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.id != 0L) {
      size += CodedOutputByteBufferNano.computeInt64Size(1, this.id);
    }
    if (this.friendSince != 0L) {
      size += CodedOutputByteBufferNano.computeInt64Size(2, this.friendSince);
    }
    return size;
  }

  @Override
  public FriendInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          this.friendSince = input.readInt64();
          break;
        }
      }
    }
  }
}
