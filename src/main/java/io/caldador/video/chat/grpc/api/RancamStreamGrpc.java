/*
 * Defines three streaming calls of a second remote service. Pipeline sends one AccountRequest and
 * gets back a stream of PipelineMessage replies. Rancam and Call each stream MediaSettings from
 * the client and AudioSettings from the server in both directions. Descriptors are built lazily
 * and cached the same way as in the unary class. RancamStreamStub opens the two bidirectional
 * calls without blocking and returns the observer used for sending; RancamStreamBlockingStub reads
 * the server stream through an iterator. Empty messages for parsing come from
 * RancamStreamMethodHandlers by index.
 */
package io.caldador.video.chat.grpc.api;

import io.grpc.MethodDescriptor;
import io.grpc.stub.StreamObserver;
import io.caldador.video.chat.rpc.messages.AccountRequest;
import io.caldador.video.chat.rpc.messages.PipelineMessage;
import io.caldador.video.chat.proto.message.AudioSettings;
import io.caldador.video.chat.proto.message.MediaSettings;

public final class RancamStreamGrpc {

  private RancamStreamGrpc() {}

  /**
   * Stays null until getPipelineMethod first runs. It is volatile so other threads see the
   * descriptor only once it is fully built.
   */
  private static volatile io.grpc.MethodDescriptor<
      AccountRequest, PipelineMessage> pipelineMethod;

  public static io.grpc.MethodDescriptor<
      AccountRequest, PipelineMessage> getPipelineMethod() {
    // Same double-checked locking on the class monitor; reading into the local keeps the fast path
    // to one volatile read.
    io.grpc.MethodDescriptor<AccountRequest, PipelineMessage> getPipelineMethod;
    if ((getPipelineMethod = RancamStreamGrpc.pipelineMethod) == null) {
      synchronized (RancamStreamGrpc.class) {
        if ((getPipelineMethod = RancamStreamGrpc.pipelineMethod) == null) {
          // SERVER_STREAMING tells the runtime the client sends exactly one request and may get
          // any number of replies. Indexes 0 and 1 make parsing create AccountRequest and
          // PipelineMessage.
          RancamStreamGrpc.pipelineMethod = getPipelineMethod =
              MethodDescriptor.<AccountRequest, PipelineMessage>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.SERVER_STREAMING)
              .setFullMethodName(MethodDescriptor.generateFullMethodName("com.rancam.rpc.RancamStream", "Pipeline"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.nano.NanoUtils.marshaller(
                  new RancamStreamMethodHandlers<AccountRequest>(0)))
              .setResponseMarshaller(io.grpc.protobuf.nano.NanoUtils.marshaller(
                  new RancamStreamMethodHandlers<PipelineMessage>(1)))
              .build();
        }
      }
    }
    return getPipelineMethod;
  }

  private static volatile io.grpc.MethodDescriptor<
      MediaSettings, AudioSettings> rancamMethod;

  public static io.grpc.MethodDescriptor<
      MediaSettings, AudioSettings> getRancamMethod() {
    io.grpc.MethodDescriptor<MediaSettings, AudioSettings> getRancamMethod;
    if ((getRancamMethod = RancamStreamGrpc.rancamMethod) == null) {
      synchronized (RancamStreamGrpc.class) {
        if ((getRancamMethod = RancamStreamGrpc.rancamMethod) == null) {
          // Rancam and Call share message types, but the server tells them apart only by the last
          // part of the full name. Each keeps its own factory indexes (2 and 3 here, 4 and 5 for
          // Call), though both pairs build the same classes.
          RancamStreamGrpc.rancamMethod = getRancamMethod =
              MethodDescriptor.<MediaSettings, AudioSettings>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.BIDI_STREAMING)
              .setFullMethodName(MethodDescriptor.generateFullMethodName("com.rancam.rpc.RancamStream", "Rancam"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.nano.NanoUtils.marshaller(
                  new RancamStreamMethodHandlers<MediaSettings>(2)))
              .setResponseMarshaller(io.grpc.protobuf.nano.NanoUtils.marshaller(
                  new RancamStreamMethodHandlers<AudioSettings>(3)))
              .build();
        }
      }
    }
    return getRancamMethod;
  }

  /**
   * Cached Call descriptor, built by getCallMethod with the same locking steps.
   */
  private static volatile io.grpc.MethodDescriptor<
      MediaSettings, AudioSettings> callMethod;

