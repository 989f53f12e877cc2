package io.caldador.video.chat.grpc.api.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The ranking entries with the period they cover and when they were computed (epoch
 * milliseconds).
 */
public final class RankingResponse extends MessageNano {
  public RankingEntry[] entries;
  public long startTime;
  public long endTime;
  public long updatedTime;

  public RankingResponse() {
    this.clear();
  }

  public RankingResponse clear() {
    this.entries = RankingEntry.emptyArray();
    this.startTime = 0L;
    this.endTime = 0L;
    this.updatedTime = 0L;
    this.cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (this.entries != null && this.entries.length > 0) {
      for (int i = 0; i < this.entries.length; i++) {
        RankingEntry element = this.entries[i];
        if (element != null) {
          output.writeMessage(1, element);
        }
      }
    }
    if (this.startTime != 0L) {
      output.writeInt64(2, this.startTime);
    }
    if (this.endTime != 0L) {
      output.writeInt64(3, this.endTime);
    }
    if (this.updatedTime != 0L) {
      output.writeInt64(4, this.updatedTime);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.entries != null && this.entries.length > 0) {
      for (int i = 0; i < this.entries.length; i++) {
        RankingEntry element = this.entries[i];
        if (element != null) {
          size += CodedOutputByteBufferNano.computeMessageSize(1, element);
        }
      }
    }
    if (this.startTime != 0L) {
      size += CodedOutputByteBufferNano.computeInt64Size(2, this.startTime);
    }
    if (this.endTime != 0L) {
      size += CodedOutputByteBufferNano.computeInt64Size(3, this.endTime);
    }
    if (this.updatedTime != 0L) {
      size += CodedOutputByteBufferNano.computeInt64Size(4, this.updatedTime);
    }
    return size;
  }

  @Override
  public RankingResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
          int i = this.entries == null ? 0 : this.entries.length;
          RankingEntry[] newArray = new RankingEntry[i + arrayLength];
          if (i != 0) {
            System.arraycopy(this.entries, 0, newArray, 0, i);
          }
          for (; i < newArray.length - 1; i++) {
            newArray[i] = new RankingEntry();
            input.readMessage(newArray[i]);
            input.readTag();
          }
          newArray[i] = new RankingEntry();
          input.readMessage(newArray[i]);
          this.entries = newArray;
          break;
        }
        case 16: {
          this.startTime = input.readInt64();
          break;
        }
        case 24: {
          this.endTime = input.readInt64();
          break;
        }
        case 32: {
          this.updatedTime = input.readInt64();
          break;
        }
      }
    }
  }
}
