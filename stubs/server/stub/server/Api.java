/*
 * Part of the stand-in for the app's own server (see StandInServer): the unary calls of
 * com.rancam.rpc.Rancam (no session) and com.rancam.rpc.AuthorizedRancam (session in the "auth"
 * header), and the three services registered under their full names with the app's own method
 * descriptors and message classes. Every answer is computed from State.
 */
package stub.server;

import io.caldador.video.chat.grpc.api.RancamGrpc;
import io.caldador.video.chat.grpc.api.RancamStreamGrpc;
import io.caldador.video.chat.grpc.api.account.messages.CaptchaResponse;
import io.caldador.video.chat.grpc.api.account.messages.SetupProfileResponse;
import io.caldador.video.chat.grpc.api.account.model.AuthResponse;
import io.caldador.video.chat.grpc.api.account.model.FriendRequestResponse;
import io.caldador.video.chat.grpc.api.account.model.HistoryResponse;
import io.caldador.video.chat.grpc.api.account.model.PayoutResponse;
import io.caldador.video.chat.grpc.api.account.model.PeopleResponse;
import io.caldador.video.chat.grpc.api.account.model.PointResponse;
import io.caldador.video.chat.grpc.api.user.nano.StatusResponse;
import io.caldador.video.chat.grpc.api.payment.messages.ItemPurchaseResponse;
import io.caldador.video.chat.grpc.api.payment.messages.OrderResponse;
import io.caldador.video.chat.grpc.api.payment.messages.PaymentMethod;
import io.caldador.video.chat.grpc.api.payment.messages.PaymentMethodsResponse;
import io.caldador.video.chat.grpc.api.payment.messages.PaymentTransactionsResponse;
import io.caldador.video.chat.grpc.api.proto.messages.RankingEntry;
import io.caldador.video.chat.grpc.api.proto.messages.RankingResponse;
import io.caldador.video.chat.grpc.api.service.AuthorizedServiceGrpc;
import io.caldador.video.chat.grpc.api.user.messages.AuthApi;
import io.caldador.video.chat.grpc.api.user.messages.LoginResponse;
import io.caldador.video.chat.proto.media.BinaryPayload;
import io.caldador.video.chat.proto.media.StartChatResponse;
import io.caldador.video.chat.proto.media.UnlockChatResponse;
import io.caldador.video.chat.proto.message.CallResponse;
import io.caldador.video.chat.proto.message.CallReview;
import io.caldador.video.chat.proto.message.ReviewsResponse;
import io.caldador.video.chat.proto.user.UserProfile;
import io.caldador.video.chat.rpc.messages.AccountResponse;
import io.caldador.video.chat.rpc.messages.cash.model.CashLog;
import io.caldador.video.chat.rpc.messages.InitializeResponse;
import io.caldador.video.chat.rpc.messages.PaymentResponse;
import io.caldador.video.chat.rpc.messages.TokenResponse;
import io.caldador.video.chat.rpc.messages.UserRequest;
import io.caldador.video.chat.rpc.messages.point.model.PointLog;
import io.grpc.Context;
import io.grpc.MethodDescriptor;
import io.grpc.ServerServiceDefinition;
import io.grpc.Status;
import io.grpc.StatusRuntimeException;
import io.grpc.stub.ServerCalls;
import io.grpc.stub.StreamObserver;

import com.google.protobuf.nano.MessageNano;

import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

final class Api {

    static final Context.Key<String> AUTH = Context.key("auth");
    static final Context.Key<String> CALL = Context.key("call");
    static final Context.Key<byte[]> MATCH = Context.key("match-bin");

    private final State state;
    private final Wire wire;
    private final Streams streams;

    Api(State state, Wire wire, Streams streams) {
        this.state = state;
        this.wire = wire;
        this.streams = streams;
    }

    ServerServiceDefinition[] services() {
        return new ServerServiceDefinition[] {rancam(), stream(), authorized()};
    }

    // ---------------------------------------------------------------- plumbing

