package io.caldador.video.chat.grpc.api.account.model;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * One page of the people list, filtered by gender and continent, in the given sort order.
 */
public final class PeopleRequest extends MessageNano {
  public int page;
  public int gender;
  public int continent;
  public int sortOrder;

  public PeopleRequest() {
    this.clear();
  }

  public PeopleRequest clear() {
    this.page = 0;
    this.gender = 0;
    this.continent = 0;
    this.sortOrder = 0;
    this.cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (this.page != 0) {
      output.writeInt32(1, this.page);
    }
    if (this.gender != 0) {
      output.writeInt32(2, this.gender);
    }
    if (this.continent != 0) {
      output.writeInt32(3, this.continent);
    }
    if (this.sortOrder != 0) {
      output.writeInt32(4, this.sortOrder);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.page != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(1, this.page);
    }
    if (this.gender != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(2, this.gender);
    }
    if (this.continent != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(3, this.continent);
    }
    if (this.sortOrder != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(4, this.sortOrder);
    }
    return size;
  }

  @Override
  public PeopleRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          this.page = input.readInt32();
          break;
        }
        case 16: {
          this.gender = input.readInt32();
          break;
        }
        case 24: {
          this.continent = input.readInt32();
          break;
        }
        case 32: {
          this.sortOrder = input.readInt32();
          break;
        }
      }
    }
  }
}
