package io.caldador.video.chat.proto.message;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * One page of reviews.
 */
public final class ReviewsResponse extends MessageNano {
  public CallReview[] reviews;

  public ReviewsResponse() {
    this.clear();
  }

  public ReviewsResponse clear() {
    this.reviews = CallReview.emptyArray();
    this.cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (this.reviews != null && this.reviews.length > 0) {
      for (int i = 0; i < this.reviews.length; i++) {
        CallReview element = this.reviews[i];
        if (element != null) {
          output.writeMessage(1, element);
        }
      }
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.reviews != null && this.reviews.length > 0) {
      for (int i = 0; i < this.reviews.length; i++) {
        CallReview element = this.reviews[i];
        if (element != null) {
          size += CodedOutputByteBufferNano.computeMessageSize(1, element);
        }
      }
    }
    return size;
  }

  @Override
  public ReviewsResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          int i = this.reviews == null ? 0 : this.reviews.length;
          CallReview[] newArray = new CallReview[i + arrayLength];
          if (i != 0) {
            System.arraycopy(this.reviews, 0, newArray, 0, i);
          }
          for (; i < newArray.length - 1; i++) {
            newArray[i] = new CallReview();
            input.readMessage(newArray[i]);
            input.readTag();
          }
          newArray[i] = new CallReview();
          input.readMessage(newArray[i]);
          this.reviews = newArray;
          break;
        }
      }
    }
  }
}
