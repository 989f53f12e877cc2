/*
 * Holds a frame's index, timestamp and score as protobuf fields 1 to 3, and encodes and decodes
 * them in the nano style. Fields equal to zero are left out of the bytes, and parseFrom merges a
 * byte array into a freshly cleared message.
 */
package io.caldador.video.chat.rpc.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class FrameMessage extends MessageNano {
    public int index;
  public long timestamp;
  public double score;

  public FrameMessage() { clear(); }

  /**
   * Throws InvalidProtocolBufferNanoException if the bytes do not form a well-formed message.
   */
  public static FrameMessage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
    return MessageNano.mergeFrom(new FrameMessage(), data);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize(); 
    
    if (index != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(
          1, index);
    } 
    
    if (timestamp != 0L) {
      size += CodedOutputByteBufferNano.computeInt64Size(
          2, timestamp);
    } 
    
    // Comparing bit patterns means -0.0, whose bits differ from 0.0, is still written; a plain
    // score != 0 test would drop it. Only positive zero is skipped.
    if (Double.doubleToLongBits(score)
            != Double.doubleToLongBits(0D)) {
      size += CodedOutputByteBufferNano.computeDoubleSize(
          3, score);
    } 
    
    return size; 
  
 }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException { 
    
    if (index != 0) {
      output.writeInt32(
          1, index);
    } 
    
    if (timestamp != 0L) {
      output.writeInt64(
          2, timestamp);
    } 
    
    // The tests here must match those in computeSerializedSize, or the bytes written would not
    // fill the size reported for the buffer.
    if (Double.doubleToLongBits(score)
            != Double.doubleToLongBits(0D)) {
      output.writeDouble(
          3, score);
    } 
    
    super.writeTo(output);
  }

  public FrameMessage clear() { 
    index = 0;
    
    timestamp = 0L;
    
    score = 0D;
    
    cachedSize = -1;
    return this;
  }

  @Override
  public FrameMessage mergeFrom(
          CodedInputByteBufferNano input) throws IOException { 
    // readTag returns 0 at the end of input, which ends the loop. Unknown fields are skipped, and
    // the loop also returns when that skip reports an end-group tag.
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
        // A tag is the field number shifted left by 3 plus the wire type: 8 is field 1 as a
        // varint, 16 is field 2 as a varint, and 25 = (3 << 3) | 1 is field 3 as a fixed 64-bit
        // value.
        case 8: {
          index = input.readInt32();
          
          break;
        } 
        case 16: {
          timestamp = input.readInt64();
          
          break;
        } 
        case 25: {
          score = input.readDouble();
          
          break;
        } 
      } 
    } 
  }}
