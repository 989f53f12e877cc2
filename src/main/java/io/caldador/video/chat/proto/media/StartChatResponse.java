package io.caldador.video.chat.proto.media;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The chat and message the server made for a first message, and the free messages left.
 */
public final class StartChatResponse extends MessageNano {
  public long chatId;
  public String messageId;
  public long sentAt;
  public int freeMessages;

  public StartChatResponse() {
    this.clear();
  }

  public StartChatResponse clear() {
    this.chatId = 0L;
    this.messageId = "";
    this.sentAt = 0L;
    this.freeMessages = 0;
    this.cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (this.chatId != 0L) {
      output.writeInt64(1, this.chatId);
    }
    if (!this.messageId.equals("")) {
      output.writeString(2, this.messageId);
    }
    if (this.sentAt != 0L) {
      output.writeInt64(3, this.sentAt);
    }
    if (this.freeMessages != 0) {
      output.writeInt32(4, this.freeMessages);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.chatId != 0L) {
      size += CodedOutputByteBufferNano.computeInt64Size(1, this.chatId);
    }
    if (!this.messageId.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(2, this.messageId);
    }
    if (this.sentAt != 0L) {
      size += CodedOutputByteBufferNano.computeInt64Size(3, this.sentAt);
    }
    if (this.freeMessages != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(4, this.freeMessages);
    }
    return size;
  }

  @Override
  public StartChatResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          this.chatId = input.readInt64();
          break;
        }
        case 18: {
          this.messageId = input.readString();
          break;
        }
        case 24: {
          this.sentAt = input.readInt64();
          break;
        }
        case 32: {
          this.freeMessages = input.readInt32();
          break;
        }
      }
    }
  }
}
