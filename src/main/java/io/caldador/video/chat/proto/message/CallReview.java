package io.caldador.video.chat.proto.message;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import io.caldador.video.chat.proto.user.UserProfile;

import java.io.IOException;

/**
 * A review left after a private call. Times are epoch milliseconds, duration in seconds.
 */
public final class CallReview extends MessageNano {
  private static volatile CallReview[] emptyArray;

  public long id;
  public String content;
  public long duration;
  public int rating;
  public long reviewerId;
  public UserProfile reviewerProfile;
  public long timestamp;

  public static CallReview[] emptyArray() {
    if (emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (emptyArray == null) {
          emptyArray = new CallReview[0];
        }
      }
    }
    return emptyArray;
  }

  public CallReview() {
    this.clear();
  }

  public CallReview clear() {
    this.id = 0L;
    this.content = "";
    this.duration = 0L;
    this.rating = 0;
    this.reviewerId = 0L;
    this.reviewerProfile = null;
    this.timestamp = 0L;
    this.cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (this.id != 0L) {
      output.writeInt64(1, this.id);
    }
    if (!this.content.equals("")) {
      output.writeString(2, this.content);
    }
    if (this.duration != 0L) {
      output.writeInt64(3, this.duration);
    }
    if (this.rating != 0) {
      output.writeInt32(4, this.rating);
    }
    if (this.reviewerId != 0L) {
      output.writeInt64(5, this.reviewerId);
    }
    if (this.reviewerProfile != null) {
      output.writeMessage(6, this.reviewerProfile);
    }
    if (this.timestamp != 0L) {
      output.writeInt64(7, this.timestamp);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.id != 0L) {
      size += CodedOutputByteBufferNano.computeInt64Size(1, this.id);
    }
    if (!this.content.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(2, this.content);
    }
    if (this.duration != 0L) {
      size += CodedOutputByteBufferNano.computeInt64Size(3, this.duration);
    }
    if (this.rating != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(4, this.rating);
    }
    if (this.reviewerId != 0L) {
      size += CodedOutputByteBufferNano.computeInt64Size(5, this.reviewerId);
    }
    if (this.reviewerProfile != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(6, this.reviewerProfile);
    }
    if (this.timestamp != 0L) {
      size += CodedOutputByteBufferNano.computeInt64Size(7, this.timestamp);
    }
    return size;
  }

  @Override
  public CallReview mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          this.id = input.readInt64();
          break;
        }
        case 18: {
          this.content = input.readString();
          break;
        }
        case 24: {
          this.duration = input.readInt64();
          break;
        }
        case 32: {
          this.rating = input.readInt32();
          break;
        }
        case 40: {
          this.reviewerId = input.readInt64();
          break;
        }
        case 50: {
          if (this.reviewerProfile == null) {
            this.reviewerProfile = new UserProfile();
          }
          input.readMessage(this.reviewerProfile);
          break;
        }
        case 56: {
          this.timestamp = input.readInt64();
          break;
        }
      }
    }
  }
}
