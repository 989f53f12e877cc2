/*
 * Holds one text value as protobuf field 1 with nano encoding. The size and write methods include
 * it only when non-empty, and mergeFrom fills it back in.
 */
package io.caldador.video.chat.rpc.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class TokenResponse extends MessageNano {
  public String text;

  public TokenResponse() { clear(); }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize(); 
    
    // An empty text counts as unset and adds no bytes. A null text throws NullPointerException
    // here.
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

  public TokenResponse clear() { 
    text = ""; 
    cachedSize = -1;
    return this;
  }

  @Override
  public TokenResponse mergeFrom(
          CodedInputByteBufferNano input) throws IOException { 
    // Runs until readTag yields 0 at the end of input. Tags other than 10 are skipped unless the
    // skip reports an end-group tag, which stops parsing.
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
          text = input.readString();
          
          break;
        } 
      } 
    } 
  }}
