package io.caldador.video.chat.proto.api.room.model;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * One ICE server of a room.
 */
public final class RoomItem extends MessageNano {
  private static volatile RoomItem[] emptyArray;

  public String url;
  public String username;
  public String password;

  public static RoomItem[] emptyArray() {
    if (emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (emptyArray == null) {
          emptyArray = new RoomItem[0];
        }
      }
    }
    return emptyArray;
  }

  public RoomItem() {
    this.clear();
  }

  public RoomItem clear() {
    this.url = "";
    this.username = "";
    this.password = "";
    this.cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (!this.url.equals("")) {
      output.writeString(1, this.url);
    }
    if (!this.username.equals("")) {
      output.writeString(2, this.username);
    }
    if (!this.password.equals("")) {
      output.writeString(3, this.password);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (!this.url.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(1, this.url);
    }
    if (!this.username.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(2, this.username);
    }
    if (!this.password.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(3, this.password);
    }
    return size;
  }

  @Override
  public RoomItem mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          this.url = input.readString();
          break;
        }
        case 18: {
          this.username = input.readString();
          break;
        }
        case 26: {
          this.password = input.readString();
          break;
        }
      }
    }
  }
}
