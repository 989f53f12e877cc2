package io.caldador.video.chat.proto.api.room.model;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * A session description: its type ("offer" or "answer") and the SDP text.
 */
public final class RoomProfile extends MessageNano {
  public String type;
  public String description;

  public RoomProfile() {
    this.clear();
  }

  public static RoomProfile parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new RoomProfile(), data);
  }

  public RoomProfile clear() {
    this.type = "";
    this.description = "";
    this.cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (!this.type.equals("")) {
      output.writeString(1, this.type);
    }
    if (!this.description.equals("")) {
      output.writeString(2, this.description);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (!this.type.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(1, this.type);
    }
    if (!this.description.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(2, this.description);
    }
    return size;
  }

  @Override
  public RoomProfile mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          this.type = input.readString();
          break;
        }
        case 18: {
          this.description = input.readString();
          break;
        }
      }
    }
  }
}
