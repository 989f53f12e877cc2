package io.caldador.video.chat.grpc.api.account.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import io.caldador.video.chat.grpc.api.user.messages.LoginResponse;

import java.io.IOException;

/**
 * The sign-in result for the new profile, and where to post its photo (empty for none).
 */
public final class SetupProfileResponse extends MessageNano {
  public String uploadUrl;
  public LoginResponse loginResponse;

  public SetupProfileResponse() {
    this.clear();
  }

  public SetupProfileResponse clear() {
    this.uploadUrl = "";
    this.loginResponse = null;
    this.cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (!this.uploadUrl.equals("")) {
      output.writeString(1, this.uploadUrl);
    }
    if (this.loginResponse != null) {
      output.writeMessage(2, this.loginResponse);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (!this.uploadUrl.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(1, this.uploadUrl);
    }
    if (this.loginResponse != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(2, this.loginResponse);
    }
    return size;
  }

  @Override
  public SetupProfileResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          this.uploadUrl = input.readString();
          break;
        }
        case 18: {
          if (this.loginResponse == null) {
            this.loginResponse = new LoginResponse();
          }
          input.readMessage(this.loginResponse);
          break;
        }
      }
    }
  }
}