    private static <Q, R> void unary(ServerServiceDefinition.Builder b, MethodDescriptor<Q, R> method,
            Function<Q, R> handler) {
        b.addMethod(method, ServerCalls.asyncUnaryCall((request, response) -> answer(response, () -> handler.apply(request))));
    }

    private <Q, R> void authorized(ServerServiceDefinition.Builder b, MethodDescriptor<Q, R> method,
            BiFunction<State.Account, Q, R> handler) {
        unary(b, method, request -> handler.apply(me(), request));
    }

    private interface Call<R> {
        R run();
    }

    private static <R> void answer(StreamObserver<R> response, Call<R> call) {
        R result;
        try {
            result = call.run();
        } catch (StatusRuntimeException e) {
            response.onError(e);
            return;
        } catch (RuntimeException e) {
            response.onError(Status.INTERNAL.withDescription(String.valueOf(e)).withCause(e).asRuntimeException());
            return;
        }
        response.onNext(result);
        response.onCompleted();
    }

    private State.Account me() {
        return state.session(AUTH.get());
    }

    private static State.Device device(AuthApi info) {
        State.Device device = new State.Device();
        if (info != null) {
            device.platform = info.platform;
            device.name = info.deviceName;
            device.sdk = info.sdkVersion;
            device.appVersion = info.appVersion;
            device.pushToken = info.pushToken;
        }
        return device;
    }

    private static AccountResponse ok() {
        return new AccountResponse();
    }

    /** The id a UserRequest names, whichever of its fields the caller filled. */
    private static long id(UserRequest r) {
        return r.userId != 0 ? r.userId : r.id;
    }

    private LoginResponse login(String token, State.Account a) {
        LoginResponse r = new LoginResponse();
        r.authToken = token;
        if (a.hasProfile) {
            r.user = wire.profile(a);
        }
        r.point = a.points;
        r.cash = a.cash;
        r.items = Wire.items(a);
        r.sessionInfo = wire.friends(a);
        return r;
    }

    // ---------------------------------------------------------------- com.rancam.rpc.Rancam

    private ServerServiceDefinition rancam() {
        ServerServiceDefinition.Builder b = ServerServiceDefinition.builder("com.rancam.rpc.Rancam");
        unary(b, RancamGrpc.getInitializeMethod(), request -> {
            synchronized (state) {
                InitializeResponse r = new InitializeResponse();
                r.latestVersion = state.latestVersion;
                r.requiredVersion = state.requiredVersion;
                return r;
            }
        });
        unary(b, RancamGrpc.getGetCaptchaMethod(), request -> {
            State.Captcha c = state.newCaptcha(request.text);
            CaptchaResponse r = new CaptchaResponse();
            r.image = c.png;
            r.captchaId = c.id;
            r.token = c.token;
            r.expiresIn = (int) (State.CAPTCHA_LIFETIME / 1000);
            return r;
        });
        unary(b, RancamGrpc.getLoginMethod(), request -> {
            synchronized (state) {
                String token = state.login(request.username, request.accessToken, device(request.deviceInfo));
                return login(token, state.sessions.get(token));
            }
        });
        unary(b, RancamGrpc.getSetupProfileMethod(), request -> {
            synchronized (state) {
                State.Account profile = new State.Account(0, "", 0);
                UserProfile p = request.profile != null ? request.profile : new UserProfile();
                profile.displayName = p.displayName;
                profile.gender = p.gender;
                profile.birthDate = p.birthDate;
                profile.country = p.country;
                profile.language = p.language;
                profile.statusMessage = p.statusMessage;
                profile.hasLocation = p.latitude != 0 || p.longitude != 0 || !p.address.isEmpty();
                profile.latitude = p.latitude;
                profile.longitude = p.longitude;
                profile.address = p.address;
                String upload = state.setupProfile(request.username, device(request.deviceInfo), profile, request.hasPhoto);
                SetupProfileResponse r = new SetupProfileResponse();
                r.uploadUrl = upload == null ? "" : state.uploadUrl(upload);
                r.loginResponse = login(request.username, state.sessions.get(request.username));
                return r;
            }
        });
        return b.build();
    }

