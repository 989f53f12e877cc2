/*
 * Defines four one-request, one-reply calls of a remote service and a blocking client stub that
 * makes them. Each call's MethodDescriptor is built on first use and cached in a static volatile
 * field. Each stub method fetches that descriptor and passes it to gRPC's blocking unary helper,
 * along with the stub's channel and call options; the helper waits for the single reply. Nano
 * protobuf marshallers turn bytes into messages, and they get empty message instances from
 * MessageFactory through an integer index paired with each descriptor.
 */
package io.caldador.video.chat.grpc.api;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.MethodDescriptor;
import io.caldador.video.chat.grpc.api.account.messages.CaptchaResponse;
import io.caldador.video.chat.grpc.api.account.messages.LoginRequest;
import io.caldador.video.chat.grpc.api.user.messages.LoginResponse;
import io.caldador.video.chat.grpc.api.account.messages.SetupProfileRequest;
import io.caldador.video.chat.grpc.api.account.messages.SetupProfileResponse;
import io.caldador.video.chat.rpc.messages.AccountRequest;
import io.caldador.video.chat.rpc.messages.CaptchaRequest;
import io.caldador.video.chat.rpc.messages.InitializeResponse;

public final class RancamGrpc {

  /**
   * Only static members and nested stubs are used, so the private constructor blocks
   * instantiation.
   */
  private RancamGrpc() {}

  /**
   * Stays null until getInitializeMethod first runs. It is volatile so that a descriptor published
   * under the lock is seen fully built by other threads.
   */
  private static volatile io.grpc.MethodDescriptor<
      AccountRequest, InitializeResponse> initializeMethod;

  public static io.grpc.MethodDescriptor<
      AccountRequest, InitializeResponse> getInitializeMethod() {
    // Double-checked locking. The volatile field is read once into this local, so after setup the
    // common path costs one read and takes no lock. The second check under the class lock stops
    // two first callers from each building and storing a descriptor.
    io.grpc.MethodDescriptor<AccountRequest, InitializeResponse> getInitializeMethod;
    if ((getInitializeMethod = RancamGrpc.initializeMethod) == null) {
      synchronized (RancamGrpc.class) {
        if ((getInitializeMethod = RancamGrpc.initializeMethod) == null) {
          // The full name is the service string and "Initialize" joined by a slash, and it must
          // match the server's method name. Indexes 0 and 1 make parsing create AccountRequest and
          // InitializeResponse.
          RancamGrpc.initializeMethod = getInitializeMethod =
              MethodDescriptor.<AccountRequest, InitializeResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName("com.rancam.rpc.Rancam", "Initialize"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.nano.NanoUtils.marshaller(
                  new MessageFactory<AccountRequest>(0)))
              .setResponseMarshaller(io.grpc.protobuf.nano.NanoUtils.marshaller(
                  new MessageFactory<InitializeResponse>(1)))
              .build();
        }
      }
    }
    return getInitializeMethod;
  }

  /**
   * Cached GetCaptcha descriptor, filled in by getGetCaptchaMethod with the same two checks as the
   * Initialize one.
   */
  private static volatile io.grpc.MethodDescriptor<
      CaptchaRequest, CaptchaResponse> getCaptchaMethod;

  public static io.grpc.MethodDescriptor<
      CaptchaRequest, CaptchaResponse> getGetCaptchaMethod() {
    io.grpc.MethodDescriptor<CaptchaRequest, CaptchaResponse> getGetCaptchaMethod;
    if ((getGetCaptchaMethod = RancamGrpc.getCaptchaMethod) == null) {
      synchronized (RancamGrpc.class) {
        if ((getGetCaptchaMethod = RancamGrpc.getCaptchaMethod) == null) {
          // Indexes 2 and 3 must stay in step with the CaptchaRequest and CaptchaResponse cases in
          // MessageFactory; otherwise parsing builds a class other than the descriptor's declared
          // type.
          RancamGrpc.getCaptchaMethod = getGetCaptchaMethod =
              MethodDescriptor.<CaptchaRequest, CaptchaResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName("com.rancam.rpc.Rancam", "GetCaptcha"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.nano.NanoUtils.marshaller(
                  new MessageFactory<CaptchaRequest>(2)))
              .setResponseMarshaller(io.grpc.protobuf.nano.NanoUtils.marshaller(
                  new MessageFactory<CaptchaResponse>(3)))
              .build();
        }
      }
    }
    return getGetCaptchaMethod;
  }

  /**
   * Cached SetupProfile descriptor; the indexes 4 and 5 below select SetupProfileRequest and
   * SetupProfileResponse.
   */
  private static volatile io.grpc.MethodDescriptor<
      SetupProfileRequest, SetupProfileResponse> setupProfileMethod;

