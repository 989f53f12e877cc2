package io.caldador.video.chat.grpc.api.proto.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import io.caldador.video.chat.proto.user.UserProfile;

import java.io.IOException;

/**
 * One ranked user with rank, score and the change since the last ranking.
 */
public final class RankingEntry extends MessageNano {
  private static volatile RankingEntry[] emptyArray;

  public UserProfile user;
  public int rank;
  public long score;
  public boolean isNew;
  public int rankChange;

  public static RankingEntry[] emptyArray() {
    if (emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (emptyArray == null) {
          emptyArray = new RankingEntry[0];
        }
      }
    }
    return emptyArray;
  }

  public RankingEntry() {
    this.clear();
  }

  public RankingEntry clear() {
    this.user = null;
    this.rank = 0;
    this.score = 0L;
    this.isNew = false;
    this.rankChange = 0;
    this.cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (this.user != null) {
      output.writeMessage(1, this.user);
    }
    if (this.rank != 0) {
      output.writeInt32(2, this.rank);
    }
    if (this.score != 0L) {
      output.writeInt64(3, this.score);
    }
    if (this.isNew) {
      output.writeBool(4, this.isNew);
    }
    if (this.rankChange != 0) {
      output.writeInt32(5, this.rankChange);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (this.user != null) {
      size += CodedOutputByteBufferNano.computeMessageSize(1, this.user);
    }
    if (this.rank != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(2, this.rank);
    }
    if (this.score != 0L) {
      size += CodedOutputByteBufferNano.computeInt64Size(3, this.score);
    }
    if (this.isNew) {
      size += CodedOutputByteBufferNano.computeBoolSize(4, this.isNew);
    }
    if (this.rankChange != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(5, this.rankChange);
    }
    return size;
  }

  @Override
  public RankingEntry mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          this.rank = input.readInt32();
          break;
        }
        case 24: {
          this.score = input.readInt64();
          break;
        }
        case 32: {
          this.isNew = input.readBool();
          break;
        }
        case 40: {
          this.rankChange = input.readInt32();
          break;
        }
      }
    }
  }
}
