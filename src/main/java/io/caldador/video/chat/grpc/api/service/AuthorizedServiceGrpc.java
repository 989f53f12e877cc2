/*
 * Defines the client side of a unary gRPC service whose messages are protobuf nano types. Static
 * getters lazily build one MethodDescriptor per remote method. Each descriptor names its call
 * under a single service string and binds a request marshaller and a response marshaller. Those
 * marshallers obtain empty messages from MessageSupplier, which maps an integer index to a message
 * class. AuthorizedServiceStub, created by newBlockingStub, holds a Channel and CallOptions and
 * turns each remote method into a blocking call that fetches its descriptor first; a second set of
 * stub methods forwards to those calls under other names. The descriptors are process-wide static
 * state: each is built once under the class lock and then reused by every stub.
 */
package io.caldador.video.chat.grpc.api.service;

import com.google.protobuf.nano.MessageNano;
import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.MethodDescriptor;
import io.grpc.protobuf.nano.MessageNanoFactory;
import io.grpc.protobuf.nano.NanoUtils;
import io.grpc.stub.AbstractStub;
import io.grpc.stub.ClientCalls;
import io.caldador.video.chat.grpc.api.account.model.ActivationResponse;
import io.caldador.video.chat.grpc.api.account.model.AttendResponse;
import io.caldador.video.chat.grpc.api.account.model.AuthRequest;
import io.caldador.video.chat.grpc.api.account.model.AuthResponse;
import io.caldador.video.chat.grpc.api.account.model.FriendRequestResponse;
import io.caldador.video.chat.grpc.api.account.model.FriendUpdateRequest;
import io.caldador.video.chat.grpc.api.account.model.GenericResponse;
import io.caldador.video.chat.grpc.api.account.model.HistoryResponse;
import io.caldador.video.chat.grpc.api.user.messages.LocationUpdateRequest;
import io.caldador.video.chat.grpc.api.account.model.PayoutResponse;
import io.caldador.video.chat.grpc.api.account.model.PeopleRequest;
import io.caldador.video.chat.grpc.api.account.model.PeopleResponse;
import io.caldador.video.chat.grpc.api.account.model.PointResponse;
import io.caldador.video.chat.grpc.api.account.model.ProfileUpdateRequest;
import io.caldador.video.chat.grpc.api.proto.messages.RankingRequest;
import io.caldador.video.chat.grpc.api.proto.messages.RankingResponse;
import io.caldador.video.chat.grpc.api.account.model.ReportUserRequest;
import io.caldador.video.chat.grpc.api.user.nano.StatusResponse;
import io.caldador.video.chat.proto.user.UserProfile;
import io.caldador.video.chat.proto.message.CallResponse;
import io.caldador.video.chat.proto.message.CaptureUploadRequest;
import io.caldador.video.chat.proto.message.ChatRequest;
import io.caldador.video.chat.proto.message.ResultStatus;
import io.caldador.video.chat.proto.message.ReviewRequest;
import io.caldador.video.chat.proto.message.ReviewsResponse;
import io.caldador.video.chat.proto.message.RoomSnapshot;
import io.caldador.video.chat.proto.message.Timing;
import io.caldador.video.chat.proto.media.BinaryPayload;
import io.caldador.video.chat.proto.media.PostNote;
import io.caldador.video.chat.proto.media.SimpleNotice;
import io.caldador.video.chat.proto.media.StartChatRequest;
import io.caldador.video.chat.proto.media.StartChatResponse;
import io.caldador.video.chat.proto.media.TradeReceipt;
import io.caldador.video.chat.proto.media.UnlockChatResponse;
import io.caldador.video.chat.proto.media.UserNote;
import io.caldador.video.chat.rpc.messages.AccountRequest;
import io.caldador.video.chat.rpc.messages.AccountResponse;
import io.caldador.video.chat.rpc.messages.CaptchaRequest;
import io.caldador.video.chat.rpc.messages.PaymentResponse;
import io.caldador.video.chat.rpc.messages.TokenRequest;
import io.caldador.video.chat.rpc.messages.TokenResponse;
import io.caldador.video.chat.rpc.messages.UserRequest;
import io.caldador.video.chat.grpc.api.payment.messages.ItemPurchaseRequest;
import io.caldador.video.chat.grpc.api.payment.messages.ItemPurchaseResponse;
import io.caldador.video.chat.grpc.api.payment.messages.OrderResponse;
import io.caldador.video.chat.grpc.api.payment.messages.PaymentMethod;
import io.caldador.video.chat.grpc.api.payment.messages.PaymentMethodsResponse;
import io.caldador.video.chat.grpc.api.payment.messages.PaymentTransactionsResponse;
import io.caldador.video.chat.grpc.api.payment.messages.PayoutRequest;
import io.caldador.video.chat.grpc.api.payment.messages.PlayPurchaseRequest;

/**
 * Holds only static members plus two nested classes. The volatile descriptor fields act as a cache
 * that every stub instance reads through the static getters.
 */
public final class AuthorizedServiceGrpc {

    /**
     * Private, so no instance can exist; callers use the static getters, newBlockingStub and the
     * nested stub.
     */
    private AuthorizedServiceGrpc() {}

    /**
     * Cache for the Activate descriptor. It stays null until getActivateMethod first runs and is
     * never reassigned after that. Being volatile, a thread that reads a non-null value also sees
     * the fully built descriptor stored by the thread that built it.
     */
    private static volatile MethodDescriptor<TokenRequest, ActivationResponse> activateMethod;

    /**
     * Filled once by getAddPaymentMethod and reused by every later callAddPayment.
     */
    private static volatile MethodDescriptor<PaymentMethod, PaymentResponse> addPaymentMethod;

    /**
     * Filled once by getAuthMethod; the Auth call is the one whose marshallers use indices 0 and
     * 1.
     */
    private static volatile MethodDescriptor<AuthRequest, AuthResponse> authMethod;

    /**
     * Filled once by getAttendMethod; the request is AccountRequest but the response is
     * AttendResponse rather than AccountResponse.
     */
    private static volatile MethodDescriptor<AccountRequest, AttendResponse> attendMethod;

    /**
     * Filled once by getCheckActivationMethod. It has the same type pair as several other fields,
     * such as deleteAccountMethod, but holds a distinct descriptor with its own method name.
     */
    private static volatile MethodDescriptor<AccountRequest, AccountResponse> checkActivationMethod;

    /**
     * Filled once by getCollectCallMethod. It shares the Timing to CallResponse types with
     * initCallMethod, but the two descriptors name different remote methods.
     */
    private static volatile MethodDescriptor<Timing, CallResponse> collectCallMethod;

    /**
     * Filled once by getDeleteAccountMethod; AccountRequest in, AccountResponse out.
     */
    private static volatile MethodDescriptor<AccountRequest, AccountResponse> deleteAccountMethod;

    /**
     * Filled once by getDeleteChatMethod; the request type is UserRequest, not a chat-specific
     * message.
     */
    private static volatile MethodDescriptor<UserRequest, AccountResponse> deleteChatMethod;

    /**
     * Filled once by getDeleteLocationMethod.
     */
    private static volatile MethodDescriptor<AccountRequest, AccountResponse> deleteLocationMethod;

    /**
     * Filled once by getDeletePaymentMethod; UserRequest in, AccountResponse out.
     */
    private static volatile MethodDescriptor<UserRequest, AccountResponse> deletePaymentMethod;

    /**
     * Filled once by getDenyCallMethod; CaptchaRequest in, AccountResponse out.
     */
    private static volatile MethodDescriptor<CaptchaRequest, AccountResponse> denyCallMethod;

    /**
     * Filled once by getCashHistoryMethod; it shares the UserRequest to HistoryResponse types with
     * heartHistoryMethod.
     */
    private static volatile MethodDescriptor<UserRequest, HistoryResponse> cashHistoryMethod;

    /**
     * Filled once by getHeartHistoryMethod; it has the same types as cashHistoryMethod but a
     * different remote name.
     */
    private static volatile MethodDescriptor<UserRequest, HistoryResponse> heartHistoryMethod;

    /**
     * Filled once by getPaymentTransactionsMethod.
     */
    private static volatile MethodDescriptor<UserRequest, PaymentTransactionsResponse> paymentTransactionsMethod;

    /**
     * Filled once by getPaymentsMethod; AccountRequest in, PaymentMethodsResponse out.
     */
    private static volatile MethodDescriptor<AccountRequest, PaymentMethodsResponse> paymentsMethod;

    /**
     * Filled once by getPointMethod.
     */
    private static volatile MethodDescriptor<UserRequest, PointResponse> pointMethod;

    /**
     * Filled once by getProfileMethod. It shares the UserRequest to UserProfile types with
     * peerMethod.
     */
    private static volatile MethodDescriptor<UserRequest, UserProfile> profileMethod;

    /**
     * Filled once by getRankingMethod.
     */
    private static volatile MethodDescriptor<RankingRequest, RankingResponse> rankingMethod;

    /**
     * Filled once by getReviewsMethod.
     */
    private static volatile MethodDescriptor<ReviewRequest, ReviewsResponse> reviewsMethod;

    /**
     * Filled once by the getter of the same name, getRoomMethod(). Java keeps field and method
     * names apart, so both can be called getRoomMethod.
     */
    private static volatile MethodDescriptor<CaptchaRequest, RoomSnapshot> getRoomMethod;

    /**
     * Filled once by getStatusMethod. It shares its types with updateStatusMethod.
     */
    private static volatile MethodDescriptor<UserRequest, StatusResponse> statusMethod;

    /**
     * Filled once by getInitCallMethod; it has the same types as collectCallMethod.
     */
    private static volatile MethodDescriptor<Timing, CallResponse> initCallMethod;

    /**
     * Filled once by getLogoutMethod.
     */
    private static volatile MethodDescriptor<AccountRequest, AccountResponse> logoutMethod;

    /**
     * Filled once by getPayoutRequestMethod. That getter is used by the stub method callPayout.
     */
    private static volatile MethodDescriptor<PayoutRequest, PayoutResponse> payoutRequestMethod;

    /**
     * Filled once by getPeerMethod; it has the same types as profileMethod.
     */
    private static volatile MethodDescriptor<UserRequest, UserProfile> peerMethod;

    /**
     * Filled once by getPeopleMethod.
     */
    private static volatile MethodDescriptor<PeopleRequest, PeopleResponse> peopleMethod;

    /**
     * Filled once by getPlayV3PurchaseMethod.
     */
    private static volatile MethodDescriptor<PlayPurchaseRequest, OrderResponse> playV3PurchaseMethod;

    /**
     * Filled once by getPurchaseItemMethod.
     */
    private static volatile MethodDescriptor<ItemPurchaseRequest, ItemPurchaseResponse> purchaseItemMethod;

    /**
     * Filled once by getRandomCallReportedMethod; CaptureUploadRequest in, TokenResponse out.
     */
    private static volatile MethodDescriptor<CaptureUploadRequest, TokenResponse> randomCallReportedMethod;

    /**
     * Filled once by getReceivedMethod.
     */
    private static volatile MethodDescriptor<CaptchaRequest, AccountResponse> receivedMethod;

    /**
     * Filled once by getReportChatMethod; the request type is TradeReceipt.
     */
    private static volatile MethodDescriptor<TradeReceipt, AccountResponse> reportChatMethod;

    /**
     * Filled once by getReportPrivateCallReviewMethod; the request type is ChatRequest.
     */
    private static volatile MethodDescriptor<ChatRequest, AccountResponse> reportPrivateCallReviewMethod;

