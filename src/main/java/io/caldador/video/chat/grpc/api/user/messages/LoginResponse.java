package io.caldador.video.chat.grpc.api.user.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import io.caldador.video.chat.grpc.api.account.model.AttendResponse;
import io.caldador.video.chat.proto.api.account.model.FriendInfo;
import io.caldador.video.chat.proto.user.UserProfile;

import java.io.IOException;

/**
 * Result of a sign-in: the session token and, for a known user, the profile, balances, items
 * and friends. user is null for a user who has no profile yet.
 */
public final class LoginResponse extends MessageNano {
  public String authToken;
  public UserProfile user;
  public int point;
  public int cash;
  public AttendResponse[] items;
  public FriendInfo[] sessionInfo;
  public boolean phoneAuthRequired;

  public LoginResponse() {
    this.clear();
  }

  public LoginResponse clear() {
    this.authToken = "";
    this.user = null;
    this.point = 0;
    this.cash = 0;
    this.items = AttendResponse.emptyArray();
    this.sessionInfo = FriendInfo.emptyArray();
    this.phoneAuthRequired = false;
    this.cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (!this.authToken.equals("")) {
      output.writeString(1, this.authToken);
    }
    if (this.user != null) {
      output.writeMessage(2, this.user);
    }
    if (this.point != 0) {
      output.writeInt32(3, this.point);
    }
    if (this.cash != 0) {
      output.writeInt32(4, this.cash);
    }
    if (this.items != null && this.items.length > 0) {
      for (int i = 0; i < this.items.length; i++) {
        AttendResponse element = this.items[i];
        if (element != null) {
          output.writeMessage(5, element);
        }
      }
    }
    if (this.sessionInfo != null && this.sessionInfo.length > 0) {
      for (int i = 0; i < this.sessionInfo.length; i++) {
        FriendInfo element = this.sessionInfo[i];
        if (element != null) {
          output.writeMessage(6, element);
        }
      }
    }
    if (this.phoneAuthRequired) {
      output.writeBool(7, this.phoneAuthRequired);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (!this.authToken.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(1, this.authToken);
    }
    if (this.user != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(2, this.user);
    }
    if (this.point != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(3, this.point);
    }
    if (this.cash != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(4, this.cash);
    }
    if (this.items != null && this.items.length > 0) {
      for (int i = 0; i < this.items.length; i++) {
        AttendResponse element = this.items[i];
        if (element != null) {
          size += CodedOutputByteBufferNano.computeMessageSize(5, element);
        }
      }
    }
    if (this.sessionInfo != null && this.sessionInfo.length > 0) {
      for (int i = 0; i < this.sessionInfo.length; i++) {
        FriendInfo element = this.sessionInfo[i];
        if (element != null) {
          size += CodedOutputByteBufferNano.computeMessageSize(6, element);
        }
      }
    }
    if (this.phoneAuthRequired) {
      size += CodedOutputByteBufferNano.computeBoolSize(7, this.phoneAuthRequired);
    }
    return size;
  }

  @Override
  public LoginResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          this.authToken = input.readString();
          break;
        }
        case 18: {
          if (this.user == null) {
            this.user = new UserProfile();
          }
          input.readMessage(this.user);
          break;
        }
        case 24: {
          this.point = input.readInt32();
          break;
        }
        case 32: {
          this.cash = input.readInt32();
          break;
        }
        case 42: {
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 42);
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
        case 50: {
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 50);
          int i = this.sessionInfo == null ? 0 : this.sessionInfo.length;
          FriendInfo[] newArray = new FriendInfo[i + arrayLength];
          if (i != 0) {
            System.arraycopy(this.sessionInfo, 0, newArray, 0, i);
          }
          for (; i < newArray.length - 1; i++) {
            newArray[i] = new FriendInfo();
            input.readMessage(newArray[i]);
            input.readTag();
          }
          newArray[i] = new FriendInfo();
          input.readMessage(newArray[i]);
          this.sessionInfo = newArray;
          break;
        }
        case 56: {
          this.phoneAuthRequired = input.readBool();
          break;
        }
      }
    }
  }
}
