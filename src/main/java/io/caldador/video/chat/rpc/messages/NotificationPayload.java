package io.caldador.video.chat.rpc.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

/**
 * A server notification: who caused it, its kind, the text shown and an encoded payload whose
 * type depends on the kind.
 */
public final class NotificationPayload extends MessageNano {
  public String id;
  public long sentAt;
  public long userId;
  public String displayName;
  public int color;
  public String imageUrl;
  public int kind;
  public int ttl;
  public String message;
  public byte[] payload;
  public int badge;

  public NotificationPayload() {
    this.clear();
  }

  public static NotificationPayload parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new NotificationPayload(), data);
  }

  public NotificationPayload clear() {
    this.id = "";
    this.sentAt = 0L;
    this.userId = 0L;
    this.displayName = "";
    this.color = 0;
    this.imageUrl = "";
    this.kind = 0;
    this.ttl = 0;
    this.message = "";
    this.payload = WireFormatNano.EMPTY_BYTES;
    this.badge = 0;
    this.cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (!this.id.equals("")) {
      output.writeString(1, this.id);
    }
    if (this.sentAt != 0L) {
      output.writeInt64(2, this.sentAt);
    }
    if (this.userId != 0L) {
      output.writeInt64(3, this.userId);
    }
    if (!this.displayName.equals("")) {
      output.writeString(4, this.displayName);
    }
    if (this.color != 0) {
      output.writeInt32(5, this.color);
    }
    if (!this.imageUrl.equals("")) {
      output.writeString(6, this.imageUrl);
    }
    if (this.kind != 0) {
      output.writeInt32(7, this.kind);
    }
    if (this.ttl != 0) {
      output.writeInt32(8, this.ttl);
    }
    if (!this.message.equals("")) {
      output.writeString(9, this.message);
    }
    if (!Arrays.equals(this.payload, WireFormatNano.EMPTY_BYTES)) {
      output.writeBytes(10, this.payload);
    }
    if (this.badge != 0) {
      output.writeInt32(11, this.badge);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (!this.id.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(1, this.id);
    }
    if (this.sentAt != 0L) {
      size += CodedOutputByteBufferNano.computeInt64Size(2, this.sentAt);
    }
    if (this.userId != 0L) {
      size += CodedOutputByteBufferNano.computeInt64Size(3, this.userId);
    }
    if (!this.displayName.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(4, this.displayName);
    }
    if (this.color != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(5, this.color);
    }
    if (!this.imageUrl.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(6, this.imageUrl);
    }
    if (this.kind != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(7, this.kind);
    }
    if (this.ttl != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(8, this.ttl);
    }
    if (!this.message.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(9, this.message);
    }
    if (!Arrays.equals(this.payload, WireFormatNano.EMPTY_BYTES)) {
      size += CodedOutputByteBufferNano.computeBytesSize(10, this.payload);
    }
    if (this.badge != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(11, this.badge);
    }
    return size;
  }

  @Override
  public NotificationPayload mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          this.id = input.readString();
          break;
        }
        case 16: {
          this.sentAt = input.readInt64();
          break;
        }
        case 24: {
          this.userId = input.readInt64();
          break;
        }
        case 34: {
          this.displayName = input.readString();
          break;
        }
        case 40: {
          this.color = input.readInt32();
          break;
        }
        case 50: {
          this.imageUrl = input.readString();
          break;
        }
        case 56: {
          this.kind = input.readInt32();
          break;
        }
        case 64: {
          this.ttl = input.readInt32();
          break;
        }
        case 74: {
          this.message = input.readString();
          break;
        }
        case 82: {
          this.payload = input.readBytes();
          break;
        }
        case 88: {
          this.badge = input.readInt32();
          break;
        }
      }
    }
  }
}