    /**
     * Filled once by getReportUserMethod.
     */
    private static volatile MethodDescriptor<ReportUserRequest, AccountResponse> reportUserMethod;

    /**
     * Filled once by getSendGiftMessageMethod. This field and the two after it all return
     * BinaryPayload.
     */
    private static volatile MethodDescriptor<UserNote, BinaryPayload> sendGiftMessageMethod;

    /**
     * Filled once by getSendPhotoMessageMethod.
     */
    private static volatile MethodDescriptor<SimpleNotice, BinaryPayload> sendPhotoMessageMethod;

    /**
     * Filled once by getSendTextMessageMethod.
     */
    private static volatile MethodDescriptor<PostNote, BinaryPayload> sendTextMessageMethod;

    /**
     * Filled once by getStartChatMethod.
     */
    private static volatile MethodDescriptor<StartChatRequest, StartChatResponse> startChatMethod;

    /**
     * Filled once by getUnlockChatMethod.
     */
    private static volatile MethodDescriptor<UserRequest, UnlockChatResponse> unlockChatMethod;

    /**
     * Filled once by getUpdateDeviceMethod; CaptchaRequest in, AccountResponse out.
     */
    private static volatile MethodDescriptor<CaptchaRequest, AccountResponse> updateDeviceMethod;

    /**
     * Filled once by getUpdateFriendMethod.
     */
    private static volatile MethodDescriptor<FriendUpdateRequest, FriendRequestResponse> updateFriendMethod;

    /**
     * Filled once by getUpdateLocationMethod.
     */
    private static volatile MethodDescriptor<LocationUpdateRequest, AccountResponse> updateLocationMethod;

    /**
     * Filled once by getUpdateProfileMethod.
     */
    private static volatile MethodDescriptor<ProfileUpdateRequest, AccountResponse> updateProfileMethod;

    /**
     * Filled once by getUpdateProfilePictureMethod; AccountRequest in, TokenResponse out.
     */
    private static volatile MethodDescriptor<AccountRequest, TokenResponse> updateProfilePictureMethod;

    /**
     * Filled once by getUpdateStatusMethod.
     */
    private static volatile MethodDescriptor<UserRequest, StatusResponse> updateStatusMethod;

    /**
     * Filled once by getWriteReviewMethod; the request type is ResultStatus.
     */
    private static volatile MethodDescriptor<ResultStatus, AccountResponse> writeReviewMethod;

    /**
     * Returns a stub on default call options; every call method on it blocks the calling thread.
     * No descriptor is built here, because each one is built on the first call that needs it.
     */
    public static AuthorizedServiceStub newBlockingStub(Channel channel) {
        return new AuthorizedServiceStub(channel);
    }

