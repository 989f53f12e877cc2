package io.caldador.video.chat.proto.message;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * One page of the reviews of a user, after lastReviewId (0 for the first page).
 */
public final class ReviewRequest extends MessageNano {
  public long userId;
  public long lastReviewId;

  public ReviewRequest() {
    this.clear();
  }

  public ReviewRequest clear() {
    this.userId = 0L;
    this.lastReviewId = 0L;
    this.cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (this.userId != 0L) {
      output.writeInt64(1, this.userId);
    }
    if (this.lastReviewId != 0L) {
      output.writeInt64(2, this.lastReviewId);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.userId != 0L) {
      size += CodedOutputByteBufferNano.computeInt64Size(1, this.userId);
    }
    if (this.lastReviewId != 0L) {
      size += CodedOutputByteBufferNano.computeInt64Size(2, this.lastReviewId);
    }
    return size;
  }

  @Override
  public ReviewRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          this.userId = input.readInt64();
          break;
        }
        case 16: {
          this.lastReviewId = input.readInt64();
          break;
        }
      }
    }
  }
}
