package io.caldador.video.chat.proto.media;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Count of item 1 left after unlocking a chat.
 */
public final class UnlockChatResponse extends MessageNano {
  public int itemCount;

  public UnlockChatResponse() {
    this.clear();
  }

  public UnlockChatResponse clear() {
    this.itemCount = 0;
    this.cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (this.itemCount != 0) {
      output.writeInt32(1, this.itemCount);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.itemCount != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(1, this.itemCount);
    }
    return size;
  }

  @Override
  public UnlockChatResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          this.itemCount = input.readInt32();
          break;
        }
      }
    }
  }
}
