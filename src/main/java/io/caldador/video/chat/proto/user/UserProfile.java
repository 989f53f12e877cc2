package io.caldador.video.chat.proto.user;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * A user as the server describes it. logined and the other times are epoch milliseconds; color
 * picks the letter-tile colour; level is the call rate attached to a ringing call.
 */
public final class UserProfile extends MessageNano {
  private static volatile UserProfile[] emptyArray;

  public long id;
  public String username;
  public String birthDate;
  public int gender;
  public int continent;
  public int color;
  public int status;
  public String country;
  public String language;
  public String displayName;
  public String profileUrl;
  public String statusMessage;
  public long logined;
  public double latitude;
  public double longitude;
  public String address;
  public long popular;
  public int rate;
  public long reviews;
  public double score;
  public int level;

  public static UserProfile[] emptyArray() {
    if (emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (emptyArray == null) {
          emptyArray = new UserProfile[0];
        }
      }
    }
    return emptyArray;
  }

  public UserProfile() {
    this.clear();
  }

  public static UserProfile parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new UserProfile(), data);
  }

  public UserProfile clear() {
    this.id = 0L;
    this.username = "";
    this.birthDate = "";
    this.gender = 0;
    this.continent = 0;
    this.color = 0;
    this.status = 0;
    this.country = "";
    this.language = "";
    this.displayName = "";
    this.profileUrl = "";
    this.statusMessage = "";
    this.logined = 0L;
    this.latitude = 0D;
    this.longitude = 0D;
    this.address = "";
    this.popular = 0L;
    this.rate = 0;
    this.reviews = 0L;
    this.score = 0D;
    this.level = 0;
    this.cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (this.id != 0L) {
      output.writeInt64(1, this.id);
    }
    if (!this.username.equals("")) {
      output.writeString(2, this.username);
    }
    if (!this.birthDate.equals("")) {
      output.writeString(3, this.birthDate);
    }
    if (this.gender != 0) {
      output.writeInt32(4, this.gender);
    }
    if (this.continent != 0) {
      output.writeInt32(5, this.continent);
    }
    if (this.color != 0) {
      output.writeInt32(6, this.color);
    }
    if (this.status != 0) {
      output.writeInt32(7, this.status);
    }
    if (!this.country.equals("")) {
      output.writeString(8, this.country);
    }
    if (!this.language.equals("")) {
      output.writeString(9, this.language);
    }
    if (!this.displayName.equals("")) {
      output.writeString(10, this.displayName);
    }
    if (!this.profileUrl.equals("")) {
      output.writeString(11, this.profileUrl);
    }
    if (!this.statusMessage.equals("")) {
      output.writeString(12, this.statusMessage);
    }
    if (this.logined != 0L) {
      output.writeInt64(13, this.logined);
    }
    if (Double.doubleToLongBits(this.latitude) != Double.doubleToLongBits(0D)) {
      output.writeDouble(14, this.latitude);
    }
    if (Double.doubleToLongBits(this.longitude) != Double.doubleToLongBits(0D)) {
      output.writeDouble(15, this.longitude);
    }
    if (!this.address.equals("")) {
      output.writeString(16, this.address);
    }
    if (this.popular != 0L) {
      output.writeInt64(17, this.popular);
    }
    if (this.rate != 0) {
      output.writeInt32(18, this.rate);
    }
    if (this.reviews != 0L) {
      output.writeInt64(19, this.reviews);
    }
    if (Double.doubleToLongBits(this.score) != Double.doubleToLongBits(0D)) {
      output.writeDouble(20, this.score);
    }
    if (this.level != 0) {
      output.writeInt32(21, this.level);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.id != 0L) {
      size += CodedOutputByteBufferNano.computeInt64Size(1, this.id);
    }
    if (!this.username.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(2, this.username);
    }
    if (!this.birthDate.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(3, this.birthDate);
    }
    if (this.gender != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(4, this.gender);
    }
    if (this.continent != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(5, this.continent);
    }
    if (this.color != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(6, this.color);
    }
    if (this.status != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(7, this.status);
    }
    if (!this.country.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(8, this.country);
    }
    if (!this.language.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(9, this.language);
    }
    if (!this.displayName.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(10, this.displayName);
    }
    if (!this.profileUrl.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(11, this.profileUrl);
    }
    if (!this.statusMessage.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(12, this.statusMessage);
    }
    if (this.logined != 0L) {
      size += CodedOutputByteBufferNano.computeInt64Size(13, this.logined);
    }
    if (Double.doubleToLongBits(this.latitude) != Double.doubleToLongBits(0D)) {
      size += CodedOutputByteBufferNano.computeDoubleSize(14, this.latitude);
    }
    if (Double.doubleToLongBits(this.longitude) != Double.doubleToLongBits(0D)) {
      size += CodedOutputByteBufferNano.computeDoubleSize(15, this.longitude);
    }
    if (!this.address.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(16, this.address);
    }
    if (this.popular != 0L) {
      size += CodedOutputByteBufferNano.computeInt64Size(17, this.popular);
    }
    if (this.rate != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(18, this.rate);
    }
    if (this.reviews != 0L) {
      size += CodedOutputByteBufferNano.computeInt64Size(19, this.reviews);
    }
    if (Double.doubleToLongBits(this.score) != Double.doubleToLongBits(0D)) {
      size += CodedOutputByteBufferNano.computeDoubleSize(20, this.score);
    }
    if (this.level != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(21, this.level);
    }
    return size;
  }

  @Override
  public UserProfile mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          this.username = input.readString();
          break;
        }
        case 26: {
          this.birthDate = input.readString();
          break;
        }
        case 32: {
          this.gender = input.readInt32();
          break;
        }
        case 40: {
          this.continent = input.readInt32();
          break;
        }
        case 48: {
          this.color = input.readInt32();
          break;
        }
        case 56: {
          this.status = input.readInt32();
          break;
        }
        case 66: {
          this.country = input.readString();
          break;
        }
        case 74: {
          this.language = input.readString();
          break;
        }
        case 82: {
          this.displayName = input.readString();
          break;
        }
        case 90: {
          this.profileUrl = input.readString();
          break;
        }
        case 98: {
          this.statusMessage = input.readString();
          break;
        }
        case 104: {
          this.logined = input.readInt64();
          break;
        }
        case 113: {
          this.latitude = input.readDouble();
          break;
        }
        case 121: {
          this.longitude = input.readDouble();
          break;
        }
        case 130: {
          this.address = input.readString();
          break;
        }
        case 136: {
          this.popular = input.readInt64();
          break;
        }
        case 144: {
          this.rate = input.readInt32();
          break;
        }
        case 152: {
          this.reviews = input.readInt64();
          break;
        }
        case 161: {
          this.score = input.readDouble();
          break;
        }
        case 168: {
          this.level = input.readInt32();
          break;
        }
      }
    }
  }
}
