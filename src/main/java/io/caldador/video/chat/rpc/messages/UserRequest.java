package io.caldador.video.chat.rpc.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Request naming one record: a payment or chat id, a user id, or the last id already loaded when
 * paging.
 */
public final class UserRequest extends MessageNano {
  public long id;
  public long userId;
  public long lastId;

  public UserRequest() {
    this.clear();
  }

  public UserRequest clear() {
    this.id = 0L;
    this.userId = 0L;
    this.lastId = 0L;
    this.cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (this.id != 0L) {
      output.writeInt64(1, this.id);
    }
    if (this.userId != 0L) {
      output.writeInt64(2, this.userId);
    }
    if (this.lastId != 0L) {
      output.writeInt64(3, this.lastId);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.id != 0L) {
      size += CodedOutputByteBufferNano.computeInt64Size(1, this.id);
    }
    if (this.userId != 0L) {
      size += CodedOutputByteBufferNano.computeInt64Size(2, this.userId);
    }
    if (this.lastId != 0L) {
      size += CodedOutputByteBufferNano.computeInt64Size(3, this.lastId);
    }
    return size;
  }

  @Override
  public UserRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          this.userId = input.readInt64();
          break;
        }
        case 24: {
          this.lastId = input.readInt64();
          break;
        }
      }
    }
  }
}
