package io.caldador.video.chat.grpc.api.user.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The device a session runs on.
 */
public final class AuthApi extends MessageNano {
  public String platform;
  public String deviceName;
  public int sdkVersion;
  public long appVersion;
  public String pushToken;

  public AuthApi() {
    this.clear();
  }

  public AuthApi clear() {
    this.platform = "";
    this.deviceName = "";
    this.sdkVersion = 0;
    this.appVersion = 0L;
    this.pushToken = "";
    this.cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (!this.platform.equals("")) {
      output.writeString(1, this.platform);
    }
    if (!this.deviceName.equals("")) {
      output.writeString(2, this.deviceName);
    }
    if (this.sdkVersion != 0) {
      output.writeInt32(3, this.sdkVersion);
    }
    if (this.appVersion != 0L) {
      output.writeInt64(4, this.appVersion);
    }
    if (!this.pushToken.equals("")) {
      output.writeString(5, this.pushToken);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (!this.platform.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(1, this.platform);
    }
    if (!this.deviceName.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(2, this.deviceName);
    }
    if (this.sdkVersion != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(3, this.sdkVersion);
    }
    if (this.appVersion != 0L) {
      size += CodedOutputByteBufferNano.computeInt64Size(4, this.appVersion);
    }
    if (!this.pushToken.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(5, this.pushToken);
    }
    return size;
  }

  @Override
  public AuthApi mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          this.platform = input.readString();
          break;
        }
        case 18: {
          this.deviceName = input.readString();
          break;
        }
        case 24: {
          this.sdkVersion = input.readInt32();
          break;
        }
        case 32: {
          this.appVersion = input.readInt64();
          break;
        }
        case 42: {
          this.pushToken = input.readString();
          break;
        }
      }
    }
  }
}
