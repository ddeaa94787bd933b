/*
 * Abstract request packet that carries a table of int op-code constants and builds the protobuf
 * head for outgoing requests. getPbHead collects the client build number, device id, channel,
 * version name, a fresh request id, network type and foreground state. It adds uid and session
 * only for a logged-in session database, and the static token only when it is set. The token is
 * static and so shared by every packet, while deviceID belongs to one packet and falls back to
 * NetworkState's id when blank. The constants hold no logic; they are plain int values.
 */
package com.dorvinia.lizhifm.network.scene.clientpackets;

import com.dorvinia.lizhifm.itnet.network.RequestPacket;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.AppInfo;
import com.dorvinia.lizhifm.sdk.platformtools.DeviceUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.UniqueIdGenerator;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

@Deprecated
public abstract class BaseClientPacket extends RequestPacket{
	/**
	 * Static, so one assignment affects the head of every packet. getPbHead adds it only when
	 * non-empty, so until it is assigned no token goes out.
	 */
	public static String token = "";
	/**
	 * Per-packet override; when blank, getPbHead uses NetworkState.getDeviceId() instead.
	 */
	public String deviceID = "";

	/**
	 * The op codes are declared roughly in name order rather than value order, so codes of one
	 * family lie far apart in the file. The notes below record which runs of values are taken,
	 * which is where to look before picking a new code.
	 */
	public static final int REQUEST_ADD_ALBUM_PROGRAM 	= 63;
	public static final int REQUEST_ADD_FAVORITES 		= 42;
	public static final int REQUEST_ADD_FRIEND 		= 85;
	public static final int REQUEST_ADD_REMOVE_BLACKLIST = 86;
	/**
	 * 768 to 771 hold REQUEST_RESULT_PARSE, this code, REQUEST_UPDATE_PUSH_TOKEN and
	 * REQUEST_H5_VERIFY_SIGN.
	 */
	public static final int REQUEST_ANIM_EFFECT_PAKS    = 769;
	/**
	 * 5632 to 5649 form one unbroken run, from REQUEST_SEARCH_TAG_KEYWORD_LIST at 5632 to
	 * REQUEST_TRADE_VOICE at 5649.
	 */
	public static final int REQUEST_ASSOCIATIVE_PLAY_LISTS = 5636;
	/**
	 * 320, 322 and 323 belong to this code, REQUEST_UPLOAD_ACTIVITY_VOICE and
	 * REQUEST_QUERY_THIRD_UPLOAD_RESULT; no constant in this class uses 321.
	 */
	public static final int REQUEST_ASYNC_UPLOAD 		= 320;
	public static final int REQUEST_AUDIO_RADIO_CONTRIBUTED = 69;
	/**
	 * 208 to 220 are one unbroken run, from REQUEST_OPEN_SNS to REQUEST_RECOMMENDED_SNS, shared by
	 * the sns and feed codes and REQUEST_COMMENTS.
	 */
	public static final int REQUEST_BAN_SNS_USER 		= 213;
	public static final int REQUEST_BIND_PHONE_NUMBER 	= 98;
    public static final int REQUEST_BIND_PLATFORM       = 147;
	/**
	 * 256 to 266 run from REQUEST_RECHARGE to REQUEST_COIN_PRODUCTS, with 258 and 259 used by no
	 * constant here.
	 */
	public static final int REQUEST_BUILD_ORDER 		= 260;
	public static final int REQUEST_BUY 				= 257;
	/**
	 * 544 to 550 are one unbroken run of call codes, ending at REQUEST_MY_CALL.
	 */
	public static final int REQUEST_CALL_ADMISSION 	= 544;
	public static final int REQUEST_CAN_PUBLIC_RADIO 	= 65;
	public static final int REQUEST_CHANGE_PASSWORD 	= 81;
	/**
	 * 1536 to 1545 run from REQUEST_CREATE_QUN to REQUEST_GET_QUN_MANAGERS. 1552 and 1554 to 1559
	 * follow, leaving 1546 to 1551 and 1553 unused in this class.
	 */
	public static final int REQUEST_CHANGE_QUN_MEMBER_ROLE = 1538;
	public static final int REQUEST_CHANGE_USERINFO 	= 82;
	/**
	 * REQUEST_SET_PWD (18), this code (19) and REQUEST_H5_PARAMS (20) sit between
	 * REQUEST_APP_CONFIG (17) and REQUEST_SERVER_CONFIG (21) of the register-offset family at the
	 * end.
	 */
	public static final int REQUEST_CHECK_APPS 		= 19;
	public static final int REQUEST_CHECK_SMS_CODE 		= 28;
	/**
	 * 368 to 383 are one unbroken run of live and PK codes, from REQUEST_LIVES_DATA to
	 * REQUEST_PK_OPERATION.
	 */
	public static final int REQUEST_CLOSE_LIVE 			= 375;
	public static final int REQUEST_COIN_PRODUCTS 		= 266;
	public static final int REQUEST_COLLECTED_PROGRAMS 	= 59;
	public static final int REQUEST_COLLECT_PROGRAM 	= 58;
	public static final int REQUEST_COMMENTS 			= 211;
	public static final int REQUEST_COMMENT_CONVERSATION= 215;

