/*
 * Turns stored Notification records into user-facing text, badge icons, titles and Android system
 * notifications. The message builders switch on the numeric kind and, for kinds with a protobuf
 * payload, parse it and fall back to the parse_failure string when parsing throws. The record
 * field returned by getImageUrl carries different data per kind, such as numbers parsed as
 * integers, review text or report reason codes. The builder, icon loader and PendingIntent helpers
 * feed NotificationCompat, while cancelNotificationsFor and markNotificationRead do their work on
 * background threads. The short wrappers near the end delegate to the main methods unchanged.
 */
package io.caldador.video.chat.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.text.format.DateFormat;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import b.a.a.Glide;
import b.a.a.b_2;
import b.a.a.n.i.DiskCacheStrategy;
import b.a.a.r.RequestListener;
import b.a.a.r.j.Target;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

import io.caldador.video.chat.App;
import io.caldador.video.chat.R;
import io.caldador.video.chat.data.model.realm.Notification;
import io.caldador.video.chat.rpc.messages.notification.model.CashEarnedMessage;
import io.caldador.video.chat.rpc.messages.FrameMessage;
import io.caldador.video.chat.rpc.messages.notification.model.ModerationMessage;
import io.caldador.video.chat.rpc.messages.payout.model.PayoutMessage;
import io.caldador.video.chat.ui.main.notification.NotificationsActivity;
import io.caldador.video.chat.ui.widget.LetterTileDrawable;
import io.caldador.video.chat.ui.widget.IconBadgeDrawable;

import io.realm.RealmQuery;

import java.util.Date;

public class NotificationUtils {

