/*
 * Builds a JSON request that opens a chat session, posts it through the shared BtckanClient API
 * and passes the parsed ChatResponseDao to the caller's listener. The request says who is asking,
 * from which client and for what purpose. executeForChat and executeForCustomerService choose the
 * purpose parameter and the target, then both call execute. execute calls makeBody, which fills a
 * RequestDao from Config, Misc and PushManager and serialises it with Gson. Login state is read
 * each time a body is built, so the same call can send either an account-based or a device-based
 * request.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.push.PushManager;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.Language;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

public class ChatRequestTask {
	/**
	 * Target kinds for makeBody. With TARGET_TYPE_NULL the target object is still sent, but it
	 * keeps its default type of 0 and a null id.
	 */
	public static int TARGET_TYPE_NULL = -1;
	public static int TARGET_TYPE_USER_ID = 1;
	public static int TARGET_TYPE_CHAT_ID = 0;

	/**
	 * Purpose ids are sent as purpose.id. Only ids 4 to 7 produce a request through
	 * executeForChat.
	 */
	public static int PURPOSE_ERROR_CODE = 0;
	public static int PURPOSE_FEEDBACK = 1;
	//客服
	public static int PURPOSE_EXCHANGE_CUSTOMER_SERVICE = 2;
	public static int PURPOSE_EXCHANGE_APPLY_FOR_TRADER = 3;
	public static int PURPOSE_EXCHANGE_ORDER_MESSAGE = 4;
	//交易者聊天
	public static int PURPOSE_EXCHANGE_TRADER_CHAT = 5;
	public static int PURPOSE_GENERAL_CHAT = 6; // 通用聊聊
	public static int PURPOSE_EXCHANGE_DEMANDER_CHAT = 7; //交易者广告商聊天
    //kyc 聊天
    public static int PURPOSE_EXCHANGE_KYC_VERIFY = 8;
	//请求聊天模块 类型
    public static void executeForChat(int purposeId, String chatId,Object para,
                                      final OnTaskFinishedListener<ChatResponseDao> listener, Context owner) {
        // Only four purposes send anything. Any other purposeId, such as PURPOSE_FEEDBACK, returns
        // without a request and without calling the listener. Order messages and demander chats
        // pass para on, while trader chats and general chats send no para. chatId always becomes
        // the target id. General chats address it as a chat id, and the other three address it as
        // a user id.
        if(purposeId == PURPOSE_EXCHANGE_ORDER_MESSAGE){
            execute(purposeId, para, TARGET_TYPE_USER_ID, chatId, listener, owner);
        }else if(purposeId == PURPOSE_EXCHANGE_TRADER_CHAT){
            execute(purposeId, null, TARGET_TYPE_USER_ID, chatId, listener, owner);
        }else if(purposeId == PURPOSE_GENERAL_CHAT){
            execute(purposeId, null, TARGET_TYPE_CHAT_ID, chatId, listener, owner);
        }else if (purposeId == PURPOSE_EXCHANGE_DEMANDER_CHAT){
            execute(purposeId, para, TARGET_TYPE_USER_ID, chatId, listener, owner);
        }
    }
    //请求人工客服模块 类型
    public static void executeForCustomerService(int purposeId, String para,
                                                 final OnTaskFinishedListener<ChatResponseDao> listener, Context owner) {
        // Customer-service requests name no target, and the string para goes into purpose.para.
        execute(purposeId, para, TARGET_TYPE_NULL, null, listener, owner);
    }
    public static void execute(int purposeId, Object para, int targetType, String targetId,
                                final OnTaskFinishedListener<ChatResponseDao> listener, Context owner) {
        // makeBody reads Config at this point, so a login or logout before this call changes the
        // access fields that are sent.
        String body = makeBody(purposeId, para, targetType, targetId);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), body);
        Call<ChatResponseDao> call = BtckanClient.getInstance().getApi().chatRequest(requestBody);
        // The converter returns the parsed response unchanged, so the listener receives exactly
        // what Gson built.
        BtckanClient.enqueue(call, listener, owner, new DaoConverter<ChatResponseDao, ChatResponseDao>() {
            @Override
            public ChatResponseDao convert(ChatResponseDao result) throws Exception {
                return result;
            }
        });
    }

	
	/**
	 * Gson maps these field names one-to-one to JSON keys, so renaming a field changes the wire
	 * format.
	 */
	public static class RequestDao {
		public AccessDao access;
		public ClientDao client;
		public PushDao push;
		public PurposeDao purpose;
		public TargetDao target;
		
		public static class AccessDao {
			public int type;
			public String id;
		}
		
		public static class ClientDao {
			public String platform;
			public String version;
			public String edition;
			public String osVersion;
			public String lang;
			public String countryCode;
			public String deviceModel;
			public int theme; //0 light, 1 dark
		}
		
		public static class PushDao {
			public String id;
		}
		
		public static class PurposeDao {
			public int id;
			/**
			 * Gson serialises this by its runtime type, for example a ParaDao object or a plain
			 * string.
			 */
			public Object para;
		}
		
		public static class TargetDao {
			public int type;
			public String id;
		}
	}

    public static class ParaDao {
        public String coin; //如果有币别，需要填这里
        public String id; //订单id
    }
	
	/**
	 * Fields are filled by Gson from the response, and the whole tree, including the nested types,
	 * implements Serializable.
	 */
	public static class ChatResponseDao extends ResultDao implements Serializable {
        public ResponseDao users;
        public String title;
        public String tip;

        public ResponseDao getUsers() {
            return users;
        }

        public String getTitle() {
            return title;
        }

        public String getTip() {
            return tip;
        }

        public static class ResponseDao implements Serializable{
			public UserDao me;
			public List<UserDao> others;

            public UserDao getMe() {
                return me;
            }

            public List<UserDao> getOthers() {
                return others;
            }

            public static class UserDao implements Serializable{
				public int id;
				public String name;
				public String avatar;
                public int verified;
                public int role;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getAvatar() {
                    return avatar;
                }
            }
		}
	}

	/**
	 * Always creates all five sub-objects, so every request carries access, client, push, purpose
	 * and target keys, even when some of them are empty.
	 */
	public static String makeBody(int purposeId, Object para, int targetType, String targetId) {
		RequestDao requestDao = new RequestDao();
		// The login check is read once and decides two things: the access type, and whether
		// device-identifying fields are sent.
		boolean check = Config.getInstance().getUserIsLogin();
		
        requestDao.access = new RequestDao.AccessDao();
        requestDao.client = new RequestDao.ClientDao();
        requestDao.push = new RequestDao.PushDao();
        requestDao.purpose = new RequestDao.PurposeDao();
		requestDao.target = new RequestDao.TargetDao();
		
		// 4: logged-in user, 3: device uuid
		requestDao.access.type = check ? 4 : 3;
		// When the user is logged in, access.id stays null and Gson's default settings leave it
		// out of the JSON.
		if (!check)
			requestDao.access.id = Misc.getCordovaDeviceUuid();
		requestDao.client.platform = "Android";
		requestDao.client.version = Misc.getAppVersionCode(BtckanApplication.getAppContext());
		requestDao.client.osVersion = Misc.getAndroidVersion();
		requestDao.client.lang = Language.toLanguageCode(Config.getInstance().getLanguage());
		requestDao.client.countryCode = Misc.getPhoneCountryCode();
		requestDao.client.deviceModel = Misc.getDeviceModel();
	    // Any theme preference that is not AppTheme.LIGHT is sent as 1.
	    requestDao.client.theme = !Config.getInstance().getThemePreference().equals(AppTheme.LIGHT) ? 1 : 0;
		// The push id is sent only for logged-out requests, which matches the device-based access
		// id.
		if (!check)
			requestDao.push.id = PushManager.getPushDeviceId();
		requestDao.purpose.id = purposeId;
		// For example, executeForCustomerService passes TARGET_TYPE_NULL, so this block is skipped
		// and target serialises as {"type":0}.
		if (targetType != TARGET_TYPE_NULL) {
			requestDao.target.type = targetType;
			requestDao.target.id = targetId;
		}
		// A null para leaves purpose.para unset, so the key is dropped from the JSON.
		if (para != null)
			requestDao.purpose.para = para;
		String body = new Gson().toJson(requestDao);
		return body;
	}
}
