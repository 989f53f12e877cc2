package io.caldador.video.chat.proto.message;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import io.caldador.video.chat.proto.user.UserProfile;

import java.io.IOException;

/**
 * A private call the server set up: call and chat ids, creation time (epoch milliseconds) and
 * the callee.
 */
public final class CallResponse extends MessageNano {
  public String callId;
  public long chatId;
  public long created;
  public UserProfile calleeId;

  public CallResponse() {
    this.clear();
  }

  public CallResponse clear() {
    this.callId = "";
    this.chatId = 0L;
    this.created = 0L;
    this.calleeId = null;
    this.cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (!this.callId.equals("")) {
      output.writeString(1, this.callId);
    }
    if (this.chatId != 0L) {
      output.writeInt64(2, this.chatId);
    }
    if (this.created != 0L) {
      output.writeInt64(3, this.created);
    }
    if (this.calleeId != null) {
      output.writeMessage(4, this.calleeId);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (!this.callId.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(1, this.callId);
    }
    if (this.chatId != 0L) {
      size += CodedOutputByteBufferNano.computeInt64Size(2, this.chatId);
    }
    if (this.created != 0L) {
      size += CodedOutputByteBufferNano.computeInt64Size(3, this.created);
    }
    if (this.calleeId != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(4, this.calleeId);
    }
    return size;
  }

  @Override
  public CallResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
        case 10: {
          this.callId = input.readString();
          break;
        }
        case 16: {
          this.chatId = input.readInt64();
          break;
        }
        case 24: {
          this.created = input.readInt64();
          break;
        }
        case 34: {
          if (this.calleeId == null) {
            this.calleeId = new UserProfile();
          }
          input.readMessage(this.calleeId);
          break;
        }
      }
    }
  }
}
