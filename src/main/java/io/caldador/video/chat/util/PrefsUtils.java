/*
 * Reads and writes app settings as typed SharedPreferences values. Most live in the default
 * preference file, while the point and cash balances live in a separate private file named
 * point_pref. Each named accessor pairs a KEY_ constant with a default and delegates to the
 * generic get and set helpers. Every write uses commit(), which writes to disk synchronously on
 * the calling thread before returning. Getters return their built-in default when a key was never
 * written.
 */
package io.caldador.video.chat.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.preference.PreferenceManager;

/**
 * 각종 환경 설정값의 저장, 조회 유틸 클래스
 * 
 */
public class PrefsUtils {
	public static final String KEY_GENDER = "gender";
	public static final String KEY_SOUND = "sound";
	public static final String KEY_ANONYMOUS = "anonymous";
	public static final String KEY_IGNORED_VERSION_CODE = "ignored.version";
	public static final String KEY_POINT = "point";
	public static final String KEY_CASH = "cash";
	public static final String KEY_CHAT = "chat";
	public static final String KEY_LAST_LOGINED = "last.logined";
	public static final String KEY_NOTIFICATION = "notification";
	public static final String KEY_NOTIFY_MSG = "notify.msg";
	public static final String KEY_LAST_TAB = "last.tab";
	public static final String KEY_MATCH_REGION = "match.region";
	public static final String KEY_ENTER_TO_SEND = "enter.to.send";
	public static final String KEY_LOCATION_ENABLED = "location.enabled";
	public static final String KEY_LOCATION_LATITUDE = "location.latitude";
	public static final String KEY_LOCATION_LONGITUDE = "location.longitude";
	public static final String KEY_VIBRATION = "vibration";
	public static final String KEY_TOKEN = "gcm.token";
	public static final String KEY_SEND_TOKEN_TO_SERVER =
			"gcm.sendTokenToServer";
	public static final String KEY_CONTINENT = "continent";
	public static final String KEY_LAST_MESSAGE = "last.message";
	public static final String KEY_ADDRESS = "address";
	public static final String KEY_SORT_ORDER = "sort";
	public static final String KEY_RANKING_TYPE = "ranking_type";
	public static final String KEY_RANKING_PERIOD = "ranking_period";
	/**
	 * Used as a prefix joined directly to a product id with no separator; for example, product
	 * gold gives the key iab.payloadgold.
	 */
	private static final String KEY_PAYLOAD = "iab.payload";

	/**
	 * @return 마지막 선택한 탭
	 */
	public static int getLastTab(Context context) {
		// Defaults to tab 0 when nothing is stored.
		return getIntPref(context, KEY_LAST_TAB, 0);
	}

	/**
	 * 마지막으로 선택한 탭 설정
	 * 
	 * @param tab 탭 식별자
	 */
	public static void setLastTab(Context context, int tab) {
		setIntPref(context, KEY_LAST_TAB, tab);
	}

	public static void saveLocation(Context context, Location location) {
		// Both coordinates are stored as floats, which keep about seven significant digits, and
		// both are written in one commit.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putFloat(KEY_LOCATION_LATITUDE, (float) location.getLatitude())
				.putFloat(KEY_LOCATION_LONGITUDE, (float) location.getLongitude())
				.commit();
	}

	/**
	 * @param context Application context
	 * @return 마지막으로 저장한 위치 정보
	 */
	public static Location getSavedLocation(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// The catch turns a type mismatch, such as a key stored under a different type, into a
		// null result.
		try {
			double latitude = preferences.getFloat(KEY_LOCATION_LATITUDE, 0);
			double longitude = preferences.getFloat(KEY_LOCATION_LONGITUDE, 0);
			// A stored pair of 0, 0 counts as no saved location and returns null, so a real
			// position at exactly 0, 0 cannot be restored.
			if (latitude != 0 || longitude != 0) {
				Location location = new Location("");
				location.setLatitude(latitude);
				location.setLongitude(longitude);
				return location;
			}
		} catch (Exception e) {
			// ignore
		}

		return null;
	}

	public static void setLocationEnabled(Context context, boolean locationEnabled) {
		setBooleanPref(context, KEY_LOCATION_ENABLED, locationEnabled);
	}

	public static boolean isLocationEnabled(Context context) {
		return getBooleanPref(context, KEY_LOCATION_ENABLED, false);
	}

	/**
	 * @param context Application context
	 * @return 선호 채팅 지역 조회
	 */
	public static String getMatchRegion(Context context) {
		// Defaults to the region ALL when unset.
		return getStringPref(context, KEY_MATCH_REGION, "ALL");
	}

	/**
	 * 선호 채팅 지역 설정
	 * 
	 * @param region 지역 식별자
	 */
	public static void setMatchRegion(Context context, String region) {
		setStringPref(context, KEY_MATCH_REGION, region);
	}

