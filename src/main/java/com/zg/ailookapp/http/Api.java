/*
 * Wraps each server endpoint the app uses in one method that builds an HTTP request with
 * SmoothHttp and returns an RxJava Observable of the parsed result; uploads and downloads instead
 * hand a callback to SmoothHttp and return nothing. Paths are relative string constants. Most
 * calls add a Sign header computed by AppSecreat.APISign() on every call, many add a fixed RSASign
 * header, and calls made for a signed-in user add a UserToken header. That token is read from
 * SPUtils under the key userToken when the method runs, so it must already be stored by then.
 * Account calls such as login, registration and password or phone changes pass sensitive fields
 * through RSAUtils.encryptFb and send the result in a data field. Other calls send plain JSON
 * built with JsonUtils or Gson, form parameters, or query strings. One shared instance is reached
 * through getInstance, and isUserToken is the one method here that subscribes to an Observable
 * itself.
 */
package com.zg.ailookapp.http;

import com.qualara.commoncore.store.SPUtils;
import com.qualara.smoothhttp.SmoothHttp;
import com.qualara.smoothhttp.SmoothHttpThrowable;
import com.qualara.smoothhttp.callbacks.DownloadCallBack;
import com.qualara.smoothhttp.callbacks.UploadCallBack;
import com.xuexiang.xpage.utils.GsonUtils;
import com.xuexiang.xrouter.utils.TextUtils;
import com.zg.ailookapp.http.bean.request.ImageRequest;
import com.zg.ailookapp.http.bean.request.RequestTestBean;
import com.zg.ailookapp.http.bean.response.ResponseTestBean;
import com.zg.ailookapp.model.bean.AddressBean;
import com.zg.ailookapp.model.bean.AddressListBean;
import com.zg.ailookapp.model.bean.AiImgHistoryListBean;
import com.zg.ailookapp.model.bean.ChapterBean;
import com.zg.ailookapp.model.bean.CoinCostBean;
import com.zg.ailookapp.model.bean.CoinListBean;
import com.zg.ailookapp.model.bean.CourseBean;
import com.zg.ailookapp.model.bean.DataBean;
import com.zg.ailookapp.model.bean.DeviceBean;
import com.zg.ailookapp.model.bean.DeviceListBean;
import com.zg.ailookapp.model.bean.DictionaryBean;
import com.zg.ailookapp.model.bean.GlobalTTSBean;
import com.zg.ailookapp.model.bean.ImageDescription;
import com.zg.ailookapp.model.bean.ImageMessage;
import com.zg.ailookapp.model.bean.LanguageBean;
import com.zg.ailookapp.model.bean.LoginBySmsBean;
import com.zg.ailookapp.model.bean.Message;
import com.zg.ailookapp.model.bean.MyRightBean;
import com.zg.ailookapp.model.bean.OperationListBean;
import com.zg.ailookapp.model.bean.PitchBean;
import com.zg.ailookapp.model.bean.Record2TextBean;
import com.zg.ailookapp.model.bean.SepatrationBean;
import com.zg.ailookapp.model.bean.SongInfoBean;
import com.zg.ailookapp.model.bean.TTSSpeakerbean;
import com.zg.ailookapp.model.bean.TTSbean;
import com.zg.ailookapp.model.bean.TaskBean;
import com.zg.ailookapp.model.bean.TaskListBean;
import com.zg.ailookapp.model.bean.TextRModelBean;
import com.zg.ailookapp.model.bean.TimbreBean;
import com.zg.ailookapp.model.bean.UpdItemVersionBean;
import com.zg.ailookapp.model.bean.UpdVersionBean;
import com.zg.ailookapp.model.bean.UserBean;
import com.zg.ailookapp.model.bean.UserInfo;
import com.zg.ailookapp.model.bean.VersionBean;
import com.zg.ailookapp.model.bean.VersionForceBean;
import com.zg.ailookapp.utils.AppSecreat;
import com.zg.ailookapp.utils.JsonUtils;
import com.zg.ailookapp.utils.RSAUtils;

import io.reactivex.Observable;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * The instance holds only final path strings, so every method builds a fresh request from those
 * paths and from values read from SPUtils at call time. Calls can be made in any order, except
 * that methods sending UserToken need the token stored first.
 */
public class Api {
    /**
     * Relative endpoint paths, one per server action. Some names share a path: updVersion and
     * checkUpdate hold the same string, and so do getImageDescription and getImageChat. Changing
     * one of a pair does not change the other.
     */
    private final String testApi = "api/test";
    private final String imageDescription = "api/Robot/GetImageDescription";
    private final String ImageToTxt = "api/Robot/ImageToTxt";
    private final String sendSMSSafe = "api/Base/SendSMSSafe";
    private final String userSMSLoginRegisterSafe = "api/User/UserSMSLoginRegisterSafe";
    private final String userLoginSafe = "api/User/UserLoginSafe";
    private final String registerUsers = "api/User/RegisterUsers";
    private final String setUserForgotPasswordSafe = "api/User/SetUserForgotPasswordSafe";
    private final String setUserUpdatePasswordSafe = "api/User/SetUserUpdatePasswordSafe";
    private final String userTokenCanUser = "api/User/UserTokenCanUser";
    private final String getUserTokenUserInfo = "api/User/GetUserTokenUserInfo";
    private final String setUserUpdateInfoSafe = "api/User/SetUserUpdateInfoSafe";

