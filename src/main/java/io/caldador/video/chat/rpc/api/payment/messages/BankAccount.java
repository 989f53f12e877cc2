package io.caldador.video.chat.rpc.api.payment.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Bank account details of a payout method.
 */
public final class BankAccount extends MessageNano {
  public String bankName;
  public String accountNumber;
  public String accountName;

  public BankAccount() {
    this.clear();
  }

  public static BankAccount parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new BankAccount(), data);
  }

  public BankAccount clear() {
    this.bankName = "";
    this.accountNumber = "";
    this.accountName = "";
    this.cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (!this.bankName.equals("")) {
      output.writeString(1, this.bankName);
    }
    if (!this.accountNumber.equals("")) {
      output.writeString(2, this.accountNumber);
    }
    if (!this.accountName.equals("")) {
      output.writeString(3, this.accountName);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (!this.bankName.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(1, this.bankName);
    }
    if (!this.accountNumber.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(2, this.accountNumber);
    }
    if (!this.accountName.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(3, this.accountName);
    }
    return size;
  }

  @Override
  public BankAccount mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          this.bankName = input.readString();
          break;
        }
        case 18: {
          this.accountNumber = input.readString();
          break;
        }
        case 26: {
          this.accountName = input.readString();
          break;
        }
      }
    }
  }
}