    // ---------------------------------------------------------------- com.rancam.rpc.RancamStream

    private ServerServiceDefinition stream() {
        ServerServiceDefinition.Builder b = ServerServiceDefinition.builder("com.rancam.rpc.RancamStream");
        b.addMethod(RancamStreamGrpc.getPipelineMethod(), ServerCalls.asyncServerStreamingCall((request, response) -> {
            State.Account me;
            try {
                me = me();
            } catch (StatusRuntimeException e) {
                response.onError(e);
                return;
            }
            streams.pipeline(me, response);
        }));
        b.addMethod(RancamStreamGrpc.getRancamMethod(), ServerCalls.asyncBidiStreamingCall(response -> {
            try {
                return streams.rancam(me(), MATCH.get(), response);
            } catch (StatusRuntimeException e) {
                response.onError(e);
                return new Discard<>();
            }
        }));
        b.addMethod(RancamStreamGrpc.getCallMethod(), ServerCalls.asyncBidiStreamingCall(response -> {
            try {
                return streams.call(me(), CALL.get(), response);
            } catch (StatusRuntimeException e) {
                response.onError(e);
                return new Discard<>();
            }
        }));
        return b.build();
    }

    private static final class Discard<T> implements StreamObserver<T> {
        @Override
        public void onNext(T value) {
        }

        @Override
        public void onError(Throwable t) {
        }

        @Override
        public void onCompleted() {
        }
    }

    // ---------------------------------------------------------------- com.rancam.rpc.AuthorizedRancam