    private final String setUserUpdateFun = "api/User/SetUserUpdateIsShowFun";
    private final String setUserUpdateFun2 = "api/User/SetUserUpdateCommonFun";
    private final String setUserPhoneUpdateSafe = "api/User/SetUserPhoneUpdateSafe";
    private final String userExistByTel = "api/User/UserIsYewByTel";
    private final String userExistByName = "api/User/UserIsYewByName";
    private final String getUserInfo = "api/User/GetUserInfo";
    private final String getUserInfoByPhone = "api/User/GetUserInfoByPhone";
    private final String deviceInfoBinding = "api/System/DeviceInfoBinding";
    private final String bindingDeviceInfo = "api/System/BindingDeviceInfo";
    private final String deviceInfoUnbind = "api/System/DeviceInfoUnbind";
    private final String getDeviceInfoListByUser = "api/System/GetDeviceInfoListByUserView";
    private final String getDeviceInfoByItem = "api/System/GetDeviceInfoByItem";
    private final String getDeviceInfoList = "api/System/GetDeviceInfoList";
    private final String getDeviceInfoNameList = "api/System/GetDeviceInfoNameList";
    private final String getImageDescription = "api/AI/GetImageDescription";
    private final String getMyRights = "api/System/getUserRechargeListAPP";
    private final String exit = "api/User/UserTokenExitLogin";//退出登录
    private final String uploadImage = "api/FileUpload/PostPhoto";//上传图片
    private final String uploadLog = "api/FileUpload/UploadCrashLogs";//上传日志
    private final String addFeebBack = "api/User/UserFeedBackAddEasy";//提交反馈
    private final String updVersion = "api/System/GetAppVersionByAVType";//软件升级
    private final String updItemVersion = "api/System/GetDeviceVersionByItem";//软件升级
    private final String getTTS = "api/AI/GetTTS";//语音合成
    private final String getSpeaker = "api/AI/GetTTSpeaker";//发言人列表
    private final String getChatStream = "api/AI/GetChatStream";//gpt流
    private final String getChat = "api/AI/GetChat";//gpt
    private final String getImageChat = "api/AI/GetImageDescription";//图片问答
    private final String getImageChatHLD = "api/AI/GetTrafFiclight";//图片问答红绿灯
    private final String getImageChatWord = "api/AI/GetTextRecognition";//图片问答识字
    private final String getChatMQTT = "api/AI/GetChatMQTT";//MQTT
    private final String getAddresses = "api/User/GetUserCommonAddressList";//常用地址列表
    private final String addAddress = "api/User/UserCommonAddressAdd";//新增地址
    private final String updateAddress = "api/User/UserCommonAddressUpdate";//修改地址
    private final String delAddress = "api/User/UserCommonAddressDel";//删除地址
    private final String activeDevice = "api/System/ActivateDeviceInfo";//激活设备
    private final String getDictionaryByID = "api/System/GetSystemDictionaryByID";//获取常量
    private final String updateDeviceName = "api/System/UpdateDeviceInfoName";//修改设备名
    private final String getOperatingShowList = "api/System/GetOperatingShowList";//获取活动列表
    private final String verifyPointsByUserAndAbbreviation = "api/UserPoints/VerifyPointsByUserAndAbbreviation";//校验积分
    private final String getPointsTransactionHistoryPageList = "api/UserPoints/GetPointsTransactionHistoryPageList";//积分明细
    private final String checkUpdate = "api/System/GetAppVersionByAVType";//检查版本更新
    private final String checkForceUpdate = "api/System/GetAppVersionByIsImportant";//检查版本更新
    private final String getCoinList = "api/UserPoints/GetPointsConsumptionRulesList";//获取积分消费列表
    private final String addCoinCost = "api/UserPoints/PointsTransactionHistoryAdd";//积分消费
    private final String updateUserState = "api/User/SetUserRegister";//用户状态更新
    private final String translate = "api/AI/GetTranslation";//翻译
    private final String translateLanguage = "api/AI/GetTranslationLanguage"; //获取翻译语言
    private final String getTextRecognitionModel = "api/AI/GetTextRecognitionModel";//获取文字识别模型
    private final String updateTTSSet = "api/User/SetUserUpdatePersonalVoice";//修改TTS个人发音人
    private final String getTTSs = "api/AI/GetTTSpeakerGoble";//获取TTS
    private final String drawImg = "api/AI/BuildImg";//生成图片
    private final String drawImgRandom = "api/AI/BuildImgGetTitle";//生成图片关键字
    private final String drawImgHistory = "api/AI/GetUserBuildImgHistoryListSearch";//历史
    private final String drawImgDelHistory = "api/AI/UserBuildImgHistoryDel";//历史删除
    private final String genSongV4 = "api/AI/GenSongV4";//生成歌曲
    private final String genBGM = "api/AI/GenBGM";//生成BGM
    private final String getTask = "api/AI/GetAITask";//获取任务
    private final String querySong = "api/AI/QuerySong";//获取任务详情
    private final String record2Text = "api/AI/SetRecordingUploadFile";//提交录音
    private final String getRecord2Text = "api/AI/GetRecordingToText";//获取录音转文字结果
    private final String audioSeparation = "api/AI/TecentAudioSeparation";//人声分离
    private final String audioSeparationResult = "api/AI/TecentAudioSeparationResult";//人声分离结果
    private final String audioPitch = "api/AI/GetAudioPitch";//升降调
    private final String getChapterList = "api/System/GetResChapterPageList";//获取章列表
    private final String getChapter = "api/System/GetCourseByID";//获取课详情
    /**
     * Read once from the system property api.baseUrl, falling back to the built-in default. It is
     * public, static and non-final, so it can be reassigned, but imgUrl below is derived from it
     * only once.
     */
    public static String baseUrl = System.getProperty("api.baseUrl", "https://api.app.example/");
    /**
     * The LAN host of the agreement and share pages, settable like baseUrl.
     */
    public static String lanHost = System.getProperty("api.lanHost", "http://192.168.20.2");
    /**
     * Drops the last character of baseUrl; a base of "host/" gives "host". It runs once during
     * class initialisation, so later assignments to baseUrl leave imgUrl unchanged. An empty
     * baseUrl at that moment would make substring throw StringIndexOutOfBoundsException and fail
     * class initialisation.
     */
    public static String imgUrl = baseUrl.substring(0, baseUrl.length() - 1);

    /**
     * Private, so the object created inside SingletonHolder is the only Api instance.
     */
    private Api() {
    }

    /**
     * Initialization-on-demand holder. The JVM initialises this nested class, and so constructs
     * the Api, only when getInstance first reads instance. Class initialisation runs once and is
     * synchronised by the JVM, so concurrent first calls all receive the same object.
     */
    private static class SingletonHolder {
        private static final Api instance = new Api();
    }

    /**
     * Returns the shared instance; nothing outside this class can construct another.
     */
    public static Api getInstance() {
        return Api.SingletonHolder.instance;
    }

    /**
     * Posts the fields of the ImageRequest through addParam and returns the response as a String.
     * No Sign, RSASign or UserToken header is added.
     */
    public Observable<String> imageDescription(ImageRequest request) {
        return SmoothHttp.post(imageDescription)
                .addParam(request)
                .request(String.class);
    }

    /**
     * Same shape as imageDescription; only the endpoint path differs.
     */
    public Observable<String> ImageToTxt(ImageRequest request) {
        return SmoothHttp.post(ImageToTxt)
                .addParam(request)
                .request(String.class);
    }

    /**
     * GET to the test path with a key query parameter. The json call is given a fixed string
     * holding code, message and an obj with id and name, the shape ResponseTestBean is parsed
     * from.
     */
    public Observable<ResponseTestBean> getExample(String key) {
        return SmoothHttp.get(testApi)
                .addParam("key", key)
                .json("{" +
                        "    \"code\": \"200\"," +
                        "    \"message\": \"请求成功\"," +
                        "    \"obj\": {" +
                        "        \"id\": 12," +
                        "        \"name\": \"张三\"" +
                        "    }" +
                        "}")
                .request(ResponseTestBean.class);
    }

    /**
     * Sends only the phone number, passed through encryptFb and put under data. JsonUtils builds
     * the request body directly through buildRequestBody, where most other methods call
     * RequestBody.create themselves. No UserToken is sent.
     */
    public Observable<String> getMsg(String tel) {
        return SmoothHttp.post(sendSMSSafe)
                .addHeader("Sign", AppSecreat.APISign())
                .addHeader("RSASign", "usera")
                .requestBody(JsonUtils
                        .jsonObjectBuilder()
                        .put("data", RSAUtils.encryptFb(tel))
                        .buildRequestBody())
                .request(String.class);
    }

    /**
     * Builds the body in two layers. The LoginBySmsBean holding phone and code is serialised with
     * Gson, and that JSON text goes through encryptFb. The result is stored in DataBean.data, and
     * the DataBean is serialised again. The server therefore gets a JSON object whose data field
     * carries the encrypted inner JSON, never the code in clear.
     */
    public Observable<UserBean> loginBySms(String tel, String sms) {
        LoginBySmsBean bySmsBean = new LoginBySmsBean();
        bySmsBean.UserTel = tel;
        bySmsBean.PhoneCode = sms;
        DataBean dataBean = new DataBean();
        dataBean.data = RSAUtils.encryptFb(GsonUtils.toJson(bySmsBean));

        // JSON with a UTF-8 charset. The same media type string is used for every JSON body in
        // this class.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                GsonUtils.toJson(dataBean));
        return SmoothHttp.post(userSMSLoginRegisterSafe)
                .addHeader("Sign", AppSecreat.APISign())
                .addHeader("RSASign", "usera")
                .requestBody(requestBody)
                .request(UserBean.class);
    }

