package io.caldador.video.chat.proto.message;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.a_2;
import com.google.protobuf.nano.c_2;
import com.google.protobuf.nano.e_2;
import io.caldador.video.chat.proto.item.Item2;

import java.io.IOException;

/**
 * Null entries in items are skipped when sizing and writing, and a null or empty array writes
 * nothing.
 */
public final class Batch extends c_2 {

    public Item2[] items;

    public Batch() {
        clear();
    }

    public static Batch parseFrom(final byte[] data) throws InvalidProtocolBufferNanoException {
        Batch message = new Batch();
        c_2.f(message, data);
        return message;
    }

    @Override
    protected int b() {
        int size = super.b();
        if (this.items != null && this.items.length > 0) {
            for (int i = 0; i < this.items.length; ++i) {
                final Item2 item = this.items[i];
                if (item != null) {
                    size += CodedOutputByteBufferNano.l(1, item);
                }
            }
        }
        return size;
    }

    @Override
    public c_2 e(final a_2 input) throws IOException {
        return this.readFrom(input);
    }

    @Override
    public void j(final CodedOutputByteBufferNano output) throws IOException {
        if (this.items != null && this.items.length > 0) {
            for (int i = 0; i < this.items.length; ++i) {
                final Item2 item = this.items[i];
                if (item != null) {
                    output.J(1, item);
                }
            }
        }
        super.j(output);
    }

    public Batch clear() {
        this.items = Item2.emptyArray();

        this.a = -1;
        return this;
    }

    public Batch readFrom(final a_2 input) throws IOException {
        while (true) {
            final int tag = input.u();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    if (!e_2.e(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 10: {
                    final int repeatedFieldArrayLength = e_2.a(input, 10);
                    int i = (this.items == null) ? 0 : this.items.length;
                    // Entries already present are kept and new ones appended: with 2 existing
                    // items and a count of 3, the array grows to 5, indices 0-1 are copied, and
                    // 2-4 are filled.
                    final Item2[] newArray = new Item2[i + repeatedFieldArrayLength];
                    if (i != 0) {
                        System.arraycopy(this.items, 0, newArray, 0, i);
                    }
                    // Every element except the last is followed by a call to input.u(); the last
                    // is read after the loop, so no extra call happens past the final element.
                    while (i < newArray.length - 1) {
                        input.m(newArray[i] = new Item2());
                        input.u();
                        ++i;
                    }
                    input.m(newArray[i] = new Item2());
                    this.items = newArray;
                    break;
                }
            }
        }
    }

}