	/**
	 * 알림 활성. 기본 활성화 상태
	 * 
	 * @param enabled 활성화 여부
	 */
	public static void setNotificationEnabled(Context context, boolean enabled) {
		setBooleanPref(context, KEY_NOTIFICATION, enabled);
	}

	public static boolean isNotificationEnabled(Context context) {
		// Notifications default to on until false is stored.
		return getBooleanPref(context, KEY_NOTIFICATION, true);
	}

	public static boolean isMessageNotifyEnabled(Context context) {
		// Message notifications also default to on.
		return getBooleanPref(context, KEY_NOTIFY_MSG, true);
	}

	public static void setIabPayload(Context context, String productId, String payload) {
		PreferenceManager.getDefaultSharedPreferences(context);
		// Each product keeps its own payload under KEY_PAYLOAD plus the product id, so payloads
		// for different products never overwrite each other.
		putStringPref(context, KEY_PAYLOAD + productId, payload);
	}

	public static int getPoint(Context context) {
		// Points are read from point_pref, not from the default file.
		return getPointPref(context, KEY_POINT, 0);
	}

	/**
	 * 포인트 설정
	 * 
	 * @param point 설정할 값
	 */
	public static void setPoint(Context context, int point) {
		setPointPref(context, KEY_POINT, point);
	}

	/**
	 * @param context Application context
	 * @return 랭킹 조회 기간
	 */
	public static int getRankingPeriod(Context context) {
		return getIntPref(context, KEY_RANKING_PERIOD, 0);
	}

	/**
	 * 랭킹 조회 기간을 설정한다.
	 * 
	 * @param context Application context
	 * @param rankingPeriod 설정할 랭킹 조회 기간
	 */
	public static void setRankingPeriod(Context context, int rankingPeriod) {
		setIntPref(context, KEY_RANKING_PERIOD, rankingPeriod);
	}

	public static int getRankingType(Context context) {
		// -1 marks an unset ranking type, unlike the period, which defaults to 0.
		return getIntPref(context, KEY_RANKING_TYPE, -1);
	}

	public static void setRankingType(Context context, int rankingType) {
		setIntPref(context, KEY_RANKING_TYPE, rankingType);
	}

	public static void setSendTokenToServer(Context context, boolean sendTokenToServer) {
		setBooleanPref(context, KEY_SEND_TOKEN_TO_SERVER, sendTokenToServer);
	}

	public static boolean isSendTokenToServer(Context context) {
		// False until set, so a fresh install treats the token as not yet sent.
		return getBooleanPref(context, KEY_SEND_TOKEN_TO_SERVER, false);
	}

