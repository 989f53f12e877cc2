package io.caldador.video.chat.grpc.api.account.model;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Change of one profile field: reason selects the field and description holds the new value.
 */
public final class ProfileUpdateRequest extends MessageNano {
  public int reason;
  public String description;

  public ProfileUpdateRequest() {
    this.clear();
  }

  public ProfileUpdateRequest clear() {
    this.reason = 0;
    this.description = "";
    this.cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (this.reason != 0) {
      output.writeInt32(1, this.reason);
    }
    if (!this.description.equals("")) {
      output.writeString(2, this.description);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.reason != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(1, this.reason);
    }
    if (!this.description.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(2, this.description);
    }
    return size;
  }

  @Override
  public ProfileUpdateRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          this.reason = input.readInt32();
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
