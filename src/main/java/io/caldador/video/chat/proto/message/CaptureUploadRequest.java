package io.caldador.video.chat.proto.message;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Report of a random-call peer with the chat text so far; filePath is the local capture and is
 * cleared before sending.
 */
public final class CaptureUploadRequest extends MessageNano {
  public String reportedUserId;
  public String details;
  public String filePath;

  public CaptureUploadRequest() {
    this.clear();
  }

  public static CaptureUploadRequest parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new CaptureUploadRequest(), data);
  }

  public CaptureUploadRequest clear() {
    this.reportedUserId = "";
    this.details = "";
    this.filePath = "";
    this.cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (!this.reportedUserId.equals("")) {
      output.writeString(1, this.reportedUserId);
    }
    if (!this.details.equals("")) {
      output.writeString(2, this.details);
    }
    if (!this.filePath.equals("")) {
      output.writeString(3, this.filePath);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (!this.reportedUserId.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(1, this.reportedUserId);
    }
    if (!this.details.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(2, this.details);
    }
    if (!this.filePath.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(3, this.filePath);
    }
    return size;
  }

  @Override
  public CaptureUploadRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          this.reportedUserId = input.readString();
          break;
        }
        case 18: {
          this.details = input.readString();
          break;
        }
        case 26: {
          this.filePath = input.readString();
          break;
        }
      }
    }
  }
}
