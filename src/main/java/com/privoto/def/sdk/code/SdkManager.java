/*
 * Serves as the SDK entry point a game calls. init stores the host activity, creates the listener
 * list and fills LBAppService's shared device and app ids. login, pay, logout, checkUpgrade and
 * confirmExit then start activities, dialogs or AsyncTasks that read those shared values. pay
 * chains PayPrepareTask into PayCheckTask, logout runs LogoutTask and checkUpgrade runs
 * UpgradeTask, and results flow back through the static listeners list. init must be called before
 * addListener and the other instance methods, since they read activity or listeners.
 */
package com.privoto.def.sdk.code;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.lb.sdk.utils.AppUtil;
import com.lb.sdk.utils.CrashHandler;
import com.lb.sdk.utils.LoadingUtil;
import com.lb.sdk.utils.Logger;
import com.lb.sdk.utils.NetworkImpl;
import com.lb.sdk.utils.SDKTools;
import com.lb.sdk.utils.T;
import com.privoto.def.sdk.code.model.DeviceInfo;
import com.privoto.def.sdk.code.callback.LoginCallback;
import com.privoto.def.sdk.code.ui.LoginActivity;
import com.privoto.def.sdk.code.utils.DialogHelper;
import com.privoto.def.sdk.code.utils.FloatWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public final class SdkManager {

	 /**
     * 面板目标
     */
    Activity activity;
    
    /**
     * Raw and static. LoginActivity and PayActivity are handed this same list reference, and each
     * init replaces it with a new empty list.
     */
    static List listeners;

    //单例 
    private SdkManager() {};
    private static SdkManager instance = null;
    /**
     * Created lazily on the first call and returned unchanged afterwards.
     */
    public static SdkManager getInstance() {
    	
    	
    	if (instance == null) {
    		
    		instance = new SdkManager();
    	}

    	return instance;
    }
    
    /**
     * 新增回调事件
     * @param listener
     */
    public static void addListener(LoginCallback listener) {
    	
    	// Null listeners and ones already present by equals are ignored.
    	if (listener != null && !listeners.contains(listener)) {

    		listeners.add(listener);
    	}
    }
    
    /**
     * 初始化游戏
     * @param aty
     * @param map
     */
    public final void init(Activity aty, Map map)
    {    	
    	this.activity = aty;
    	listeners = new ArrayList();
    	
    	/**
         * 启动应用内服务
         */
        LBAppService.startService(aty);
    	
    	CrashHandler crashHandler = CrashHandler.getInstance();  
        // 注册crashHandler    
    	crashHandler.init(aty);
        
        DeviceInfo deviceInfo=new DeviceInfo();
		String macAddress= AppUtil.getMobileMacAddr(aty);						
		deviceInfo.setMacAddress(macAddress);
		
		String imei= AppUtil.getMobileImei(aty);
		deviceInfo.setImei(imei);
		
		// For a model "X" on Android 10, this gives "X||android10".
		String deviceString=AppUtil.getMobile(aty)+"||android"+Build.VERSION.RELEASE;
		deviceInfo.setDeviceInfo(deviceString);
		
		 // 初始化useragent信息
        SDKTools.getUserUa(aty);
        
        LBAppService.deviceInfo = deviceInfo;
        // String.valueOf turns a missing key into the text "null", which is then sent in later
        // requests.
        LBAppService.appid = String.valueOf(map.get("appID"));
        LBAppService.gameid = String.valueOf(map.get("gameID"));
        LBAppService.agentid = String.valueOf(map.get("agent"));
    	
    }
    
    public final void pay(final String roleid, final String money,
    		final String serverid, final String productname,
    		final String productdesc, final String attach)
    {
    	
    	/**
         * 是否有网络连接
         */
        if (!NetworkImpl.isNetWorkConneted(this.activity)) 
        {
            T.showShort(this.activity, "网络连接错误，请检查网络");
            return;
        }
        
        /**
         * 是否已经登录
         */
        if (!LBAppService.isLogin) 
        {
            T.showShort(this.activity, "请先登录！");
            return;
        }
        
        /**
         * 金额不能为空
         */
        if (money == null || "".equals(money) || !money.matches("[0-9]+"))
        {
        	T.showShort(this.activity, "请输入金额,金额为数字");
        	return;
        }
        
        /**
         * 商品名称不能为空
         */
        if(productname == null || "".equals(productname)) 
        {
        	T.showShort(this.activity, "请输入购买的商品名称");
        	return;
        }
        
        /**
         * 商品描述不能为空
         */
        if (productdesc == null || "".equals(productdesc)) 
        {
        	T.showShort(this.activity, "请输入购买的商品描述");
        	return;
        }
        
        // The digits-only check earlier rejects "-5" and "1.5" and accepts "0". A digit string
        // above Integer.MAX_VALUE passes that check, but parseInt throws here.
        final int price = Integer.parseInt(money);
        
        /**
         * 正在加载请稍后
         */
        DialogHelper.showLoading(this.activity, "正在载入中...");
        
        /**
         * 清除之前资源
         */
        FloatWindow.reset();
        // PayPrepareTask closes this loading dialog when its request returns.
        new PayPrepareTask(this, roleid, price, serverid, productname, productdesc, attach).execute();
    }
    
    public final void login(boolean isAutoLogin)
    {
    	// Assigns the static list through this; LoginActivity gets the same reference, so later
    	// addListener calls reach it too.
    	LoginActivity.listeners = this.listeners;
    	
    	/**
         * 是否有网络连接
         */
        if (!NetworkImpl.isNetWorkConneted(this.activity)) 
        {
            T.showShort(this.activity, "网络连接错误，请检查网络");
            // With no network the login screen still opens, but auto login is turned off.
            isAutoLogin = false;
        }

        /**
         * 如果已经登录，就先注销
         */
        if (LBAppService.userinfo != null) {
            // An existing userinfo triggers releaseResources, which clears isLogin, resets the
            // float window and stops LBAppService before the login screen starts.
            releaseResources();
        }
        
        Intent intent = new Intent(this.activity, LoginActivity.class);
        intent.putExtra("isShowQuikLogin", isAutoLogin);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.activity.startActivity(intent);

    }
    
    public final void confirmExit()
    {
    	DialogHelper.showExitDialog(this.activity,"是否确认退出？", true,
    					new ExitClickListener(this));
    }
    
    public final void logout() 
    {
    	T.showShort(this.activity, "注销账号");
    	
    	/**
         * 是否有网络连接
         */
        if (!NetworkImpl.isNetWorkConneted(this.activity)) 
        {
            T.showShort(this.activity, "网络连接错误，请检查网络");
            return;
        } 
        //用户是否已经登录
        else if (LBAppService.isLogin == false) 
        {
            T.showShort(this.activity, "请先登录！");
            return;
        }
        
        /**
         * 显示读取框
         */
        LoadingUtil.showLoading(this.activity);
        
        // The byte argument only selects LogoutTask's package-visible constructor.
        new LogoutTask(this, (byte) 0).execute();
    }
    
    public final void checkUpgrade()
    {
    	/**
         * 是否有网络连接
         */
        if (!NetworkImpl.isNetWorkConneted(this.activity)) 
        {
            T.showShort(this.activity, "网络连接错误，请检查网络");
            return;
        } 
        
        /**
         * 显示读取框
         */
        LoadingUtil.showLoading(this.activity);
        new UpgradeTask(this, (byte) 0).execute();
    }
    
    public final void startFloat()
    {
    	// The float window is created only while logged in, with neither the exit dialog nor the
    	// loading dialog showing.
    	if(LBAppService.isLogin == true
    			&& FloatWindow.exitShowing == false
    			&& DialogHelper.loading == false) 
    	{
    		Logger.msg(this.activity, "浮点启动");
			FloatWindow.getInstance(this.activity);
		}
    }
    
    /* 
     * 回收资源，切换账号或者注销账号时调用
     */
    public final void releaseResources()
    {
    	Logger.msg(this.activity, "回收资源");
    	// isLogin is cleared only when userinfo is set; userinfo itself is left as it is.
    	if(LBAppService.userinfo != null) 
    	{
    		  //参数复原
    		LBAppService.isLogin = false;
       }

       /**
        * 清除浮点窗口资源
        */
       FloatWindow.reset();
       
       Intent intent = new Intent(this.activity,LBAppService.class);
       // Stops the service that init started through LBAppService.startService.
       this.activity.stopService(intent);
    }
    
}
