package io.caldador.video.chat.grpc.api.account.model;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import io.caldador.video.chat.proto.user.UserProfile;

import java.io.IOException;

/**
 * One page of users.
 */
public final class PeopleResponse extends MessageNano {
  public UserProfile[] users;

  public PeopleResponse() {
    this.clear();
  }

  public PeopleResponse clear() {
    this.users = UserProfile.emptyArray();
    this.cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (this.users != null && this.users.length > 0) {
      for (int i = 0; i < this.users.length; i++) {
        UserProfile element = this.users[i];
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
    if (this.users != null && this.users.length > 0) {
      for (int i = 0; i < this.users.length; i++) {
        UserProfile element = this.users[i];
        if (element != null) {
          size += CodedOutputByteBufferNano.computeMessageSize(1, element);
        }
      }
    }
    return size;
  }

  @Override
  public PeopleResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          int i = this.users == null ? 0 : this.users.length;
          UserProfile[] newArray = new UserProfile[i + arrayLength];
          if (i != 0) {
            System.arraycopy(this.users, 0, newArray, 0, i);
          }
          for (; i < newArray.length - 1; i++) {
            newArray[i] = new UserProfile();
            input.readMessage(newArray[i]);
            input.readTag();
          }
          newArray[i] = new UserProfile();
          input.readMessage(newArray[i]);
          this.users = newArray;
          break;
        }
      }
    }
  }
}
