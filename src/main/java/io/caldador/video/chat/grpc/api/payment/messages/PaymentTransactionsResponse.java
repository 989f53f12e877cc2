package io.caldador.video.chat.grpc.api.payment.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import io.caldador.video.chat.rpc.messages.cash.model.CashLog;

import java.io.IOException;

/**
 * One page of payout transactions.
 */
public final class PaymentTransactionsResponse extends MessageNano {
  public CashLog[] transactions;

  public PaymentTransactionsResponse() {
    this.clear();
  }

  public PaymentTransactionsResponse clear() {
    this.transactions = CashLog.emptyArray();
    this.cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (this.transactions != null && this.transactions.length > 0) {
      for (int i = 0; i < this.transactions.length; i++) {
        CashLog element = this.transactions[i];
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
    if (this.transactions != null && this.transactions.length > 0) {
      for (int i = 0; i < this.transactions.length; i++) {
        CashLog element = this.transactions[i];
        if (element != null) {
          size += CodedOutputByteBufferNano.computeMessageSize(1, element);
        }
      }
    }
    return size;
  }

  @Override
  public PaymentTransactionsResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
          int i = this.transactions == null ? 0 : this.transactions.length;
          CashLog[] newArray = new CashLog[i + arrayLength];
          if (i != 0) {
            System.arraycopy(this.transactions, 0, newArray, 0, i);
          }
          for (; i < newArray.length - 1; i++) {
            newArray[i] = new CashLog();
            input.readMessage(newArray[i]);
            input.readTag();
          }
          newArray[i] = new CashLog();
          input.readMessage(newArray[i]);
          this.transactions = newArray;
          break;
        }
      }
    }
  }
}