    private ServerServiceDefinition authorized() {
        ServerServiceDefinition.Builder b = ServerServiceDefinition.builder("com.rancam.rpc.AuthorizedRancam");

        authorized(b, AuthorizedServiceGrpc.getAuthMethod(), (me, q) -> {
            synchronized (state) {
                boolean located = q.location != null;
                state.auth(me, device(q.device), located, located ? q.location.latitude : 0,
                        located ? q.location.longitude : 0, located ? q.location.address : "");
                AuthResponse r = new AuthResponse();
                r.user = wire.profile(me);
                r.point = me.points;
                r.cash = me.cash;
                r.items = Wire.items(me);
                return r;
            }
        });
        authorized(b, AuthorizedServiceGrpc.getActivateMethod(), (me, q) -> {
            throw Status.UNIMPLEMENTED.withDescription("Activate").asRuntimeException();
        });
        authorized(b, AuthorizedServiceGrpc.getCheckActivationMethod(), (me, q) -> {
            throw Status.UNIMPLEMENTED.withDescription("CheckActivation").asRuntimeException();
        });

        // profiles and status
        authorized(b, AuthorizedServiceGrpc.getPeopleMethod(), (me, q) -> {
            synchronized (state) {
                List<State.Account> list = state.people(me, q.page, q.gender, q.continent, q.sortOrder);
                PeopleResponse r = new PeopleResponse();
                r.users = new UserProfile[list.size()];
                for (int i = 0; i < r.users.length; i++) {
                    r.users[i] = wire.profile(list.get(i));
                }
                return r;
            }
        });
        authorized(b, AuthorizedServiceGrpc.getRankingMethod(), (me, q) -> {
            synchronized (state) {
                List<Object[]> list = state.ranking(q.type, q.period);
                RankingResponse r = new RankingResponse();
                r.entries = new RankingEntry[list.size()];
                for (int i = 0; i < r.entries.length; i++) {
                    RankingEntry e = new RankingEntry();
                    e.user = wire.profile((State.Account) list.get(i)[0]);
                    e.rank = i + 1;
                    e.score = (Integer) list.get(i)[1];
                    r.entries[i] = e;
                }
                long[] week = state.rankingWeek(q.period);
                r.startTime = week[0];
                r.endTime = week[1] - 1;
                r.updatedTime = state.now();
                return r;
            }
        });
        authorized(b, AuthorizedServiceGrpc.getProfileMethod(), (me, q) -> {
            synchronized (state) {
                return wire.profile(state.viewProfile(me, id(q)));
            }
        });
        authorized(b, AuthorizedServiceGrpc.getPeerMethod(), (me, q) -> {
            synchronized (state) {
                return wire.profile(state.viewProfile(me, id(q)));
            }
        });
        authorized(b, AuthorizedServiceGrpc.getStatusMethod(), (me, q) -> {
            synchronized (state) {
                State.Account a = state.user(id(q));
                StatusResponse r = new StatusResponse();
                r.status = state.status(a);
                r.logined = state.logined(a);
                return r;
            }
        });
        authorized(b, AuthorizedServiceGrpc.getUpdateStatusMethod(), (me, q) -> {
            synchronized (state) {
                StatusResponse r = new StatusResponse();
                r.status = state.updateStatus(me, id(q));
                r.logined = state.logined(me);
                return r;
            }
        });
        authorized(b, AuthorizedServiceGrpc.getUpdateDeviceMethod(), (me, q) -> {
            state.updateDevice(me, q.text);
            return ok();
        });
        authorized(b, AuthorizedServiceGrpc.getPointMethod(), (me, q) -> {
            synchronized (state) {
                PointResponse r = new PointResponse();
                r.state = me.points;
                return r;
            }
        });
        authorized(b, AuthorizedServiceGrpc.getUpdateProfileMethod(), (me, q) -> {
            state.updateProfile(me, q.reason, q.description);
            return ok();
        });
        authorized(b, AuthorizedServiceGrpc.getUpdateLocationMethod(), (me, q) -> {
            state.setLocation(me, q.latitude, q.longitude, q.address);
            return ok();
        });
        authorized(b, AuthorizedServiceGrpc.getDeleteLocationMethod(), (me, q) -> {
            state.deleteLocation(me);
            return ok();
        });
        authorized(b, AuthorizedServiceGrpc.getUpdateProfilePictureMethod(), (me, q) -> {
            TokenResponse r = new TokenResponse();
            r.text = state.uploadUrl(state.newUpload(new State.Upload("profile", me.id, null, null)));
            return r;
        });
        authorized(b, AuthorizedServiceGrpc.getUpdateFriendMethod(), (me, q) -> {
            FriendRequestResponse r = new FriendRequestResponse();
            r.friendSince = state.updateFriend(me, q.userId, q.result);
            return r;
        });
        authorized(b, AuthorizedServiceGrpc.getLogoutMethod(), (me, q) -> {
            state.logout(me, AUTH.get());
            return ok();
        });
        authorized(b, AuthorizedServiceGrpc.getDeleteAccountMethod(), (me, q) -> {
            state.deleteAccount(me);
            return ok();
        });

        // items, chats and messages
        authorized(b, AuthorizedServiceGrpc.getAttendMethod(), (me, q) -> Wire.item(state.attend(me)));
        authorized(b, AuthorizedServiceGrpc.getStartChatMethod(), (me, q) -> {
            synchronized (state) {
                State.Msg m = state.startChat(me, q.recipientId, q.type, q.uuid, q.content);
                StartChatResponse r = new StartChatResponse();
                r.chatId = m.recipientId;
                r.messageId = m.uuid;
                r.sentAt = m.sentAt;
                r.freeMessages = me.item(State.MESSAGE_ITEM).quantity;
                return r;
            }
        });
        authorized(b, AuthorizedServiceGrpc.getUnlockChatMethod(), (me, q) -> {
            UnlockChatResponse r = new UnlockChatResponse();
            r.itemCount = state.unlockChat(me, id(q));
            return r;
        });
        authorized(b, AuthorizedServiceGrpc.getSendTextMessageMethod(), (me, q) ->
                payload(me, state.sendText(me, q.id, q.title, q.body), null));
        authorized(b, AuthorizedServiceGrpc.getSendPhotoMessageMethod(), (me, q) -> {
            String[] upload = new String[1];
            State.Msg m = state.sendPhoto(me, q.id, q.text, upload);
            return payload(me, m, state.uploadUrl(upload[0]));
        });
        authorized(b, AuthorizedServiceGrpc.getSendGiftMessageMethod(), (me, q) ->
                payload(me, state.sendGift(me, q.id, q.title, q.body), null));
        authorized(b, AuthorizedServiceGrpc.getDeleteChatMethod(), (me, q) -> {
            state.deleteChat(me, id(q));
            return ok();
        });
        authorized(b, AuthorizedServiceGrpc.getReceivedMethod(), (me, q) -> {
            state.received(me, q.text);
            return ok();
        });

        // store
        authorized(b, AuthorizedServiceGrpc.getPlayV3PurchaseMethod(), (me, q) -> {
            synchronized (state) {
                state.playPurchase(me, q.orderId, q.productId, q.token);
                OrderResponse r = new OrderResponse();
                r.hearts = me.points;
                r.itemQuantity = me.item(State.MESSAGE_ITEM).quantity;
                return r;
            }
        });
        authorized(b, AuthorizedServiceGrpc.getPurchaseItemMethod(), (me, q) -> {
            synchronized (state) {
                State.Item item = state.purchaseItem(me, q.item);
                ItemPurchaseResponse r = new ItemPurchaseResponse();
                r.point = me.points;
                r.item = Wire.item(item);
                return r;
            }
        });

        // private calls
        authorized(b, AuthorizedServiceGrpc.getInitCallMethod(), (me, q) -> call(me, q.offset, q.rate, false));
        authorized(b, AuthorizedServiceGrpc.getCollectCallMethod(), (me, q) -> call(me, q.offset, q.rate, true));
        authorized(b, AuthorizedServiceGrpc.getDenyCallMethod(), (me, q) -> {
            streams.deny(me, q.text);
            return ok();
        });
        authorized(b, AuthorizedServiceGrpc.getRoomMethod(), (me, q) -> {
            synchronized (state) {
                State.Call call = state.callFor(me, q.text);
                if (call.state == State.Call.ENDED) {
                    throw State.fail(Status.Code.NOT_FOUND, "call ended");
                }
                return wire.calleeSnapshot(call);
            }
        });

        // reviews and reports
        authorized(b, AuthorizedServiceGrpc.getWriteReviewMethod(), (me, q) -> {
            state.writeReview(me, q.message, q.detail, q.code, q.success);
            return ok();
        });
        authorized(b, AuthorizedServiceGrpc.getReviewsMethod(), (me, q) -> {
            synchronized (state) {
                List<State.Review> list = state.reviewsOf(q.userId, q.lastReviewId);
                ReviewsResponse r = new ReviewsResponse();
                r.reviews = new CallReview[list.size()];
                for (int i = 0; i < r.reviews.length; i++) {
                    State.Review v = list.get(i);
                    CallReview c = new CallReview();
                    c.id = v.id;
                    c.content = v.text;
                    c.duration = v.duration;
                    c.rating = v.rating;
                    c.timestamp = v.time;
                    State.Account reviewer = state.accounts.get(v.reviewerId);
                    if (!v.anonymous && reviewer != null) {
                        c.reviewerId = reviewer.id;
                        c.reviewerProfile = wire.profile(reviewer);
                    } else {
                        c.reviewerProfile = new UserProfile();
                    }
                    r.reviews[i] = c;
                }
                return r;
            }
        });
        authorized(b, AuthorizedServiceGrpc.getReportUserMethod(), (me, q) -> {
            state.reportUser(me, q.receiverId, q.reason);
            return ok();
        });
        authorized(b, AuthorizedServiceGrpc.getReportChatMethod(), (me, q) -> {
            state.reportChat(me, q.timestamp, q.state, q.remark);
            return ok();
        });
        authorized(b, AuthorizedServiceGrpc.getRandomCallReportedMethod(), (me, q) -> {
            TokenResponse r = new TokenResponse();
            r.text = state.uploadUrl(state.reportRandomCall(me, q.reportedUserId, q.details));
            return r;
        });
        authorized(b, AuthorizedServiceGrpc.getReportPrivateCallReviewMethod(), (me, q) -> {
            StringBuilder key = new StringBuilder();
            for (byte x : MessageNano.toByteArray(q)) {
                key.append(String.format("%02x", x));
            }
            state.reportReview(me, key.toString());
            return ok();
        });

        // payments, payouts and histories
        authorized(b, AuthorizedServiceGrpc.getAddPaymentMethod(), (me, q) -> {
            PaymentResponse r = new PaymentResponse();
            r.id = state.addPayment(me, q.id, q.type, q.data);
            return r;
        });
        authorized(b, AuthorizedServiceGrpc.getPaymentsMethod(), (me, q) -> {
            synchronized (state) {
                List<State.Payment> list = state.paymentsOf(me);
                PaymentMethodsResponse r = new PaymentMethodsResponse();
                r.methods = new PaymentMethod[list.size()];
                for (int i = 0; i < r.methods.length; i++) {
                    r.methods[i] = new PaymentMethod();
                    r.methods[i].id = list.get(i).id;
                    r.methods[i].type = list.get(i).type;
                    r.methods[i].data = list.get(i).details;
                }
                r.cash = me.cash;
                return r;
            }
        });
        authorized(b, AuthorizedServiceGrpc.getPayoutRequestMethod(), (me, q) -> {
            synchronized (state) {
                state.payout(me, q.paymentId, q.amount);
                PayoutResponse r = new PayoutResponse();
                r.cash = me.cash;
                return r;
            }
        });
        authorized(b, AuthorizedServiceGrpc.getDeletePaymentMethod(), (me, q) -> {
            state.deletePayment(me, id(q));
            return ok();
        });
        authorized(b, AuthorizedServiceGrpc.getCashHistoryMethod(), (me, q) -> history(me, true, q.lastId));
        authorized(b, AuthorizedServiceGrpc.getHeartHistoryMethod(), (me, q) -> history(me, false, q.lastId));
        authorized(b, AuthorizedServiceGrpc.getPaymentTransactionsMethod(), (me, q) -> {
            synchronized (state) {
                List<State.Payout> list = state.payouts(me, q.lastId);
                PaymentTransactionsResponse r = new PaymentTransactionsResponse();
                r.transactions = new CashLog[list.size()];
                for (int i = 0; i < r.transactions.length; i++) {
                    State.Payout p = list.get(i);
                    CashLog t = new CashLog();
                    t.id = p.id;
                    t.amount = p.amount;
                    t.status = p.status;
                    t.timestamp = p.time;
                    r.transactions[i] = t;
                }
                return r;
            }
        });
        return b.build();
    }

