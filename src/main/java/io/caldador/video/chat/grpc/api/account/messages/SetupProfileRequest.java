package io.caldador.video.chat.grpc.api.account.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import io.caldador.video.chat.grpc.api.user.messages.AuthApi;
import io.caldador.video.chat.proto.user.UserProfile;

import java.io.IOException;

/**
 * First profile of a new user; username holds the auth token from sign-in.
 */
public final class SetupProfileRequest extends MessageNano {
  public String username;
  public AuthApi deviceInfo;
  public UserProfile profile;
  public boolean hasPhoto;

  public SetupProfileRequest() {
    this.clear();
  }

  public SetupProfileRequest clear() {
    this.username = "";
    this.deviceInfo = null;
    this.profile = null;
    this.hasPhoto = false;
    this.cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (!this.username.equals("")) {
      output.writeString(1, this.username);
    }
    if (this.deviceInfo != null) {
      output.writeMessage(2, this.deviceInfo);
    }
    if (this.profile != null) {
      output.writeMessage(3, this.profile);
    }
    if (this.hasPhoto) {
      output.writeBool(4, this.hasPhoto);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (!this.username.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(1, this.username);
    }
    if (this.deviceInfo != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(2, this.deviceInfo);
    }
    if (this.profile != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(3, this.profile);
    }
    if (this.hasPhoto) {
      size += CodedOutputByteBufferNano.computeBoolSize(4, this.hasPhoto);
    }
    return size;
  }

  @Override
  public SetupProfileRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          this.username = input.readString();
          break;
        }
        case 18: {
          if (this.deviceInfo == null) {
            this.deviceInfo = new AuthApi();
          }
          input.readMessage(this.deviceInfo);
          break;
        }
        case 26: {
          if (this.profile == null) {
            this.profile = new UserProfile();
          }
          input.readMessage(this.profile);
          break;
        }
        case 32: {
          this.hasPhoto = input.readBool();
          break;
        }
      }
    }
  }
}