	public static boolean getBooleanPref(Context context, String key, boolean defValue) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		return preferences.getBoolean(key, defValue);
	}

	public static int getIntPref(Context context, String key, int defValue) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		return preferences.getInt(key, defValue);
	}

	public static long getLongPref(Context context, String key, long defValue) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		return preferences.getLong(key, defValue);
	}

	public static String getStringPref(Context context, String key, String defValue) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		return preferences.getString(key, defValue);
	}

	public static int getPointPref(Context context, String key, int defValue) {
		// Uses the private point_pref file, so values saved here are not seen by getIntPref, even
		// under the same key.
		SharedPreferences preferences = context.getSharedPreferences("point_pref", Context.MODE_PRIVATE);
		return preferences.getInt(key, defValue);
	}

	/**
	 * 특정 환경 설정값을 설정
	 * 
	 * @param key 키
	 * @param value 값
	 */
	public static void setBooleanPref(Context context, String key, boolean value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putBoolean(key, value)
				.commit();
	}

	/**
	 * 특정 환경 설정값을 설정
	 * 
	 * @param key 키
	 * @param value 값
	 */
	public static boolean setIntPref(Context context, String key, int value) {
		// Returns commit()'s result, which is true when the write reached storage; the boolean and
		// string setters drop this result.
		return PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putInt(key, value)
				.commit();
	}

	public static void setLongPref(Context context, String key, long value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putLong(key, value)
				.commit();
	}

	/**
	 * 특정 환경 설정값을 설정
	 * 
	 * @param key 키
	 * @param value 값
	 */
	public static void setStringPref(Context context, String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(key, value)
				.commit();
	}

	public static void putStringPref(Context context, String key, String value) {
    	// Behaves the same as setStringPref.
    	PreferenceManager.getDefaultSharedPreferences(context).edit()
    	.putString(key, value)
    	.commit();
	}

	/**
	 * 최신 버전 업데이트를 안 한 상태로 설정
	 */
	public static void markVersionIgnored(Context context) {
		// Stores the fixed code 500120, which isVersionIgnored compares against.
		setIntPref(context, KEY_IGNORED_VERSION_CODE, 500120);
	}

	/**
	 * @return 최신 버전이 나왔어도 업데이트 하지 않은 경우
	 */
	public static boolean isVersionIgnored(Context context) {
		// True only when the stored value is at least 500120; the -1 default keeps it false until
		// markVersionIgnored runs.
		return 500120 <= PrefsUtils.getIntPref(
				context, KEY_IGNORED_VERSION_CODE, -1);
	}

	public static long getLastLoginTime(Context context) {
		// -1 means no login time has been recorded.
		return getLongPref(context, KEY_LAST_LOGINED, -1);
	}

	public static void setLastLoginTime(Context context, long lastLoginTime) {
		setLongPref(context, KEY_LAST_LOGINED, lastLoginTime);
	}

	public static String getLastMessage(Context context) {
		return getStringPref(context, KEY_LAST_MESSAGE, "");
	}

	public static void setLastMessage(Context context, String lastMessage) {
		setStringPref(context, KEY_LAST_MESSAGE, lastMessage);
	}

	public static String getAddress(Context context) {
		// Null when no address has been saved.
		return getStringPref(context, KEY_ADDRESS, null);
	}

	public static void setAddress(Context context, String address) {
		// A null address is ignored, so this setter never clears a stored address.
		if (address != null) {
			putStringPref(context, KEY_ADDRESS, address);
		}
	}


	public static int getSortOrder(Context context) {
    	// Sort order defaults to 3 when unset.
    	return getIntPref(context, KEY_SORT_ORDER, 3);
    }

    public static void setSortOrder(Context context, int order) {
    	setIntPref(context, KEY_SORT_ORDER, order);
    }

	public static int getContinent(Context context) {
		// -1 when no continent has been saved.
		return getIntPref(context, KEY_CONTINENT, -1);
	}

	public static void setContinent(Context context, int continent) {
		setIntPref(context, KEY_CONTINENT, continent);
	}

	/**
	 * 저장된 GCM 토큰을 얻는다.
	 */
	public static String getGcmToken(Context context) {
		return getStringPref(context, KEY_TOKEN, null);
	}

	/**
	 * 채팅메시지 전송시 엔터키 사용여부.
	 */
	public static void setEnterToSend(Context context, boolean enterToSend) {
		setBooleanPref(context, KEY_ENTER_TO_SEND, enterToSend);
	}

	public static boolean isEnterToSend(Context context) {
		// Enter-to-send defaults to on.
		return getBooleanPref(context, KEY_ENTER_TO_SEND, true);
	}

	/**
	 * 선택한 성별을 저장한다.
	 */
	public static void setGender(Context context, int gender) {
		setIntPref(context, KEY_GENDER, gender);
	}

	/**
	 * 저장한 성별을 조회한다.
	 */
	public static int getGender(Context context) {
		// -1 when no gender has been saved.
		return getIntPref(context, KEY_GENDER, -1);
	}

	/**
	 * 익명 여부 설정
	 */
	public static void setAnonymous(Context context, boolean anonymous) {
		setBooleanPref(context, KEY_ANONYMOUS, anonymous);
	}

	public static boolean isAnonymous(Context context) {
		return getBooleanPref(context, KEY_ANONYMOUS, false);
	}

	/**
	 * 소리 사용 여부 설정
	 */
	public static void setSoundEnabled(Context context, boolean soundenabled) {
		setBooleanPref(context, KEY_SOUND, soundenabled);
	}

	public static boolean isSoundEnabled(Context context) {
		// Sound defaults to on.
		return getBooleanPref(context, KEY_SOUND, true);
	}

	/**
	 * 진동 사용 여부 설정
	 */
	public static void setVibrationEnabled(Context context, boolean vibrationEnabled) {
		setBooleanPref(context, KEY_VIBRATION, vibrationEnabled);
	}

	public static boolean isVibrationEnabled(Context context) {
		// Vibration defaults to on.
		return getBooleanPref(context, KEY_VIBRATION, true);
	}

	/**
	 * point_pref 에 정수값을 저장
	 */
	public static boolean setPointPref(Context context, String key, int value) {
		SharedPreferences preferences = context.getSharedPreferences("point_pref", Context.MODE_PRIVATE);
		return preferences.edit()
				.putInt(key, value)
				.commit();
	}

	public static int getCash(Context context) {
    	// Cash shares the point_pref file with points, under its own key.
    	return getPointPref(context, KEY_CASH, 0);
    }

    public static void setCash(Context context, int point) {
    	setPointPref(context, KEY_CASH, point);
    }

    public static void setChat(Context context, int chat) {
    	// Unlike points and cash, the chat count is kept in the default preference file.
    	setIntPref(context, KEY_CHAT, chat);
    }

	public static int getChat(Context context) {
		return getIntPref(context, KEY_CHAT, 0);
	}

	/**
	 * The id of the user who signed in last (stored under last.logined).
	 */
	public static long getUserId(Context context) {
		// Returns the same long stored under last.logined that getLastLoginTime reads, or -1 when
		// unset, so setLastLoginTime changes this value too.
		return getLastLoginTime(context);
	}
}
