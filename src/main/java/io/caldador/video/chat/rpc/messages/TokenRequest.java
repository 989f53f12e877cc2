/*
 * Wraps a single text value as protobuf field 1. The value is omitted from the bytes when empty
 * and restored by mergeFrom; clear also marks the cached size stale.
 */
package io.caldador.video.chat.rpc.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class TokenRequest extends MessageNano {
  public String text;

  public TokenRequest() { clear(); }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize(); 
    
    // An empty text is the default and is skipped. text must be non-null, since equals is called
    // on it.
    if (!this.text.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(
          1, this.text);
    } 
    
    return size; 
  
 }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException { 
    
    if (!this.text.equals("")) {
      output.writeString(
          1, this.text);
    } 
    
    super.writeTo(output);
  }

  public TokenRequest clear() { 
    text = ""; 
    cachedSize = -1;
    return this;
  }

  @Override
  public TokenRequest mergeFrom(
          CodedInputByteBufferNano input) throws IOException { 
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
        // Tag 10 means field 1, length-delimited ((1 << 3) | 2). The last occurrence in the input
        // wins.
        case 10: { 
          text = input.readString();
          
          break;
        } 
      } 
    } 
  }}