	/**
	 * Builds the common base for a system notification: the title comes from the given string
	 * resource, and tapping dismisses the notification because auto-cancel is on.
	 */
	public static NotificationCompat.Builder createNotificationBuilder(Context context,
			String channelId, int textId) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				context.getApplicationContext(), channelId);
		// 2 is NotificationCompat.PRIORITY_MAX; on Android 8 and later the channel's importance
		// governs instead.
		builder.setPriority(2);
		builder.setContentTitle(context.getString(textId));
		builder.setSmallIcon(R.drawable.ic_notification);
		// An empty Intent under request code 0 gives a tap action with no target; Android 12 and
		// later require an explicit mutability flag such as FLAG_IMMUTABLE.
		builder.setContentIntent(PendingIntent.getActivity(
						context.getApplicationContext(), 0,
						new Intent(), PendingIntent.FLAG_IMMUTABLE));
		builder.setAutoCancel(true);
		builder.setColor(0xfff44336);
		// The light blinks 1000 ms on and 1000 ms off; the color argument is ARGB.
		builder.setLights(0xffeeff41, 1000, 1000);
		// Set category
		builder.setCategory(NotificationCompat.CATEGORY_STATUS);

		return builder;
	}

	/**
	 * Cancels notification id 1 only if updateTime still equals the app's last update time, and id
	 * 2 only if it equals the last sync time. The two tests are independent, so one value can
	 * cancel both. They run on AsyncTask's shared thread pool, so the caller returns before
	 * anything is cancelled, and a newer time recorded in the meantime keeps its notification.
	 */
	public static void cancelNotificationsFor(final Context context, final long updateTime) {
		AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
			if (App.from(context).getLastUpdateTime() == updateTime) {
				NotificationManagerCompat.from(context).cancel(1);
			}
			if (App.from(context).getLastSyncTime() == updateTime) {
				NotificationManagerCompat.from(context)
						.cancel(2);
			}
		});
	}

	public static String getCashEarnedMessage(Context context,
			Notification n) {
		try {
			final CashEarnedMessage earnedMessage =
					CashEarnedMessage.parseFrom(
							n.getPayload());

			// The shown amount is two thirds of the payload amount with integer division, so 300
			// shows as 200 and 100 shows as 66. Type 0 names the caller, 1 names the gift sender,
			// and any other type uses the generic method text without a name.
			switch (earnedMessage.type) {
			case 0: // call
				return context.getString(R.string.cash_earned, earnedMessage.amount * 2 / 3,
						context.getString(R.string.cash_earn_method_call, n.getDisplayName()));
			case 1: // gift
				return context.getString(R.string.cash_earned, earnedMessage.amount * 2 / 3,
						context.getString(R.string.cash_earn_method_gift, n.getDisplayName()));
			default:
				return context.getString(R.string.cash_earned, earnedMessage.amount * 2 / 3,
						context.getString(R.string.cash_earn_method_unknown));
			}
		} catch (InvalidProtocolBufferNanoException e) {
			// A payload that is not a valid CashEarnedMessage yields the parse-failure text
			// instead of throwing.
			return context.getString(R.string.parse_failure);
		}
	}

	public static Drawable getIconDrawable(Context context, Notification notification) {
		// Uses the fixed size 14; getIconDrawableOfSize takes the size as given.
		return getIconDrawableOfSize(context, notification, 14);
	}

	/**
	 * Chooses a badge by kind, using the same kind groups as getNotificationMessage. Every kind
	 * not listed, including unknown ones, falls back to the block badge, and NOTICE_NEW_VERSION
	 * gets the same megaphone badge as the other notices through its own case.
	 */
	public static Drawable getIconDrawableOfSize(Context context, Notification notification, int size) {
		switch (notification.getKind()) {
			case 400: // RANKING_USER_TRENDING
				return IconBadgeDrawable.createPaymentBadge(context, size);
			case 401: // RANKING_USER_DAILY
				return IconBadgeDrawable.createTrophyBadge(context, size);
			case 500: // FRIEND_REQUEST
			case 501: // FRIEND_ACCEPTED
				return IconBadgeDrawable.createAccountPlusBadge(context, size);
			case 700: // PRIVATE_CALL_REVIEW_NEW
			case 701: // PRIVATE_CALL_REVIEW_REQUEST
				return IconBadgeDrawable.createRateReviewBadge(context, size);
			case 1006: // PAYOUT
				return IconBadgeDrawable.createWhatshotBadge(context, size);
			case 801: // REPORT
			case 800:
			case 802:
			case 803:
			case 851: // SUSPEND
			case 850:
			case 852:
			case 853:
				return IconBadgeDrawable.createReportBadge(context, size);
			case 900: // NOTICE_ALERT
			case 901: // NOTICE_ADMIN_MESSAGE
				return IconBadgeDrawable.createMegaphoneBadge(context, size);
			case 902: // NOTICE_NEW_VERSION
				return IconBadgeDrawable.createMegaphoneBadge(context, size);
			case 1001: // HEART_EARN
			case 1000: // HEART_PURCHASE
				return IconBadgeDrawable.createHeartBadge(context, size);
			case 1002: // CASH_EARN
				return IconBadgeDrawable.createCashBadge(context, size);
			case 1004: // MESSAGE_EARN
			case 1003: // MESSAGE_PURCHASE
				return IconBadgeDrawable.createMailBadge(context, size);
			default:
				return IconBadgeDrawable.createBlockBadge(context, size);
		}
	}

	public static String getNotificationMessage(Context context,
			Notification notification) {
		// Kinds 800–803 and 850–853 go to the report and suspension builders, which read the kind
		// again to choose the subject. For the notice, heart and message kinds, the image-url
		// field supplies the value formatted into the string rather than an image address.
		switch (notification.getKind()) {
		case 400: // RANKING_USER_TRENDING
			return context.getString(R.string.ranking_user_trending,
					notification.getDisplayName());
		case 401: // RANKING_USER_DAILY
			return context.getString(R.string.ranking_user_daily,
					notification.getDisplayName());
		case 500: // FRIEND_REQUEST
			return context.getString(R.string.friend_request,
					notification.getDisplayName());
		case 501: // FRIEND_ACCEPTED
			return context.getString(R.string.friend_accepted,
					notification.getDisplayName());
		case 700: // PRIVATE_CALL_REVIEW_NEW
			return getReviewMessage(context, notification);
		case 701: // PRIVATE_CALL_REVIEW_REQUEST
			return context.getString(R.string.review_call_request,
					notification.getDisplayName());
		case 1002: // CASH_EARN
			return getCashEarnedMessage(context, notification);
		case 1006: // PAYOUT
			return getPayoutMessage(context, notification);
		case 801: // REPORT
		case 800:
		case 802:
		case 803:
			return getReportMessage(context, notification);
		case 851: // SUSPEND
		case 850:
		case 852:
		case 853:
			return getSuspensionMessage(context, notification);
		case 900: // NOTICE_ALERT
			return context.getString(R.string.notice_alert, notification.getImageUrl());
		case 901: // NOTICE_ADMIN_MESSAGE
			return context.getString(R.string.notice_admin_msg, notification.getImageUrl());
		case 902: // NOTICE_NEW_VERSION
			return context.getString(R.string.new_update_available);
		case 1001: // HEART_EARN
			// HEART_EARN appends the payload bytes, decoded with the platform default charset, in
			// parentheses only when a payload exists and is non-empty. For example, payload bytes
			// "event" add " (event)" after the hearts_earned text.
			if (notification.getPayload() != null && notification.getPayload().length != 0) {
				return context.getString(R.string.hearts_earned, IntegerParser.parseIntOrNull(notification.getImageUrl())) +
						" (" + new String(notification.getPayload()) + ")";
			}
			return context.getString(R.string.hearts_earned, IntegerParser.parseIntOrNull(notification.getImageUrl()));
		case 1000: // HEART_PURCHASE
			return context.getString(R.string.hearts_purchased, IntegerParser.parseIntOrNull(notification.getImageUrl()));
		case 1003: // MESSAGE_PURCHASE
			return context.getString(R.string.message_purchased, IntegerParser.parseIntOrNull(notification.getImageUrl()));
		case 1004: // MESSAGE_EARN
			return context.getString(R.string.message_earned, IntegerParser.parseIntOrNull(notification.getImageUrl()));
		default:
			// Unknown kinds get the not_supported text rather than an empty string.
			return context.getString(R.string.not_supported);
		}
	}

	/**
	 * Needs a FrameMessage payload to get the frame index. A userId of 0 or below is shown as the
	 * anonymous-user text, and a null or empty image-url field becomes an empty review string, so
	 * the format never receives null.
	 */
	public static String getReviewMessage(Context context, Notification notification) {
		try {
			int index = FrameMessage.parseFrom(notification.getPayload()).index;
			String userDisplayName;
			if (notification.getUserId() > 0L) {
				userDisplayName = notification.getDisplayName();
			} else {
				userDisplayName = context.getString(R.string.anonymous_user);
			}
			String review;
			if (TextUtils.isEmpty(notification.getImageUrl())) {
				review = "";
			} else {
				review = notification.getImageUrl();
			}
			return context.getString(R.string.review_new, userDisplayName, index,
					review);
		} catch (InvalidProtocolBufferNanoException e) {
			return context.getString(R.string.parse_failure);
		}
	}

	/**
	 * Maps the partial-suspension flag to text: 128 is messaging, 64 is random video chat, and any
	 * other value gets a generic text. The timestamp string is inserted into each.
	 */
	private static String getSuspensionReasonText(Context context, String timestamp,
			int suspensionFlag) {
		if (suspensionFlag == 128) {
			return context.getString(R.string.messaging_suspended, timestamp);
		} else if (suspensionFlag == 64) {
			return context.getString(R.string.random_video_chat_suspended, timestamp);
		} else {
			return context.getString(R.string.partial_suspension_unknown, timestamp);
		}
	}

	public static String getPayoutMessage(Context context, Notification notification) {
		try {
			PayoutMessage payoutMessage =
					PayoutMessage.parseFrom(notification.getPayload());
			// Status 0 is a pending request and 1 is completed; every other status, including
			// negative ones, is reported as an error. The image-url field supplies the value
			// formatted into each text.
			switch (payoutMessage.status) {
			case 0: // request
				return context.getString(R.string.payout_request,
						notification.getImageUrl());
			case 1: // done
				return context.getString(R.string.payout_done,
						notification.getImageUrl());
			default:
				return context.getString(R.string.payout_error,
						notification.getImageUrl());
			}
		} catch (InvalidProtocolBufferNanoException e) {
			return context.getString(R.string.parse_failure);
		}
	}

	/**
	 * FLAG_ONE_SHOT lets this intent fire only once. Every call uses request code 1001, and
	 * FLAG_UPDATE_CURRENT puts this notification's id into that shared intent.
	 */
	public static PendingIntent getNotificationPendingIntent(Context context,
			io.caldador.video.chat.data.model.realm.Notification notification) {
		// The intent opens NotificationsActivity and carries the record id.
		return PendingIntent.getActivity(context, 1001,
				NotificationsActivity.createIntent(context, notification.getId()),
				PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	/**
	 * Prepends the fixed "cr-" prefix; through string concatenation, a null userId yields
	 * "cr-null".
	 */
	public static String prefixWithCr(String userId) {
		return "cr-" + userId;
	}

	/**
	 * Reads the "notification.id" extra and, inside a Realm transaction on a new thread, sets the
	 * matching record's count to 2. A missing extra does nothing, and the caller returns before
	 * the write happens.
	 */
	public static void markNotificationRead(Intent intent) {
		new Thread(() -> {
			String notificationId = intent.getStringExtra("notification.id");

			if (notificationId != null) {
				RealmHelper.runTransaction(realm -> {
					RealmQuery<Notification> query =
							realm.V0(Notification.class);
					query.k("id", notificationId);
					query.F("count", 2);

					Notification notification = query.w();
					// When the query yields null, the transaction writes nothing.
					if (notification != null) {
						notification.setCount(2);
					}
				});
			}
		}).start();
	}

	public static String getReportMessage(Context context, Notification notification) {
		try {
			ModerationMessage moderationMessage = ModerationMessage.parseFrom(notification.getPayload());
			// A suspensionType of -1 means the report was dismissed, which yields the thank-you
			// text whatever the timestamp.
			boolean dismiss = moderationMessage.suspensionType == -1;
			String reason = getReportReasonText(context, notification);
			// Random-call reports (kind 802) mask the first character of the reported name; other
			// kinds show the name unchanged.
			String name = notification.getKind() == 802 ?
					ViewUtils.maskFirstCharacter(notification.getDisplayName()) : notification.getDisplayName();
			String subject = getReportSubject(context, notification.getKind(), name);
			if (dismiss) {
				return context.getString(R.string.report_result_thank_you, subject, reason);
			} else {
				// When the report was not dismissed, a zero timestamp means no penalty was
				// recorded. Otherwise Date reads the timestamp as epoch milliseconds, and it is
				// formatted with the device's short date format. It then goes into a suspension
				// text chosen by type: 16 account, 128 messaging, 64 random call, else generic.
				if (moderationMessage.timestamp == 0) {
					return context.getString(R.string.report_result_none, subject, reason);
				} else {
					String suspended;
					switch (moderationMessage.suspensionType) {
						case 16: // account
							suspended = context.getString(R.string.report_result_account_suspended,
									DateFormat.getDateFormat(context).format(new Date(moderationMessage.timestamp)));
							break;
						case 128: // messaging
							suspended = context.getString(R.string.report_result_messaging_suspended,
									DateFormat.getDateFormat(context).format(new Date(moderationMessage.timestamp)));
							break;
						case 64: // random call
							suspended = context.getString(R.string.report_result_random_video_suspended,
									DateFormat.getDateFormat(context).format(new Date(moderationMessage.timestamp)));
							break;
						default:
							suspended = context.getString(R.string.report_result_unknown_suspended,
									DateFormat.getDateFormat(context).format(new Date(moderationMessage.timestamp)));
							break;
					}
					return context.getString(R.string.report_result_banned, subject, reason, suspended);
				}
			}
		} catch (InvalidProtocolBufferNanoException e) {
			return context.getString(R.string.parse_failure);
		}
	}

	public static String getReportReasonText(Context context, Notification notification) {
		// The image-url field holds the reason code as text. Codes 0, 1 and 2 map to spam, hateful
		// and sexual, and any other parsed code returns the field's raw text, which may be null.
		int reason = IntegerParser.parseIntOrDefault(notification.getImageUrl(), 0);
		switch (reason) {
			case 0:
				return context.getString(R.string.report_reason_spam);
			case 1:
				return context.getString(R.string.report_reason_hateful);
			case 2:
				return context.getString(R.string.report_reason_sexual);
		}
		return notification.getImageUrl();
	}

	/**
	 * Kind 800 and every unlisted kind use the profile subject, because default shares the
	 * case-800 branch; the display name fills each format.
	 */
	public static String getReportSubject(Context context, int kind, String displayName) {
		int id;
		switch (kind) {
		case 801: // chat log
			id = R.string.report_chat_subject;
			break;
		case 802: // random call
			id = R.string.report_random_call_subject;
			break;
		case 803: // review
			id = R.string.report_review_subject;
			break;
		default:
		case 800: // profile
			id = R.string.report_user_subject;
			break;
		}

		return context.getString(id, displayName);
	}

	/**
	 * Returns the human-friendly name of the given notification type code using the given context
	 * to retrieve the localized string.
	 */
	public static String getNoticeTitle(Context context, int notificationType) {
		// Type 902 and any unknown type fall back to the app name.
		switch (notificationType) {
		case 900: // NOTICE_ALERT
			return context.getString(R.string.notice_alert_title);
		case 901: // NOTICE_ADMIN_MESSAGE
			return context.getString(R.string.notice_admin_msg_title);
		case 902: // NOTICE_NEW_VERSION
		default:
			return context.getString(R.string.app_name);
		}
	}

	/**
	 * Sets the large icon to the image loaded for imageUrl, drawn as a circle. When imageUrl is
	 * null or empty, or any step fails, it uses a letter tile built from name and background
	 * instead.
	 */
	public static void setNotificationIcon(Context context,
			NotificationCompat.Builder builder, String imageUrl, String name, int background) {
		Bitmap bitmap = null;
		// The platform large-icon width is used for both sides, so the result is square.
		int size = context.getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_width);

		if (!TextUtils.isEmpty(imageUrl)) {
			try {
				b_2 bitmapRequestBuilder =
						Glide.with(context)
								.load("http://cdn.example/" + imageUrl)
								.T();
				bitmapRequestBuilder.F();
				bitmapRequestBuilder.P(true);
				bitmapRequestBuilder.diskCacheStrategy(DiskCacheStrategy.SOURCE);
				bitmapRequestBuilder.listener(new RequestListener<String,
						Bitmap>() {
					@Override
					public boolean onException(Exception e, String model,
							Target<Bitmap> target,
							boolean isFirstResource) {
						i.a.a_2.b(e, "Failed to load image for notification model=%s", model);
						// Returning false leaves Glide's normal handling in place.
						return false;
					}

					@Override
					public boolean onResourceReady(Bitmap resource,
							String model,
							Target<Bitmap>
									target,
							boolean isFromMemoryCache,
							boolean isFirstResource) {
						return false;
					}
				});
				// The result is read synchronously with get(), so the method returns only after
				// loading finishes or throws.
				Bitmap source = (Bitmap) bitmapRequestBuilder.o(size, size).get();

				bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

				// Draw the loaded image clipped to a circle
				Canvas canvas = new Canvas(bitmap);
				// CLAMP repeats the edge pixels if the source is smaller than the output.
				BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
				Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
				paint.setShader(shader);

				RectF rect = new RectF(0, 0, size, size);
				// A corner radius of half the side turns the square into a circle; for a 64 px
				// icon, the radius is 32 on both axes.
				canvas.drawRoundRect(rect, (float)size / 2F, (float)size / 2F, paint);

				// The source can be recycled because the circular copy in bitmap now holds its
				// pixels.
				source.recycle();
			} catch (Exception ex) {
				ex.printStackTrace();
				// Any failure discards a partly drawn bitmap, so the letter tile is used.
				bitmap = null;
			}
		}

		if (bitmap == null) {
			LetterTileDrawable drawable = new LetterTileDrawable();
			// The letter tile is rendered at the same size a loaded image would have.
			drawable.configure(name, background, true);
			builder.setLargeIcon(drawable.toBitmap(size));
		} else {
			builder.setLargeIcon(bitmap);
		}
	}

	public static String getSuspensionMessage(Context context, Notification notification) {
		try {
			ModerationMessage moderationMessage = ModerationMessage.parseFrom(notification.getPayload());
			// Reuses the report reason text, so the image-url field holds a reason code here too.
			// Kind 852 masks the first character of the name, as reports do.
			String reason = getReportReasonText(context, notification);
			String name = notification.getKind() == 852 ?
					ViewUtils.maskFirstCharacter(notification.getDisplayName()) : notification.getDisplayName();
			String subject = getSuspensionSubject(context, notification.getKind(), name);
			// Unlike report messages, the time is formatted with the java.text date-time defaults,
			// so it includes the time of day; the timestamp is read as epoch milliseconds.
			String timestamp = java.text.DateFormat.getDateTimeInstance().format(new Date(moderationMessage.timestamp));

			// Type 16 is an account suspension; every other type becomes a partial suspension
			// whose text comes from getSuspensionReasonText.
			switch (moderationMessage.suspensionType) {
			case 16: // account
				return context.getString(R.string.account_suspension, timestamp, subject, reason);
			default:
				String suspension = getSuspensionReasonText(context, timestamp, moderationMessage.suspensionType);
				return context.getString(R.string.partial_suspension, suspension, subject, reason);
			}
		} catch (InvalidProtocolBufferNanoException e) {
			return context.getString(R.string.parse_failure);
		}
	}

	public static String getSuspensionSubject(Context context, int kind, String name) {
		// Only random-call suspensions (852) name the other user. The rest use fixed texts, with
		// the profile text as the fallback for 850 and unknown kinds.
		switch (kind) {
		case 851: // chat log
			return context.getString(R.string.report_your_chat_log);
		case 852: // random call
			return context.getString(R.string.report_random_call_subject, name);
		case 853: // review
			return context.getString(R.string.report_your_review);
		case 850: // profile
		default:
			return context.getString(R.string.report_your_profile);
		}
	}

	public static String getTypeName(int kind) {
		// All four report kinds collapse to REPORT, all four suspension kinds collapse to SUSPEND,
		// and unlisted kinds give UNKNOWN.
		switch (kind) {
		case 400:
			return "RANKING_USER_TRENDING";
		case 401:
			return "RANKING_USER_DAILY";
		case 500:
			return "FRIEND_REQUEST";
		case 501:
			return "FRIEND_ACCEPTED";
		case 700:
			return "PRIVATE_CALL_REVIEW_NEW";
		case 701:
			return "PRIVATE_CALL_REVIEW_REQUEST";
		case 1002:
			return "CASH_EARN";
		case 1006:
			return "PAYOUT";
		case 851:
		case 850:
		case 852:
		case 853:
			return "SUSPEND";
		case 801:
		case 800:
		case 802:
		case 803:
			return "REPORT";
		case 900:
			return "NOTICE_ALERT";
		case 901:
			return "NOTICE_ADMIN_MESSAGE";
		case 902:
			return "NOTICE_NEW_VERSION";
		case 1001:
			return "HEART_EARN";
		case 1000:
			return "HEART_PURCHASE";
		case 1004:
			return "MESSAGE_EARN";
		case 1003:
			return "MESSAGE_PURCHASE";
		default:
			return "UNKNOWN";
		}
	}

	public static String getContentHtml(Context context, Notification notification) {
		// No HTML is produced; both content helpers return the plain text from
		// getNotificationMessage.
		return getNotificationMessage(context, notification);
	}

	public static String getHtmlMessage(Context context, Notification notification) {
		return getNotificationMessage(context, notification);
	}

	public static String getTitle(Context context, int notificationType) {
		return getNoticeTitle(context, notificationType);
	}

	public static Drawable getIcon(Context context, Notification notification, int size) {
		return getIconDrawableOfSize(context, notification, size);
	}

	public static Drawable getTypeIcon(Context context, Notification notification) {
		// Uses the fixed size 14 through getIconDrawable.
		return getIconDrawable(context, notification);
	}

	public static void setAvatarIcon(Context context,
			NotificationCompat.Builder builder, String imageUrl, String name, int background) {
		// Behaves the same as setNotificationIcon, including the letter-tile fallback.
		setNotificationIcon(context, builder, imageUrl, name, background);
	}
}