  public static io.grpc.MethodDescriptor<
      SetupProfileRequest, SetupProfileResponse> getSetupProfileMethod() {
    io.grpc.MethodDescriptor<SetupProfileRequest, SetupProfileResponse> getSetupProfileMethod;
    if ((getSetupProfileMethod = RancamGrpc.setupProfileMethod) == null) {
      synchronized (RancamGrpc.class) {
        if ((getSetupProfileMethod = RancamGrpc.setupProfileMethod) == null) {
          RancamGrpc.setupProfileMethod = getSetupProfileMethod =
              MethodDescriptor.<SetupProfileRequest, SetupProfileResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName("com.rancam.rpc.Rancam", "SetupProfile"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.nano.NanoUtils.marshaller(
                  new MessageFactory<SetupProfileRequest>(4)))
              .setResponseMarshaller(io.grpc.protobuf.nano.NanoUtils.marshaller(
                  new MessageFactory<SetupProfileResponse>(5)))
              .build();
        }
      }
    }
    return getSetupProfileMethod;
  }

  /**
   * Cached Login descriptor; indexes 6 and 7 pick LoginRequest and the LoginResponse from the user
   * messages package.
   */
  private static volatile io.grpc.MethodDescriptor<
      LoginRequest, LoginResponse> loginMethod;

  public static io.grpc.MethodDescriptor<
      LoginRequest, LoginResponse> getLoginMethod() {
    io.grpc.MethodDescriptor<LoginRequest, LoginResponse> getLoginMethod;
    if ((getLoginMethod = RancamGrpc.loginMethod) == null) {
      synchronized (RancamGrpc.class) {
        if ((getLoginMethod = RancamGrpc.loginMethod) == null) {
          RancamGrpc.loginMethod = getLoginMethod =
              MethodDescriptor.<LoginRequest, LoginResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(MethodDescriptor.generateFullMethodName("com.rancam.rpc.Rancam", "Login"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.nano.NanoUtils.marshaller(
                  new MessageFactory<LoginRequest>(6)))
              .setResponseMarshaller(io.grpc.protobuf.nano.NanoUtils.marshaller(
                  new MessageFactory<LoginResponse>(7)))
              .build();
        }
      }
    }
    return getLoginMethod;
  }

  /**
   * Creates a new blocking-style stub for the given channel.
   */
  public static RancamBlockingStub newBlockingStub(
      Channel channel) {
    return new RancamBlockingStub(channel);
  }

  /**
   * Each instance is bound to one channel and one set of call options. AbstractStub's
   * with-methods, such as a deadline, return new instances through build and leave this one
   * unchanged.
   */
  public static final class RancamBlockingStub extends io.grpc.stub.AbstractStub<RancamBlockingStub> {
    private RancamBlockingStub(
        Channel channel) {
      super(channel);
    }

    private RancamBlockingStub(
        Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected RancamBlockingStub build(
        Channel channel,
        CallOptions callOptions) {
      // AbstractStub calls this when options change, so the copy keeps this stub type and its call
      // methods.
      return new RancamBlockingStub(channel, callOptions);
    }

    public InitializeResponse initialize(AccountRequest request) {
      // Blocks the calling thread until the single reply arrives. A non-OK status from the server
      // is thrown by blockingUnaryCall as a StatusRuntimeException.
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), RancamGrpc.getInitializeMethod(), getCallOptions(), request);
    }

    public CaptchaResponse getCaptcha(CaptchaRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), RancamGrpc.getGetCaptchaMethod(), getCallOptions(), request);
    }

    public SetupProfileResponse setupProfile(SetupProfileRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), RancamGrpc.getSetupProfileMethod(), getCallOptions(), request);
    }

    public LoginResponse login(LoginRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), RancamGrpc.getLoginMethod(), getCallOptions(), request);
    }

    // The name the captcha request calls; it runs getCaptcha.
    public CaptchaResponse checkCaptcha(CaptchaRequest request) {
      return getCaptcha(request);
    }
  }

  // Creates the request or response message that belongs to the marshaller's index.
  private static final class MessageFactory<T extends com.google.protobuf.nano.MessageNano>
      implements io.grpc.protobuf.nano.MessageNanoFactory<T> {
    /**
     * Set when a descriptor is built; 0 to 7 follow the four request and response pairs in
     * descriptor order.
     */
    private final int index;

    MessageFactory(int index) {
      this.index = index;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T newInstance() {
      // Example: the GetCaptcha response marshaller holds index 3, so each parsed reply starts as
      // a fresh CaptchaResponse. An index outside 0 to 7 throws AssertionError at the first parse,
      // not at construction.
      switch (index) {
        case 0:
          return (T) new AccountRequest();
        case 1:
          return (T) new InitializeResponse();
        case 2:
          return (T) new CaptchaRequest();
        case 3:
          return (T) new CaptchaResponse();
        case 4:
          return (T) new SetupProfileRequest();
        case 5:
          return (T) new SetupProfileResponse();
        case 6:
          return (T) new LoginRequest();
        case 7:
          return (T) new LoginResponse();
        default:
          throw new AssertionError();
      }
    }
  }
}
