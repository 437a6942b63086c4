/*
 * Connects a Unity game to the UC game SDK. onCreate gets the UCGameSdk instance, registers
 * eventReceiver and initialises the SDK. After that, login, pay, reportRoleInfo, logout and exit
 * build SDKParams and pass them to ucSdk. Results return to the Unity object SDKProxy in two ways:
 * exceptions the SDK throws at once become failure messages straight away, and later results reach
 * the handlers in eventReceiver, which call afterLogin, afterPay or afterExit. Every SDK call uses
 * ucSdk without a null check, so onCreate must finish its full path before any of them runs.
 */
package com.belbevo.fight;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.belbevo.unitybase.DYUnityActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class DYUnityActivitySDK extends DYUnityActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("Unity", "!!!!!!!!!!!!!!!!DYUnityActivity onCreate");
		currentActivity = UnityPlayer.currentActivity;
		super.onCreate(savedInstanceState);
		// With FLAG_ACTIVITY_BROUGHT_TO_FRONT set, this instance finishes and returns before ucSdk
		// is assigned. It never registers a receiver or calls initSdk.
		if (0 != (this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)) {
            Log.i("==","onCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT");
            finish();
            return;
        }
	    // The receiver is registered before initSdk, so it is already in place when initialisation
	    // starts reporting events.
	    ucSdk=UCGameSdk.defaultSdk();
	    ucSdk.registerSDKEventReceiver(eventReceiver);
	    initSdk();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        /**
         * 返回键退出游戏
         */
        if(keyCode==KeyEvent.KEYCODE_BACK){
            exit();
        }
        return super.onKeyDown(keyCode, event);
    }
	
	@Override
	protected void sendCallback(String funcName, String param)
	{
		// A null param is sent as an empty string, never as null.
		UnityPlayer.UnitySendMessage(CALLBACK_GAMEOBJECT_NAME, funcName, param != null ? param : "");
	}
	
	/**
	 * Assigned only in onCreate. Every method below dereferences it, so calling them before
	 * onCreate, or on an instance that finished early, throws NullPointerException.
	 */
	UCGameSdk ucSdk;
	boolean logined = false;
	String appKey;
	String appID;
	public Activity currentActivity;

	public static final String CALLBACK_BUY_SUCCESS = "OnBuySuccess";
	public static final String CALLBACK_LOGIN = "OnLoginSuc";
	public static final String CALLBACK_LOGIN_FAIL = "OnLoginFailed";
	/**
	 * Name of the Unity GameObject that receives every message this class sends.
	 */
	public static final String CALLBACK_GAMEOBJECT_NAME = "SDKProxy";
	
	private void initSdk(){
		// All game parameters are fixed here: game and CP IDs, server 0, pay history enabled,
		// landscape orientation, debugMode off. An AliLackActivityException from initSdk is only
		// printed, and Unity gets no message.
		ParamInfo gpi = new ParamInfo();
        //游戏ID
        gpi.setGameId(805031);
        //cp ID
        gpi.setCpId(36113);
        gpi.setServerId(0);
        gpi.setEnablePayHistory(true);
        //设置强制横屏
        gpi.setOrientation(UCOrientation.LANDSCAPE);
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("debugMode", false);
        sdkParams.put("gameParams", gpi);
        try{
        	ucSdk.initSdk(this, sdkParams);
        }catch(AliLackActivityException e){
            e.printStackTrace();
        }
	}
	
	/**
	 * args is not read. A call that returns normally sends nothing; the login result arrives later
	 * through eventReceiver.
	 */
	public void login(String args)
	{
		try{
			ucSdk.login(this, null);
        }catch(AliNotInitException e){
        	afterLogin(false, "", "");
        }catch(AliLackActivityException e){
        	afterLogin(false, "", "");
        }catch(IllegalArgumentException e){
        	afterLogin(false, "", "");
        }
	}
	
	/**
	 * On success this sends LoginSucc with a JSON object; otherwise it sends LoginFail with "0".
	 * The login handler passes "0" as token and the sid as name, so sid "abc" gives
	 * {"token":"0","name":"abc"}.
	 */
	private void afterLogin(boolean bSucc, String token, String name)
	{
		if (bSucc)
		{
			 JSONObject jObj = new JSONObject();
			 
			 try
			 {
				 jObj.put("token", token);
				 jObj.put("name", name);
			 }
			 catch (JSONException e)
			 {
				 e.printStackTrace();
			 }
			 
			 UnityPlayer.UnitySendMessage(CALLBACK_GAMEOBJECT_NAME, "LoginSucc", jObj.toString());
			 
		}
		else
		{
			 UnityPlayer.UnitySendMessage(CALLBACK_GAMEOBJECT_NAME, "LoginFail", "0");
		}
	}
	
	public void pay(String id, int money, String args)
	{
		JSONObject jObj;
		int amount = 0;
		
		// Any parse failure, including null args, sends PayFailed and stops before the SDK is
		// called.
		try
		{
			 jObj = new JSONObject(args);
			 amount = jObj.optInt("amount");
		}
		catch (Exception e)
		{
			Log.i("sdk支付异常"," ------ sdk支付异常");
			e.printStackTrace();
			afterPay(false);
			return;
		}
		
		// optString returns an empty string for absent keys, so missing fields are sent empty
		// instead of failing here. A numeric amount of 6 is sent as the string "6". id becomes
		// cpOrderId.
		SDKParams sdkParams = new SDKParams();  
		sdkParams.put("callbackInfo", jObj.optString("title"));  
		sdkParams.put("amount", jObj.optString("amount"));  
		sdkParams.put("notifyUrl", jObj.optString("url")); 
		sdkParams.put("cpOrderId", id);
		sdkParams.put("accountId", jObj.optString("account"));
		sdkParams.put("signType", jObj.optString("signType")); ///参数签名方式
		sdkParams.put("sign", jObj.optString("sign"));///前面参数的签名。
		
		// A normal return sends nothing yet; the pay outcome comes through the order handlers in
		// eventReceiver.
		try{
            ucSdk.pay(this, sdkParams);
        }catch(IllegalArgumentException e){
        	
        	afterPay(false);
        }catch(AliNotInitException e){
        	
        	afterPay(false);
        } catch(AliLackActivityException e){
        	
        	afterPay(false);
        }
		
	}

	/**
	 * Sends PaySucc or PayFailed, always with the payload "0", so no order details reach Unity.
	 */
	public void afterPay(boolean bSucc)
	{
		if (bSucc)
		{
			 UnityPlayer.UnitySendMessage(CALLBACK_GAMEOBJECT_NAME, "PaySucc", "0");
		}
		else
		{
			 UnityPlayer.UnitySendMessage(CALLBACK_GAMEOBJECT_NAME, "PayFailed", "0");
		}
	}
	
	/**
	 * Unparseable args are only printed, and Unity gets no message. Absent level or roleTime
	 * default to 0. Zone id and name are always "1". SDK exceptions are swallowed.
	 */
	public void reportRoleInfo(String args)
	{
		JSONObject jObj;
		
		try
		{
			 jObj = new JSONObject(args);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return;
		}
		
		long roleLevelM = jObj.optLong("level");
	     long roleCTimeM = jObj.optLong("roleTime");
	     SDKParams sdkParams = new SDKParams();
	     sdkParams.put("roleId", jObj.optString("id"));
	     sdkParams.put("roleName", jObj.optString("name"));
	     sdkParams.put("roleLevel", roleLevelM);
	     sdkParams.put("roleCTime", roleCTimeM);
	     sdkParams.put("zoneId", "1");
	     sdkParams.put("zoneName", "1");
	     try{
	    	 ucSdk.submitRoleData(this, sdkParams);
    	
	     }catch(IllegalArgumentException e){
  
	     }catch(AliNotInitException e){
 
	     }catch(AliLackActivityException e){
  
	     }
	}
	
	/**
	 * Exceptions are swallowed and both logout handlers are empty, so a logout never produces a
	 * Unity message.
	 */
	public void logout(String args)
	{
		try{
        	ucSdk.logout(this, null);
        }catch(AliNotInitException e){
        	
        }catch(AliLackActivityException e){

        }
	}
	
	/**
	 * Only the handler for event 15 reaches Unity, through afterExit. Exceptions here and the
	 * handler for event 16 send nothing.
	 */
	public void exit()
	{
		try{
        	ucSdk.exit(this, null);
        }catch(AliNotInitException e){

        }catch(AliLackActivityException e){

        }
		
	}
	
	public void afterExit()
	{
		UnityPlayer.UnitySendMessage(CALLBACK_GAMEOBJECT_NAME, "ExitGame", "");
	}
	
	private SDKEventReceiver eventReceiver = new SDKEventReceiver() {
    	
        @Subscribe(event = 1)
        private void onInitSucc() {}

        @Subscribe(event = 2)
        private void onInitFailed(String data) {}
        
        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {
        	afterLogin(true, "0", sid);
        }

        @Subscribe(event = 5)
        private void onLoginFailed(String desc) {
        	afterLogin(false, "", "");
        }

        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo orderInfo) {
        	// A null orderInfo sends nothing to Unity, so the game gets no pay result in that
        	// case.
        	if(null != orderInfo) {
            	StringBuilder payResult = new StringBuilder();
            	payResult.append(String.format("'orderId':'%s'", orderInfo.getOrderId()));
            	payResult.append(String.format("'orderAmount':'%s'", orderInfo.getOrderAmount()));
            	payResult.append(String.format("'payWay':'%s'", orderInfo.getPayWay()));
            	payResult.append(String.format("'payWayName':'%s'", orderInfo.getPayWayName()));
            	afterPay(true);
            }
        }

        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo orderInfo) {
            // Failure is reported to Unity only when orderInfo is non-null.
            if(null != orderInfo) {
                StringBuilder payResult = new StringBuilder();
                payResult.append(String.format("'orderId':'%s'", orderInfo.getOrderId()));
                payResult.append(String.format("'orderAmount':'%s'", orderInfo.getOrderAmount()));
                payResult.append(String.format("'payWay':'%s'", orderInfo.getPayWay()));
                payResult.append(String.format("'payWayName':'%s'", orderInfo.getPayWayName()));
                afterPay(false);
            }
        }

        @Subscribe(event = 13)
        private void onLogoutSucc() {
        	
        }

        @Subscribe(event = 14)
        private void onLogoutFailed() {}

        @Subscribe(event = 15)
        private void onExitSucc() {
        	afterExit();
        }

        @Subscribe(event = 16)
        private void onExitCanceled() {
        	
        }
    };
}
