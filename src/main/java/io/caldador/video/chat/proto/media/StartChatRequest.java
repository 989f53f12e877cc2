package io.caldador.video.chat.proto.media;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * First message to a user, which opens the chat.
 */
public final class StartChatRequest extends MessageNano {
  public int type;
  public String uuid;
  public long recipientId;
  public String content;

  public StartChatRequest() {
    this.clear();
  }

  public StartChatRequest clear() {
    this.type = 0;
    this.uuid = "";
    this.recipientId = 0L;
    this.content = "";
    this.cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (this.type != 0) {
      output.writeInt32(1, this.type);
    }
    if (!this.uuid.equals("")) {
      output.writeString(2, this.uuid);
    }
    if (this.recipientId != 0L) {
      output.writeInt64(3, this.recipientId);
    }
    if (!this.content.equals("")) {
      output.writeString(4, this.content);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.type != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(1, this.type);
    }
    if (!this.uuid.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(2, this.uuid);
    }
    if (this.recipientId != 0L) {
      size += CodedOutputByteBufferNano.computeInt64Size(3, this.recipientId);
    }
    if (!this.content.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(4, this.content);
    }
    return size;
  }

  @Override
  public StartChatRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          this.type = input.readInt32();
          break;
        }
        case 18: {
          this.uuid = input.readString();
          break;
        }
        case 24: {
          this.recipientId = input.readInt64();
          break;
        }
        case 34: {
          this.content = input.readString();
          break;
        }
      }
    }
  }
}