    public static final int REQUEST_COMPLETE_UPDATE      = 46;
    /**
     * 5120 to 5138 are one unbroken run, from REQUEST_TREND_TIME_LINE to
     * REQUEST_SEARCH_RELATIONS_USER. 5139 is unused here, and REQUEST_PROMO_IMAGE_DIALOG takes
     * 5140.
     */
    public static final int REQUEST_COMPLEX_SEARCH       = 5136;
    public static final int REQUEST_CONTRIBUTION         = 66;
    public static final int REQUEST_CREATE_QUN           = 1536;
	public static final int REQUEST_CREATE_RADIO 		= 37;
	public static final int REQUEST_DAILY_PROGRAMS 		= 78;
    public static final int REQUEST_DELETE_GALLERY_IMAGE  = 96;

	public static final int REQUEST_DELETE_TREND        = 5124;
	public static final int REQUEST_DELETE_TREND_MESSAGE = 5135;
	public static final int REQUEST_DELETE_VOICE = 5647;
	public static final int REQUEST_ENABLE_LIVE_CALL = 546;
	public static final int REQUEST_EXIT_SNS = 219;
	public static final int REQUEST_FEED = 216;
	public static final int REQUEST_FOLLOW_USER = 5133;
	/**
	 * 144 to 164 are one unbroken run, from REQUEST_SHARE_REPORT through the laud, comment,
	 * barrage and prop codes to REQUEST_MINI_PROP_RANKS.
	 */
	public static final int REQUEST_GENERAL_COMMENT = 155;
	public static final int REQUEST_GENERAL_COMMENTS = 148;
	public static final int REQUEST_GET_CHAT_EXTENDED_FUNCTIONS = 1556;
	public static final int REQUEST_GET_CONVERSATION_LIST_ACTIVITY = 1555;
	public static final int REQUEST_GET_FOLLOW_USERS_DOING_THING = 1554;
	public static final int REQUEST_GET_JOINED_QUNS = 1541;
	public static final int REQUEST_GET_PERSONAL_SOCIAL_SETTINGS = 1558;
	public static final int REQUEST_GET_QUN_INFO = 1537;
	public static final int REQUEST_GET_QUN_MANAGERS = 1545;
	public static final int REQUEST_GET_RONGYUN_TOKEN = 1542;
	public static final int REQUEST_GET_SOCIAL_ENTRANCE_LIST = 1557;
	public static final int REQUEST_GET_USER_CREATED_QUNS = 1544;
	public static final int REQUEST_GET_USER_INFO_FOR_QUN = 1543;
	public static final int REQUEST_GROUP_DATA = 55;
	public static final int REQUEST_GROUP_INFO = 54;
	public static final int REQUEST_GROUP_JSON_DATA = 289;
	public static final int REQUEST_H5_PARAMS = 20;
	public static final int REQUEST_H5_VERIFY_SIGN = 771;
	public static final int REQUEST_HANDLE_USER_CALL = 549;
	public static final int REQUEST_HIDE_RADIO = 72;
	/**
	 * 432 to 438 run without a gap, from REQUEST_PROGRAM_TAG_RESOURCE to REQUEST_TAG_DATA.
	 */
	public static final int REQUEST_HIDE_RECOMMEND_DATA = 435;
	public static final int REQUEST_HITS_TRADE = 265;
	public static final int REQUEST_JOINED_SNS_LIST = 217;
	public static final int REQUEST_JOIN_OR_EXIT_QUN = 1539;
	public static final int REQUEST_JOIN_SNS = 218;
	public static final int REQUEST_KEYWORDS = 60;
	public static final int REQUEST_LABELS = 75;
    public static final int REQUEST_LAUD = 145;
	/**
	 * 832 to 834 hold REQUEST_LBS_PAGE, this code and REQUEST_SPLASH_AD_CONTENT.
	 */
	public static final int REQUEST_LBS_DATAS = 833;
	public static final int REQUEST_LBS_PAGE = 832;
	public static final int REQUEST_LIKE_TREND          = 5130;
	public static final int REQUEST_LIVES 			 = 370;
	public static final int REQUEST_LIVES_DATA 		= 368;
	public static final int REQUEST_LIVE_COMMENTS = 160;
	public static final int REQUEST_LIVE_MEDIAS = 371;
	public static final int REQUEST_LIVE_MEDIA_CARDS = 377;
	public static final int REQUEST_LIVE_OPERATION_ACTIVITIES = 379;
	/**
	 * 4608 to 4615 are one unbroken run, ending at REQUEST_SEND_LIVE_COMMENT.
	 */
	public static final int REQUEST_LIVE_SIMILAR_LIVE_CARD = 4608;
	public static final int REQUEST_LIVE_TRADE_RECORDS = 376;
	public static final int REQUEST_LIVE_USER_INFO = 4614;
	public static final int REQUEST_MANAGER_PLAY_LIST = 5633;
	public static final int REQUEST_MANAGER_PLAY_LIST_DATA = 5637;
	public static final int REQUEST_MANAGER_USER 		= 100;
	public static final int REQUEST_MANAGE_PROP 		= 153;
	public static final int REQUEST_MINI_PROP_RANKS 	= 164;
	/**
	 * MOMENT, MOMENTS and the two REMOVE_MOMENT ops form the block from 352 to 355.
	 * MomentsListScene is built on a MomentsReqResp.
	 */
	public static final int REQUEST_MOMENT              = 353;
	public static final int REQUEST_MOMENTS             = 352;
	public static final int REQUEST_MY_CALL = 550;
	public static final int REQUEST_MY_LATEST_PK_INFO = 4610;
	public static final int REQUEST_MY_LIVES 		 = 372;
	public static final int REQUEST_NEARBY_DATAS 	= 437;
	public static final int REQUEST_NEARBY_RADIOS 	= 74;
	public static final int REQUEST_OPEN_LIVE 		 = 374;
	public static final int REQUEST_OPEN_LIVE_ROOM = 378;
    public static final int REQUEST_OPEN_SNS            = 208;
	public static final int REQUEST_ORDER_QUERY = 261;