    private BinaryPayload payload(State.Account me, State.Msg m, String uploadUrl) {
        BinaryPayload r = new BinaryPayload();
        r.label = uploadUrl != null ? uploadUrl : m.uuid;
        r.size = m.sentAt;
        r.bytes = MessageNano.toByteArray(Wire.attachment(m, me.id));
        return r;
    }

    private CallResponse call(State.Account me, long peerId, int rate, boolean collect) {
        State.Call call = streams.initCall(me, peerId, rate, collect);
        synchronized (state) {
            CallResponse r = new CallResponse();
            r.callId = call.id;
            r.chatId = call.calleeId;
            r.created = call.created;
            r.calleeId = wire.profile(state.accounts.get(call.calleeId));
            return r;
        }
    }

    private HistoryResponse history(State.Account me, boolean cash, long lastId) {
        synchronized (state) {
            List<State.Entry> list = state.history(me, cash, lastId);
            HistoryResponse r = new HistoryResponse();
            r.items = new PointLog[list.size()];
            for (int i = 0; i < r.items.length; i++) {
                State.Entry e = list.get(i);
                PointLog log = new PointLog();
                log.id = e.id;
                log.timestamp = e.time;
                log.type = e.type;
                log.amount = e.amount;
                log.source = e.source;
                r.items[i] = log;
            }
            return r;
        }
    }
}