    /**
     * Same envelope as loginBySms, but the inner object is built with JsonUtils under the keys
     * UserName and UserPwd. The password stays in clear text only until encryptFb runs.
     */
    public Observable<UserBean> loginByPwd(String tel, String pwd) {
        JSONObject jsonObject = JsonUtils.jsonObjectBuilder()
                .put("UserName", tel)
                .put("UserPwd", pwd)
                .build();
        DataBean dataBean = new DataBean();
        dataBean.data = RSAUtils.encryptFb(jsonObject.toString());

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                GsonUtils.toJson(dataBean));
        return SmoothHttp.post(userLoginSafe)
                .addHeader("Sign", AppSecreat.APISign())
                .addHeader("RSASign", "usera")
                .requestBody(requestBody)
                .request(UserBean.class);
    }

    /**
     * Builds two nested objects. The inner one holds UserTel, UserPwd and RealName and is
     * encrypted into data. The outer one carries userName and phoneCode in clear text, plus openID
     * and iosDrivetoken as empty strings. The name is sent twice: once encrypted as RealName and
     * once plainly as userName.
     */
    public Observable<String> register(String name, String tel, String pwd, String msg) {
        JSONObject jsonObject = JsonUtils.jsonObjectBuilder()
                .put("UserTel", tel)
                .put("UserPwd", pwd)
                .put("RealName", name)
                .build();

        JSONObject build = JsonUtils.jsonObjectBuilder()
                .put("userName", name)
                .put("openID", "")
                .put("iosDrivetoken", "")
                .put("data", RSAUtils.encryptFb(jsonObject.toString()))
                .put("phoneCode", msg)
                .build();
        // The outer JSONObject is sent as text through toString, not through Gson, so its key
        // order and escaping follow org.json.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), build.toString());
        return SmoothHttp.post(registerUsers)
                .addHeader("Sign", AppSecreat.APISign())
                .addHeader("RSASign", "usera")
                .requestBody(requestBody)
                .request(String.class);
    }

    /**
     * The new password, its confirmation, the SMS code and the phone number are encrypted together
     * into data. No UserToken is added, so the phone and code in the payload are the only user
     * details sent.
     */
    public Observable<String> setUserForgotPasswordSafe(String tel, String newPwd, String cPwd, String phoneCode) {
        JSONObject jsonObject = JsonUtils.jsonObjectBuilder()
                .put("NewPWD", newPwd)
                .put("ConfirmPWD", cPwd)
                .put("PhoneCode", phoneCode)
                .put("Phone", tel)
                .build();
        JSONObject build = JsonUtils.jsonObjectBuilder()
                .put("data", RSAUtils.encryptFb(jsonObject.toString()))
                .build();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), build.toString());
        return SmoothHttp.post(setUserForgotPasswordSafe)
                .addHeader("Sign", AppSecreat.APISign())
                .addHeader("RSASign", "usera")
                .requestBody(requestBody)
                .request(String.class);
    }

    /**
     * Same encrypted envelope as the forgot-password call, but it carries no phone number. The
     * UserToken header is therefore the only user identifier in the request.
     */
    public Observable<String> setUserUpdatePasswordSafe(String oldPwd, String newPwd, String cPwd) {
        JSONObject jsonObject = JsonUtils.jsonObjectBuilder()
                .put("NewPWD", newPwd)
                .put("ConfirmPWD", cPwd)
                .put("OldPWD", oldPwd)
                .build();
        JSONObject build = JsonUtils.jsonObjectBuilder()
                .put("data", RSAUtils.encryptFb(jsonObject.toString()))
                .build();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), build.toString());
        return SmoothHttp.post(setUserUpdatePasswordSafe)
                .addHeader("Sign", AppSecreat.APISign())
                .addHeader("RSASign", "usera")
                .addHeader("UserToken", SPUtils.getInstance().getString("userToken"))
                .requestBody(requestBody)
                .request(String.class);
    }

    /**
     * Encrypts each field on its own instead of wrapping one object in data. A name that
     * TextUtils.isEmpty reports as empty is sent as "" rather than being encrypted. The two
     * ternaries are written in opposite order but have the same effect.
     */
    public Observable<String> setUserUpdateInfoSafe(String realName, String userName) {
        JSONObject build = JsonUtils.jsonObjectBuilder()
                .put("openID", "")
                .put("iosDrivetoken", "")
                .put("realName", TextUtils.isEmpty(realName) ? "" : RSAUtils.encryptFb(realName))
                .put("userName", !TextUtils.isEmpty(userName) ? RSAUtils.encryptFb(userName) : "")
                .build();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), build.toString());
        return SmoothHttp.post(setUserUpdateInfoSafe)
                .addHeader("Sign", AppSecreat.APISign())
                .addHeader("RSASign", "usera")
                .addHeader("UserToken", SPUtils.getInstance().getString("userToken"))
                .requestBody(requestBody)
                .request(String.class);
    }

    /**
     * Adds height and birthday to the fields of the two-argument form. Both are sent in clear
     * text, and an empty birthday becomes "".
     */
    public Observable<String> setUserUpdateInfoSafe(String realName, String userName, double height, String birthday) {
        JSONObject build = JsonUtils.jsonObjectBuilder()
                .put("openID", "")
                .put("iosDrivetoken", "")
                .put("realName", TextUtils.isEmpty(realName) ? "" : RSAUtils.encryptFb(realName))
                .put("userName", TextUtils.isEmpty(userName) ? "" : RSAUtils.encryptFb(userName))
                .put("height", height == 0 ? 0 : height)
                .put("birthday", TextUtils.isEmpty(birthday) ? "" : birthday)
                .build();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), build.toString());
        return SmoothHttp.post(setUserUpdateInfoSafe)
                .addHeader("Sign", AppSecreat.APISign())
                .addHeader("RSASign", "usera")
                .addHeader("UserToken", SPUtils.getInstance().getString("userToken"))
                .requestBody(requestBody)
                .request(String.class);
    }

    /**
     * GET that passes the boolean as the IsShowFun parameter; the token decides which account is
     * changed.
     */
    public Observable<String> setUserUpdateInfoTool(boolean isShowTool) {
        return SmoothHttp.get(setUserUpdateFun)
                .addHeader("Sign", AppSecreat.APISign())
                .addHeader("RSASign", "usera")
                .addHeader("UserToken", SPUtils.getInstance().getString("userToken"))
                .addParam("IsShowFun", isShowTool)
                .request(String.class);
    }

    /**
     * Same pattern as setUserUpdateInfoTool, on a different path, with a caller-supplied string as
     * CommonFun.
     */
    public Observable<String> setUserUpdateInfoCommonTool(String isShowTool) {
        return SmoothHttp.get(setUserUpdateFun2)
                .addHeader("Sign", AppSecreat.APISign())
                .addHeader("RSASign", "usera")
                .addHeader("UserToken", SPUtils.getInstance().getString("userToken"))
                .addParam("CommonFun", isShowTool)
                .request(String.class);
    }

    /**
     * Encrypts the old and new phone numbers and their SMS codes together into data. The UserToken
     * header travels alongside, outside the encrypted payload.
     */
    public Observable<String> setUserPhoneUpdateSafe(String oldTel, String oldCode, String newTel, String newCode) {
        JSONObject jsonObject = JsonUtils.jsonObjectBuilder()
                .put("OldPhone", oldTel)
                .put("OldPhoneCode", oldCode)
                .put("NewPhone", newTel)
                .put("NewPhoneCode", newCode)
                .build();
        JSONObject build = JsonUtils.jsonObjectBuilder()
                .put("data", RSAUtils.encryptFb(jsonObject.toString()))
                .build();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), build.toString());
        return SmoothHttp.post(setUserPhoneUpdateSafe)
                .addHeader("Sign", AppSecreat.APISign())
                .addHeader("RSASign", "usera")
                .addHeader("UserToken", SPUtils.getInstance().getString("userToken"))
                .requestBody(requestBody)
                .request(String.class);
    }

    /**
     * Only the phone number is encrypted and posted. There is no UserToken, so this works without
     * a signed-in user.
     */
    public Observable<String> userExistByTel(String tel) {
        JSONObject build = JsonUtils.jsonObjectBuilder()
                .put("data", RSAUtils.encryptFb(tel))
                .build();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), build.toString());
        return SmoothHttp.post(userExistByTel)
                .addHeader("Sign", AppSecreat.APISign())
                .addHeader("RSASign", "usera")
                .requestBody(requestBody)
                .request(String.class);
    }

    public Observable<String> userExistByName(String name) {
        // name is URL-encoded before it is appended, as in uploadLog. No request body is set.
        String url;
        try {
            // URLEncoder uses form encoding, so "Ann Lee" becomes UserName=Ann+Lee, and characters
            // such as & or = become percent escapes.
            url = userExistByName + "?UserName=" + URLEncoder.encode(name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch only satisfies the checked
            // exception; it turns it into an unchecked one.
            throw new RuntimeException(e);
        }
        return SmoothHttp.post(url)
                .addHeader("Sign", AppSecreat.APISign())
                .addHeader("RSASign", "usera")
                .request(String.class);
    }

    /**
     * The int ID is concatenated into the query, so 42 gives ?UserID=42. No encoding is needed for
     * an int, and no UserToken is sent.
     */
    public Observable<UserInfo> getUserInfo(int userID) {
        return SmoothHttp.get(getUserInfo + "?UserID=" + userID)
                .addHeader("Sign", AppSecreat.APISign())
                .addHeader("RSASign", "usera")
                .request(UserInfo.class);
    }

    /**
     * The phone number goes encrypted in data, and the reply is parsed into UserInfo.
     */
    public Observable<UserInfo> getUserInfoByPhone(String phone) {
        JSONObject build = JsonUtils.jsonObjectBuilder()
                .put("data", RSAUtils.encryptFb(phone))
                .build();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), build.toString());
        return SmoothHttp.post(getUserInfoByPhone)
                .addHeader("Sign", AppSecreat.APISign())
                .addHeader("RSASign", "usera")
                .requestBody(requestBody)
                .request(UserInfo.class);
    }

    /**
     * Sends the user ID, activation code, SN code and Bluetooth MAC as plain JSON, not through
     * encryptFb. The result is a Boolean.
     */
    public Observable<Boolean> deviceBind(int userID, String num, String yLNum, String Mac) {
        JSONObject build = JsonUtils.jsonObjectBuilder()
                .put("userID", userID)
                .put("activationCodeInfo", num)
                .put("deviceSNCode", yLNum)
                .put("bluetoothMAC", Mac)
                .build();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), build.toString());
        return SmoothHttp.post(deviceInfoBinding)
                .addHeader("Sign", AppSecreat.APISign())
                .addHeader("UserToken", SPUtils.getInstance().getString("userToken"))
                .addHeader("RSASign", "usera")
                .requestBody(requestBody)
                .request(Boolean.class);
    }

    /**
     * GET that identifies the device only by DeviceSNCode. Unlike deviceBind, it adds no RSASign
     * header and no user ID.
     */
    public Observable<Boolean> deviceBind1(String sn) {
        return SmoothHttp.get(bindingDeviceInfo)
                .addHeader("Sign", AppSecreat.APISign())
                .addHeader("UserToken", SPUtils.getInstance().getString("userToken"))
                .addParam("DeviceSNCode", sn)
                .request(Boolean.class);
    }

    /**
     * POST with the device ID in the query and no request body, so 7 gives ?DeviceInfoID=7. No
     * RSASign header is added.
     */
    public Observable<Boolean> deviceInfoUnbind(int DeviceInfoID) {
        return SmoothHttp.post(deviceInfoUnbind + "?DeviceInfoID=" + DeviceInfoID)
                .addHeader("Sign", AppSecreat.APISign())
                .addHeader("UserToken", SPUtils.getInstance().getString("userToken"))
                .request(Boolean.class);
    }

    /**
     * Lists the devices for the account behind the stored token and parses the reply with
     * requestObj into DeviceListBean.
     */
    public Observable<DeviceListBean> getMyDevice() {
        return SmoothHttp.get(getDeviceInfoListByUser)
                .addHeader("Sign", AppSecreat.APISign())
                .addHeader("UserToken", SPUtils.getInstance().getString("userToken"))
                .addHeader("RSASign", "usera")
                .requestObj(DeviceListBean.class);
    }

    /**
     * Gson serialises the whole list into a JSON array, which becomes the complete request body.
     */
    public Observable<String> getImageDescription(List<ImageDescription> imageDescriptions) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                GsonUtils.toJson(imageDescriptions));
        return SmoothHttp.post(getImageDescription)
                .addHeader("Sign", AppSecreat.APISign())
                .addHeader("UserToken", SPUtils.getInstance().getString("userToken"))
                .requestBody(requestBody)
                .request(String.class);
    }

    /**
     * requestList turns the reply into a List of MyRightBean for the token's user.
     */
    public Observable<List<MyRightBean>> getMyRights() {
        return SmoothHttp.get(getMyRights)
                .addHeader("Sign", AppSecreat.APISign())
                .addHeader("UserToken", SPUtils.getInstance().getString("userToken"))
                .requestList(MyRightBean.class);
    }

    /**
     * Sends the stored token as the one being signed out. Clearing it from SPUtils before calling
     * this would put a different value in the header.
     */
    public Observable<Boolean> exit() {
        return SmoothHttp.get(exit)
                .addHeader("Sign", AppSecreat.APISign())
                .addHeader("UserToken", SPUtils.getInstance().getString("userToken"))
                .request(Boolean.class);
    }

    public Observable<String> uploadImage(byte[] imageData, String fileName) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), imageData);
        MultipartBody requestBody1 = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", fileName, requestBody)
                .build();
        return SmoothHttp.post(uploadImage)
                .requestBody(requestBody1)
                .request(String.class);
    }

    public Observable<Boolean> uploadLog(byte[] imageData, String fileName, String userInfo, int userId) {
        String url;
        try {
            // userId goes in as a plain int, and userInfo is URL-encoded so that a remark such as
            // a&b becomes Remark=a%26b instead of splitting the query.
            url = uploadLog + "?UserID=" + userId + "&Remark=" + URLEncoder.encode(userInfo, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        // The bytes are sent as a text/plain multipart part named file, under the caller's file
        // name.
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), imageData);
        MultipartBody requestBody1 = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", fileName, requestBody)
                .build();
        return SmoothHttp.post(url)
                .addHeader("Sign", AppSecreat.APISign())
                .addHeader("UserToken", SPUtils.getInstance().getString("userToken"))
                .requestBody(requestBody1)
                .request(Boolean.class);
    }

    /**
     * Sends title, content, the int type and the imgs string as fbFile in plain JSON. The result
     * is the server's Boolean.
     */
    public Observable<Boolean> addFeebBack(String fbTitle, String fbContent, int fbType, String imgs) {
        JSONObject jsonObject = JsonUtils.jsonObjectBuilder()
                .put("fbTitle", fbTitle)
                .put("fbContent", fbContent)
                .put("fbType", fbType)
                .put("fbFile", imgs)
                .build();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        return SmoothHttp.post(addFeebBack)
                .addHeader("Sign", AppSecreat.APISign())
                .addHeader("UserToken", SPUtils.getInstance().getString("userToken"))
                .requestBody(requestBody)
                .request(Boolean.class);
    }

    /**
     * Sends AVType 0 through addParam. checkUpdate reaches the same path but puts AVType in the
     * query string instead.
     */
    public Observable<UpdVersionBean> updVersion() {
        return SmoothHttp.post(updVersion)
                .addHeader("Sign", AppSecreat.APISign())
                .addParam("AVType", 0)
                .request(UpdVersionBean.class);
    }

    /**
     * Sends the three device version parameters as empty strings and parses UpdItemVersionBean.
     */
    public Observable<UpdItemVersionBean> updItemVersion() {
        return SmoothHttp.post(updItemVersion)
                .addHeader("Sign", AppSecreat.APISign())
                .addParam("DeviceInfoCategory", "")
                .addParam("DeviceInfoTS", "")
                .addParam("DeviceInfoVersion", "")
                .request(UpdItemVersionBean.class);
    }

    /**
     * Full TTS request. An empty speaker is replaced by a fixed default speaker name, and
     * companyNumber and language are fixed literals. Sample rate, the three ratios, text and
     * format are sent as given. The shorter getTTS(String...) overloads further down all delegate
     * here.
     */
    public Observable<TTSbean> getTTS(String speaker, int sample_rate, double speech_rate, double pitch_ratio, double volume_ratio, String text, String format) {
        JSONObject build = JsonUtils.jsonObjectBuilder()
                .put("speaker", TextUtils.isEmpty(speaker) ? "XiaoxiaoNeural" : speaker)
                .put("sample_rate", sample_rate)
                .put("speech_rate", speech_rate)
                .put("pitch_ratio", pitch_ratio)
                .put("volume_ratio", volume_ratio)
                .put("text", text)
                .put("companyNumber", "Microsoft")
                .put("format", format)
                .put("language", "zh-CN")
                .build();

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), build.toString());

        return SmoothHttp.post(getTTS)
                .addHeader("Sign", AppSecreat.APISign())
                .addHeader("UserToken", SPUtils.getInstance().getString("userToken"))
                .requestBody(requestBody)
                .request(TTSbean.class);
    }

    /**
     * The body has no sample_rate, pitch_ratio or volume_ratio keys. It sends the speaker
     * (defaulted when empty), speech_rate and text, plus the literal company number, the literal
     * language zh-CN and the literal format mp3.
     */
    public Observable<TTSbean> getTTS(String speaker, double speech_rate, String text, String format, String language) {
        JSONObject build = JsonUtils.jsonObjectBuilder()
                .put("speaker", TextUtils.isEmpty(speaker) ? "XiaoxiaoNeural" : speaker)
                .put("speech_rate", speech_rate)
                .put("text", text)
                .put("companyNumber", "Microsoft")
                .put("language", "zh-CN")
                .put("format", "mp3")
                .build();

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), build.toString());

        return SmoothHttp.post(getTTS)
                .addHeader("Sign", AppSecreat.APISign())
                .addHeader("UserToken", SPUtils.getInstance().getString("userToken"))
                .requestBody(requestBody)
                .request(TTSbean.class);
    }

    /**
     * Like the five-argument form, but companyNumber and language fall back to their fixed
     * defaults only when empty. Format is still the literal mp3.
     */
    public Observable<TTSbean> getTTS(String speaker, double speech_rate, String text, String format, String language, String companyNumber) {
        JSONObject build = JsonUtils.jsonObjectBuilder()
                .put("speaker", TextUtils.isEmpty(speaker) ? "XiaoxiaoNeural" : speaker)
                .put("speech_rate", speech_rate)
                .put("text", text)
                .put("companyNumber", TextUtils.isEmpty(companyNumber) ? "Microsoft" : companyNumber)
                .put("language", TextUtils.isEmpty(language) ? "zh-CN" : language)
                .put("format", "mp3")
                .build();

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), build.toString());

        return SmoothHttp.post(getTTS)
                .addHeader("Sign", AppSecreat.APISign())
                .addHeader("UserToken", SPUtils.getInstance().getString("userToken"))
                .requestBody(requestBody)
                .request(TTSbean.class);
    }

    /**
     * Reads the activity list with requestObj into OperationListBean, sending all three headers.
     */
    public Observable<OperationListBean> getOperationList() {
        return SmoothHttp.get(getOperatingShowList)
                .addHeader("Sign", AppSecreat.APISign())
                .addHeader("UserToken", SPUtils.getInstance().getString("userToken"))
                .addHeader("RSASign", "usera")
                .requestObj(OperationListBean.class);
    }

    /**
     * Source, target and companyNumber that TextUtils.isEmpty reports as empty are sent as "". The
     * text is sent exactly as passed, and the reply is read as a String through requestObj.
     */
    public Observable<String> translate(String text, String source, String target, String companyNumber) {
        JSONObject build = JsonUtils.jsonObjectBuilder()
                .put("text", text)
                .put("source", TextUtils.isEmpty(source) ? "" : source)
                .put("target", TextUtils.isEmpty(target) ? "" : target)
                .put("companyNumber", TextUtils.isEmpty(companyNumber) ? "" : companyNumber)
                .build();

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), build.toString());
        return SmoothHttp.post(translate)
                .addHeader("Sign", AppSecreat.APISign())
                .addHeader("RSASign", "usera")
                .addHeader("UserToken", SPUtils.getInstance().getString("userToken"))
                .requestBody(requestBody)
                .requestObj(String.class);
    }

    public Observable<List<LanguageBean>> translateLanguage(String companyNumber, int type) {
        // Both values are concatenated into the query as given, so ("X", 2) gives
        // ?CompanyNumber=X&LanguageID=2.
        return SmoothHttp.post(translateLanguage + "?CompanyNumber=" + companyNumber + "&LanguageID=" + type)
                .addHeader("Sign", AppSecreat.APISign())
                .addHeader("RSASign", "usera")
                .addHeader("UserToken", SPUtils.getInstance().getString("userToken"))
                .requestList(LanguageBean.class);
    }

    /**
     * GET that returns the list of text recognition models as TextRModelBean.
     */
    public Observable<List<TextRModelBean>> getTextRecognitionModel() {
        return SmoothHttp.get(getTextRecognitionModel)
                .addHeader("Sign", AppSecreat.APISign())
                .addHeader("RSASign", "usera")
                .addHeader("UserToken", SPUtils.getInstance().getString("userToken"))
                .requestList(TextRModelBean.class);
    }

    /**
     * Shortcut that passes an empty speaker, so the default name is used, plus sample rate 24000,
     * speech, pitch and volume ratios of 1, and mp3.
     */
    public Observable<TTSbean> getTTS(String s) {
        return getTTS("", 24000, 1, 1, 1, s, "mp3");
    }

    /**
     * Same defaults as getTTS(String), with a caller-chosen format.
     */
    public Observable<TTSbean> getTTS(String s, String format) {
        return getTTS("", 24000, 1, 1, 1, s, format);
    }

    /**
     * The float speed is widened to double and sent as speech_rate. Everything else keeps the
     * defaults of getTTS(String).
     */
    public Observable<TTSbean> getTTS(String s, String format, float speed) {
        return getTTS("", 24000, speed, 1, 1, s, format);
    }

    /**
     * Reads the speaker list as TTSSpeakerbean items without any filter.
     */
    public Observable<List<TTSSpeakerbean>> getSpeaker() {
        return SmoothHttp.get(getSpeaker)
                .addHeader("Sign", AppSecreat.APISign())
                .addHeader("UserToken", SPUtils.getInstance().getString("userToken"))
                .requestList(TTSSpeakerbean.class);
    }

    /**
     * Hits the same path as getSpeaker() with a Sex filter, but parses the reply as TimbreBean
     * items. Keep both bean types in mind if the reply shape changes.
     */
    public Observable<List<TimbreBean>> getSpeaker(int gender) {
        return SmoothHttp.get(getSpeaker)
                .addHeader("Sign", AppSecreat.APISign())
                .addHeader("UserToken", SPUtils.getInstance().getString("userToken"))
                .addParam("Sex", gender)
                .requestList(TimbreBean.class);
    }

    /**
     * The message list becomes a JSON array body, and the caller's type goes into the Type query.
     * The reply is read as one String through requestObj.
     */
    public Observable<String> getChatStream(List<ImageMessage> messages, int type) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                GsonUtils.toJson(messages));
        return SmoothHttp.post(getChatStream + "?Type=" + type)
                .addHeader("Sign", AppSecreat.APISign())
                .addHeader("UserToken", SPUtils.getInstance().getString("userToken"))
                .requestBody(requestBody)
                .requestObj(String.class);
    }

    /**
     * Wraps the content in a one-element list holding a Message with role user, so the body has
     * the same array shape as the other chat calls. The topic is concatenated into the query, so
     * t1 gives ?Topic=t1.
     */
    public Observable<Boolean> getChatMQTT(String content, String topic) {
        Message message = new Message("user", content);
        List<Message> messages = new ArrayList<>();
        messages.add(message);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                GsonUtils.toJson(messages));
        return SmoothHttp.post(getChatMQTT + "?Topic=" + topic)
                .addHeader("Sign", AppSecreat.APISign())
                .addHeader("UserToken", SPUtils.getInstance().getString("userToken"))
                .requestBody(requestBody)
                .request(Boolean.class);
    }

    public Observable<String> getChat(List<ImageMessage> imageMessages, int type) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                GsonUtils.toJson(imageMessages));
        // The Type query comes from the stored isAiNet flag: 3 when it is true, 1 otherwise. The
        // type argument does not decide it.
        return SmoothHttp.post(getChat + "?Type=" + (SPUtils.getInstance().getBoolean("isAiNet") ? 3 : 1))
                .addHeader("Sign", AppSecreat.APISign())
                .addHeader("UserToken", SPUtils.getInstance().getString("userToken"))
                .requestBody(requestBody)
                .request(String.class);
    }

    /**
     * Same path string as getImageDescription. The message list is posted as a JSON array, and the
     * reply is parsed as a list of ImageDescription.
     */
    public Observable<List<ImageDescription>> getImageChat(List<ImageMessage> imageMessages, int type) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                GsonUtils.toJson(imageMessages));
        return SmoothHttp.post(getImageChat + "?Type=" + type)
                .addHeader("Sign", AppSecreat.APISign())
                .addHeader("UserToken", SPUtils.getInstance().getString("userToken"))
                .requestBody(requestBody)
                .requestList(ImageDescription.class);
    }

    /**
     * Same request shape as getImageChat, sent to a different endpoint path.
     */
    public Observable<List<ImageDescription>> getImageChatHLD(List<ImageMessage> imageMessages, int type) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                GsonUtils.toJson(imageMessages));
        return SmoothHttp.post(getImageChatHLD + "?Type=" + type)
                .addHeader("Sign", AppSecreat.APISign())
                .addHeader("UserToken", SPUtils.getInstance().getString("userToken"))
                .requestBody(requestBody)
                .requestList(ImageDescription.class);
    }

    /**
     * Same request shape as getImageChat, sent to the text recognition path.
     */
    public Observable<List<ImageDescription>> getImageChatWord(List<ImageMessage> imageMessages, int type) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                GsonUtils.toJson(imageMessages));
        return SmoothHttp.post(getImageChatWord + "?Type=" + type)
                .addHeader("Sign", AppSecreat.APISign())
                .addHeader("UserToken", SPUtils.getInstance().getString("userToken"))
                .requestBody(requestBody)
                .requestList(ImageDescription.class);
    }

    /**
     * GET with UserID and KeyWord parameters, read with requestObj into AddressListBean.
     */
    public Observable<AddressListBean> getAddressList(int userID, String keyWord) {
        return SmoothHttp.get(getAddresses)
                .addHeader("Sign", AppSecreat.APISign())
                .addHeader("UserToken", SPUtils.getInstance().getString("userToken"))
                .addHeader("RSASign", "usera")
                .addParam("UserID", userID)
                .addParam("KeyWord", keyWord)
                .requestObj(AddressListBean.class);
    }

    /**
     * The whole AddressBean is serialised by Gson as the body, so its field names decide the JSON
     * keys.
     */
    public Observable<Boolean> addAddress(AddressBean addressBean) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                GsonUtils.toJson(addressBean));
        return SmoothHttp.post(addAddress)
                .addHeader("Sign", AppSecreat.APISign())
                .addHeader("UserToken", SPUtils.getInstance().getString("userToken"))
                .addHeader("RSASign", "usera")
                .requestBody(requestBody)
                .requestObj(Boolean.class);
    }

    /**
     * Same body as addAddress, sent to the update path. Which address is changed depends on what
     * the AddressBean carries.
     */
    public Observable<Boolean> updateAddress(AddressBean addressBean) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                GsonUtils.toJson(addressBean));
        return SmoothHttp.post(updateAddress)
                .addHeader("Sign", AppSecreat.APISign())
                .addHeader("UserToken", SPUtils.getInstance().getString("userToken"))
                .addHeader("RSASign", "usera")
                .requestBody(requestBody)
                .requestObj(Boolean.class);
    }

    /**
     * Deletes through a GET carrying the address ID as CommonAddressID.
     */
    public Observable<Boolean> delAddress(int id) {
        return SmoothHttp.get(delAddress)
                .addHeader("Sign", AppSecreat.APISign())
                .addHeader("UserToken", SPUtils.getInstance().getString("userToken"))
                .addHeader("RSASign", "usera")
                .addParam("CommonAddressID", id)
                .requestObj(Boolean.class);
    }

    /**
     * Sends the SN code and activation code as GET parameters and parses the device into
     * DeviceBean.
     */
    public Observable<DeviceBean> activeDevice(String SNCode, String aiCode) {
        return SmoothHttp.get(activeDevice)
                .addHeader("Sign", AppSecreat.APISign())
                .addHeader("RSASign", "usera")
                .addHeader("UserToken", SPUtils.getInstance().getString("userToken"))
                .addParam("DeviceSNCode", SNCode)
                .addParam("ActivationCodeInfo", aiCode)
                .request(DeviceBean.class);
    }

    /**
     * The caller's ID is sent under the parameter name KeyName, and the reply is parsed into
     * DictionaryBean.
     */
    public Observable<DictionaryBean> getDictionaryByID(String ID) {
        return SmoothHttp.get(getDictionaryByID)
                .addHeader("Sign", AppSecreat.APISign())
                .addHeader("RSASign", "usera")
                .addHeader("UserToken", SPUtils.getInstance().getString("userToken"))
                .addParam("KeyName", ID)
                .request(DictionaryBean.class);
    }

    /**
     * Renames a device through GET parameters for ID and new name, returning the server's Boolean.
     */
    public Observable<Boolean> updateDeviceName(int id, String name) {
        return SmoothHttp.get(updateDeviceName)
                .addHeader("Sign", AppSecreat.APISign())
                .addHeader("RSASign", "usera")
                .addHeader("UserToken", SPUtils.getInstance().getString("userToken"))
                .addParam("DeviceInfoID", id)
                .addParam("DeviceInfoName", name)
                .request(Boolean.class);
    }

    /**
     * Sends the keyword as a parameter and parses a list of ChapterBean.
     */
    public Observable<List<ChapterBean>> getChapterList(String keyword) {
        return SmoothHttp.get(getChapterList)
                .addHeader("Sign", AppSecreat.APISign())
                .addHeader("RSASign", "usera")
                .addHeader("UserToken", SPUtils.getInstance().getString("userToken"))
                .addParam("keyword", keyword)
                .requestList(ChapterBean.class);
    }

    /**
     * Sends the ID as a string parameter and parses one CourseBean.
     */
    public Observable<CourseBean> getChapter(String id) {
        return SmoothHttp.get(getChapter)
                .addHeader("Sign", AppSecreat.APISign())
                .addHeader("RSASign", "usera")
                .addHeader("UserToken", SPUtils.getInstance().getString("userToken"))
                .addParam("ID", id)
                .request(CourseBean.class);
    }

    /**
     * Sends the unit count with a fixed abbreviation string. Use the two-argument form for any
     * other abbreviation.
     */
    public Observable<Boolean> verifyPointsByUserAndAbbreviation(int pointCount) {
        return SmoothHttp.get(verifyPointsByUserAndAbbreviation)
                .addHeader("Sign", AppSecreat.APISign())
                .addHeader("RSASign", "usera")
                .addHeader("UserToken", SPUtils.getInstance().getString("userToken"))
                .addParam("PCRTypeUnit", pointCount)
                .addParam("PCRAbbreviationPCRName", "ASR-kdxf")
                .request(Boolean.class);
    }

    /**
     * Same check as the one-argument form, with the abbreviation supplied by the caller.
     */
    public Observable<Boolean> verifyPointsByUserAndAbbreviation(int pointCount, String sc) {
        return SmoothHttp.get(verifyPointsByUserAndAbbreviation)
                .addHeader("Sign", AppSecreat.APISign())
                .addHeader("RSASign", "usera")
                .addHeader("UserToken", SPUtils.getInstance().getString("userToken"))
                .addParam("PCRTypeUnit", pointCount)
                .addParam("PCRAbbreviationPCRName", sc)
                .request(Boolean.class);
    }

    /**
     * Paged history for the given user and type. The page index and size go out as page and
     * pagesize.
     */
    public Observable<CoinListBean> getPointsTransactionHistoryPageList(int uid, int ptHType, int pageIndex, int pageSize) {
        return SmoothHttp.get(getPointsTransactionHistoryPageList)
                .addHeader("Sign", AppSecreat.APISign())
                .addHeader("RSASign", "usera")
                .addHeader("UserToken", SPUtils.getInstance().getString("userToken"))
                .addParam("UserID", uid)
                .addParam("PTHType", ptHType)
                .addParam("page", pageIndex)
                .addParam("pagesize", pageSize)
                .request(CoinListBean.class);
    }

    public Observable<VersionBean> checkUpdate() {
        // Puts AVType=0 straight into the query and sends only the Sign header.
        return SmoothHttp.post(checkUpdate + "?AVType=0")
                .addHeader("Sign", AppSecreat.APISign())
                .request(VersionBean.class);
    }

    public Observable<VersionForceBean> checkForceUpdate(int ver) {
        // The int version is concatenated into the query, so 12 gives ?AVType=0&APPVersionCode=12.
        return SmoothHttp.post(checkForceUpdate + "?AVType=0&APPVersionCode=" + ver)
                .addHeader("Sign", AppSecreat.APISign())
                .request(VersionForceBean.class);
    }

    /**
     * Delegates with an empty keyword.
     */
    public Observable<List<CoinCostBean>> getCoinList() {
        return getCoinList("");
    }

    /**
     * Sends only the Sign header, so the list can be read without a stored token.
     */
    public Observable<List<CoinCostBean>> getCoinList(String sc) {
        return SmoothHttp.get(getCoinList)
                .addHeader("Sign", AppSecreat.APISign())
                .addParam("KeyWord", sc)
                .requestList(CoinCostBean.class);
    }

    public Observable<Boolean> addCoinCost(String PCRAbbreviationPCRName) {
        // The abbreviation is concatenated into the query as given, and the token decides whose
        // points are charged.
        return SmoothHttp.post(addCoinCost + "?PCRAbbreviationPCRName=" + PCRAbbreviationPCRName)
                .addHeader("Sign", AppSecreat.APISign())
                .addHeader("UserToken", SPUtils.getInstance().getString("userToken"))
                .request(Boolean.class);
    }

    public Observable<Boolean> updateTTSSet(String PersonalVoice) {
        // The voice value is concatenated into the query as PersonalVoice, and the change applies
        // to the token's user.
        return SmoothHttp.post(updateTTSSet + "?PersonalVoice=" + PersonalVoice)
                .addHeader("Sign", AppSecreat.APISign())
                .addHeader("RSASign", "usera")
                .addHeader("UserToken", SPUtils.getInstance().getString("userToken"))
                .request(Boolean.class);
    }

    /**
     * GET returning the list of GlobalTTSBean items, with all three headers.
     */
    public Observable<List<GlobalTTSBean>> getTTSs() {
        return SmoothHttp.get(getTTSs)
                .addHeader("Sign", AppSecreat.APISign())
                .addHeader("RSASign", "usera")
                .addHeader("UserToken", SPUtils.getInstance().getString("userToken"))
                .requestList(GlobalTTSBean.class);
    }

    /**
     * An empty size is replaced by the fixed default 1728x2304, and max_images is always 1. The
     * reply is parsed as a list of strings.
     */
    public Observable<List<String>> drawImg(String prompt, String size, int num) {
        JSONObject jsonObject = JsonUtils.jsonObjectBuilder()
                .put("prompt", prompt)
                .put("size", TextUtils.isEmpty(size) ? "1728x2304" : size)
                .put("max_images", 1)
                .build();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toString());
        return SmoothHttp.post(drawImg)
                .addHeader("Sign", AppSecreat.APISign())
                .addHeader("RSASign", "usera")
                .addHeader("UserToken", SPUtils.getInstance().getString("userToken"))
                .requestBody(requestBody)
                .requestList(String.class);
    }

    /**
     * GET with no parameters, returning the server's reply as one String.
     */
    public Observable<String> drawImgRandom() {
        return SmoothHttp.get(drawImgRandom)
                .addHeader("Sign", AppSecreat.APISign())
                .addHeader("RSASign", "usera")
                .addHeader("UserToken", SPUtils.getInstance().getString("userToken"))
                .request(String.class);
    }

    public Observable<AiImgHistoryListBean> drawImgHistory(String StateTime, String EndTime, int pageIndex, int pageSize) {
        // Builds the whole query by concatenation, with HistoryState fixed at 1. Page 2 of size 20
        // adds &page=2&pagesize=20 after the two dates, which are inserted as given.
        return SmoothHttp.post(drawImgHistory + "?StateDate=" + StateTime + "&EndDate=" + EndTime + "&HistoryState=1&page=" + pageIndex + "&pagesize=" + pageSize)
                .addHeader("Sign", AppSecreat.APISign())
                .addHeader("RSASign", "usera")
                .addHeader("UserToken", SPUtils.getInstance().getString("userToken"))
                .request(AiImgHistoryListBean.class);
    }

    public Observable<Boolean> drawImgDelHistory(List<Integer> ids) {
        // Gson turns the ID list into a JSON array body, so [3, 7] deletes two entries in one
        // call.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                GsonUtils.toJson(ids));
        return SmoothHttp.post(drawImgDelHistory)
                .addHeader("Sign", AppSecreat.APISign())
                .addHeader("RSASign", "usera")
                .addHeader("UserToken", SPUtils.getInstance().getString("userToken"))
                .requestBody(requestBody)
                .request(Boolean.class);
    }

    /**
     * The prompt is sent as given. Genre, gender and title that TextUtils.isEmpty reports as empty
     * become "". The reply is a TaskBean.
     */
    public Observable<TaskBean> genSong(String text, String genre, String gender, String musicTitle) {
        JSONObject build = JsonUtils.jsonObjectBuilder()
                .put("prompt", text)
                .put("genre", TextUtils.isEmpty(genre) ? "" : genre)
                .put("gender", TextUtils.isEmpty(gender) ? "" : gender)
                .put("musicTitle", TextUtils.isEmpty(musicTitle) ? "" : musicTitle)
                .build();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                build.toString());
        return SmoothHttp.post(genSongV4)
                .addHeader("Sign", AppSecreat.APISign())
                .addHeader("RSASign", "usera")
                .addHeader("UserToken", SPUtils.getInstance().getString("userToken"))
                .requestBody(requestBody)
                .request(TaskBean.class);
    }

    /**
     * The text argument is sent as musicTitle and taskid as text. The url argument does not appear
     * in the body.
     */
    public Observable<TaskBean> genBGM(String text, String taskid, String url) {
        JSONObject build = JsonUtils.jsonObjectBuilder()
                .put("musicTitle", text)
                .put("text", taskid)
                .build();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                build.toString());
        return SmoothHttp.post(genBGM)
                .addHeader("Sign", AppSecreat.APISign())
                .addHeader("RSASign", "usera")
                .addHeader("UserToken", SPUtils.getInstance().getString("userToken"))
                .requestBody(requestBody)
                .request(TaskBean.class);
    }

    /**
     * Sends type and page index as GET parameters and parses a TaskListBean.
     */
    public Observable<TaskListBean> getTask(int type, int Pageindex) {
        return SmoothHttp.get(getTask)
                .addHeader("Sign", AppSecreat.APISign())
                .addHeader("RSASign", "usera")
                .addHeader("UserToken", SPUtils.getInstance().getString("userToken"))
                .addParam("type", type)
                .addParam("Pageindex", Pageindex)
                .request(TaskListBean.class);
    }

    /**
     * The task ID is sent as TaskID, and the reply is parsed into SongInfoBean.
     */
    public Observable<SongInfoBean> querySong(String taskid) {
        return SmoothHttp.get(querySong)
                .addHeader("Sign", AppSecreat.APISign())
                .addHeader("RSASign", "usera")
                .addHeader("UserToken", SPUtils.getInstance().getString("userToken"))
                .addParam("TaskID", taskid)
                .request(SongInfoBean.class);
    }

    /**
     * Sends file name, size, duration and the data string as plain JSON. The reply is a
     * Record2TextBean.
     */
    public Observable<Record2TextBean> record2Text(String fileName, long fileSize, long duration, String data) {
        JSONObject build = JsonUtils.jsonObjectBuilder()
                .put("fileName", fileName)
                .put("fileSize", fileSize)
                .put("duration", duration)
                .put("data", data)
                .build();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                build.toString());
        return SmoothHttp.post(record2Text)
                .addHeader("Sign", AppSecreat.APISign())
                .addHeader("RSASign", "usera")
                .addHeader("UserToken", SPUtils.getInstance().getString("userToken"))
                .requestBody(requestBody)
                .request(Record2TextBean.class);
    }

    /**
     * OrderNo is sent under the parameter name OrderID, and the result text comes back as a
     * String.
     */
    public Observable<String> getRecord2Text(String OrderNo) {
        return SmoothHttp.get(getRecord2Text)
                .addHeader("Sign", AppSecreat.APISign())
                .addHeader("RSASign", "usera")
                .addHeader("UserToken", SPUtils.getInstance().getString("userToken"))
                .addParam("OrderID", OrderNo)
                .request(String.class);
    }

    //    [FromQuery]int typeID, [FromQuery]string fileName, [FromBody]string 音频base64
    public Observable<String> audioSeparation(int typeID, String fileName, String audioBase64) {
        // Gson.toJson of a String produces a quoted JSON string literal, with quotes and
        // backslashes escaped. So abc is sent as "abc" in quotes, the single-string body shape the
        // comment above describes.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                GsonUtils.toJson(audioBase64));
        // typeID and fileName are concatenated into the query as given.
        return SmoothHttp.post(audioSeparation + "?typeID=" + typeID + "&fileName=" + fileName)
                .addHeader("Sign", AppSecreat.APISign())
                .addHeader("RSASign", "usera")
                .addHeader("UserToken", SPUtils.getInstance().getString("userToken"))
                .requestBody(requestBody)
                .request(String.class);
    }

    public Observable<SepatrationBean> queryAudioSeparationResult(String taskId) {
        // The task ID is sent under the query name customId, and the reply is parsed into
        // SepatrationBean.
        return SmoothHttp.post(audioSeparationResult + "?customId=" + taskId)
                .addHeader("Sign", AppSecreat.APISign())
                .addHeader("RSASign", "usera")
                .addHeader("UserToken", SPUtils.getInstance().getString("userToken"))
                .request(SepatrationBean.class);
    }

    /**
     * Sends the semitone shift, the data string and the format as plain JSON. The reply is parsed
     * into PitchBean.
     */
    public Observable<PitchBean> audioPitch(int semitones, String data, String format) {
        JSONObject build = JsonUtils.jsonObjectBuilder()
                .put("semitones", semitones)
                .put("data", data)
                .put("format", format)
                .build();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                build.toString());
        return SmoothHttp.post(audioPitch)
                .addHeader("Sign", AppSecreat.APISign())
                .addHeader("RSASign", "usera")
                .addHeader("UserToken", SPUtils.getInstance().getString("userToken"))
                .requestBody(requestBody)
                .request(PitchBean.class);
    }

    /**
     * GET with only the three headers, so the token alone selects the user.
     */
    public Observable<Boolean> updateUserState() {
        return SmoothHttp.get(updateUserState)
                .addHeader("Sign", AppSecreat.APISign())
                .addHeader("RSASign", "usera")
                .addHeader("UserToken", SPUtils.getInstance().getString("userToken"))
                .request(Boolean.class);
    }

    /**
     * Reads the profile of whichever user the stored token belongs to.
     */
    public Observable<UserInfo> getUserTokenUserInfo() {
        return SmoothHttp.get(getUserTokenUserInfo)
                .addHeader("Sign", AppSecreat.APISign())
                .addHeader("RSASign", "usera")
                .addHeader("UserToken", SPUtils.getInstance().getString("userToken"))
                .request(UserInfo.class);
    }

    /**
     * Asks whether the stored token is still usable, with userTokenType fixed at 0. isUserToken
     * wraps this call.
     */
    public Observable<Boolean> userTokenCanUser() {
        return SmoothHttp.get(userTokenCanUser)
                .addHeader("Sign", AppSecreat.APISign())
                .addHeader("RSASign", "usera")
                .addHeader("UserToken", SPUtils.getInstance().getString("userToken"))
                .addParam("userTokenType", 0)
                .request(Boolean.class);
    }

    /**
     * Callback through which isUserToken reports its outcome.
     */
    public interface IHasLogined {
        void hadLogin(boolean isLogin);
    }

    /**
     * Subscribes right away and returns nothing. A successful reply passes the server's Boolean
     * through. Any failure reported to onFailure is turned into false, so callers cannot tell an
     * error apart from an unusable token.
     */
    public void isUserToken(IHasLogined hasLogined) {
        userTokenCanUser().subscribe(new ApiObserver<Boolean>() {
            @Override
            protected void onSuccess(Boolean data) {
                hasLogined.hadLogin(data);
            }

            @Override
            protected void onFailure(SmoothHttpThrowable throwable) {
                hasLogined.hadLogin(false);
            }
        });
    }


    /**
     * Same fixed JSON string as getExample, but posts the key with isQuery(true) on the SmoothHttp
     * request.
     */
    public Observable<ResponseTestBean> queryExample(String key) {
        return SmoothHttp.post(testApi)
                .addParam("key", key)
                .isQuery(true)
                .json("{" +
                        "    \"code\": \"200\"," +
                        "    \"message\": \"请求成功\"," +
                        "    \"obj\": {" +
                        "        \"id\": 12," +
                        "        \"name\": \"张三\"" +
                        "    }" +
                        "}")
                .request(ResponseTestBean.class);
    }

    /**
     * Posts the fields of the bean and gives json a fixed string whose obj is an array of two id
     * and name entries. That matches the List of ResponseTestBean from requestList.
     */
    public Observable<List<ResponseTestBean>> jsonExample(RequestTestBean requestTestBean) {
        return SmoothHttp.post(testApi)
                .addParam(requestTestBean)
                .json("{" +
                        "    \"code\": \"200\"," +
                        "    \"message\": \"请求成功\"," +
                        "    \"obj\": [" +
                        "        {" +
                        "            \"id\": 12," +
                        "            \"name\": \"张三\"" +
                        "        }," +
                        "        {" +
                        "            \"id\": 13," +
                        "            \"name\": \"李四\"" +
                        "        }" +
                        "    ]" +
                        "}")
                .requestList(ResponseTestBean.class);
    }

    /**
     * Sends a fixed id of 001 as a URL parameter alongside the file part named file. Progress and
     * results go only to the callback.
     */
    public void uploadExample(File file, UploadCallBack uploadCallBack) {
        Map<String, Object> urlParams = new HashMap<>();
        urlParams.put("id", "001");

        SmoothHttp
                .upload(testApi)
                .urlParams(urlParams)
                .file("file", file)
                .request(uploadCallBack);
    }

    /**
     * Download from the test path with one key parameter; the result goes only to the callback.
     */
    public void downloadExample(DownloadCallBack downloadCallBack) {
        SmoothHttp
                .download(testApi)
                .addParam("key", "value")
                .request(downloadCallBack);
    }

    /**
     * 根据地址下载图片
     */
    public void downloadPicture(String pictureUrl, DownloadCallBack downloadCallBack) {
        // Downloads from the full URL given, adding no Sign or UserToken header and naming no
        // target.
        SmoothHttp
                .download(pictureUrl)
                .request(downloadCallBack);
    }

    /**
     * Adds a target directory through target and leaves the file name unset.
     */
    public void downloadPicture(String pictureUrl, String downloadTargetPathDir, DownloadCallBack downloadCallBack) {
        SmoothHttp
                .download(pictureUrl)
                .target(downloadTargetPathDir)
                .request(downloadCallBack);
    }

    /**
     * Sets both the target directory and the file name before the download starts.
     */
    public void downloadPicture(String pictureUrl, String downloadTargetPathDir, String downloadTargetFileName, DownloadCallBack downloadCallBack) {
        SmoothHttp
                .download(pictureUrl)
                .target(downloadTargetPathDir, downloadTargetFileName)
                .request(downloadCallBack);
    }
}