    public static final int REQUEST_PAGE                 = 53;
    public static final int REQUEST_PHONE_NUM_STATE      = 26;
	public static final int REQUEST_PK_INVITE = 382;
	public static final int REQUEST_PK_OPERATION = 383;
    public static final int REQUEST_PK_USERS = 380;
    public static final int REQUEST_PLATFORM_USERS       = 84;
	public static final int REQUEST_PLAY_LIST_DATA = 5638;
	public static final int REQUEST_PLAY_LIST_INFO = 5634;
	public static final int REQUEST_PREVIEW_IMAGE = 1552;
	public static final int REQUEST_PRODUCTS 		= 262;
	public static final int REQUEST_PROGRAM_ASSOCIATIVES = 5639;

    public static final int REQUEST_PROGRAM_BARRAGE      = 150;
    public static final int REQUEST_PROGRAM_IMAGE_TEXT   = 61;
    public static final int REQUEST_PROGRAM_INFO         = 57;
    public static final int REQUEST_PROGRAM_TAG_RESOURCE = 432;
    public static final int REQUEST_PROMO_IMAGE_DIALOG  = 5140;
    public static final int REQUEST_PROP = 156;
    public static final int REQUEST_PROPS                = 151;
    public static final int REQUEST_PROP_FANS_OFFER_CASTS = 161;
    public static final int REQUEST_PROP_FANS_OFFER_RANKS = 159;
    public static final int REQUEST_PROP_GUIDE_RES = 157;
    public static final int REQUEST_PROP_RADIO_RANK  = 158;
    public static final int REQUEST_PROP_RANK_TABS = 163;
	public static final int REQUEST_PUB_LIVE 		 = 373;
	public static final int REQUEST_QUERY_THIRD_UPLOAD_RESULT = 323;
	public static final int REQUEST_RADIO_FANS = 52;
	public static final int REQUEST_RADIO_PROP_RANK_DETAIL = 162;
	public static final int REQUEST_RECHARGE 		 = 256;
	public static final int REQUEST_RECOMMENDED_SNS = 220;
	public static final int REQUEST_RECOMMEND_LIVE_MEDIA_CARDS = 4611;

