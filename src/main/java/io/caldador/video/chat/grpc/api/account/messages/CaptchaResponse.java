package io.caldador.video.chat.grpc.api.account.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

/**
 * A captcha image with the id and token the answer is sent with, and its lifetime in seconds.
 */
public final class CaptchaResponse extends MessageNano {
  public byte[] image;
  public String captchaId;
  public String token;
  public int expiresIn;

  public CaptchaResponse() {
    this.clear();
  }

  public CaptchaResponse clear() {
    this.image = WireFormatNano.EMPTY_BYTES;
    this.captchaId = "";
    this.token = "";
    this.expiresIn = 0;
    this.cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (!Arrays.equals(this.image, WireFormatNano.EMPTY_BYTES)) {
      output.writeBytes(1, this.image);
    }
    if (!this.captchaId.equals("")) {
      output.writeString(2, this.captchaId);
    }
    if (!this.token.equals("")) {
      output.writeString(3, this.token);
    }
    if (this.expiresIn != 0) {
      output.writeInt32(4, this.expiresIn);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (!Arrays.equals(this.image, WireFormatNano.EMPTY_BYTES)) {
      size += CodedOutputByteBufferNano.computeBytesSize(1, this.image);
    }
    if (!this.captchaId.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(2, this.captchaId);
    }
    if (!this.token.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(3, this.token);
    }
    if (this.expiresIn != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(4, this.expiresIn);
    }
    return size;
  }

  @Override
  public CaptchaResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          this.image = input.readBytes();
          break;
        }
        case 18: {
          this.captchaId = input.readString();
          break;
        }
        case 26: {
          this.token = input.readString();
          break;
        }
        case 32: {
          this.expiresIn = input.readInt32();
          break;
        }
      }
    }
  }
}
