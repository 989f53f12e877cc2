package io.caldador.video.chat.grpc.api.account.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import io.caldador.video.chat.grpc.api.user.messages.AuthApi;

import java.io.IOException;

/**
 * Sign-in with a solved captcha: username holds the captcha token, accessToken "captchaId:answer".
 */
public final class LoginRequest extends MessageNano {
  public String username;
  public String accessToken;
  public AuthApi deviceInfo;

  public LoginRequest() {
    this.clear();
  }

  public LoginRequest clear() {
    this.username = "";
    this.accessToken = "";
    this.deviceInfo = null;
    this.cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (!this.username.equals("")) {
      output.writeString(1, this.username);
    }
    if (!this.accessToken.equals("")) {
      output.writeString(2, this.accessToken);
    }
    if (this.deviceInfo != null) {
      output.writeMessage(3, this.deviceInfo);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (!this.username.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(1, this.username);
    }
    if (!this.accessToken.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(2, this.accessToken);
    }
    if (this.deviceInfo != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(3, this.deviceInfo);
    }
    return size;
  }

  @Override
  public LoginRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          this.accessToken = input.readString();
          break;
        }
        case 26: {
          if (this.deviceInfo == null) {
            this.deviceInfo = new AuthApi();
          }
          input.readMessage(this.deviceInfo);
          break;
        }
      }
    }
  }
}