    public static final int REQUEST_RECOMMEND_RADIOS     = 288;
    public static final int REQUEST_RELATED_USERLIST     = 5132;
	public static final int REQUEST_REMOVE_CONTRIBUTION = 67;
	public static final int REQUEST_REMOVE_FEED = 212;
	public static final int REQUEST_REMOVE_GENERAL_COMMENT = 149;

	public static final int REQUEST_REMOVE_MOMENT           = 354;
    public static final int REQUEST_REMOVE_MOMENT_COMMENT   = 355;

    public static final int REQUEST_REMOVE_PROGRAM          = 39;
	public static final int REQUEST_REMOVE_TREND_COMMENT    = 5129;

	/**
	 * 386 to 388 hold REQUEST_START_APP_DATA, REQUEST_THIRD_AD_DATA and this code.
	 */
	public static final int REQUEST_REPORT_THIRD_AD_DATA = 388;
	public static final int REQUEST_REQUEST_REPORT_ACTION = 56;
	public static final int REQUEST_RESULT_PARSE = 768;
	public static final int REQUEST_SEARCH = 36;
	public static final int REQUEST_SEARCH_RELATIONS_USER   = 5138;
	public static final int REQUEST_SEARCH_TAG_KEYWORD_LIST = 5632;
	public static final int REQUEST_SEARCH_USER_VOICE = 5648;
	public static final int REQUEST_SEND_LIVE_COMMENT = 4615;
	public static final int REQUEST_SEND_MESSAGE = 192;
	public static final int REQUEST_SEND_SMS_CODE = 27;
	public static final int REQUEST_SEND_TREND              = 5123;
	public static final int REQUEST_SEND_TREND_MSG          = 5128;

	public static final int REQUEST_SET_MY_LIVE_MODE = 4612;
	public static final int REQUEST_SET_PWD = 18;
	public static final int REQUEST_SET_TOP_FEED = 214;
	public static final int REQUEST_SHARE_REPORT = 144;
	public static final int REQUEST_SIMILARITY_RADIO = 64;
	public static final int REQUEST_SIMILAR_PROGRAMS = 77;
    public static final int REQUEST_SIMILAR_VOICES = 5643;
    public static final int REQUEST_SMART_RECOMMEND_DATAS = 434;
    public static final int REQUEST_SMART_RECOMMEND_INTERESTS = 436;
    public static final int REQUEST_SMART_RECOMMEND_RADIOS = 71;
    public static final int REQUEST_SMART_SEARCH = 79;
	public static final int REQUEST_SNS_INFO = 209;
	public static final int REQUEST_SNS_PAGE = 210;
	public static final int REQUEST_SPLASH_AD_CONTENT = 834;
	public static final int REQUEST_START_APP_DATA = 386;

	public static final int REQUEST_SYNC_CALL          = 548;
	public static final int REQUEST_SYNC_LIVES         = 369;
	public static final int REQUEST_SYNC_LIVE_COMMENTS = 4609;
    public static final int REQUEST_SYNC_PLAY_LISTS = 5640;
	public static final int REQUEST_SYNC_PROGRAMS 			= 47;
    public static final int REQUEST_SYNC_PROP_PROPERTY		= 154;
    public static final int REQUEST_SYNC_RADIOS 			= 70;
    public static final int REQUEST_SYNC_TRENDS             = 5121;
    public static final int REQUEST_SYNC_VOICES = 5645;

