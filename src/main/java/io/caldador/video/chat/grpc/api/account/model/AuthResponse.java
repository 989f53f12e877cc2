package io.caldador.video.chat.grpc.api.account.model;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import io.caldador.video.chat.proto.user.UserProfile;

import java.io.IOException;

/**
 * The signed-in user with the point and cash balances and the items held.
 */
public final class AuthResponse extends MessageNano {
  public UserProfile user;
  public int point;
  public int cash;
  public AttendResponse[] items;

  public AuthResponse() {
    this.clear();
  }

  public AuthResponse clear() {
    this.user = null;
    this.point = 0;
    this.cash = 0;
    this.items = AttendResponse.emptyArray();
    this.cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (this.user != null) {
      output.writeMessage(1, this.user);
    }
    if (this.point != 0) {
      output.writeInt32(2, this.point);
    }
    if (this.cash != 0) {
      output.writeInt32(3, this.cash);
    }
    if (this.items != null && this.items.length > 0) {
      for (int i = 0; i < this.items.length; i++) {
        AttendResponse element = this.items[i];
        if (element != null) {
          output.writeMessage(4, element);
        }
      }
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.user != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(1, this.user);
    }
    if (this.point != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(2, this.point);
    }
    if (this.cash != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(3, this.cash);
    }
    if (this.items != null && this.items.length > 0) {
      for (int i = 0; i < this.items.length; i++) {
        AttendResponse element = this.items[i];
        if (element != null) {
          size += CodedOutputByteBufferNano.computeMessageSize(4, element);
        }
      }
    }
    return size;
  }

  @Override
  public AuthResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          if (this.user == null) {
            this.user = new UserProfile();
          }
          input.readMessage(this.user);
          break;
        }
        case 16: {
          this.point = input.readInt32();
          break;
        }
        case 24: {
          this.cash = input.readInt32();
          break;
        }
        case 34: {
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
          int i = this.items == null ? 0 : this.items.length;
          AttendResponse[] newArray = new AttendResponse[i + arrayLength];
          if (i != 0) {
            System.arraycopy(this.items, 0, newArray, 0, i);
          }
          for (; i < newArray.length - 1; i++) {
            newArray[i] = new AttendResponse();
            input.readMessage(newArray[i]);
            input.readTag();
          }
          newArray[i] = new AttendResponse();
          input.readMessage(newArray[i]);
          this.items = newArray;
          break;
        }
      }
    }
  }
}