  public static io.grpc.MethodDescriptor<
      MediaSettings, AudioSettings> getCallMethod() {
    io.grpc.MethodDescriptor<MediaSettings, AudioSettings> getCallMethod;
    if ((getCallMethod = RancamStreamGrpc.callMethod) == null) {
      synchronized (RancamStreamGrpc.class) {
        if ((getCallMethod = RancamStreamGrpc.callMethod) == null) {
          RancamStreamGrpc.callMethod = getCallMethod =
              MethodDescriptor.<MediaSettings, AudioSettings>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.BIDI_STREAMING)
              .setFullMethodName(MethodDescriptor.generateFullMethodName("com.rancam.rpc.RancamStream", "Call"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.nano.NanoUtils.marshaller(
                  new RancamStreamMethodHandlers<MediaSettings>(4)))
              .setResponseMarshaller(io.grpc.protobuf.nano.NanoUtils.marshaller(
                  new RancamStreamMethodHandlers<AudioSettings>(5)))
              .build();
        }
      }
    }
    return getCallMethod;
  }

  /**
   * Creates a new async stub for the bidirectional streaming calls.
   */
  public static RancamStreamStub newStub(io.grpc.Channel channel) {
    return new RancamStreamStub(channel);
  }

  /**
   * The name the signaling client uses; it gives the same async stub as newStub.
   */
  public static RancamStreamStub newFutureStub(io.grpc.Channel channel) {
    // Returns the plain async stub, so callers get StreamObserver-based calls, not futures.
    return newStub(channel);
  }

  /**
   * Creates a new blocking-style stub for the server streaming call.
   */
  public static RancamStreamBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    return new RancamStreamBlockingStub(channel);
  }

  /**
   * The returned StreamObserver sends MediaSettings to the server. Replies, errors and completion
   * arrive on the observer the caller passed in.
   */
  public static final class RancamStreamStub extends io.grpc.stub.AbstractStub<RancamStreamStub> {
    private RancamStreamStub(
        io.grpc.Channel channel) {
      super(channel);
    }

    private RancamStreamStub(
        io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected RancamStreamStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new RancamStreamStub(channel, callOptions);
    }

    public StreamObserver<MediaSettings> rancam(
        StreamObserver<AudioSettings> responseObserver) {
      // A new ClientCall is made from this stub's channel and options on every invocation, so two
      // invocations open two independent streams. The client ends its side by calling onCompleted
      // on the returned observer.
      return io.grpc.stub.ClientCalls.asyncBidiStreamingCall(
          getChannel().newCall(getRancamMethod(), getCallOptions()), responseObserver);
    }

    public StreamObserver<MediaSettings> call(
        StreamObserver<AudioSettings> responseObserver) {
      return io.grpc.stub.ClientCalls.asyncBidiStreamingCall(
          getChannel().newCall(getCallMethod(), getCallOptions()), responseObserver);
    }

    // The names the signaling client calls: joinStream opens Call, matchStream opens Rancam.
    public StreamObserver<MediaSettings> joinStream(
        StreamObserver<AudioSettings> responseObserver) {
      return call(responseObserver);
    }

    public StreamObserver<MediaSettings> matchStream(
        StreamObserver<AudioSettings> responseObserver) {
      return rancam(responseObserver);
    }
  }

  /**
   * Blocking stub that offers only the server-streaming Pipeline call.
   */
  public static final class RancamStreamBlockingStub extends io.grpc.stub.AbstractStub<RancamStreamBlockingStub> {
    private RancamStreamBlockingStub(
        io.grpc.Channel channel) {
      super(channel);
    }

    private RancamStreamBlockingStub(
        io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected RancamStreamBlockingStub build(io.grpc.Channel channel,
        io.grpc.CallOptions callOptions) {
      return new RancamStreamBlockingStub(channel, callOptions);
    }

    public java.util.Iterator<PipelineMessage> pipeline(
        AccountRequest request) {
      // The returned iterator blocks in hasNext and next until the next PipelineMessage or the end
      // of the stream. An error status is thrown from the iterator as a StatusRuntimeException.
      return io.grpc.stub.ClientCalls.blockingServerStreamingCall(
          getChannel(), getPipelineMethod(), getCallOptions(), request);
    }
  }

  // Creates the request or response message that belongs to the marshaller's index.
  private static final class RancamStreamMethodHandlers<T extends com.google.protobuf.nano.MessageNano>
      implements
          io.grpc.protobuf.nano.MessageNanoFactory<T> {
    /**
     * Fixed per marshaller: 0 and 1 for Pipeline, 2 and 3 for Rancam, 4 and 5 for Call.
     */
    private final int index;

    RancamStreamMethodHandlers(int index) {
      this.index = index;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T newInstance() {
      // Cases 2 and 4, and cases 3 and 5, build the same classes, so both index pairs give
      // identical messages. Any index outside 0 to 5 throws AssertionError at parse time.
      switch (index) {
        case 0:
          return (T) new AccountRequest();
        case 1:
          return (T) new PipelineMessage();
        case 2:
          return (T) new MediaSettings();
        case 3:
          return (T) new AudioSettings();
        case 4:
          return (T) new MediaSettings();
        case 5:
          return (T) new AudioSettings();
        default:
          throw new AssertionError();
      }
    }
  }

}