    public static final int REQUEST_TABLE_CELL_ITEMS 		= 512;
    public static final int REQUEST_TAGS 					= 51;
	public static final int REQUEST_TAG_DATA = 438;
	public static final int REQUEST_THIRD_AD_DATA = 387;
    public static final int REQUEST_TOPRADIO 				= 32;
    public static final int REQUEST_TRADE                   = 264;
	public static final int REQUEST_TRADE_VOICE = 5649;
	public static final int REQUEST_TRANSACTION_RECORDS     = 263;

	public static final int REQUEST_TREND_COMMENTS      = 5126;
	public static final int REQUEST_TREND_LIKE_USERS = 5127;
	public static final int REQUEST_TREND_MESSAGES      = 5125;
	public static final int REQUEST_TREND_TIME_LINE = 5120;

    public static final int REQUEST_UNLAUD               = 146;
	public static final int REQUEST_UPDATE_ALBUM = 62;
	public static final int REQUEST_UPDATE_CALL = 545;

	public static final int REQUEST_UPDATE_MYRADIO = 45;
	public static final int REQUEST_UPDATE_PERSONAL_SOCIAL_SETTINGS = 1559;

    public static final int REQUEST_UPDATE_PROGRAM_IMAGE_TEXT = 68;
	public static final int REQUEST_UPDATE_PROGRAM_PROPERTY   = 433;

	public static final int REQUEST_UPDATE_PUSH_TOKEN = 770;
	public static final int REQUEST_UPDATE_QUN_INFO = 1540;
    public static final int REQUEST_UPDATE_VOICE_PROPERTY = 5646;
    public static final int REQUEST_UPLOAD_ACTIVITY_VOICE = 322;
    public static final int REQUEST_UPLOAD_AUTH         = 101;

    public static final int REQUEST_UPLOAD_CHUNK        = 41;

    public static final int REQUEST_UPLOAD_GALLERY_IMAGE = 89;

    public static final int REQUEST_UPLOAD_PROGRAM = 40;
	public static final int REQUEST_USERINFO = 80;
	public static final int REQUEST_USER_CALL_LIST            = 547;
	public static final int REQUEST_USER_GROUP_DATA = 88;
	public static final int REQUEST_USER_LATEST_LIVE = 4613;
    public static final int REQUEST_USER_PLAY_LISTS = 5635;
    public static final int REQUEST_USER_PLUS_INFO = 5131;
	public static final int REQUEST_USER_PROPS = 152;
	public static final int REQUEST_USER_RELATION = 87;
    public static final int REQUEST_USER_RELATIONS          = 5137;
	public static final int REQUEST_USER_SHOW_STATUS_LIST   = 5134;
    public static final int REQUEST_USER_SUBCRIBE           = 83;
    public static final int REQUEST_USER_SWITCH_PK = 381;
	public static final int REQUEST_USER_TARGET_INFO = 99;
	public static final int REQUEST_USER_TREND = 5122;
	public static final int REQUEST_USER_VOICELIST = 5644;
	public static final int REQUEST_VOICE_INFO = 5641;
    public static final int REQUEST_VOICE_PLAYLIST_GUIDE    = 5642;
    public static final int REQUEST_WE_MEDIA_AD = 76;

    /**
     * MomentsListScene compares its type with 1, the value of TYPE_FRESH. Any other value, such as
     * TYPE_LOAD_MORE (2) or TYPE_FRESH_ADN_LOAD_ALL (3), skips clearing the cached ids and
     * rewriting the stored moments.
     */
    public static final int TYPE_FRESH = 1;
    public static final int TYPE_LOAD_MORE = 2;
    public static final int TYPE_FRESH_ADN_LOAD_ALL = 3;

