/*
 * Builds a room snapshot as protocol buffer fields 1 to 6: a room id, an owner profile, a room
 * profile, a list of room items, a token and a list of candidate messages. Nested messages are
 * written as length-delimited submessages, and each non-null array element becomes its own field 4
 * or field 6 entry. parseFrom fills a cleared instance through readFields, which merges repeated
 * entries into owner and profile and appends list entries. The size and write methods share the
 * same skip rules.
 */
package io.caldador.video.chat.proto.message;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import io.caldador.video.chat.proto.api.room.model.RoomItem;
import io.caldador.video.chat.proto.api.room.model.RoomProfile;
import io.caldador.video.chat.proto.rtc.IceCandidateMessage;
import io.caldador.video.chat.proto.user.UserProfile;

import java.io.IOException;

public final class RoomSnapshot extends MessageNano {
  public String roomId;
  public UserProfile owner;
  public RoomProfile profile;
  public RoomItem[] items;
  public String token;
  public IceCandidateMessage[] records;

  public RoomSnapshot() {
    this.clear();
  }

  public static RoomSnapshot parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new RoomSnapshot(), data);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (!this.roomId.equals(""))
      size += CodedOutputByteBufferNano.computeStringSize(1, this.roomId);
    // A null owner or profile is left out. An owner set to an empty UserProfile still costs 2
    // bytes: its tag and a zero length.
    if (this.owner != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(2, this.owner);
    }
    if (this.profile != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(3, this.profile);
    }
    // Null elements inside items are skipped. For example, an array of three with one null writes
    // two entries, and reading those back yields an array of two.
    if (this.items != null && this.items.length > 0) {
      for (int i = 0; i < this.items.length; i++) {
        RoomItem element = this.items[i];
        if (element != null) {
          size += CodedOutputByteBufferNano.computeMessageSize(4, element);
        }
      }
    }
    if (!this.token.equals(""))
      size += CodedOutputByteBufferNano.computeStringSize(5, this.token);
    if (this.records != null && this.records.length > 0) {
      for (int i = 0; i < this.records.length; i++) {
        IceCandidateMessage element = this.records[i];
        if (element != null) {
          size += CodedOutputByteBufferNano.computeMessageSize(6, element);
        }
      }
    }
    return size;
  }

  @Override
  public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
    return this.readFields(input);
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (!this.roomId.equals(""))
      output.writeString(1, this.roomId);
    if (this.owner != null) {
      output.writeMessage(2, this.owner);
    }
    if (this.profile != null) {
      output.writeMessage(3, this.profile);
    }
    if (this.items != null && this.items.length > 0) {
      for (int i = 0; i < this.items.length; i++) {
        RoomItem element = this.items[i];
        if (element != null) {
          output.writeMessage(4, element);
        }
      }
    }
    if (!this.token.equals(""))
      output.writeString(5, this.token);
    if (this.records != null && this.records.length > 0) {
      for (int i = 0; i < this.records.length; i++) {
        IceCandidateMessage element = this.records[i];
        if (element != null) {
          output.writeMessage(6, element);
        }
      }
    }
    super.writeTo(output);
  }

  /**
   * owner and profile go back to null, so a later readFields creates fresh instances instead of
   * merging into old ones. The arrays are reset through emptyArray, not to null.
   */
  public RoomSnapshot clear() {
    this.roomId = "";
    this.owner = null;
    this.profile = null;
    this.items = RoomItem.emptyArray();
    this.token = "";
    this.records = IceCandidateMessage.emptyArray();
    this.cachedSize = -1;
    return this;
  }

  public RoomSnapshot readFields(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        case 10: {
          this.roomId = input.readString();
          break;
        }
        case 18: {
          // If owner already holds a value, for example when a second field 2 entry appears in the
          // input, readMessage merges into it instead of replacing it.
          if (this.owner == null)
            this.owner = new UserProfile();
          input.readMessage(this.owner);
          break;
        }
        case 26: {
          if (this.profile == null)
            this.profile = new RoomProfile();
          input.readMessage(this.profile);
          break;
        }
        case 34: {
          // Appends the packed run of repeated messages to the existing array
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
          // For example, with 2 items already held and 3 consecutive field 4 entries ahead,
          // arrayLength is 3 and newArray has 5 slots. The first 2 slots are copied from the old
          // array.
          int i = this.items == null ? 0 : this.items.length;
          RoomItem[] newArray = new RoomItem[i + arrayLength];
          if (i != 0)
            System.arraycopy(this.items, 0, newArray, 0, i);
          // Every entry but the last is followed by readTag, which consumes the next field 4 tag
          // that getRepeatedFieldArrayLength counted. The last entry is read without it, leaving
          // the following tag for the outer loop's readTag.
          while (i < newArray.length - 1) {
            newArray[i] = new RoomItem();
            input.readMessage(newArray[i]);
            input.readTag();
            ++i;
          }
          newArray[i] = new RoomItem();
          input.readMessage(newArray[i]);
          this.items = newArray;
          break;
        }
        case 42: {
          this.token = input.readString();
          break;
        }
        case 50: {
          // Field 6 entries are read the same way as items: consecutive entries are counted, old
          // records are copied to the front and the new ones are appended after them.
          int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 50);
          int i = this.records == null ? 0 : this.records.length;
          IceCandidateMessage[] newArray = new IceCandidateMessage[i + arrayLength];
          if (i != 0)
            System.arraycopy(this.records, 0, newArray, 0, i);
          while (i < newArray.length - 1) {
            newArray[i] = new IceCandidateMessage();
            input.readMessage(newArray[i]);
            input.readTag();
            ++i;
          }
          newArray[i] = new IceCandidateMessage();
          input.readMessage(newArray[i]);
          this.records = newArray;
          break;
        }
        default: {
          // Any other tag goes to WireFormatNano.parseUnknownField; a false result ends reading and returns the
          // message as filled so far.
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
      }
    }
  }
}
