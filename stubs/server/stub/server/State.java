/*
 * Part of the stand-in for the app's own server (see StandInServer): everything the server knows,
 * kept in memory, and the rules that every answer is computed from. It knows nothing of the wire
 * messages; Api and Streams translate. All access holds this object's monitor.
 */
package stub.server;

import io.grpc.Status;
import io.grpc.StatusRuntimeException;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneOffset;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class State implements HttpSide.Store {

    /** The app's own version code; Initialize answers with it unless a test sets others. */
    static final int APP_VERSION = 500120;
    /** Item 1 is the message token: one is spent to start or unlock a chat. */
    static final int MESSAGE_ITEM = 1;
    static final int START_MESSAGES = 3;
    static final int ATTEND_MESSAGES = 1;
    static final int BASE_RATE = 5;
    static final double RATE_SCORE = 4.0;
    static final int CAPTCHA_TRIES = 5;
    static final long CAPTCHA_LIFETIME = 10 * 60_000L;
    static final long REJOIN_AFTER = 24 * 3600_000L;
    static final int PAGE = 20;

    /** User status bits (the app's UserStatus). */
    static final int ONLINE = 1, IN_CALL = 2, AWAY = 4, INVISIBLE = 256, BUSY = 512, SNOOZED = 1024;
    private static final int SETTABLE = AWAY | INVISIBLE | BUSY | SNOOZED;

    /** Point and cash ledger sources (the app's history labels). */
    static final int SRC_PURCHASE = 0, SRC_CALL = 1, SRC_GIFT = 2, SRC_EXCHANGE = 4, SRC_MESSAGES = 6;

    /** Gifts and message packs the server sells, by key: price in points (and messages per pack). */
    static final Map<String, Integer> GIFTS = new LinkedHashMap<>();
    static final Map<String, int[]> MESSAGE_PACKS = new LinkedHashMap<>();
    /** Heart packs sold through the store, by product id: the points each grants once paid. */
    static final Map<String, Integer> HEART_PACKS = new LinkedHashMap<>();

    static {
        GIFTS.put("g.v2.watch", 1000);
        GIFTS.put("g.v2.ring", 500);
        GIFTS.put("g.v2.martini", 200);
        GIFTS.put("g.v2.tiramisu", 100);
        GIFTS.put("g.v2.sundae", 50);
        GIFTS.put("g.v2.cherry", 30);
        GIFTS.put("g.v2.cookie", 10);
        MESSAGE_PACKS.put("m.4", new int[] {1, 4});
        MESSAGE_PACKS.put("m.50", new int[] {10, 50});
        MESSAGE_PACKS.put("m.300", new int[] {50, 300});
        MESSAGE_PACKS.put("m.1000", new int[] {100, 1000});
        for (int hearts : new int[] {50, 100, 200, 500, 1000, 2000}) {
            HEART_PACKS.put("h." + hearts, hearts);
        }
    }

    // ---------------------------------------------------------------- records

    static final class Device {
        String platform = "", name = "", pushToken = "";
        int sdk;
        long appVersion;
    }

    static final class Item {
        final int id;
        int quantity;
        long receivedAt;

        Item(int id) {
            this.id = id;
        }
    }

    static final class Account {
        final long id;
        final String deviceId;
        final long created;
        boolean hasProfile;
        String displayName = "", birthDate = "", country = "", language = "", statusMessage = "";
        String address = "", photo = "";
        int gender, color, flags, rate = BASE_RATE, points, cash;
        double latitude, longitude;
        boolean hasLocation;
        long popular, lastSeen, lastAttend, deletedAt, suspendedUntil;
        final Device device = new Device();
        final Map<Integer, Item> items = new TreeMap<>();
        /** Open Pipeline and Rancam streams. */
        int streams;
        Call call;

        Account(long id, String deviceId, long created) {
            this.id = id;
            this.deviceId = deviceId;
            this.created = created;
        }

        Item item(int id) {
            return items.computeIfAbsent(id, Item::new);
        }
    }

    static final class Captcha {
        final String id, deviceId, token, answer;
        final byte[] png;
        final long created;
        int triesLeft = CAPTCHA_TRIES;

        Captcha(String id, String deviceId, String token, String answer, byte[] png, long created) {
            this.id = id;
            this.deviceId = deviceId;
            this.token = token;
            this.answer = answer;
            this.png = png;
            this.created = created;
        }
    }

    static final class Chat {
        final long a, b;
        final Set<Long> unlocked = new HashSet<>();
        /** Per participant, messages up to this id are deleted for them. */
        final Map<Long, Long> clearedUpTo = new HashMap<>();

        Chat(long a, long b) {
            this.a = Math.min(a, b);
            this.b = Math.max(a, b);
        }

        long other(long me) {
            return me == a ? b : a;
        }
    }

    static final class Msg {
        final long id;
        final String uuid;
        final long senderId, recipientId;
        final int type;
        String content;
        byte[] data;
        final long sentAt;
        boolean sent, received;

        Msg(long id, String uuid, long senderId, long recipientId, int type, String content, byte[] data,
                long sentAt) {
            this.id = id;
            this.uuid = uuid;
            this.senderId = senderId;
            this.recipientId = recipientId;
            this.type = type;
            this.content = content;
            this.data = data;
            this.sentAt = sentAt;
        }
    }

    static final class Friendship {
        final long requester;
        boolean accepted;
        long since;

        Friendship(long requester) {
            this.requester = requester;
        }
    }

    /**
     * A notification for one user (kinds as the app's notification list knows them). The text goes out as the
     * message, where the list reads the sender's photo from.
     */
    static final class Notice {
        final String id;
        final int kind;
        final long fromId;
        final String displayName, imageUrl, text;
        final int color;
        /** The number that a review notice shows ("review #n"); 0 for other kinds. */
        final int index;
        final long sentAt;

        Notice(String id, int kind, Account from, String imageUrl, String text, int index, long sentAt) {
            this.id = id;
            this.kind = kind;
            this.fromId = from == null ? 0 : from.id;
            this.displayName = from == null ? "" : from.displayName;
            this.color = from == null ? 0 : from.color;
            this.imageUrl = imageUrl == null ? "" : imageUrl;
            this.text = text == null ? "" : text;
            this.index = index;
            this.sentAt = sentAt;
        }
    }

    static final class Call {
        static final int RINGING = 0, ANSWERED = 1, CONNECTED = 2, ENDED = 3;
        final String id;
        final long callerId, calleeId;
        final int rate;
        final boolean collect;
        final long created;
        int state = RINGING;
        long connectedAt, endedAt;
        /** Duration in seconds, or the app's end codes: -1 missed, -2 cancelled, -3 no answer, -4 busy, -5 rejected. */
        int outcome;
        boolean reviewed;
        final Msg callerRecord, calleeRecord;
        /** The caller's session description as it sent it; the callee is rung once it is in. */
        byte[] offer;

        Call(String id, long callerId, long calleeId, int rate, boolean collect, long created, Msg callerRecord,
                Msg calleeRecord) {
            this.id = id;
            this.callerId = callerId;
            this.calleeId = calleeId;
            this.rate = rate;
            this.collect = collect;
            this.created = created;
            this.callerRecord = callerRecord;
            this.calleeRecord = calleeRecord;
        }

        long payerId() {
            return collect ? calleeId : callerId;
        }

        long earnerId() {
            return collect ? callerId : calleeId;
        }
    }

    static final class Review {
        final long id, reviewerId, revieweeId, time, duration;
        final String callId, text;
        final int rating;
        final boolean anonymous;

        Review(long id, String callId, long reviewerId, long revieweeId, int rating, String text, boolean anonymous,
                long time, long duration) {
            this.id = id;
            this.callId = callId;
            this.reviewerId = reviewerId;
            this.revieweeId = revieweeId;
            this.rating = rating;
            this.text = text;
            this.anonymous = anonymous;
            this.time = time;
            this.duration = duration;
        }
    }

    /** A report; kind 800 user, 801 chat, 802 random call, 803 private call review. */
    static final class Report {
        final long id, reporterId, time;
        final int kind, reason;
        final String target, details;
        byte[] capture;

        Report(long id, int kind, long reporterId, String target, int reason, String details, long time) {
            this.id = id;
            this.kind = kind;
            this.reporterId = reporterId;
            this.target = target;
            this.reason = reason;
            this.details = details;
            this.time = time;
        }
    }

    static final class Order {
        final String orderId, productId, token;
        final long accountId, time;
        final boolean paid = false;

        Order(String orderId, String productId, String token, long accountId, long time) {
            this.orderId = orderId;
            this.productId = productId;
            this.token = token;
            this.accountId = accountId;
            this.time = time;
        }
    }

    static final class Payment {
        final long id, accountId;
        int type;
        byte[] details;

        Payment(long id, long accountId, int type, byte[] details) {
            this.id = id;
            this.accountId = accountId;
            this.type = type;
            this.details = details;
        }
    }

    static final class Payout {
        final long id, accountId, paymentId, time;
        final int amount, paymentType;
        int status;

        Payout(long id, long accountId, Payment payment, int amount, long time) {
            this.id = id;
            this.accountId = accountId;
            this.paymentId = payment.id;
            this.paymentType = payment.type;
            this.amount = amount;
            this.time = time;
        }
    }

    /** One line of a point or cash history. type 0 takes away, 1 adds; status 0 in review, 1 done. */
    static final class Entry {
        final long id, accountId, time;
        final boolean cash;
        final int amount, source, type;
        int status;

        Entry(long id, long accountId, boolean cash, int amount, int source, int type, int status, long time) {
            this.id = id;
            this.accountId = accountId;
            this.cash = cash;
            this.amount = amount;
            this.source = source;
            this.type = type;
            this.status = status;
            this.time = time;
        }
    }

    /** What an upload URL stores into. */
    static final class Upload {
        final String kind; // "profile", "chat", "capture"
        final long accountId;
        final Msg message;
        final Report report;

        Upload(String kind, long accountId, Msg message, Report report) {
            this.kind = kind;
            this.accountId = accountId;
            this.message = message;
            this.report = report;
        }
    }

    static final class Photo {
        final HttpSide.Part full, thumb;

        Photo(HttpSide.Part full, HttpSide.Part thumb) {
            this.full = full;
            this.thumb = thumb;
        }
    }

    /** Where state changes are pushed to the users they concern (Streams does it). */
    interface Pusher {
        void message(Account to, Msg message);

        void callRecord(Account to, Call call, boolean ringing);

        void notice(Account to, Notice notice);
    }

    // ---------------------------------------------------------------- state

    final SecureRandom random = new SecureRandom();
    Pusher pusher;
    String uploadBase = "";

    int latestVersion, requiredVersion;
    String maintenance, migrationPackage;
    long clockOffset;
    long nextId;

    final Map<String, Captcha> captchas = new HashMap<>();
    final Map<String, Account> devices = new HashMap<>();
    final Map<Long, Account> accounts = new LinkedHashMap<>();
    final Map<String, Account> sessions = new HashMap<>();
    final Map<String, Chat> chats = new HashMap<>();
    final List<Msg> messages = new ArrayList<>();
    final Map<String, Friendship> friendships = new HashMap<>();
    final Map<String, Call> calls = new LinkedHashMap<>();
    final List<Review> reviews = new ArrayList<>();
    final List<Report> reports = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    final Map<Long, Payment> payments = new LinkedHashMap<>();
    final List<Payout> payouts = new ArrayList<>();
    final List<Entry> entries = new ArrayList<>();
    final Map<String, Upload> uploads = new HashMap<>();
    final Map<String, Photo> photos = new HashMap<>();

    State() {
        reset();
    }

    synchronized void reset() {
        latestVersion = APP_VERSION;
        requiredVersion = APP_VERSION;
        maintenance = null;
        migrationPackage = null;
        clockOffset = 0;
        nextId = 1000;
        captchas.clear();
        devices.clear();
        accounts.clear();
        sessions.clear();
        chats.clear();
        messages.clear();
        friendships.clear();
        calls.clear();
        reviews.clear();
        reports.clear();
        orders.clear();
        payments.clear();
        payouts.clear();
        entries.clear();
        uploads.clear();
        photos.clear();
    }

    long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    long id() {
        return ++nextId;
    }

    String token() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) {
            s.append(String.format("%02x", b));
        }
        return s.toString();
    }

    static StatusRuntimeException fail(Status.Code code, String description) {
        return Status.fromCode(code).withDescription(description).asRuntimeException();
    }

    static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    static String pair(long a, long b) {
        return Math.min(a, b) + ":" + Math.max(a, b);
    }

    // ---------------------------------------------------------------- accounts and sessions

    synchronized Captcha newCaptcha(String deviceId) {
        if (deviceId == null || deviceId.isEmpty()) {
            throw fail(Status.Code.INVALID_ARGUMENT, "device id required");
        }
        // A device holds one captcha at a time.
        captchas.values().removeIf(c -> c.deviceId.equals(deviceId));
        stub.server.Captcha drawn = new stub.server.Captcha(random, 6);
        Captcha captcha = new Captcha(String.valueOf(id()), deviceId, token(), drawn.answer, drawn.png, now());
        captchas.put(captcha.id, captcha);
        return captcha;
    }

    /** Signs a device in with a solved captcha; returns the new session token. */
    synchronized String login(String captchaToken, String accessToken, Device device) {
        Captcha captcha = null;
        for (Captcha c : captchas.values()) {
            if (c.token.equals(captchaToken)) {
                captcha = c;
            }
        }
        int colon = accessToken == null ? -1 : accessToken.indexOf(':');
        if (captcha == null || now() - captcha.created > CAPTCHA_LIFETIME || colon < 0
                || !accessToken.substring(0, colon).equals(captcha.id)) {
            throw fail(Status.Code.NOT_FOUND, "captcha not found");
        }
        if (!captcha.answer.equalsIgnoreCase(accessToken.substring(colon + 1).trim())) {
            captcha.triesLeft--;
            if (captcha.triesLeft <= 0) {
                captchas.remove(captcha.id);
                throw fail(Status.Code.OUT_OF_RANGE, "too many tries");
            }
            throw fail(Status.Code.FAILED_PRECONDITION, String.valueOf(captcha.triesLeft));
        }
        captchas.remove(captcha.id);
        Account account = devices.get(captcha.deviceId);
        if (account != null && account.deletedAt > 0) {
            if (now() < account.deletedAt + REJOIN_AFTER) {
                throw fail(Status.Code.ALREADY_EXISTS, String.valueOf(account.deletedAt + REJOIN_AFTER));
            }
            account = null;
        }
        if (account != null && account.suspendedUntil > now()) {
            throw fail(Status.Code.PERMISSION_DENIED, String.valueOf(account.suspendedUntil));
        }
        if (account == null) {
            account = new Account(id(), captcha.deviceId, now());
            accounts.put(account.id, account);
            devices.put(account.deviceId, account);
        }
        setDevice(account, device);
        account.lastSeen = now();
        String session = token();
        sessions.put(session, account);
        return session;
    }

    private static void setDevice(Account account, Device device) {
        if (device == null) {
            return;
        }
        account.device.platform = device.platform;
        account.device.name = device.name;
        account.device.sdk = device.sdk;
        account.device.appVersion = device.appVersion;
        if (!device.pushToken.isEmpty()) {
            account.device.pushToken = device.pushToken;
        }
    }

    /** The account a session token names; UNAUTHENTICATED when there is none. */
    synchronized Account session(String token) {
        Account account = token == null ? null : sessions.get(token);
        if (account == null || account.deletedAt > 0) {
            throw fail(Status.Code.UNAUTHENTICATED, "session required");
        }
        account.lastSeen = now();
        return account;
    }

    /** Completes the profile of a new account; returns the upload token for its photo, or null. */
    synchronized String setupProfile(String sessionToken, Device device, Account profile, boolean hasPhoto) {
        Account account = sessionToken == null ? null : sessions.get(sessionToken);
        if (account == null || account.deletedAt > 0) {
            throw fail(Status.Code.NOT_FOUND, "session expired");
        }
        if (account.hasProfile) {
            throw fail(Status.Code.ALREADY_EXISTS, "profile already set up");
        }
        checkName(account, profile.displayName);
        account.displayName = profile.displayName.trim();
        account.gender = profile.gender;
        account.birthDate = profile.birthDate;
        account.country = profile.country;
        account.language = profile.language;
        account.statusMessage = profile.statusMessage;
        if (profile.hasLocation) {
            setLocation(account, profile.latitude, profile.longitude, profile.address);
        }
        account.color = 0xff000000 | random.nextInt(0x1000000);
        account.hasProfile = true;
        setDevice(account, device);
        Item messagesItem = account.item(MESSAGE_ITEM);
        messagesItem.quantity = START_MESSAGES;
        messagesItem.receivedAt = now();
        return hasPhoto ? newUpload(new Upload("profile", account.id, null, null)) : null;
    }

    private void checkName(Account account, String name) {
        if (name == null || name.trim().isEmpty()) {
            throw fail(Status.Code.INVALID_ARGUMENT, "display name required");
        }
        for (Account other : accounts.values()) {
            if (other != account && other.hasProfile && other.deletedAt == 0
                    && other.displayName.equalsIgnoreCase(name.trim())) {
                throw fail(Status.Code.OUT_OF_RANGE, base64(name.trim()));
            }
        }
    }

    /** Auth: refreshes device and location of a signed-in, set-up account. */
    synchronized void auth(Account account, Device device, boolean hasLocation, double lat, double lon, String address) {
        if (!account.hasProfile) {
            throw fail(Status.Code.NOT_FOUND, "profile not set up");
        }
        if (account.suspendedUntil > now()) {
            throw fail(Status.Code.PERMISSION_DENIED, String.valueOf(account.suspendedUntil));
        }
        setDevice(account, device);
        if (hasLocation) {
            setLocation(account, lat, lon, address);
        }
    }

    synchronized void setLocation(Account account, double lat, double lon, String address) {
        account.latitude = lat;
        account.longitude = lon;
        account.address = address == null ? "" : address;
        account.hasLocation = true;
    }

    synchronized void deleteLocation(Account account) {
        account.latitude = 0;
        account.longitude = 0;
        account.address = "";
        account.hasLocation = false;
    }

    synchronized void updateDevice(Account account, String pushToken) {
        account.device.pushToken = pushToken == null ? "" : pushToken;
    }

    synchronized void logout(Account account, String sessionToken) {
        sessions.remove(sessionToken);
    }

    synchronized void deleteAccount(Account account) {
        account.deletedAt = now();
        sessions.values().removeIf(a -> a == account);
    }

    /** A user another user may look at; NOT_FOUND for unknown or deleted ids. */
    synchronized Account user(long id) {
        Account account = accounts.get(id);
        if (account == null || !account.hasProfile || account.deletedAt > 0) {
            throw fail(Status.Code.NOT_FOUND, "user not found");
        }
        return account;
    }

    /** Looking at someone else's profile counts towards their popularity. */
    synchronized Account viewProfile(Account viewer, long id) {
        Account account = user(id);
        if (account != viewer) {
            account.popular++;
        }
        return account;
    }

    int status(Account account) {
        int status = account.flags;
        if (account.streams > 0) {
            status |= ONLINE;
        }
        if (account.call != null && account.call.state != Call.RINGING) {
            status |= IN_CALL;
        }
        return status;
    }

    /** Last seen: now while online. */
    long logined(Account account) {
        return account.streams > 0 ? now() : account.lastSeen;
    }

    /** A positive value sets that status bit, a negative one clears it; returns the new status. */
    synchronized int updateStatus(Account account, long value) {
        int flag = (int) Math.abs(value);
        if (flag == 0 || (flag & SETTABLE) != flag) {
            throw fail(Status.Code.INVALID_ARGUMENT, "status " + value);
        }
        if (value > 0) {
            account.flags |= flag;
        } else {
            account.flags &= ~flag;
        }
        return status(account);
    }

    /** One profile field: 0 display name, 1 status message, 2 rate, 3 color, 4 birth date. */
    synchronized void updateProfile(Account account, int field, String value) {
        value = value == null ? "" : value;
        switch (field) {
            case 0:
                checkName(account, value);
                account.displayName = value.trim();
                break;
            case 1:
                account.statusMessage = value;
                break;
            case 2: {
                int rate = parseInt(value, -1);
                if (rate < 0 || rate % 5 != 0) {
                    throw fail(Status.Code.INVALID_ARGUMENT, "rate " + value);
                }
                if (rate > BASE_RATE && score(account) < RATE_SCORE) {
                    throw fail(Status.Code.FAILED_PRECONDITION, String.valueOf(RATE_SCORE));
                }
                account.rate = rate;
                break;
            }
            case 3:
                account.color = parseInt(value, account.color);
                break;
            case 4:
                try {
                    LocalDate date = LocalDate.parse(value);
                    if (Period.between(date, LocalDate.now(ZoneOffset.UTC)).getYears() < 12) {
                        throw fail(Status.Code.INVALID_ARGUMENT, "too young");
                    }
                    account.birthDate = value;
                } catch (java.time.format.DateTimeParseException e) {
                    throw fail(Status.Code.INVALID_ARGUMENT, "birth date " + value);
                }
                break;
            default:
                throw fail(Status.Code.INVALID_ARGUMENT, "field " + field);
        }
    }

    private static int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    synchronized double score(Account account) {
        int count = 0, sum = 0;
        for (Review review : reviews) {
            if (review.revieweeId == account.id) {
                count++;
                sum += review.rating;
            }
        }
        return count == 0 ? 0 : (double) sum / count;
    }

    synchronized long reviewCount(Account account) {
        return reviews.stream().filter(r -> r.revieweeId == account.id).count();
    }

    // ---------------------------------------------------------------- people and ranking

    /** People list: gender 0 all, 1 male, 2 female; region 0 world; sort 0 last seen, 1 popular, 2 joined. */
    synchronized List<Account> people(Account viewer, int page, int gender, int region, int sort) {
        List<Account> list = new ArrayList<>();
        for (Account a : accounts.values()) {
            if (a == viewer || !a.hasProfile || a.deletedAt > 0 || a.suspendedUntil > now()
                    || (a.flags & INVISIBLE) != 0) {
                continue;
            }
            if (gender != 0 && a.gender != gender) {
                continue;
            }
            if (region != 0 && Continents.of(a.country) != region) {
                continue;
            }
            list.add(a);
        }
        Comparator<Account> order;
        switch (sort) {
            case 1:
                order = Comparator.comparingLong((Account a) -> a.popular);
                break;
            case 2:
                order = Comparator.comparingLong((Account a) -> a.created);
                break;
            default:
                order = Comparator.comparingLong(this::logined);
        }
        list.sort(order.thenComparingLong(a -> a.id).reversed());
        int from = Math.max(page, 0) * PAGE;
        return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + PAGE)));
    }

    /** The ranking week, Monday to Monday (UTC), as epoch millis: period 0 this week, 1 last week. */
    synchronized long[] rankingWeek(int period) {
        LocalDate monday = Instant.ofEpochMilli(now()).atZone(ZoneOffset.UTC).toLocalDate()
                .with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).minusWeeks(period == 1 ? 1 : 0);
        return new long[] {monday.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli(),
                monday.plusWeeks(1).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()};
    }

    /** Weekly ranking: type 0 cash earned, 1 points spent; period 0 this week, 1 last week. */
    synchronized List<Object[]> ranking(int type, int period) {
        long[] week = rankingWeek(period);
        long from = week[0];
        long to = week[1];
        Map<Long, Integer> totals = new HashMap<>();
        for (Entry e : entries) {
            boolean counts = type == 0 ? (e.cash && e.type == 1 && e.source != SRC_EXCHANGE)
                    : (!e.cash && e.type == 0);
            if (counts && e.time >= from && e.time < to) {
                totals.merge(e.accountId, e.amount, Integer::sum);
            }
        }
        List<Object[]> list = new ArrayList<>();
        for (Map.Entry<Long, Integer> t : totals.entrySet()) {
            Account a = accounts.get(t.getKey());
            if (a != null && a.hasProfile && a.deletedAt == 0) {
                list.add(new Object[] {a, t.getValue()});
            }
        }
        list.sort(Comparator.comparingInt((Object[] o) -> (Integer) o[1]).reversed()
                .thenComparingLong(o -> ((Account) o[0]).id));
        return list.size() > 50 ? new ArrayList<>(list.subList(0, 50)) : list;
    }

    // ---------------------------------------------------------------- friends

    /** result 0 accepts a request from that user or sends one; anything else ends the friendship. */
    synchronized long updateFriend(Account me, long otherId, int result) {
        Account other = user(otherId);
        if (other == me) {
            throw fail(Status.Code.INVALID_ARGUMENT, "self");
        }
        String key = pair(me.id, other.id);
        Friendship f = friendships.get(key);
        if (result == 0) {
            if (f == null) {
                friendships.put(key, new Friendship(me.id));
                notice(other, new Notice("fr-" + me.id, 500, me, null, me.photo, 0, now()));
                return 0;
            }
            if (!f.accepted && f.requester != me.id) {
                f.accepted = true;
                f.since = now();
                notice(other, new Notice("fa-" + me.id, 501, me, null, me.photo, 0, now()));
            }
            return f.since;
        }
        if (f != null) {
            friendships.remove(key);
            if (f.accepted) {
                notice(other, new Notice("fr-" + me.id, 502, me, null, me.photo, 0, now()));
            }
        }
        return 0;
    }

    synchronized boolean friends(long a, long b) {
        Friendship f = friendships.get(pair(a, b));
        return f != null && f.accepted;
    }

    synchronized List<long[]> friendsOf(Account me) {
        List<long[]> list = new ArrayList<>();
        for (Map.Entry<String, Friendship> e : friendships.entrySet()) {
            if (!e.getValue().accepted) {
                continue;
            }
            String[] ids = e.getKey().split(":");
            long a = Long.parseLong(ids[0]), b = Long.parseLong(ids[1]);
            if (a == me.id || b == me.id) {
                list.add(new long[] {a == me.id ? b : a, e.getValue().since});
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- chats

    synchronized Chat chat(long a, long b) {
        return chats.computeIfAbsent(pair(a, b), k -> new Chat(a, b));
    }

    /** Adds a message to the chat of two users (a call record opens the chat too). */
    private Msg post(Account from, Account to, int type, String uuid, String content, byte[] data) {
        chat(from.id, to.id);
        Msg msg = new Msg(id(), uuid == null || uuid.isEmpty() ? token() : uuid, from.id, to.id, type,
                content == null ? "" : content, data, now());
        messages.add(msg);
        return msg;
    }

    private void deliver(Msg msg) {
        msg.sent = true;
        Account to = accounts.get(msg.recipientId);
        if (pusher != null && to != null && to.deletedAt == 0) {
            pusher.message(to, msg);
        }
    }

    /** The first message to a user: spends one message token. */
    synchronized Msg startChat(Account me, long recipientId, int type, String uuid, String content) {
        Account to = user(recipientId);
        if (to == me) {
            throw fail(Status.Code.INVALID_ARGUMENT, "self");
        }
        if (content == null || content.isEmpty()) {
            throw fail(Status.Code.INVALID_ARGUMENT, "empty message");
        }
        if ((to.flags & BUSY) != 0 && !friends(me.id, to.id) && me.points < to.rate) {
            throw fail(Status.Code.FAILED_PRECONDITION, String.valueOf(to.rate));
        }
        Item tokens = me.item(MESSAGE_ITEM);
        if (tokens.quantity <= 0) {
            throw fail(Status.Code.RESOURCE_EXHAUSTED, "0");
        }
        tokens.quantity--;
        Chat chat = chat(me.id, to.id);
        chat.unlocked.add(me.id);
        Msg msg = post(me, to, type <= 0 ? 1 : type, uuid, content, null);
        deliver(msg);
        return msg;
    }

    private Chat ownChat(Account me, long otherId) {
        Chat chat = chats.get(pair(me.id, otherId));
        if (chat == null || me.id == otherId) {
            throw fail(Status.Code.NOT_FOUND, "chat not found");
        }
        return chat;
    }

    synchronized Msg sendText(Account me, long chatId, String uuid, String text) {
        ownChat(me, chatId);
        if (text == null || text.isEmpty()) {
            throw fail(Status.Code.INVALID_ARGUMENT, "empty message");
        }
        Msg msg = post(me, user(chatId), 1, uuid, text, null);
        deliver(msg);
        return msg;
    }

    /** A photo message waits for its upload; the returned token names the upload URL. */
    synchronized Msg sendPhoto(Account me, long chatId, String uuid, String[] uploadToken) {
        ownChat(me, chatId);
        Msg msg = post(me, user(chatId), 4, uuid, "", null);
        uploadToken[0] = newUpload(new Upload("chat", me.id, msg, null));
        return msg;
    }

    synchronized Msg sendGift(Account me, long chatId, String uuid, String giftId) {
        ownChat(me, chatId);
        Integer price = GIFTS.get(giftId);
        if (price == null) {
            throw fail(Status.Code.NOT_FOUND, "gift " + giftId);
        }
        Account to = user(chatId);
        spendPoints(me, price, SRC_GIFT);
        earnCash(to, price, SRC_GIFT);
        Msg msg = post(me, to, 7, uuid, giftId, String.valueOf(price).getBytes(StandardCharsets.UTF_8));
        deliver(msg);
        return msg;
    }

    /** Opens a chat someone started with me: spends one message token the first time. */
    synchronized int unlockChat(Account me, long otherId) {
        Chat chat = ownChat(me, otherId);
        Item tokens = me.item(MESSAGE_ITEM);
        if (!chat.unlocked.contains(me.id)) {
            if (tokens.quantity <= 0) {
                throw fail(Status.Code.RESOURCE_EXHAUSTED, "0");
            }
            tokens.quantity--;
            chat.unlocked.add(me.id);
        }
        return tokens.quantity;
    }

    /** The recipient confirms a message (named by its uuid) arrived. */
    synchronized void received(Account me, String uuid) {
        for (Msg m : messages) {
            if (m.uuid.equals(uuid) && m.recipientId == me.id) {
                m.received = true;
                return;
            }
        }
        throw fail(Status.Code.NOT_FOUND, "message " + uuid);
    }

    synchronized void deleteChat(Account me, long chatId) {
        Chat chat = ownChat(me, chatId);
        chat.clearedUpTo.put(me.id, nextId);
    }

    /** Messages of the chat between two users that the first of them still sees, oldest first. */
    synchronized List<Msg> history(long me, long other) {
        Chat chat = chats.get(pair(me, other));
        long cleared = chat == null ? 0 : chat.clearedUpTo.getOrDefault(me, 0L);
        List<Msg> list = new ArrayList<>();
        for (Msg m : messages) {
            if (m.id > cleared && ((m.senderId == me && m.recipientId == other)
                    || (m.senderId == other && m.recipientId == me))) {
                list.add(m);
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- items, points, cash

    private Entry entry(Account a, boolean cash, int amount, int source, int type, int status) {
        Entry e = new Entry(id(), a.id, cash, amount, source, type, status, now());
        entries.add(e);
        return e;
    }

    void spendPoints(Account a, int amount, int source) {
        if (a.points < amount) {
            throw fail(Status.Code.RESOURCE_EXHAUSTED, String.valueOf(a.points));
        }
        a.points -= amount;
        entry(a, false, amount, source, 0, 1);
    }

    void earnCash(Account a, int amount, int source) {
        a.cash += amount;
        entry(a, true, amount, source, 1, 1);
    }

    /** Daily attendance: one message token a day (UTC). */
    synchronized Item attend(Account me) {
        LocalDate today = Instant.ofEpochMilli(now()).atZone(ZoneOffset.UTC).toLocalDate();
        if (me.lastAttend > 0 && Instant.ofEpochMilli(me.lastAttend).atZone(ZoneOffset.UTC).toLocalDate().equals(today)) {
            throw fail(Status.Code.ALREADY_EXISTS, "already attended today");
        }
        me.lastAttend = now();
        Item item = me.item(MESSAGE_ITEM);
        item.quantity += ATTEND_MESSAGES;
        item.receivedAt = now();
        return item;
    }

    /** Buys a message pack with points. */
    synchronized Item purchaseItem(Account me, String key) {
        int[] pack = MESSAGE_PACKS.get(key);
        if (pack == null) {
            throw fail(Status.Code.NOT_FOUND, "item " + key);
        }
        spendPoints(me, pack[0], SRC_MESSAGES);
        Item item = me.item(MESSAGE_ITEM);
        item.quantity += pack[1];
        item.receivedAt = now();
        return item;
    }

    /** Records a store order. Payment is the billing service's business; nothing is granted unpaid. */
    synchronized Order playPurchase(Account me, String orderId, String productId, String token) {
        if (!HEART_PACKS.containsKey(productId) && !MESSAGE_PACKS.containsKey(productId)) {
            throw fail(Status.Code.NOT_FOUND, "product " + productId);
        }
        for (Order o : orders) {
            if (o.orderId.equals(orderId)) {
                throw fail(Status.Code.ALREADY_EXISTS, orderId);
            }
        }
        Order order = new Order(orderId, productId, token, me.id, now());
        orders.add(order);
        return order;
    }

    synchronized long addPayment(Account me, long id, int type, byte[] details) {
        if (id > 0) {
            Payment p = payments.get(id);
            if (p == null || p.accountId != me.id) {
                throw fail(Status.Code.NOT_FOUND, "payment " + id);
            }
            p.type = type;
            p.details = details;
            return id;
        }
        for (Payment p : payments.values()) {
            if (p.accountId == me.id && p.type == type && java.util.Arrays.equals(p.details, details)) {
                throw fail(Status.Code.ALREADY_EXISTS, "payment exists");
            }
        }
        Payment p = new Payment(id(), me.id, type, details);
        payments.put(p.id, p);
        return p.id;
    }

    synchronized void deletePayment(Account me, long id) {
        Payment p = payments.get(id);
        if (p == null || p.accountId != me.id) {
            throw fail(Status.Code.NOT_FOUND, "payment " + id);
        }
        payments.remove(id);
    }

    synchronized List<Payment> paymentsOf(Account me) {
        List<Payment> list = new ArrayList<>();
        for (Payment p : payments.values()) {
            if (p.accountId == me.id) {
                list.add(p);
            }
        }
        return list;
    }

    synchronized Payout payout(Account me, long paymentId, int amount) {
        Payment p = payments.get(paymentId);
        if (p == null || p.accountId != me.id) {
            throw fail(Status.Code.NOT_FOUND, "payment " + paymentId);
        }
        if (amount <= 0) {
            throw fail(Status.Code.INVALID_ARGUMENT, "amount " + amount);
        }
        if (me.cash < amount) {
            throw fail(Status.Code.RESOURCE_EXHAUSTED, String.valueOf(me.cash));
        }
        me.cash -= amount;
        entry(me, true, amount, SRC_EXCHANGE, 0, 0);
        Payout payout = new Payout(id(), me.id, p, amount, now());
        payouts.add(payout);
        return payout;
    }

    /** A page of history, newest first, below lastId (0 for the first page). */
    synchronized List<Entry> history(Account me, boolean cash, long lastId) {
        List<Entry> list = new ArrayList<>();
        for (int i = entries.size() - 1; i >= 0 && list.size() < PAGE; i--) {
            Entry e = entries.get(i);
            if (e.accountId == me.id && e.cash == cash && (lastId <= 0 || e.id < lastId)) {
                list.add(e);
            }
        }
        return list;
    }

    synchronized List<Payout> payouts(Account me, long lastId) {
        List<Payout> list = new ArrayList<>();
        for (int i = payouts.size() - 1; i >= 0 && list.size() < PAGE; i--) {
            Payout p = payouts.get(i);
            if (p.accountId == me.id && (lastId <= 0 || p.id < lastId)) {
                list.add(p);
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- reviews and reports

    /** Reviews the other side of a finished call I paid for; stars 1 to 5. */
    synchronized Review writeReview(Account me, String callId, String text, int stars, boolean anonymous) {
        Call call = calls.get(callId);
        if (call == null) {
            throw fail(Status.Code.NOT_FOUND, "call " + callId);
        }
        if (call.payerId() != me.id || call.connectedAt == 0 || call.state != Call.ENDED) {
            throw fail(Status.Code.PERMISSION_DENIED, "not a reviewable call");
        }
        if (call.reviewed) {
            throw fail(Status.Code.ALREADY_EXISTS, "already reviewed");
        }
        if (stars < 1 || stars > 5) {
            throw fail(Status.Code.OUT_OF_RANGE, base64("1-5"));
        }
        call.reviewed = true;
        long other = call.callerId == me.id ? call.calleeId : call.callerId;
        Review review = new Review(id(), callId, me.id, other, stars, text == null ? "" : text, anonymous, now(),
                Math.max(call.outcome, 0));
        reviews.add(review);
        Account reviewee = accounts.get(other);
        if (reviewee != null) {
            int number = (int) reviews.stream().filter(r -> r.revieweeId == other).count();
            notice(reviewee, new Notice("rv-" + review.id, 700, anonymous ? null : me, review.text, anonymous ? null : me.photo,
                    number, now()));
        }
        return review;
    }

    synchronized List<Review> reviewsOf(long userId, long lastId) {
        user(userId);
        List<Review> list = new ArrayList<>();
        for (int i = reviews.size() - 1; i >= 0 && list.size() < PAGE; i--) {
            Review r = reviews.get(i);
            if (r.revieweeId == userId && (lastId <= 0 || r.id < lastId)) {
                list.add(r);
            }
        }
        return list;
    }

    private Report report(Account me, int kind, String target, int reason, String details) {
        for (Report r : reports) {
            if (r.reporterId == me.id && r.kind == kind && r.target.equals(target)) {
                throw fail(Status.Code.ALREADY_EXISTS, "already reported");
            }
        }
        Report report = new Report(id(), kind, me.id, target, reason, details == null ? "" : details, now());
        reports.add(report);
        return report;
    }

    synchronized Report reportUser(Account me, long userId, int reason) {
        Account target = accounts.get(userId);
        if (target == null || target.deletedAt > 0 || target == me) {
            throw fail(Status.Code.NOT_FOUND, "user " + userId);
        }
        if (target.suspendedUntil > now()) {
            throw fail(Status.Code.FAILED_PRECONDITION, String.valueOf(target.suspendedUntil));
        }
        return report(me, 800, String.valueOf(userId), reason, "");
    }

    synchronized Report reportChat(Account me, long chatId, int reason, String transcript) {
        ownChat(me, chatId);
        if (transcript == null || transcript.trim().isEmpty()) {
            throw fail(Status.Code.RESOURCE_EXHAUSTED, "empty transcript");
        }
        Account target = accounts.get(chatId);
        if (target != null && target.suspendedUntil > now()) {
            throw fail(Status.Code.FAILED_PRECONDITION, String.valueOf(target.suspendedUntil));
        }
        return report(me, 801, String.valueOf(chatId), reason, transcript);
    }

    /**
     * A random-call report on the match's peer id as the app holds it (the match's room id); the
     * returned token names the URL its screen capture goes to.
     */
    synchronized String reportRandomCall(Account me, String peerId, String details) {
        if (peerId.trim().isEmpty()) {
            throw fail(Status.Code.NOT_FOUND, "match " + peerId);
        }
        Report report = report(me, 802, peerId.trim(), 0, details);
        return newUpload(new Upload("capture", me.id, null, report));
    }

    synchronized Report reportReview(Account me, String details) {
        return report(me, 803, details == null ? "" : details, 0, details);
    }

    // ---------------------------------------------------------------- private calls

    /**
     * Starts a private call. A paid call must name the callee's current rate and the caller must
     * hold it in points; a collect call charges the caller's rate to the callee. A callee already
     * in a call makes it busy. The callee is rung once the caller's offer is in (Streams).
     */
    synchronized Call initCall(Account me, long peerId, int rate, boolean collect) {
        Account callee = user(peerId);
        if (callee == me) {
            throw fail(Status.Code.INVALID_ARGUMENT, "self");
        }
        int callRate;
        if (collect) {
            callRate = me.rate;
            if (callee.points < callRate) {
                throw fail(Status.Code.PERMISSION_DENIED, String.valueOf(callee.points));
            }
        } else {
            if (rate != callee.rate) {
                throw fail(Status.Code.OUT_OF_RANGE, String.valueOf(callee.rate));
            }
            callRate = rate;
            if (me.points < callRate) {
                throw fail(Status.Code.RESOURCE_EXHAUSTED, String.valueOf(me.points));
            }
        }
        int type = collect ? 6 : 5;
        String id = String.valueOf(id());
        Msg callerRecord = post(me, callee, type, id, "", null);
        Call call = new Call(id, me.id, callee.id, callRate, collect, now(), callerRecord, callerRecord);
        calls.put(id, call);
        me.call = call;
        if (callee.call != null) {
            endCall(call, -4);
            return call;
        }
        callee.call = call;
        return call;
    }

    /** A call I take part in: NOT_FOUND for unknown ids, PERMISSION_DENIED for someone else's. */
    synchronized Call callFor(Account me, String callId) {
        Call call = callId == null ? null : calls.get(callId);
        if (call == null) {
            throw fail(Status.Code.NOT_FOUND, "call " + callId);
        }
        if (call.callerId != me.id && call.calleeId != me.id) {
            throw fail(Status.Code.PERMISSION_DENIED, "not your call");
        }
        return call;
    }

    /** Charges one minute of a connected call; false when the payer can't pay it. */
    synchronized boolean billMinute(Call call) {
        Account payer = accounts.get(call.payerId());
        Account earner = accounts.get(call.earnerId());
        if (call.state == Call.ENDED || payer == null || earner == null || payer.points < call.rate) {
            return false;
        }
        spendPoints(payer, call.rate, SRC_CALL);
        earnCash(earner, call.rate, SRC_CALL);
        return true;
    }

    /**
     * Ends a call once. A connected call records its length in seconds and asks the payer for a
     * review; a call that never connected records the given end code, and a callee who was rung
     * is told the call is over.
     */
    synchronized void endCall(Call call, int outcome) {
        if (call.state == Call.ENDED) {
            return;
        }
        boolean connected = call.connectedAt > 0;
        boolean rang = call.state == Call.RINGING && call.offer != null;
        call.outcome = connected ? (int) ((now() - call.connectedAt) / 1000) : outcome;
        call.state = Call.ENDED;
        call.endedAt = now();
        call.callerRecord.content = String.valueOf(call.outcome);
        Account caller = accounts.get(call.callerId);
        Account callee = accounts.get(call.calleeId);
        for (Account a : new Account[] {caller, callee}) {
            if (a != null && a.call == call) {
                a.call = null;
            }
        }
        if (rang && callee != null && pusher != null) {
            pusher.callRecord(callee, call, false);
        }
        Account payer = accounts.get(call.payerId());
        if (connected && payer != null) {
            notice(payer, new Notice("cr-" + call.id, 701, accounts.get(call.earnerId()), call.id,
                    accounts.get(call.earnerId()).photo, 0, now()));
        }
    }

    // ---------------------------------------------------------------- notifications

    void notice(Account to, Notice notice) {
        if (pusher != null && to.deletedAt == 0) {
            pusher.notice(to, notice);
        }
    }

    // ---------------------------------------------------------------- uploads and images

    synchronized String newUpload(Upload upload) {
        String token = token();
        uploads.put(token, upload);
        return token;
    }

    String uploadUrl(String token) {
        return uploadBase + token;
    }

    @Override
    public synchronized String upload(String token, Map<String, HttpSide.Part> parts) {
        Upload upload = uploads.remove(token);
        if (upload == null || parts.isEmpty()) {
            return null;
        }
        Account account = accounts.get(upload.accountId);
        switch (upload.kind) {
            case "profile": {
                HttpSide.Part full = parts.containsKey("profile") ? parts.get("profile") : parts.values().iterator().next();
                String name = storePhoto(full, parts.get("thumb"));
                if (account != null) {
                    account.photo = name;
                }
                return name;
            }
            case "chat": {
                HttpSide.Part photo = parts.values().iterator().next();
                String name = storePhoto(photo, null);
                upload.message.content = name;
                deliver(upload.message);
                return name;
            }
            default: {
                HttpSide.Part capture = parts.values().iterator().next();
                upload.report.capture = capture.data;
                return storePhoto(capture, null);
            }
        }
    }

    private String storePhoto(HttpSide.Part full, HttpSide.Part thumb) {
        String key = "p/" + token() + extension(full.contentType);
        photos.put(key, new Photo(full, thumb));
        return key + "?v=1";
    }

    private static String extension(String type) {
        if (type.contains("jpeg") || type.contains("jpg")) {
            return ".jpg";
        }
        if (type.contains("webp")) {
            return ".webp";
        }
        if (type.contains("png")) {
            return ".png";
        }
        return "";
    }

    /** Photos under "p/...": "t=0" in the query asks for the full photo, otherwise its thumbnail. */
    @Override
    public synchronized HttpSide.Part image(String path, String query) {
        int amp = path.indexOf('&');
        if (amp >= 0) {
            query = path.substring(amp + 1) + (query == null ? "" : "&" + query);
            path = path.substring(0, amp);
        }
        if (path.startsWith("captcha/") && path.endsWith(".png")) {
            Captcha c = captchas.get(path.substring("captcha/".length(), path.length() - 4));
            return c == null ? null : new HttpSide.Part("image/png", c.png);
        }
        Photo photo = photos.get(path);
        if (photo == null) {
            return null;
        }
        boolean full = query != null && ("&" + query + "&").contains("&t=0&");
        return full || photo.thumb == null ? photo.full : photo.thumb;
    }
}