	/**
	 * These codes are offsets from REQUEST_REGISTER; for example, REQUEST_LOGOUT is
	 * REQUEST_REGISTER + 9. Offsets 2, 5, 7, 11, 14 and 18 to 20 are not assigned in this list.
	 */
	public static final int REQUEST_REGISTER = 0;
	/**
	 * REQUEST_REGISTER + 1 gives 1.
	 */
	public static final int REQUEST_LOGIN = BaseClientPacket.REQUEST_REGISTER + 1;
	public static final int REQUEST_FORGETPWD = BaseClientPacket.REQUEST_REGISTER + 3;
	public static final int REQUEST_MAILSTATE = BaseClientPacket.REQUEST_REGISTER + 4;
	public static final int REUQEST_RESOURCES = BaseClientPacket.REQUEST_REGISTER + 6;
	public static final int REQUEST_FEEDBACK = BaseClientPacket.REQUEST_REGISTER + 8;
	public static final int REQUEST_LOGOUT = BaseClientPacket.REQUEST_REGISTER + 9;
	public static final int REQUEST_CHECKVERSION = BaseClientPacket.REQUEST_REGISTER + 10;
    public static final int REQUEST_REPORT_CLIENT_INFO = BaseClientPacket.REQUEST_REGISTER + 12;
	public static final int REQUEST_NET_STATE_REPORT = BaseClientPacket.REQUEST_REGISTER + 13;
	public static final int REQUEST_BIND_EMAIL = BaseClientPacket.REQUEST_REGISTER + 15;
	public static final int REQUEST_CDN_HOST_LIST = BaseClientPacket.REQUEST_REGISTER + 16;
	public static final int REQUEST_APP_CONFIG = BaseClientPacket.REQUEST_REGISTER + 17;
	/**
	 * Offset 21 gives 21. Because REQUEST_REGISTER is 0, every code in this family equals its
	 * offset. Offsets 2, 5, 7, 11 and 14 are taken by no constant in this class.
	 */
	public static final int REQUEST_SERVER_CONFIG = BaseClientPacket.REQUEST_REGISTER + 21;

	/**
	 * Builds a new head on every call from current app, network and session state; nothing is
	 * cached between calls.
	 */
	public LZModelsPtlbuf.head getPbHead() {
		int clientVersion = AppInfo.buildNumber;
		String currentDeviceId;
		// A blank per-packet deviceID falls back to the network layer's device id.
		if (StringUtils2.isBlank(deviceID)) {
			currentDeviceId = NetworkState.getDeviceId();
		} else {
			currentDeviceId = deviceID;
		}
		String channel = AppInfo.channelId;
		String versionName = AppInfo.versionName;
		// A new id is drawn from UniqueIdGenerator on each call, so each built head carries its
		// own request id.
		long requestId = UniqueIdGenerator.nextId();
		int netType = NetworkState.getNetType();
		// 0 when the app is in the foreground, 1 otherwise.
		int background = DeviceUtils2.isAppForeground(AppContext.getContext()) ? 0 : 1;
		String session = "";
		long uid = 0L;
		// Without a session helper, or when it reports no login, uid stays 0 and session stays "",
		// and both are left out of the head below.
		SessionDBHelper helper = SessionDbHolder.getSessionDb();
		if (helper != null && helper.isLoggedIn()) {
			uid = helper.getUid();
			// The session string is read under key 14, with "" returned when the key has no value.
			session = helper.getValueOrDefault(14, "");
		}
		// A missing device id only logs a warning; the head is still built, without one.
		if (StringUtils2.isEmpty(currentDeviceId)) {
			LogUtils.warn("ITClient pbHead deviceId is null!");
		}
		LZModelsPtlbuf.head.Builder builder = LZModelsPtlbuf.head.newBuilder();
		builder.setClientVersion(clientVersion);
		// Generated protobuf setters throw NullPointerException on null, so each string goes in
		// only when present.
		if (currentDeviceId != null) {
			builder.setDeviceId(currentDeviceId);
		}
		if (channel != null) {
			builder.setChannel(channel);
		}
		if (versionName != null) {
			builder.setVersionName(versionName);
		}
		if (!StringUtils2.isEmpty(token)) {
			builder.setToken(token);
		}
		// Session is attached only together with a non-zero uid, never alone.
		if (uid != 0L) {
			builder.setUid(uid);
			if (session != null) {
				builder.setSession(session);
			}
		}
		// These three are set on every call, logged in or not.
		builder.setRequestId(requestId);
		builder.setNetType(netType);
		builder.setBackground(background);
		return builder.build();
	}
}