    /**
     * Lazily builds and caches the Activate descriptor with double-checked locking. The stub's
     * callActivate fetches it through here on every call.
     */
    public static MethodDescriptor<TokenRequest, ActivationResponse> getActivateMethod() {
        // The volatile field is read into this local once on the fast path. The value returned is
        // then the value that was checked, even if the field changes in between.
        MethodDescriptor<TokenRequest, ActivationResponse> activateMethod;
        // Fast path: once the descriptor exists, it is returned with no locking.
        if ((activateMethod = AuthorizedServiceGrpc.activateMethod) == null) {
            // All getters lock the same class object. Threads racing to build different
            // descriptors therefore also wait on each other, and at most one of them builds a
            // given descriptor.
            synchronized (AuthorizedServiceGrpc.class) {
                // The second check under the lock catches a thread that built and stored the
                // descriptor between the first read and the lock. Without it a second, distinct
                // descriptor would be built and overwrite the first.
                if ((activateMethod = AuthorizedServiceGrpc.activateMethod) == null) {
                    // Builds a unary descriptor (one request, one response) named by the service
                    // string, a slash and Activate, and allows gRPC local tracing to sample it.
                    // Index 2 makes request parsing create TokenRequest, and index 3 makes
                    // response parsing create ActivationResponse. The field is assigned only after
                    // build returns.
                    AuthorizedServiceGrpc.activateMethod = (activateMethod = MethodDescriptor.<TokenRequest, ActivationResponse>newBuilder().setType(MethodDescriptor.MethodType.UNARY).setFullMethodName(MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "Activate")).setSampledToLocalTracing(true).setRequestMarshaller(NanoUtils.marshaller(new MessageSupplier<TokenRequest>(2))).setResponseMarshaller(NanoUtils.marshaller(new MessageSupplier<ActivationResponse>(3))).build());
                }
            }
        }
        // Holds either the value found on the fast path or the one just built, never null.
        return activateMethod;
    }

    /**
     * Same double-checked build as getActivateMethod, for the AddPayment method. Indices 86 and 87
     * make the marshallers create PaymentMethod and PaymentResponse.
     */
    public static MethodDescriptor<PaymentMethod, PaymentResponse> getAddPaymentMethod() {
        MethodDescriptor<PaymentMethod, PaymentResponse> addPaymentMethod;
        if ((addPaymentMethod = AuthorizedServiceGrpc.addPaymentMethod) == null) {
            synchronized (AuthorizedServiceGrpc.class) {
                if ((addPaymentMethod = AuthorizedServiceGrpc.addPaymentMethod) == null) {
                    AuthorizedServiceGrpc.addPaymentMethod = (addPaymentMethod = MethodDescriptor.<PaymentMethod, PaymentResponse>newBuilder().setType(MethodDescriptor.MethodType.UNARY).setFullMethodName(MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "AddPayment")).setSampledToLocalTracing(true).setRequestMarshaller(NanoUtils.marshaller(new MessageSupplier<PaymentMethod>(86))).setResponseMarshaller(NanoUtils.marshaller(new MessageSupplier<PaymentResponse>(87))).build());
                }
            }
        }
        return addPaymentMethod;
    }

    /**
     * Same double-checked build, for Auth. Indices 0 and 1 select AuthRequest and AuthResponse,
     * the first two cases in MessageSupplier.
     */
    public static MethodDescriptor<AuthRequest, AuthResponse> getAuthMethod() {
        MethodDescriptor<AuthRequest, AuthResponse> authMethod;
        if ((authMethod = AuthorizedServiceGrpc.authMethod) == null) {
            synchronized (AuthorizedServiceGrpc.class) {
                if ((authMethod = AuthorizedServiceGrpc.authMethod) == null) {
                    AuthorizedServiceGrpc.authMethod = (authMethod = MethodDescriptor.<AuthRequest, AuthResponse>newBuilder().setType(MethodDescriptor.MethodType.UNARY).setFullMethodName(MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "Auth")).setSampledToLocalTracing(true).setRequestMarshaller(NanoUtils.marshaller(new MessageSupplier<AuthRequest>(0))).setResponseMarshaller(NanoUtils.marshaller(new MessageSupplier<AuthResponse>(1))).build());
                }
            }
        }
        return authMethod;
    }

    /**
     * Builds the Attend descriptor once. Index 36 gives AccountRequest for the request and index
     * 37 gives AttendResponse for the reply.
     */
    public static MethodDescriptor<AccountRequest, AttendResponse> getAttendMethod() {
        MethodDescriptor<AccountRequest, AttendResponse> attendMethod;
        if ((attendMethod = AuthorizedServiceGrpc.attendMethod) == null) {
            synchronized (AuthorizedServiceGrpc.class) {
                if ((attendMethod = AuthorizedServiceGrpc.attendMethod) == null) {
                    AuthorizedServiceGrpc.attendMethod = (attendMethod = MethodDescriptor.<AccountRequest, AttendResponse>newBuilder().setType(MethodDescriptor.MethodType.UNARY).setFullMethodName(MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "Attend")).setSampledToLocalTracing(true).setRequestMarshaller(NanoUtils.marshaller(new MessageSupplier<AccountRequest>(36))).setResponseMarshaller(NanoUtils.marshaller(new MessageSupplier<AttendResponse>(37))).build());
                }
            }
        }
        return attendMethod;
    }

    /**
     * Builds the CheckActivation descriptor once, with indices 4 and 5: AccountRequest in,
     * AccountResponse out.
     */
    public static MethodDescriptor<AccountRequest, AccountResponse> getCheckActivationMethod() {
        MethodDescriptor<AccountRequest, AccountResponse> checkActivationMethod;
        if ((checkActivationMethod = AuthorizedServiceGrpc.checkActivationMethod) == null) {
            synchronized (AuthorizedServiceGrpc.class) {
                if ((checkActivationMethod = AuthorizedServiceGrpc.checkActivationMethod) == null) {
                    AuthorizedServiceGrpc.checkActivationMethod = (checkActivationMethod = MethodDescriptor.<AccountRequest, AccountResponse>newBuilder().setType(MethodDescriptor.MethodType.UNARY).setFullMethodName(MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "CheckActivation")).setSampledToLocalTracing(true).setRequestMarshaller(NanoUtils.marshaller(new MessageSupplier<AccountRequest>(4))).setResponseMarshaller(NanoUtils.marshaller(new MessageSupplier<AccountResponse>(5))).build());
                }
            }
        }
        return checkActivationMethod;
    }

    /**
     * Builds the CollectCall descriptor once, with indices 64 and 65: Timing in, CallResponse out.
     */
    public static MethodDescriptor<Timing, CallResponse> getCollectCallMethod() {
        MethodDescriptor<Timing, CallResponse> collectCallMethod;
        if ((collectCallMethod = AuthorizedServiceGrpc.collectCallMethod) == null) {
            synchronized (AuthorizedServiceGrpc.class) {
                if ((collectCallMethod = AuthorizedServiceGrpc.collectCallMethod) == null) {
                    AuthorizedServiceGrpc.collectCallMethod = (collectCallMethod = MethodDescriptor.<Timing, CallResponse>newBuilder().setType(MethodDescriptor.MethodType.UNARY).setFullMethodName(MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "CollectCall")).setSampledToLocalTracing(true).setRequestMarshaller(NanoUtils.marshaller(new MessageSupplier<Timing>(64))).setResponseMarshaller(NanoUtils.marshaller(new MessageSupplier<CallResponse>(65))).build());
                }
            }
        }
        return collectCallMethod;
    }

    /**
     * Builds the DeleteAccount descriptor once, with indices 34 and 35.
     */
    public static MethodDescriptor<AccountRequest, AccountResponse> getDeleteAccountMethod() {
        MethodDescriptor<AccountRequest, AccountResponse> deleteAccountMethod;
        if ((deleteAccountMethod = AuthorizedServiceGrpc.deleteAccountMethod) == null) {
            synchronized (AuthorizedServiceGrpc.class) {
                if ((deleteAccountMethod = AuthorizedServiceGrpc.deleteAccountMethod) == null) {
                    AuthorizedServiceGrpc.deleteAccountMethod = (deleteAccountMethod = MethodDescriptor.<AccountRequest, AccountResponse>newBuilder().setType(MethodDescriptor.MethodType.UNARY).setFullMethodName(MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "DeleteAccount")).setSampledToLocalTracing(true).setRequestMarshaller(NanoUtils.marshaller(new MessageSupplier<AccountRequest>(34))).setResponseMarshaller(NanoUtils.marshaller(new MessageSupplier<AccountResponse>(35))).build());
                }
            }
        }
        return deleteAccountMethod;
    }

    /**
     * Builds the DeleteChat descriptor once. Indices 50 and 51 select UserRequest and
     * AccountResponse.
     */
    public static MethodDescriptor<UserRequest, AccountResponse> getDeleteChatMethod() {
        MethodDescriptor<UserRequest, AccountResponse> deleteChatMethod;
        if ((deleteChatMethod = AuthorizedServiceGrpc.deleteChatMethod) == null) {
            synchronized (AuthorizedServiceGrpc.class) {
                if ((deleteChatMethod = AuthorizedServiceGrpc.deleteChatMethod) == null) {
                    AuthorizedServiceGrpc.deleteChatMethod = (deleteChatMethod = MethodDescriptor.<UserRequest, AccountResponse>newBuilder().setType(MethodDescriptor.MethodType.UNARY).setFullMethodName(MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "DeleteChat")).setSampledToLocalTracing(true).setRequestMarshaller(NanoUtils.marshaller(new MessageSupplier<UserRequest>(50))).setResponseMarshaller(NanoUtils.marshaller(new MessageSupplier<AccountResponse>(51))).build());
                }
            }
        }
        return deleteChatMethod;
    }

    /**
     * Builds the DeleteLocation descriptor once. Indices 26 and 27 select AccountRequest and
     * AccountResponse.
     */
    public static MethodDescriptor<AccountRequest, AccountResponse> getDeleteLocationMethod() {
        MethodDescriptor<AccountRequest, AccountResponse> deleteLocationMethod;
        if ((deleteLocationMethod = AuthorizedServiceGrpc.deleteLocationMethod) == null) {
            synchronized (AuthorizedServiceGrpc.class) {
                if ((deleteLocationMethod = AuthorizedServiceGrpc.deleteLocationMethod) == null) {
                    AuthorizedServiceGrpc.deleteLocationMethod = (deleteLocationMethod = MethodDescriptor.<AccountRequest, AccountResponse>newBuilder().setType(MethodDescriptor.MethodType.UNARY).setFullMethodName(MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "DeleteLocation")).setSampledToLocalTracing(true).setRequestMarshaller(NanoUtils.marshaller(new MessageSupplier<AccountRequest>(26))).setResponseMarshaller(NanoUtils.marshaller(new MessageSupplier<AccountResponse>(27))).build());
                }
            }
        }
        return deleteLocationMethod;
    }

    /**
     * Builds the DeletePayment descriptor once. Indices 92 and 93 select UserRequest and
     * AccountResponse.
     */
    public static MethodDescriptor<UserRequest, AccountResponse> getDeletePaymentMethod() {
        MethodDescriptor<UserRequest, AccountResponse> deletePaymentMethod;
        if ((deletePaymentMethod = AuthorizedServiceGrpc.deletePaymentMethod) == null) {
            synchronized (AuthorizedServiceGrpc.class) {
                if ((deletePaymentMethod = AuthorizedServiceGrpc.deletePaymentMethod) == null) {
                    AuthorizedServiceGrpc.deletePaymentMethod = (deletePaymentMethod = MethodDescriptor.<UserRequest, AccountResponse>newBuilder().setType(MethodDescriptor.MethodType.UNARY).setFullMethodName(MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "DeletePayment")).setSampledToLocalTracing(true).setRequestMarshaller(NanoUtils.marshaller(new MessageSupplier<UserRequest>(92))).setResponseMarshaller(NanoUtils.marshaller(new MessageSupplier<AccountResponse>(93))).build());
                }
            }
        }
        return deletePaymentMethod;
    }

    /**
     * Builds the DenyCall descriptor once. Indices 66 and 67 select CaptchaRequest and
     * AccountResponse.
     */
    public static MethodDescriptor<CaptchaRequest, AccountResponse> getDenyCallMethod() {
        MethodDescriptor<CaptchaRequest, AccountResponse> denyCallMethod;
        if ((denyCallMethod = AuthorizedServiceGrpc.denyCallMethod) == null) {
            synchronized (AuthorizedServiceGrpc.class) {
                if ((denyCallMethod = AuthorizedServiceGrpc.denyCallMethod) == null) {
                    AuthorizedServiceGrpc.denyCallMethod = (denyCallMethod = MethodDescriptor.<CaptchaRequest, AccountResponse>newBuilder().setType(MethodDescriptor.MethodType.UNARY).setFullMethodName(MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "DenyCall")).setSampledToLocalTracing(true).setRequestMarshaller(NanoUtils.marshaller(new MessageSupplier<CaptchaRequest>(66))).setResponseMarshaller(NanoUtils.marshaller(new MessageSupplier<AccountResponse>(67))).build());
                }
            }
        }
        return denyCallMethod;
    }

    /**
     * Builds the descriptor for the remote name GetCashHistory once. Indices 94 and 95 select
     * UserRequest and HistoryResponse.
     */
    public static MethodDescriptor<UserRequest, HistoryResponse> getCashHistoryMethod() {
        MethodDescriptor<UserRequest, HistoryResponse> cashHistoryMethod;
        if ((cashHistoryMethod = AuthorizedServiceGrpc.cashHistoryMethod) == null) {
            synchronized (AuthorizedServiceGrpc.class) {
                if ((cashHistoryMethod = AuthorizedServiceGrpc.cashHistoryMethod) == null) {
                    AuthorizedServiceGrpc.cashHistoryMethod = (cashHistoryMethod = MethodDescriptor.<UserRequest, HistoryResponse>newBuilder().setType(MethodDescriptor.MethodType.UNARY).setFullMethodName(MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "GetCashHistory")).setSampledToLocalTracing(true).setRequestMarshaller(NanoUtils.marshaller(new MessageSupplier<UserRequest>(94))).setResponseMarshaller(NanoUtils.marshaller(new MessageSupplier<HistoryResponse>(95))).build());
                }
            }
        }
        return cashHistoryMethod;
    }

    /**
     * Builds the GetHeartHistory descriptor once. Indices 96 and 97 select the same two types as
     * the cash history call.
     */
    public static MethodDescriptor<UserRequest, HistoryResponse> getHeartHistoryMethod() {
        MethodDescriptor<UserRequest, HistoryResponse> heartHistoryMethod;
        if ((heartHistoryMethod = AuthorizedServiceGrpc.heartHistoryMethod) == null) {
            synchronized (AuthorizedServiceGrpc.class) {
                if ((heartHistoryMethod = AuthorizedServiceGrpc.heartHistoryMethod) == null) {
                    AuthorizedServiceGrpc.heartHistoryMethod = (heartHistoryMethod = MethodDescriptor.<UserRequest, HistoryResponse>newBuilder().setType(MethodDescriptor.MethodType.UNARY).setFullMethodName(MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "GetHeartHistory")).setSampledToLocalTracing(true).setRequestMarshaller(NanoUtils.marshaller(new MessageSupplier<UserRequest>(96))).setResponseMarshaller(NanoUtils.marshaller(new MessageSupplier<HistoryResponse>(97))).build());
                }
            }
        }
        return heartHistoryMethod;
    }

    /**
     * Builds the GetPaymentTransactions descriptor once. Indices 98 and 99 are the highest in
     * MessageSupplier; anything above them reaches its default case.
     */
    public static MethodDescriptor<UserRequest, PaymentTransactionsResponse> getPaymentTransactionsMethod() {
        MethodDescriptor<UserRequest, PaymentTransactionsResponse> paymentTransactionsMethod;
        if ((paymentTransactionsMethod = AuthorizedServiceGrpc.paymentTransactionsMethod) == null) {
            synchronized (AuthorizedServiceGrpc.class) {
                if ((paymentTransactionsMethod = AuthorizedServiceGrpc.paymentTransactionsMethod) == null) {
                    AuthorizedServiceGrpc.paymentTransactionsMethod = (paymentTransactionsMethod = MethodDescriptor.<UserRequest, PaymentTransactionsResponse>newBuilder().setType(MethodDescriptor.MethodType.UNARY).setFullMethodName(MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "GetPaymentTransactions")).setSampledToLocalTracing(true).setRequestMarshaller(NanoUtils.marshaller(new MessageSupplier<UserRequest>(98))).setResponseMarshaller(NanoUtils.marshaller(new MessageSupplier<PaymentTransactionsResponse>(99))).build());
                }
            }
        }
        return paymentTransactionsMethod;
    }

    /**
     * Builds the GetPayments descriptor once. Indices 88 and 89 select AccountRequest and
     * PaymentMethodsResponse.
     */
    public static MethodDescriptor<AccountRequest, PaymentMethodsResponse> getPaymentsMethod() {
        MethodDescriptor<AccountRequest, PaymentMethodsResponse> paymentsMethod;
        if ((paymentsMethod = AuthorizedServiceGrpc.paymentsMethod) == null) {
            synchronized (AuthorizedServiceGrpc.class) {
                if ((paymentsMethod = AuthorizedServiceGrpc.paymentsMethod) == null) {
                    AuthorizedServiceGrpc.paymentsMethod = (paymentsMethod = MethodDescriptor.<AccountRequest, PaymentMethodsResponse>newBuilder().setType(MethodDescriptor.MethodType.UNARY).setFullMethodName(MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "GetPayments")).setSampledToLocalTracing(true).setRequestMarshaller(NanoUtils.marshaller(new MessageSupplier<AccountRequest>(88))).setResponseMarshaller(NanoUtils.marshaller(new MessageSupplier<PaymentMethodsResponse>(89))).build());
                }
            }
        }
        return paymentsMethod;
    }

    /**
     * Builds the GetPoint descriptor once. Indices 20 and 21 select UserRequest and PointResponse.
     */
    public static MethodDescriptor<UserRequest, PointResponse> getPointMethod() {
        MethodDescriptor<UserRequest, PointResponse> pointMethod;
        if ((pointMethod = AuthorizedServiceGrpc.pointMethod) == null) {
            synchronized (AuthorizedServiceGrpc.class) {
                if ((pointMethod = AuthorizedServiceGrpc.pointMethod) == null) {
                    AuthorizedServiceGrpc.pointMethod = (pointMethod = MethodDescriptor.<UserRequest, PointResponse>newBuilder().setType(MethodDescriptor.MethodType.UNARY).setFullMethodName(MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "GetPoint")).setSampledToLocalTracing(true).setRequestMarshaller(NanoUtils.marshaller(new MessageSupplier<UserRequest>(20))).setResponseMarshaller(NanoUtils.marshaller(new MessageSupplier<PointResponse>(21))).build());
                }
            }
        }
        return pointMethod;
    }

    /**
     * Builds the GetProfile descriptor once. Indices 12 and 13 select UserRequest and UserProfile.
     */
    public static MethodDescriptor<UserRequest, UserProfile> getProfileMethod() {
        MethodDescriptor<UserRequest, UserProfile> profileMethod;
        if ((profileMethod = AuthorizedServiceGrpc.profileMethod) == null) {
            synchronized (AuthorizedServiceGrpc.class) {
                if ((profileMethod = AuthorizedServiceGrpc.profileMethod) == null) {
                    AuthorizedServiceGrpc.profileMethod = (profileMethod = MethodDescriptor.<UserRequest, UserProfile>newBuilder().setType(MethodDescriptor.MethodType.UNARY).setFullMethodName(MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "GetProfile")).setSampledToLocalTracing(true).setRequestMarshaller(NanoUtils.marshaller(new MessageSupplier<UserRequest>(12))).setResponseMarshaller(NanoUtils.marshaller(new MessageSupplier<UserProfile>(13))).build());
                }
            }
        }
        return profileMethod;
    }

    /**
     * Builds the GetRanking descriptor once. Indices 8 and 9 select RankingRequest and
     * RankingResponse.
     */
    public static MethodDescriptor<RankingRequest, RankingResponse> getRankingMethod() {
        MethodDescriptor<RankingRequest, RankingResponse> rankingMethod;
        if ((rankingMethod = AuthorizedServiceGrpc.rankingMethod) == null) {
            synchronized (AuthorizedServiceGrpc.class) {
                if ((rankingMethod = AuthorizedServiceGrpc.rankingMethod) == null) {
                    AuthorizedServiceGrpc.rankingMethod = (rankingMethod = MethodDescriptor.<RankingRequest, RankingResponse>newBuilder().setType(MethodDescriptor.MethodType.UNARY).setFullMethodName(MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "GetRanking")).setSampledToLocalTracing(true).setRequestMarshaller(NanoUtils.marshaller(new MessageSupplier<RankingRequest>(8))).setResponseMarshaller(NanoUtils.marshaller(new MessageSupplier<RankingResponse>(9))).build());
                }
            }
        }
        return rankingMethod;
    }

    /**
     * Builds the GetReviews descriptor once. Indices 74 and 75 select ReviewRequest and
     * ReviewsResponse.
     */
    public static MethodDescriptor<ReviewRequest, ReviewsResponse> getReviewsMethod() {
        MethodDescriptor<ReviewRequest, ReviewsResponse> reviewsMethod;
        if ((reviewsMethod = AuthorizedServiceGrpc.reviewsMethod) == null) {
            synchronized (AuthorizedServiceGrpc.class) {
                if ((reviewsMethod = AuthorizedServiceGrpc.reviewsMethod) == null) {
                    AuthorizedServiceGrpc.reviewsMethod = (reviewsMethod = MethodDescriptor.<ReviewRequest, ReviewsResponse>newBuilder().setType(MethodDescriptor.MethodType.UNARY).setFullMethodName(MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "GetReviews")).setSampledToLocalTracing(true).setRequestMarshaller(NanoUtils.marshaller(new MessageSupplier<ReviewRequest>(74))).setResponseMarshaller(NanoUtils.marshaller(new MessageSupplier<ReviewsResponse>(75))).build());
                }
            }
        }
        return reviewsMethod;
    }

    /**
     * Shares its name with the static field. Inside, the bare name means the local and the
     * qualified AuthorizedServiceGrpc.getRoomMethod means the field. It builds GetRoom once with
     * indices 68 and 69, CaptchaRequest to RoomSnapshot.
     */
    public static MethodDescriptor<CaptchaRequest, RoomSnapshot> getRoomMethod() {
        MethodDescriptor<CaptchaRequest, RoomSnapshot> getRoomMethod;
        if ((getRoomMethod = AuthorizedServiceGrpc.getRoomMethod) == null) {
            synchronized (AuthorizedServiceGrpc.class) {
                if ((getRoomMethod = AuthorizedServiceGrpc.getRoomMethod) == null) {
                    AuthorizedServiceGrpc.getRoomMethod = (getRoomMethod = MethodDescriptor.<CaptchaRequest, RoomSnapshot>newBuilder().setType(MethodDescriptor.MethodType.UNARY).setFullMethodName(MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "GetRoom")).setSampledToLocalTracing(true).setRequestMarshaller(NanoUtils.marshaller(new MessageSupplier<CaptchaRequest>(68))).setResponseMarshaller(NanoUtils.marshaller(new MessageSupplier<RoomSnapshot>(69))).build());
                }
            }
        }
        return getRoomMethod;
    }

    /**
     * Builds the GetStatus descriptor once. Indices 14 and 15 select UserRequest and
     * StatusResponse.
     */
    public static MethodDescriptor<UserRequest, StatusResponse> getStatusMethod() {
        MethodDescriptor<UserRequest, StatusResponse> statusMethod;
        if ((statusMethod = AuthorizedServiceGrpc.statusMethod) == null) {
            synchronized (AuthorizedServiceGrpc.class) {
                if ((statusMethod = AuthorizedServiceGrpc.statusMethod) == null) {
                    AuthorizedServiceGrpc.statusMethod = (statusMethod = MethodDescriptor.<UserRequest, StatusResponse>newBuilder().setType(MethodDescriptor.MethodType.UNARY).setFullMethodName(MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "GetStatus")).setSampledToLocalTracing(true).setRequestMarshaller(NanoUtils.marshaller(new MessageSupplier<UserRequest>(14))).setResponseMarshaller(NanoUtils.marshaller(new MessageSupplier<StatusResponse>(15))).build());
                }
            }
        }
        return statusMethod;
    }

    /**
     * Builds the InitCall descriptor once. Indices 62 and 63 select Timing and CallResponse, the
     * same classes as CollectCall's 64 and 65.
     */
    public static MethodDescriptor<Timing, CallResponse> getInitCallMethod() {
        MethodDescriptor<Timing, CallResponse> initCallMethod;
        if ((initCallMethod = AuthorizedServiceGrpc.initCallMethod) == null) {
            synchronized (AuthorizedServiceGrpc.class) {
                if ((initCallMethod = AuthorizedServiceGrpc.initCallMethod) == null) {
                    AuthorizedServiceGrpc.initCallMethod = (initCallMethod = MethodDescriptor.<Timing, CallResponse>newBuilder().setType(MethodDescriptor.MethodType.UNARY).setFullMethodName(MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "InitCall")).setSampledToLocalTracing(true).setRequestMarshaller(NanoUtils.marshaller(new MessageSupplier<Timing>(62))).setResponseMarshaller(NanoUtils.marshaller(new MessageSupplier<CallResponse>(63))).build());
                }
            }
        }
        return initCallMethod;
    }

    /**
     * Builds the Logout descriptor once, with indices 32 and 33.
     */
    public static MethodDescriptor<AccountRequest, AccountResponse> getLogoutMethod() {
        MethodDescriptor<AccountRequest, AccountResponse> logoutMethod;
        if ((logoutMethod = AuthorizedServiceGrpc.logoutMethod) == null) {
            synchronized (AuthorizedServiceGrpc.class) {
                if ((logoutMethod = AuthorizedServiceGrpc.logoutMethod) == null) {
                    AuthorizedServiceGrpc.logoutMethod = (logoutMethod = MethodDescriptor.<AccountRequest, AccountResponse>newBuilder().setType(MethodDescriptor.MethodType.UNARY).setFullMethodName(MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "Logout")).setSampledToLocalTracing(true).setRequestMarshaller(NanoUtils.marshaller(new MessageSupplier<AccountRequest>(32))).setResponseMarshaller(NanoUtils.marshaller(new MessageSupplier<AccountResponse>(33))).build());
                }
            }
        }
        return logoutMethod;
    }

    /**
     * Builds the descriptor for the remote name PayoutRequest once. Indices 90 and 91 select
     * PayoutRequest and PayoutResponse.
     */
    public static MethodDescriptor<PayoutRequest, PayoutResponse> getPayoutRequestMethod() {
        MethodDescriptor<PayoutRequest, PayoutResponse> payoutRequestMethod;
        if ((payoutRequestMethod = AuthorizedServiceGrpc.payoutRequestMethod) == null) {
            synchronized (AuthorizedServiceGrpc.class) {
                if ((payoutRequestMethod = AuthorizedServiceGrpc.payoutRequestMethod) == null) {
                    AuthorizedServiceGrpc.payoutRequestMethod = (payoutRequestMethod = MethodDescriptor.<PayoutRequest, PayoutResponse>newBuilder().setType(MethodDescriptor.MethodType.UNARY).setFullMethodName(MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "PayoutRequest")).setSampledToLocalTracing(true).setRequestMarshaller(NanoUtils.marshaller(new MessageSupplier<PayoutRequest>(90))).setResponseMarshaller(NanoUtils.marshaller(new MessageSupplier<PayoutResponse>(91))).build());
                }
            }
        }
        return payoutRequestMethod;
    }

    /**
     * Builds the Peer descriptor once. Indices 54 and 55 select UserRequest and UserProfile.
     */
    public static MethodDescriptor<UserRequest, UserProfile> getPeerMethod() {
        MethodDescriptor<UserRequest, UserProfile> peerMethod;
        if ((peerMethod = AuthorizedServiceGrpc.peerMethod) == null) {
            synchronized (AuthorizedServiceGrpc.class) {
                if ((peerMethod = AuthorizedServiceGrpc.peerMethod) == null) {
                    AuthorizedServiceGrpc.peerMethod = (peerMethod = MethodDescriptor.<UserRequest, UserProfile>newBuilder().setType(MethodDescriptor.MethodType.UNARY).setFullMethodName(MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "Peer")).setSampledToLocalTracing(true).setRequestMarshaller(NanoUtils.marshaller(new MessageSupplier<UserRequest>(54))).setResponseMarshaller(NanoUtils.marshaller(new MessageSupplier<UserProfile>(55))).build());
                }
            }
        }
        return peerMethod;
    }

    /**
     * Builds the People descriptor once. Indices 6 and 7 select PeopleRequest and PeopleResponse.
     */
    public static MethodDescriptor<PeopleRequest, PeopleResponse> getPeopleMethod() {
        MethodDescriptor<PeopleRequest, PeopleResponse> peopleMethod;
        if ((peopleMethod = AuthorizedServiceGrpc.peopleMethod) == null) {
            synchronized (AuthorizedServiceGrpc.class) {
                if ((peopleMethod = AuthorizedServiceGrpc.peopleMethod) == null) {
                    AuthorizedServiceGrpc.peopleMethod = (peopleMethod = MethodDescriptor.<PeopleRequest, PeopleResponse>newBuilder().setType(MethodDescriptor.MethodType.UNARY).setFullMethodName(MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "People")).setSampledToLocalTracing(true).setRequestMarshaller(NanoUtils.marshaller(new MessageSupplier<PeopleRequest>(6))).setResponseMarshaller(NanoUtils.marshaller(new MessageSupplier<PeopleResponse>(7))).build());
                }
            }
        }
        return peopleMethod;
    }

    /**
     * Builds the PlayV3Purchase descriptor once. Indices 56 and 57 select PlayPurchaseRequest and
     * OrderResponse.
     */
    public static MethodDescriptor<PlayPurchaseRequest, OrderResponse> getPlayV3PurchaseMethod() {
        MethodDescriptor<PlayPurchaseRequest, OrderResponse> playV3PurchaseMethod;
        if ((playV3PurchaseMethod = AuthorizedServiceGrpc.playV3PurchaseMethod) == null) {
            synchronized (AuthorizedServiceGrpc.class) {
                if ((playV3PurchaseMethod = AuthorizedServiceGrpc.playV3PurchaseMethod) == null) {
                    AuthorizedServiceGrpc.playV3PurchaseMethod = (playV3PurchaseMethod = MethodDescriptor.<PlayPurchaseRequest, OrderResponse>newBuilder().setType(MethodDescriptor.MethodType.UNARY).setFullMethodName(MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "PlayV3Purchase")).setSampledToLocalTracing(true).setRequestMarshaller(NanoUtils.marshaller(new MessageSupplier<PlayPurchaseRequest>(56))).setResponseMarshaller(NanoUtils.marshaller(new MessageSupplier<OrderResponse>(57))).build());
                }
            }
        }
        return playV3PurchaseMethod;
    }

    /**
     * Builds the PurchaseItem descriptor once. Indices 60 and 61 select ItemPurchaseRequest and
     * ItemPurchaseResponse.
     */
    public static MethodDescriptor<ItemPurchaseRequest, ItemPurchaseResponse> getPurchaseItemMethod() {
        MethodDescriptor<ItemPurchaseRequest, ItemPurchaseResponse> purchaseItemMethod;
        if ((purchaseItemMethod = AuthorizedServiceGrpc.purchaseItemMethod) == null) {
            synchronized (AuthorizedServiceGrpc.class) {
                if ((purchaseItemMethod = AuthorizedServiceGrpc.purchaseItemMethod) == null) {
                    AuthorizedServiceGrpc.purchaseItemMethod = (purchaseItemMethod = MethodDescriptor.<ItemPurchaseRequest, ItemPurchaseResponse>newBuilder().setType(MethodDescriptor.MethodType.UNARY).setFullMethodName(MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "PurchaseItem")).setSampledToLocalTracing(true).setRequestMarshaller(NanoUtils.marshaller(new MessageSupplier<ItemPurchaseRequest>(60))).setResponseMarshaller(NanoUtils.marshaller(new MessageSupplier<ItemPurchaseResponse>(61))).build());
                }
            }
        }
        return purchaseItemMethod;
    }

    /**
     * Builds the RandomCallReported descriptor once. Indices 82 and 83 select CaptureUploadRequest
     * and TokenResponse.
     */
    public static MethodDescriptor<CaptureUploadRequest, TokenResponse> getRandomCallReportedMethod() {
        MethodDescriptor<CaptureUploadRequest, TokenResponse> randomCallReportedMethod;
        if ((randomCallReportedMethod = AuthorizedServiceGrpc.randomCallReportedMethod) == null) {
            synchronized (AuthorizedServiceGrpc.class) {
                if ((randomCallReportedMethod = AuthorizedServiceGrpc.randomCallReportedMethod) == null) {
                    AuthorizedServiceGrpc.randomCallReportedMethod = (randomCallReportedMethod = MethodDescriptor.<CaptureUploadRequest, TokenResponse>newBuilder().setType(MethodDescriptor.MethodType.UNARY).setFullMethodName(MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "RandomCallReported")).setSampledToLocalTracing(true).setRequestMarshaller(NanoUtils.marshaller(new MessageSupplier<CaptureUploadRequest>(82))).setResponseMarshaller(NanoUtils.marshaller(new MessageSupplier<TokenResponse>(83))).build());
                }
            }
        }
        return randomCallReportedMethod;
    }

    /**
     * Builds the Received descriptor once. Indices 52 and 53 select CaptchaRequest and
     * AccountResponse.
     */
    public static MethodDescriptor<CaptchaRequest, AccountResponse> getReceivedMethod() {
        MethodDescriptor<CaptchaRequest, AccountResponse> receivedMethod;
        if ((receivedMethod = AuthorizedServiceGrpc.receivedMethod) == null) {
            synchronized (AuthorizedServiceGrpc.class) {
                if ((receivedMethod = AuthorizedServiceGrpc.receivedMethod) == null) {
                    AuthorizedServiceGrpc.receivedMethod = (receivedMethod = MethodDescriptor.<CaptchaRequest, AccountResponse>newBuilder().setType(MethodDescriptor.MethodType.UNARY).setFullMethodName(MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "Received")).setSampledToLocalTracing(true).setRequestMarshaller(NanoUtils.marshaller(new MessageSupplier<CaptchaRequest>(52))).setResponseMarshaller(NanoUtils.marshaller(new MessageSupplier<AccountResponse>(53))).build());
                }
            }
        }
        return receivedMethod;
    }

    /**
     * Builds the ReportChat descriptor once. Indices 78 and 79 select TradeReceipt and
     * AccountResponse.
     */
    public static MethodDescriptor<TradeReceipt, AccountResponse> getReportChatMethod() {
        MethodDescriptor<TradeReceipt, AccountResponse> reportChatMethod;
        if ((reportChatMethod = AuthorizedServiceGrpc.reportChatMethod) == null) {
            synchronized (AuthorizedServiceGrpc.class) {
                if ((reportChatMethod = AuthorizedServiceGrpc.reportChatMethod) == null) {
                    AuthorizedServiceGrpc.reportChatMethod = (reportChatMethod = MethodDescriptor.<TradeReceipt, AccountResponse>newBuilder().setType(MethodDescriptor.MethodType.UNARY).setFullMethodName(MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "ReportChat")).setSampledToLocalTracing(true).setRequestMarshaller(NanoUtils.marshaller(new MessageSupplier<TradeReceipt>(78))).setResponseMarshaller(NanoUtils.marshaller(new MessageSupplier<AccountResponse>(79))).build());
                }
            }
        }
        return reportChatMethod;
    }

    /**
     * Builds the ReportPrivateCallReview descriptor once. Indices 84 and 85 select ChatRequest and
     * AccountResponse.
     */
    public static MethodDescriptor<ChatRequest, AccountResponse> getReportPrivateCallReviewMethod() {
        MethodDescriptor<ChatRequest, AccountResponse> reportPrivateCallReviewMethod;
        if ((reportPrivateCallReviewMethod = AuthorizedServiceGrpc.reportPrivateCallReviewMethod) == null) {
            synchronized (AuthorizedServiceGrpc.class) {
                if ((reportPrivateCallReviewMethod = AuthorizedServiceGrpc.reportPrivateCallReviewMethod) == null) {
                    AuthorizedServiceGrpc.reportPrivateCallReviewMethod = (reportPrivateCallReviewMethod = MethodDescriptor.<ChatRequest, AccountResponse>newBuilder().setType(MethodDescriptor.MethodType.UNARY).setFullMethodName(MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "ReportPrivateCallReview")).setSampledToLocalTracing(true).setRequestMarshaller(NanoUtils.marshaller(new MessageSupplier<ChatRequest>(84))).setResponseMarshaller(NanoUtils.marshaller(new MessageSupplier<AccountResponse>(85))).build());
                }
            }
        }
        return reportPrivateCallReviewMethod;
    }

    /**
     * Builds the ReportUser descriptor once. Indices 76 and 77 select ReportUserRequest and
     * AccountResponse.
     */
    public static MethodDescriptor<ReportUserRequest, AccountResponse> getReportUserMethod() {
        MethodDescriptor<ReportUserRequest, AccountResponse> reportUserMethod;
        if ((reportUserMethod = AuthorizedServiceGrpc.reportUserMethod) == null) {
            synchronized (AuthorizedServiceGrpc.class) {
                if ((reportUserMethod = AuthorizedServiceGrpc.reportUserMethod) == null) {
                    AuthorizedServiceGrpc.reportUserMethod = (reportUserMethod = MethodDescriptor.<ReportUserRequest, AccountResponse>newBuilder().setType(MethodDescriptor.MethodType.UNARY).setFullMethodName(MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "ReportUser")).setSampledToLocalTracing(true).setRequestMarshaller(NanoUtils.marshaller(new MessageSupplier<ReportUserRequest>(76))).setResponseMarshaller(NanoUtils.marshaller(new MessageSupplier<AccountResponse>(77))).build());
                }
            }
        }
        return reportUserMethod;
    }

    /**
     * Builds the SendGiftMessage descriptor once. Indices 48 and 49 select UserNote and
     * BinaryPayload.
     */
    public static MethodDescriptor<UserNote, BinaryPayload> getSendGiftMessageMethod() {
        MethodDescriptor<UserNote, BinaryPayload> sendGiftMessageMethod;
        if ((sendGiftMessageMethod = AuthorizedServiceGrpc.sendGiftMessageMethod) == null) {
            synchronized (AuthorizedServiceGrpc.class) {
                if ((sendGiftMessageMethod = AuthorizedServiceGrpc.sendGiftMessageMethod) == null) {
                    AuthorizedServiceGrpc.sendGiftMessageMethod = (sendGiftMessageMethod = MethodDescriptor.<UserNote, BinaryPayload>newBuilder().setType(MethodDescriptor.MethodType.UNARY).setFullMethodName(MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "SendGiftMessage")).setSampledToLocalTracing(true).setRequestMarshaller(NanoUtils.marshaller(new MessageSupplier<UserNote>(48))).setResponseMarshaller(NanoUtils.marshaller(new MessageSupplier<BinaryPayload>(49))).build());
                }
            }
        }
        return sendGiftMessageMethod;
    }

    /**
     * Builds the SendPhotoMessage descriptor once. Indices 46 and 47 select SimpleNotice and
     * BinaryPayload.
     */
    public static MethodDescriptor<SimpleNotice, BinaryPayload> getSendPhotoMessageMethod() {
        MethodDescriptor<SimpleNotice, BinaryPayload> sendPhotoMessageMethod;
        if ((sendPhotoMessageMethod = AuthorizedServiceGrpc.sendPhotoMessageMethod) == null) {
            synchronized (AuthorizedServiceGrpc.class) {
                if ((sendPhotoMessageMethod = AuthorizedServiceGrpc.sendPhotoMessageMethod) == null) {
                    AuthorizedServiceGrpc.sendPhotoMessageMethod = (sendPhotoMessageMethod = MethodDescriptor.<SimpleNotice, BinaryPayload>newBuilder().setType(MethodDescriptor.MethodType.UNARY).setFullMethodName(MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "SendPhotoMessage")).setSampledToLocalTracing(true).setRequestMarshaller(NanoUtils.marshaller(new MessageSupplier<SimpleNotice>(46))).setResponseMarshaller(NanoUtils.marshaller(new MessageSupplier<BinaryPayload>(47))).build());
                }
            }
        }
        return sendPhotoMessageMethod;
    }

    /**
     * Builds the SendTextMessage descriptor once. Indices 44 and 45 select PostNote and
     * BinaryPayload.
     */
    public static MethodDescriptor<PostNote, BinaryPayload> getSendTextMessageMethod() {
        MethodDescriptor<PostNote, BinaryPayload> sendTextMessageMethod;
        if ((sendTextMessageMethod = AuthorizedServiceGrpc.sendTextMessageMethod) == null) {
            synchronized (AuthorizedServiceGrpc.class) {
                if ((sendTextMessageMethod = AuthorizedServiceGrpc.sendTextMessageMethod) == null) {
                    AuthorizedServiceGrpc.sendTextMessageMethod = (sendTextMessageMethod = MethodDescriptor.<PostNote, BinaryPayload>newBuilder().setType(MethodDescriptor.MethodType.UNARY).setFullMethodName(MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "SendTextMessage")).setSampledToLocalTracing(true).setRequestMarshaller(NanoUtils.marshaller(new MessageSupplier<PostNote>(44))).setResponseMarshaller(NanoUtils.marshaller(new MessageSupplier<BinaryPayload>(45))).build());
                }
            }
        }
        return sendTextMessageMethod;
    }

    /**
     * Builds the StartChat descriptor once. Indices 38 and 39 select StartChatRequest and
     * StartChatResponse.
     */
    public static MethodDescriptor<StartChatRequest, StartChatResponse> getStartChatMethod() {
        MethodDescriptor<StartChatRequest, StartChatResponse> startChatMethod;
        if ((startChatMethod = AuthorizedServiceGrpc.startChatMethod) == null) {
            synchronized (AuthorizedServiceGrpc.class) {
                if ((startChatMethod = AuthorizedServiceGrpc.startChatMethod) == null) {
                    AuthorizedServiceGrpc.startChatMethod = (startChatMethod = MethodDescriptor.<StartChatRequest, StartChatResponse>newBuilder().setType(MethodDescriptor.MethodType.UNARY).setFullMethodName(MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "StartChat")).setSampledToLocalTracing(true).setRequestMarshaller(NanoUtils.marshaller(new MessageSupplier<StartChatRequest>(38))).setResponseMarshaller(NanoUtils.marshaller(new MessageSupplier<StartChatResponse>(39))).build());
                }
            }
        }
        return startChatMethod;
    }

    /**
     * Builds the UnlockChat descriptor once. Indices 40 and 41 select UserRequest and
     * UnlockChatResponse.
     */
    public static MethodDescriptor<UserRequest, UnlockChatResponse> getUnlockChatMethod() {
        MethodDescriptor<UserRequest, UnlockChatResponse> unlockChatMethod;
        if ((unlockChatMethod = AuthorizedServiceGrpc.unlockChatMethod) == null) {
            synchronized (AuthorizedServiceGrpc.class) {
                if ((unlockChatMethod = AuthorizedServiceGrpc.unlockChatMethod) == null) {
                    AuthorizedServiceGrpc.unlockChatMethod = (unlockChatMethod = MethodDescriptor.<UserRequest, UnlockChatResponse>newBuilder().setType(MethodDescriptor.MethodType.UNARY).setFullMethodName(MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "UnlockChat")).setSampledToLocalTracing(true).setRequestMarshaller(NanoUtils.marshaller(new MessageSupplier<UserRequest>(40))).setResponseMarshaller(NanoUtils.marshaller(new MessageSupplier<UnlockChatResponse>(41))).build());
                }
            }
        }
        return unlockChatMethod;
    }

    /**
     * Builds the UpdateDevice descriptor once. Indices 18 and 19 select CaptchaRequest and
     * AccountResponse.
     */
    public static MethodDescriptor<CaptchaRequest, AccountResponse> getUpdateDeviceMethod() {
        MethodDescriptor<CaptchaRequest, AccountResponse> updateDeviceMethod;
        if ((updateDeviceMethod = AuthorizedServiceGrpc.updateDeviceMethod) == null) {
            synchronized (AuthorizedServiceGrpc.class) {
                if ((updateDeviceMethod = AuthorizedServiceGrpc.updateDeviceMethod) == null) {
                    AuthorizedServiceGrpc.updateDeviceMethod = (updateDeviceMethod = MethodDescriptor.<CaptchaRequest, AccountResponse>newBuilder().setType(MethodDescriptor.MethodType.UNARY).setFullMethodName(MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "UpdateDevice")).setSampledToLocalTracing(true).setRequestMarshaller(NanoUtils.marshaller(new MessageSupplier<CaptchaRequest>(18))).setResponseMarshaller(NanoUtils.marshaller(new MessageSupplier<AccountResponse>(19))).build());
                }
            }
        }
        return updateDeviceMethod;
    }

    /**
     * Builds the UpdateFriend descriptor once. Indices 30 and 31 select FriendUpdateRequest and
     * FriendRequestResponse.
     */
    public static MethodDescriptor<FriendUpdateRequest, FriendRequestResponse> getUpdateFriendMethod() {
        MethodDescriptor<FriendUpdateRequest, FriendRequestResponse> updateFriendMethod;
        if ((updateFriendMethod = AuthorizedServiceGrpc.updateFriendMethod) == null) {
            synchronized (AuthorizedServiceGrpc.class) {
                if ((updateFriendMethod = AuthorizedServiceGrpc.updateFriendMethod) == null) {
                    AuthorizedServiceGrpc.updateFriendMethod = (updateFriendMethod = MethodDescriptor.<FriendUpdateRequest, FriendRequestResponse>newBuilder().setType(MethodDescriptor.MethodType.UNARY).setFullMethodName(MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "UpdateFriend")).setSampledToLocalTracing(true).setRequestMarshaller(NanoUtils.marshaller(new MessageSupplier<FriendUpdateRequest>(30))).setResponseMarshaller(NanoUtils.marshaller(new MessageSupplier<FriendRequestResponse>(31))).build());
                }
            }
        }
        return updateFriendMethod;
    }

    /**
     * Builds the UpdateLocation descriptor once. Indices 24 and 25 select LocationUpdateRequest
     * and AccountResponse.
     */
    public static MethodDescriptor<LocationUpdateRequest, AccountResponse> getUpdateLocationMethod() {
        MethodDescriptor<LocationUpdateRequest, AccountResponse> updateLocationMethod;
        if ((updateLocationMethod = AuthorizedServiceGrpc.updateLocationMethod) == null) {
            synchronized (AuthorizedServiceGrpc.class) {
                if ((updateLocationMethod = AuthorizedServiceGrpc.updateLocationMethod) == null) {
                    AuthorizedServiceGrpc.updateLocationMethod = (updateLocationMethod = MethodDescriptor.<LocationUpdateRequest, AccountResponse>newBuilder().setType(MethodDescriptor.MethodType.UNARY).setFullMethodName(MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "UpdateLocation")).setSampledToLocalTracing(true).setRequestMarshaller(NanoUtils.marshaller(new MessageSupplier<LocationUpdateRequest>(24))).setResponseMarshaller(NanoUtils.marshaller(new MessageSupplier<AccountResponse>(25))).build());
                }
            }
        }
        return updateLocationMethod;
    }

    /**
     * Builds the UpdateProfile descriptor once. Indices 22 and 23 select ProfileUpdateRequest and
     * AccountResponse.
     */
    public static MethodDescriptor<ProfileUpdateRequest, AccountResponse> getUpdateProfileMethod() {
        MethodDescriptor<ProfileUpdateRequest, AccountResponse> updateProfileMethod;
        if ((updateProfileMethod = AuthorizedServiceGrpc.updateProfileMethod) == null) {
            synchronized (AuthorizedServiceGrpc.class) {
                if ((updateProfileMethod = AuthorizedServiceGrpc.updateProfileMethod) == null) {
                    AuthorizedServiceGrpc.updateProfileMethod = (updateProfileMethod = MethodDescriptor.<ProfileUpdateRequest, AccountResponse>newBuilder().setType(MethodDescriptor.MethodType.UNARY).setFullMethodName(MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "UpdateProfile")).setSampledToLocalTracing(true).setRequestMarshaller(NanoUtils.marshaller(new MessageSupplier<ProfileUpdateRequest>(22))).setResponseMarshaller(NanoUtils.marshaller(new MessageSupplier<AccountResponse>(23))).build());
                }
            }
        }
        return updateProfileMethod;
    }

    /**
     * Builds the UpdateProfilePicture descriptor once. Indices 28 and 29 select AccountRequest and
     * TokenResponse.
     */
    public static MethodDescriptor<AccountRequest, TokenResponse> getUpdateProfilePictureMethod() {
        MethodDescriptor<AccountRequest, TokenResponse> updateProfilePictureMethod;
        if ((updateProfilePictureMethod = AuthorizedServiceGrpc.updateProfilePictureMethod) == null) {
            synchronized (AuthorizedServiceGrpc.class) {
                if ((updateProfilePictureMethod = AuthorizedServiceGrpc.updateProfilePictureMethod) == null) {
                    AuthorizedServiceGrpc.updateProfilePictureMethod = (updateProfilePictureMethod = MethodDescriptor.<AccountRequest, TokenResponse>newBuilder().setType(MethodDescriptor.MethodType.UNARY).setFullMethodName(MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "UpdateProfilePicture")).setSampledToLocalTracing(true).setRequestMarshaller(NanoUtils.marshaller(new MessageSupplier<AccountRequest>(28))).setResponseMarshaller(NanoUtils.marshaller(new MessageSupplier<TokenResponse>(29))).build());
                }
            }
        }
        return updateProfilePictureMethod;
    }

    /**
     * Builds the UpdateStatus descriptor once. Indices 16 and 17 select the same UserRequest and
     * StatusResponse classes as GetStatus's 14 and 15.
     */
    public static MethodDescriptor<UserRequest, StatusResponse> getUpdateStatusMethod() {
        MethodDescriptor<UserRequest, StatusResponse> updateStatusMethod;
        if ((updateStatusMethod = AuthorizedServiceGrpc.updateStatusMethod) == null) {
            synchronized (AuthorizedServiceGrpc.class) {
                if ((updateStatusMethod = AuthorizedServiceGrpc.updateStatusMethod) == null) {
                    AuthorizedServiceGrpc.updateStatusMethod = (updateStatusMethod = MethodDescriptor.<UserRequest, StatusResponse>newBuilder().setType(MethodDescriptor.MethodType.UNARY).setFullMethodName(MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "UpdateStatus")).setSampledToLocalTracing(true).setRequestMarshaller(NanoUtils.marshaller(new MessageSupplier<UserRequest>(16))).setResponseMarshaller(NanoUtils.marshaller(new MessageSupplier<StatusResponse>(17))).build());
                }
            }
        }
        return updateStatusMethod;
    }

    /**
     * Builds the WriteReview descriptor once. Indices 70 and 71 select ResultStatus and
     * AccountResponse.
     */
    public static MethodDescriptor<ResultStatus, AccountResponse> getWriteReviewMethod() {
        MethodDescriptor<ResultStatus, AccountResponse> writeReviewMethod;
        if ((writeReviewMethod = AuthorizedServiceGrpc.writeReviewMethod) == null) {
            synchronized (AuthorizedServiceGrpc.class) {
                if ((writeReviewMethod = AuthorizedServiceGrpc.writeReviewMethod) == null) {
                    AuthorizedServiceGrpc.writeReviewMethod = (writeReviewMethod = MethodDescriptor.<ResultStatus, AccountResponse>newBuilder().setType(MethodDescriptor.MethodType.UNARY).setFullMethodName(MethodDescriptor.generateFullMethodName("com.rancam.rpc.AuthorizedRancam", "WriteReview")).setSampledToLocalTracing(true).setRequestMarshaller(NanoUtils.marshaller(new MessageSupplier<ResultStatus>(70))).setResponseMarshaller(NanoUtils.marshaller(new MessageSupplier<AccountResponse>(71))).build());
                }
            }
        }
        return writeReviewMethod;
    }

    /**
     * A stub keeps one Channel and one CallOptions and never alters them. AbstractStub methods
     * that change options, such as adding a deadline, return a new stub made through build and
     * leave this one as it was.
     */
    public static final class AuthorizedServiceStub extends AbstractStub<AuthorizedServiceStub>
    {
        /**
         * Reached from newBlockingStub; AbstractStub fills in default call options.
         */
        private AuthorizedServiceStub(final Channel channel) {
            super(channel);
        }

        /**
         * Reached only through build, so a derived stub reuses the same channel with the new
         * options.
         */
        private AuthorizedServiceStub(final Channel channel, final CallOptions callOptions) {
            super(channel, callOptions);
        }

        /**
         * AbstractStub calls this to produce the copy carrying changed options. Returning this
         * exact type keeps the fluent calls typed as AuthorizedServiceStub.
         */
        @Override
        protected AuthorizedServiceStub build(final Channel channel, final CallOptions callOptions) {
            return new AuthorizedServiceStub(channel, callOptions);
        }

        /**
         * Fetches the Activate descriptor, building it on first use, then blocks the caller until
         * a response arrives. A failed call throws StatusRuntimeException from ClientCalls instead
         * of returning null.
         */
        public ActivationResponse callActivate(final TokenRequest request) {
            return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedServiceGrpc.getActivateMethod(), this.getCallOptions(), request);
        }

        /**
         * Blocking AddPayment call; the argument is a PaymentMethod message, not a gRPC
         * descriptor, despite its name.
         */
        public PaymentResponse callAddPayment(final PaymentMethod method) {
            return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedServiceGrpc.getAddPaymentMethod(), this.getCallOptions(), method);
        }

        /**
         * Blocking Auth call using this stub's channel and options.
         */
        public AuthResponse callAuth(final AuthRequest request) {
            return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedServiceGrpc.getAuthMethod(), this.getCallOptions(), request);
        }

        /**
         * Blocking Attend call; the reply is parsed into an AttendResponse.
         */
        public AttendResponse callAttend(final AccountRequest request) {
            return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedServiceGrpc.getAttendMethod(), this.getCallOptions(), request);
        }

        /**
         * Blocking CheckActivation call.
         */
        public AccountResponse callCheckActivation(final AccountRequest request) {
            return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedServiceGrpc.getCheckActivationMethod(), this.getCallOptions(), request);
        }

        /**
         * Blocking CollectCall call; it takes the same Timing request type as callInitCall.
         */
        public CallResponse callCollectCall(final Timing request) {
            return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedServiceGrpc.getCollectCallMethod(), this.getCallOptions(), request);
        }

        /**
         * Blocking DeleteAccount call.
         */
        public AccountResponse callDeleteAccount(final AccountRequest request) {
            return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedServiceGrpc.getDeleteAccountMethod(), this.getCallOptions(), request);
        }

        /**
         * Blocking DeleteChat call.
         */
        public AccountResponse callDeleteChat(final UserRequest request) {
            return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedServiceGrpc.getDeleteChatMethod(), this.getCallOptions(), request);
        }

        /**
         * Blocking DeleteLocation call.
         */
        public AccountResponse callDeleteLocation(final AccountRequest request) {
            return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedServiceGrpc.getDeleteLocationMethod(), this.getCallOptions(), request);
        }

        /**
         * Blocking DeletePayment call.
         */
        public AccountResponse callDeletePayment(final UserRequest request) {
            return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedServiceGrpc.getDeletePaymentMethod(), this.getCallOptions(), request);
        }

        /**
         * Blocking DenyCall call.
         */
        public AccountResponse callDenyCall(final CaptchaRequest request) {
            return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedServiceGrpc.getDenyCallMethod(), this.getCallOptions(), request);
        }

        /**
         * Blocking call to the remote name GetCashHistory.
         */
        public HistoryResponse callGetCashHistory(final UserRequest request) {
            return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedServiceGrpc.getCashHistoryMethod(), this.getCallOptions(), request);
        }

        /**
         * Blocking GetHeartHistory call.
         */
        public HistoryResponse callGetHeartHistory(final UserRequest request) {
            return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedServiceGrpc.getHeartHistoryMethod(), this.getCallOptions(), request);
        }

        /**
         * Blocking GetPaymentTransactions call.
         */
        public PaymentTransactionsResponse callGetPaymentTransactions(final UserRequest request) {
            return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedServiceGrpc.getPaymentTransactionsMethod(), this.getCallOptions(), request);
        }

        /**
         * Blocking GetPayments call; the reply lists the account's payment methods as a
         * PaymentMethodsResponse.
         */
        public PaymentMethodsResponse callGetPayments(final AccountRequest request) {
            return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedServiceGrpc.getPaymentsMethod(), this.getCallOptions(), request);
        }

        /**
         * Blocking GetPoint call.
         */
        public PointResponse callGetPoint(final UserRequest request) {
            return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedServiceGrpc.getPointMethod(), this.getCallOptions(), request);
        }

        /**
         * Blocking GetProfile call; it returns the same UserProfile type as callPeer.
         */
        public UserProfile callGetProfile(final UserRequest request) {
            return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedServiceGrpc.getProfileMethod(), this.getCallOptions(), request);
        }

        /**
         * Blocking GetRanking call.
         */
        public RankingResponse callGetRanking(final RankingRequest request) {
            return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedServiceGrpc.getRankingMethod(), this.getCallOptions(), request);
        }

        /**
         * Blocking GetReviews call.
         */
        public ReviewsResponse callGetReviews(final ReviewRequest request) {
            return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedServiceGrpc.getReviewsMethod(), this.getCallOptions(), request);
        }

        /**
         * Blocking GetRoom call; the descriptor comes from the getter that shares a name with its
         * cache field.
         */
        public RoomSnapshot callGetRoom(final CaptchaRequest request) {
            return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedServiceGrpc.getRoomMethod(), this.getCallOptions(), request);
        }

        /**
         * Blocking GetStatus call.
         */
        public StatusResponse callGetStatus(final UserRequest request) {
            return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedServiceGrpc.getStatusMethod(), this.getCallOptions(), request);
        }

        /**
         * Blocking InitCall call.
         */
        public CallResponse callInitCall(final Timing request) {
            return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedServiceGrpc.getInitCallMethod(), this.getCallOptions(), request);
        }

        /**
         * Blocking Logout call.
         */
        public AccountResponse callLogout(final AccountRequest request) {
            return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedServiceGrpc.getLogoutMethod(), this.getCallOptions(), request);
        }

        /**
         * Blocking call to the remote name PayoutRequest, reached through getPayoutRequestMethod.
         */
        public PayoutResponse callPayout(final PayoutRequest request) {
            return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedServiceGrpc.getPayoutRequestMethod(), this.getCallOptions(), request);
        }

        /**
         * Blocking Peer call.
         */
        public UserProfile callPeer(final UserRequest request) {
            return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedServiceGrpc.getPeerMethod(), this.getCallOptions(), request);
        }

        /**
         * Blocking People call.
         */
        public PeopleResponse callPeople(final PeopleRequest request) {
            return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedServiceGrpc.getPeopleMethod(), this.getCallOptions(), request);
        }

        /**
         * Blocking PlayV3Purchase call.
         */
        public OrderResponse callPlayV3Purchase(final PlayPurchaseRequest request) {
            return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedServiceGrpc.getPlayV3PurchaseMethod(), this.getCallOptions(), request);
        }

        /**
         * Blocking PurchaseItem call.
         */
        public ItemPurchaseResponse callPurchaseItem(final ItemPurchaseRequest request) {
            return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedServiceGrpc.getPurchaseItemMethod(), this.getCallOptions(), request);
        }

        /**
         * Blocking RandomCallReported call; the reply is a TokenResponse.
         */
        public TokenResponse callRandomCallReported(final CaptureUploadRequest request) {
            return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedServiceGrpc.getRandomCallReportedMethod(), this.getCallOptions(), request);
        }

        /**
         * Blocking Received call.
         */
        public AccountResponse callReceived(final CaptchaRequest request) {
            return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedServiceGrpc.getReceivedMethod(), this.getCallOptions(), request);
        }

        /**
         * Blocking ReportChat call.
         */
        public AccountResponse callReportChat(final TradeReceipt request) {
            return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedServiceGrpc.getReportChatMethod(), this.getCallOptions(), request);
        }

        /**
         * Blocking ReportPrivateCallReview call.
         */
        public AccountResponse callReportPrivateCallReview(final ChatRequest request) {
            return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedServiceGrpc.getReportPrivateCallReviewMethod(), this.getCallOptions(), request);
        }

        /**
         * Blocking ReportUser call.
         */
        public AccountResponse callReportUser(final ReportUserRequest request) {
            return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedServiceGrpc.getReportUserMethod(), this.getCallOptions(), request);
        }

        /**
         * Blocking SendGiftMessage call; the reply is a BinaryPayload, like the other two send
         * calls.
         */
        public BinaryPayload callSendGiftMessage(final UserNote request) {
            return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedServiceGrpc.getSendGiftMessageMethod(), this.getCallOptions(), request);
        }

        /**
         * Blocking SendPhotoMessage call.
         */
        public BinaryPayload callSendPhotoMessage(final SimpleNotice request) {
            return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedServiceGrpc.getSendPhotoMessageMethod(), this.getCallOptions(), request);
        }

        /**
         * Blocking SendTextMessage call.
         */
        public BinaryPayload callSendTextMessage(final PostNote request) {
            return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedServiceGrpc.getSendTextMessageMethod(), this.getCallOptions(), request);
        }

        /**
         * Blocking StartChat call.
         */
        public StartChatResponse callStartChat(final StartChatRequest request) {
            return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedServiceGrpc.getStartChatMethod(), this.getCallOptions(), request);
        }

        /**
         * Blocking UnlockChat call.
         */
        public UnlockChatResponse callUnlockChat(final UserRequest request) {
            return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedServiceGrpc.getUnlockChatMethod(), this.getCallOptions(), request);
        }

        /**
         * Blocking UpdateDevice call.
         */
        public AccountResponse callUpdateDevice(final CaptchaRequest request) {
            return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedServiceGrpc.getUpdateDeviceMethod(), this.getCallOptions(), request);
        }

        /**
         * Blocking UpdateFriend call.
         */
        public FriendRequestResponse callUpdateFriend(final FriendUpdateRequest request) {
            return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedServiceGrpc.getUpdateFriendMethod(), this.getCallOptions(), request);
        }

        /**
         * Blocking UpdateLocation call.
         */
        public AccountResponse callUpdateLocation(final LocationUpdateRequest request) {
            return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedServiceGrpc.getUpdateLocationMethod(), this.getCallOptions(), request);
        }

        /**
         * Blocking UpdateProfile call.
         */
        public AccountResponse callUpdateProfile(final ProfileUpdateRequest request) {
            return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedServiceGrpc.getUpdateProfileMethod(), this.getCallOptions(), request);
        }

        /**
         * Blocking UpdateProfilePicture call; the reply is a TokenResponse.
         */
        public TokenResponse callUpdateProfilePicture(final AccountRequest request) {
            return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedServiceGrpc.getUpdateProfilePictureMethod(), this.getCallOptions(), request);
        }

        /**
         * Blocking UpdateStatus call.
         */
        public StatusResponse callUpdateStatus(final UserRequest request) {
            return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedServiceGrpc.getUpdateStatusMethod(), this.getCallOptions(), request);
        }

        /**
         * Blocking WriteReview call.
         */
        public AccountResponse callWriteReview(final ResultStatus request) {
            return ClientCalls.blockingUnaryCall(this.getChannel(), AuthorizedServiceGrpc.getWriteReviewMethod(), this.getCallOptions(), request);
        }

        // The names below are the ones the app's requests call; each runs the call named beside it.

        public AttendResponse attend(final AccountRequest request) {
            // Adds no handling of its own, so errors and blocking are exactly those of callAttend.
            return callAttend(request);
        }

        /**
         * Plain pass-through to the Auth call.
         */
        public AuthResponse auth(final AuthRequest request) {
            return callAuth(request);
        }

        /**
         * Plain pass-through to the DeleteAccount call.
         */
        public AccountResponse deleteAccount(final AccountRequest request) {
            return callDeleteAccount(request);
        }

        /**
         * Plain pass-through to the DeleteChat call.
         */
        public AccountResponse deleteChat(final UserRequest request) {
            return callDeleteChat(request);
        }

        /**
         * Sends the People call.
         */
        public PeopleResponse getPeople(final PeopleRequest request) {
            return callPeople(request);
        }

        /**
         * Sends UpdateProfilePicture and passes its TokenResponse back unchanged.
         */
        public TokenResponse getProfileUploadUrl(final AccountRequest request) {
            return callUpdateProfilePicture(request);
        }

        /**
         * Sends the GetRoom call.
         */
        public RoomSnapshot getRoom(final CaptchaRequest request) {
            return callGetRoom(request);
        }

        /**
         * Sends the Peer call, not GetProfile; callers wanting the GetProfile call use
         * getUserProfile.
         */
        public UserProfile getUser(final UserRequest request) {
            return callPeer(request);
        }

        /**
         * Sends the GetProfile call.
         */
        public UserProfile getUserProfile(final UserRequest request) {
            return callGetProfile(request);
        }

        /**
         * Sends the GetStatus call.
         */
        public StatusResponse getUserStatus(final UserRequest request) {
            return callGetStatus(request);
        }

        public AccountResponse ping(final AccountRequest request) {
            return callDeleteLocation(request);
        }

        /**
         * Sends UpdateDevice with the given CaptchaRequest.
         */
        public AccountResponse registerPushToken(final CaptchaRequest request) {
            return callUpdateDevice(request);
        }

        public AccountResponse report(final ProfileUpdateRequest request) {
            return callUpdateProfile(request);
        }

        /**
         * Sends the Logout call.
         */
        public AccountResponse signOut(final AccountRequest request) {
            return callLogout(request);
        }

        /**
         * Plain pass-through to the StartChat call.
         */
        public StartChatResponse startChat(final StartChatRequest request) {
            return callStartChat(request);
        }

        /**
         * Plain pass-through to the UnlockChat call.
         */
        public UnlockChatResponse unlockChat(final UserRequest request) {
            return callUnlockChat(request);
        }

        /**
         * Plain pass-through to the UpdateFriend call.
         */
        public FriendRequestResponse updateFriend(final FriendUpdateRequest request) {
            return callUpdateFriend(request);
        }

        /**
         * Plain pass-through to the UpdateLocation call.
         */
        public AccountResponse updateLocation(final LocationUpdateRequest request) {
            return callUpdateLocation(request);
        }

        public PaymentResponse updateSettings(final PaymentMethod request) {
            return callAddPayment(request);
        }

        public StatusResponse vote(final UserRequest request) {
            return callUpdateStatus(request);
        }
    }

    /**
     * Creates an empty message of the type bound to the given marshaller index.
     */
    private static final class MessageSupplier<T extends MessageNano> implements MessageNanoFactory<T>
    {
        /**
         * Fixed at construction. The getters pass an even index for the request and the next odd
         * index for the response, for example 2 and 3 for Activate.
         */
        private final int index;

        /**
         * Does no range check, so a bad index is only detected when newInstance runs. That is the
         * first time a message of that descriptor is parsed, not when the descriptor is built.
         */
        MessageSupplier(final int index) {
            this.index = index;
        }

        /**
         * The nano marshaller calls this for a new empty message to merge parsed bytes into, so
         * each call returns a fresh object. Because T is erased, the casts are unchecked: an index
         * that names the wrong class fails later with ClassCastException where the message is
         * used.
         */
        @Override
        public T newInstance() {
            // One class can appear under several indices; AccountResponse, for example, appears
            // under 5, 19, 23 and more. Each of those cases yields an independent instance.
            switch (index) {
                // Request side of Auth, paired with 1 in getAuthMethod.
                case 0: {
                    return (T) new AuthRequest();
                }
                case 1: {
                    return (T) new AuthResponse();
                }
                // Request side of Activate, paired with 3.
                case 2: {
                    return (T) new TokenRequest();
                }
                case 3: {
                    return (T) new ActivationResponse();
                }
                // Request side of CheckActivation, paired with 5.
                case 4: {
                    return (T) new AccountRequest();
                }
                case 5: {
                    return (T) new AccountResponse();
                }
                // Request side of People, paired with 7.
                case 6: {
                    return (T) new PeopleRequest();
                }
                case 7: {
                    return (T) new PeopleResponse();
                }
                // Request side of GetRanking, paired with 9.
                case 8: {
                    return (T) new RankingRequest();
                }
                case 9: {
                    return (T) new RankingResponse();
                }
                case 10: {
                    return (T) new AccountRequest();
                }
                case 11: {
                    return (T) new GenericResponse();
                }
                // Request side of GetProfile, paired with 13.
                case 12: {
                    return (T) new UserRequest();
                }
                case 13: {
                    return (T) new UserProfile();
                }
                // Request side of GetStatus, paired with 15.
                case 14: {
                    return (T) new UserRequest();
                }
                case 15: {
                    return (T) new StatusResponse();
                }
                // Request side of UpdateStatus, paired with 17.
                case 16: {
                    return (T) new UserRequest();
                }
                case 17: {
                    return (T) new StatusResponse();
                }
                // Request side of UpdateDevice, paired with 19.
                case 18: {
                    return (T) new CaptchaRequest();
                }
                case 19: {
                    return (T) new AccountResponse();
                }
                // Request side of GetPoint, paired with 21.
                case 20: {
                    return (T) new UserRequest();
                }
                case 21: {
                    return (T) new PointResponse();
                }
                // Request side of UpdateProfile, paired with 23.
                case 22: {
                    return (T) new ProfileUpdateRequest();
                }
                case 23: {
                    return (T) new AccountResponse();
                }
                // Request side of UpdateLocation, paired with 25.
                case 24: {
                    return (T) new LocationUpdateRequest();
                }
                case 25: {
                    return (T) new AccountResponse();
                }
                // Request side of DeleteLocation, paired with 27.
                case 26: {
                    return (T) new AccountRequest();
                }
                case 27: {
                    return (T) new AccountResponse();
                }
                // Request side of UpdateProfilePicture, paired with 29.
                case 28: {
                    return (T) new AccountRequest();
                }
                case 29: {
                    return (T) new TokenResponse();
                }
                // Request side of UpdateFriend, paired with 31.
                case 30: {
                    return (T) new FriendUpdateRequest();
                }
                case 31: {
                    return (T) new FriendRequestResponse();
                }
                // Request side of Logout, paired with 33.
                case 32: {
                    return (T) new AccountRequest();
                }
                case 33: {
                    return (T) new AccountResponse();
                }
                // Request side of DeleteAccount, paired with 35.
                case 34: {
                    return (T) new AccountRequest();
                }
                case 35: {
                    return (T) new AccountResponse();
                }
                // Request side of Attend, paired with 37.
                case 36: {
                    return (T) new AccountRequest();
                }
                case 37: {
                    return (T) new AttendResponse();
                }
                // Request side of StartChat, paired with 39.
                case 38: {
                    return (T) new StartChatRequest();
                }
                case 39: {
                    return (T) new StartChatResponse();
                }
                // Request side of UnlockChat, paired with 41.
                case 40: {
                    return (T) new UserRequest();
                }
                case 41: {
                    return (T) new UnlockChatResponse();
                }
                case 42: {
                    return (T) new UserRequest();
                }
                case 43: {
                    return (T) new StatusResponse();
                }
                // Request side of SendTextMessage, paired with 45.
                case 44: {
                    return (T) new PostNote();
                }
                case 45: {
                    return (T) new BinaryPayload();
                }
                // Request side of SendPhotoMessage, paired with 47.
                case 46: {
                    return (T) new SimpleNotice();
                }
                case 47: {
                    return (T) new BinaryPayload();
                }
                // Request side of SendGiftMessage, paired with 49.
                case 48: {
                    return (T) new UserNote();
                }
                case 49: {
                    return (T) new BinaryPayload();
                }
                // Request side of DeleteChat, paired with 51.
                case 50: {
                    return (T) new UserRequest();
                }
                case 51: {
                    return (T) new AccountResponse();
                }
                // Request side of Received, paired with 53.
                case 52: {
                    return (T) new CaptchaRequest();
                }
                case 53: {
                    return (T) new AccountResponse();
                }
                // Request side of Peer, paired with 55.
                case 54: {
                    return (T) new UserRequest();
                }
                case 55: {
                    return (T) new UserProfile();
                }
                // Request side of PlayV3Purchase, paired with 57.
                case 56: {
                    return (T) new PlayPurchaseRequest();
                }
                case 57: {
                    return (T) new OrderResponse();
                }
                case 58: {
                    return (T) new PlayPurchaseRequest();
                }
                case 59: {
                    return (T) new OrderResponse();
                }
                // Request side of PurchaseItem, paired with 61.
                case 60: {
                    return (T) new ItemPurchaseRequest();
                }
                case 61: {
                    return (T) new ItemPurchaseResponse();
                }
                // Request side of InitCall, paired with 63.
                case 62: {
                    return (T) new Timing();
                }
                case 63: {
                    return (T) new CallResponse();
                }
                // Request side of CollectCall, paired with 65.
                case 64: {
                    return (T) new Timing();
                }
                case 65: {
                    return (T) new CallResponse();
                }
                // Request side of DenyCall, paired with 67.
                case 66: {
                    return (T) new CaptchaRequest();
                }
                case 67: {
                    return (T) new AccountResponse();
                }
                // Request side of GetRoom, paired with 69.
                case 68: {
                    return (T) new CaptchaRequest();
                }
                case 69: {
                    return (T) new RoomSnapshot();
                }
                // Request side of WriteReview, paired with 71.
                case 70: {
                    return (T) new ResultStatus();
                }
                case 71: {
                    return (T) new AccountResponse();
                }
                case 72: {
                    return (T) new CaptchaRequest();
                }
                case 73: {
                    return (T) new AccountResponse();
                }
                // Request side of GetReviews, paired with 75.
                case 74: {
                    return (T) new ReviewRequest();
                }
                case 75: {
                    return (T) new ReviewsResponse();
                }
                // Request side of ReportUser, paired with 77.
                case 76: {
                    return (T) new ReportUserRequest();
                }
                case 77: {
                    return (T) new AccountResponse();
                }
                // Request side of ReportChat, paired with 79.
                case 78: {
                    return (T) new TradeReceipt();
                }
                case 79: {
                    return (T) new AccountResponse();
                }
                case 80: {
                    return (T) new CaptureUploadRequest();
                }
                case 81: {
                    return (T) new TokenResponse();
                }
                // Request side of RandomCallReported, paired with 83.
                case 82: {
                    return (T) new CaptureUploadRequest();
                }
                case 83: {
                    return (T) new TokenResponse();
                }
                // Request side of ReportPrivateCallReview, paired with 85.
                case 84: {
                    return (T) new ChatRequest();
                }
                case 85: {
                    return (T) new AccountResponse();
                }
                // Request side of AddPayment, paired with 87.
                case 86: {
                    return (T) new PaymentMethod();
                }
                case 87: {
                    return (T) new PaymentResponse();
                }
                // Request side of GetPayments, paired with 89.
                case 88: {
                    return (T) new AccountRequest();
                }
                case 89: {
                    return (T) new PaymentMethodsResponse();
                }
                // Request side of the PayoutRequest call, paired with 91.
                case 90: {
                    return (T) new PayoutRequest();
                }
                case 91: {
                    return (T) new PayoutResponse();
                }
                // Request side of DeletePayment, paired with 93.
                case 92: {
                    return (T) new UserRequest();
                }
                case 93: {
                    return (T) new AccountResponse();
                }
                // Request side of GetCashHistory, paired with 95.
                case 94: {
                    return (T) new UserRequest();
                }
                case 95: {
                    return (T) new HistoryResponse();
                }
                // Request side of GetHeartHistory, paired with 97.
                case 96: {
                    return (T) new UserRequest();
                }
                case 97: {
                    return (T) new HistoryResponse();
                }
                // Request side of GetPaymentTransactions, paired with 99, the last valid index.
                case 98: {
                    return (T) new UserRequest();
                }
                case 99: {
                    return (T) new PaymentTransactionsResponse();
                }
                // Any index outside 0 to 99 ends here. AssertionError is an Error rather than an
                // Exception, and it is raised during parsing rather than at construction.
                default: {
                    throw new AssertionError();
                }
            }
        }
    }
}
