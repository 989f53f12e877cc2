/*
 * Carries a list of IceCandidateMessage items as repeated field 1 and converts it to and from the
 * protobuf wire format. parseFrom and mergeFrom both go through readFrom, which appends incoming
 * items to the current array rather than replacing it. computeSerializedSize and writeTo walk the
 * array in order and skip null slots, so both stay in step. clear() resets items to the element
 * type's empty array.
 */
package io.caldador.video.chat.proto.message;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import io.caldador.video.chat.proto.rtc.IceCandidateMessage;

import java.io.IOException;

public final class Batch extends MessageNano {

    public IceCandidateMessage[] items;

    public Batch() {
        clear();
    }

    public static Batch parseFrom(final byte[] data) throws InvalidProtocolBufferNanoException {
        Batch message = new Batch();
        MessageNano.mergeFrom(message, data);
        return message;
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // A null or empty items array contributes nothing. Each non-null item adds its tag, a
        // length prefix and its own serialized size.
        if (this.items != null && this.items.length > 0) {
            for (int i = 0; i < this.items.length; ++i) {
                final IceCandidateMessage item = this.items[i];
                if (item != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, item);
                }
            }
        }
        return size;
    }

    @Override
    public MessageNano mergeFrom(final CodedInputByteBufferNano input) throws IOException {
        return this.readFrom(input);
    }

    @Override
    public void writeTo(final CodedOutputByteBufferNano output) throws IOException {
        if (this.items != null && this.items.length > 0) {
            for (int i = 0; i < this.items.length; ++i) {
                final IceCandidateMessage item = this.items[i];
                if (item != null) {
                    output.writeMessage(1, item);
                }
            }
        }
        super.writeTo(output);
    }

    /**
     * Replaces the array instead of clearing its elements, so earlier items are no longer
     * referenced by this message.
     */
    public Batch clear() {
        this.items = IceCandidateMessage.emptyArray();

        this.cachedSize = -1;
        return this;
    }

    public Batch readFrom(final CodedInputByteBufferNano input) throws IOException {
        while (true) {
            final int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                // Tag 10 is field 1, length-delimited. Field-1 entries separated by other fields
                // reach this case again and are appended on the later pass.
                case 10: {
                    // Counts how many consecutive field-1 entries start here, the one whose tag
                    // was just read included, then rewinds the input; three back-to-back items
                    // give 3.
                    final int repeatedFieldArrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    int i = (this.items == null) ? 0 : this.items.length;
                    // The new array extends the existing items: with 2 held and 3 incoming its
                    // length is 5, slots 0 and 1 are copied, and slots 2 to 4 are parsed.
                    final IceCandidateMessage[] newArray = new IceCandidateMessage[i + repeatedFieldArrayLength];
                    if (i != 0) {
                        System.arraycopy(this.items, 0, newArray, 0, i);
                    }
                    // Every element except the last is followed by a call to input.readTag(); the last
                    // is read after the loop, so no extra call happens past the final element.
                    while (i < newArray.length - 1) {
                        input.readMessage(newArray[i] = new IceCandidateMessage());
                        input.readTag();
                        ++i;
                    }
                    input.readMessage(newArray[i] = new IceCandidateMessage());
                    // The array is swapped in only after every new element has been read.
                    this.items = newArray;
                    break;
                }
            }
        }
    }

}
