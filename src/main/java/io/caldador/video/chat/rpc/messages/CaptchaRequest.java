/*
 * Carries one string as protobuf field 1 in the nano style. clear resets it to empty, the size and
 * write methods skip it when empty, and mergeFrom reads tags until the input ends.
 */
package io.caldador.video.chat.rpc.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class CaptchaRequest extends MessageNano {
  public String text;

  public CaptchaRequest() { clear(); }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize(); 
    
    // An empty string is the default and is not written. A null text makes equals throw
    // NullPointerException.
    if (!text.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(
          1, text);
    } 
    
    return size; 
  
 }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException { 
    
    if (!text.equals("")) {
      output.writeString(
          1, text);
    } 
    
    super.writeTo(output);
  }

  public CaptchaRequest clear() { 
    text = ""; 
    // -1 marks the cached size as stale, so the next size query recomputes it.
    cachedSize = -1;
    return this;
  }

  @Override
  public CaptchaRequest mergeFrom(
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
        // Tag 10 is (1 << 3) | 2: field 1, length-delimited. A repeated field 1 overwrites the
        // earlier value.
        case 10: { 
          text = input.readString();
          
          break;
        } 
      } 
    } 
  }}
