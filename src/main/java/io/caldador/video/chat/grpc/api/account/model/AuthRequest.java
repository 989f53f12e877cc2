package io.caldador.video.chat.grpc.api.account.model;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import io.caldador.video.chat.grpc.api.user.messages.AuthApi;
import io.caldador.video.chat.grpc.api.user.messages.LocationUpdateRequest;

import java.io.IOException;

/**
 * Sign-in of a stored session, with the device and, when allowed, its location.
 */
public final class AuthRequest extends MessageNano {
  public AuthApi device;
  public LocationUpdateRequest location;

  public AuthRequest() {
    this.clear();
  }

  public AuthRequest clear() {
    this.device = null;
    this.location = null;
    this.cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (this.device != null) {
      output.writeMessage(1, this.device);
    }
    if (this.location != null) {
      output.writeMessage(2, this.location);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.device != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(1, this.device);
    }
    if (this.location != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(2, this.location);
    }
    return size;
  }

  @Override
  public AuthRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          if (this.device == null) {
            this.device = new AuthApi();
          }
          input.readMessage(this.device);
          break;
        }
        case 18: {
          if (this.location == null) {
            this.location = new LocationUpdateRequest();
          }
          input.readMessage(this.location);
          break;
        }
      }
    }
  }
}
