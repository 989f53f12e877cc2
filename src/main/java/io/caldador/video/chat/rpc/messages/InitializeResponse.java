package io.caldador.video.chat.rpc.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Version gate sent at start: the latest app version and the lowest version still allowed.
 */
public final class InitializeResponse extends MessageNano {
  public int latestVersion;
  public int requiredVersion;

  public InitializeResponse() {
    this.clear();
  }

  public InitializeResponse clear() {
    this.latestVersion = 0;
    this.requiredVersion = 0;
    this.cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (this.latestVersion != 0) {
      output.writeInt32(1, this.latestVersion);
    }
    if (this.requiredVersion != 0) {
      output.writeInt32(2, this.requiredVersion);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.latestVersion != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(1, this.latestVersion);
    }
    if (this.requiredVersion != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(2, this.requiredVersion);
    }
    return size;
  }

  @Override
  public InitializeResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          this.latestVersion = input.readInt32();
          break;
        }
        case 16: {
          this.requiredVersion = input.readInt32();
          break;
        }
      }
    }
  }
}
