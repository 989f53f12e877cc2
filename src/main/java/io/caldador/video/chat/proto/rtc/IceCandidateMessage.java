package io.caldador.video.chat.proto.rtc;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * One ICE candidate as exchanged during call set-up.
 */
public final class IceCandidateMessage extends MessageNano {
  private static volatile IceCandidateMessage[] emptyArray;

  public String sdpMid;
  public int sdpMLineIndex;
  public String sdp;

  public static IceCandidateMessage[] emptyArray() {
    if (emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (emptyArray == null) {
          emptyArray = new IceCandidateMessage[0];
        }
      }
    }
    return emptyArray;
  }

  public IceCandidateMessage() {
    this.clear();
  }

  public static IceCandidateMessage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new IceCandidateMessage(), data);
  }

  public IceCandidateMessage clear() {
    this.sdpMid = "";
    this.sdpMLineIndex = 0;
    this.sdp = "";
    this.cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (!this.sdpMid.equals("")) {
      output.writeString(1, this.sdpMid);
    }
    if (this.sdpMLineIndex != 0) {
      output.writeInt32(2, this.sdpMLineIndex);
    }
    if (!this.sdp.equals("")) {
      output.writeString(3, this.sdp);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (!this.sdpMid.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(1, this.sdpMid);
    }
    if (this.sdpMLineIndex != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(2, this.sdpMLineIndex);
    }
    if (!this.sdp.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(3, this.sdp);
    }
    return size;
  }

  @Override
  public IceCandidateMessage mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          this.sdpMid = input.readString();
          break;
        }
        case 16: {
          this.sdpMLineIndex = input.readInt32();
          break;
        }
        case 26: {
          this.sdp = input.readString();
          break;
        }
      }
    }
  }
}
