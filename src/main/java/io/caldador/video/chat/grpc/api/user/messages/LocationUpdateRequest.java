package io.caldador.video.chat.grpc.api.user.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The user's location and, when known, its address.
 */
public final class LocationUpdateRequest extends MessageNano {
  public double latitude;
  public double longitude;
  public String address;

  public LocationUpdateRequest() {
    this.clear();
  }

  public LocationUpdateRequest clear() {
    this.latitude = 0D;
    this.longitude = 0D;
    this.address = "";
    this.cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (Double.doubleToLongBits(this.latitude) != Double.doubleToLongBits(0D)) {
      output.writeDouble(1, this.latitude);
    }
    if (Double.doubleToLongBits(this.longitude) != Double.doubleToLongBits(0D)) {
      output.writeDouble(2, this.longitude);
    }
    if (!this.address.equals("")) {
      output.writeString(3, this.address);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (Double.doubleToLongBits(this.latitude) != Double.doubleToLongBits(0D)) {
      size += CodedOutputByteBufferNano.computeDoubleSize(1, this.latitude);
    }
    if (Double.doubleToLongBits(this.longitude) != Double.doubleToLongBits(0D)) {
      size += CodedOutputByteBufferNano.computeDoubleSize(2, this.longitude);
    }
    if (!this.address.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(3, this.address);
    }
    return size;
  }

  @Override
  public LocationUpdateRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
        case 9: {
          this.latitude = input.readDouble();
          break;
        }
        case 17: {
          this.longitude = input.readDouble();
          break;
        }
        case 26: {
          this.address = input.readString();
          break;
        }
      }
    }
  }
}
