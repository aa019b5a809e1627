/*
 * Bridges the game's native code to the CGamex SDK for login, payment, role reporting and exit.
 * Public methods such as pay, enterGame and gologin store their arguments in this object's role
 * and order fields, then post a message code to a Handler. handleMessage later reads those same
 * fields and makes the SDK call on the Handler's thread. Login and logout events from the SDK come
 * back through sdkLogin and sdkLogout, which forward to native methods. Because the fields are
 * shared, each message uses whatever values were stored last before it is handled.
 */
package com.evveza.common;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cgamex.usdk.api.CGamexSDK;
import com.cgamex.usdk.api.GameInfo;
import com.cgamex.usdk.api.IExitGameListener;
import com.cgamex.usdk.api.PayParams;

import java.util.UUID;

public class CYSDKManager extends CommonSdkManager{
    private Handler mHandler = null;
    /**
     * Message codes count up from 0, so MSG_PAY is 1 and MSG_TO_LEVEL_UP is 7; each must stay
     * distinct for the switch in handleMessage.
     */
    private final int MSG_LOGIN = 0;
    private final int MSG_PAY = MSG_LOGIN + 1;
    private final int MSG_TO_LOGIN = MSG_PAY + 1;
    private final int MSG_TO_LOGOUT = MSG_TO_LOGIN + 1;
    private final int MSG_TO_EXIT = MSG_TO_LOGOUT + 1;
	private final int MSG_TO_CREATE_ROLE = MSG_TO_EXIT+1;
	private final int MSG_TO_ENTER_GAME = MSG_TO_CREATE_ROLE+1;
	private final int MSG_TO_LEVEL_UP = MSG_TO_ENTER_GAME+1;
    private final int app_id = 5509377;
    private final int cp_id = 22703;

    static boolean IsLoginOK = false;

    private final int server_id = 0;
    /**
     * The public methods write this order and role state, and handleMessage and exitSdkGame read
     * it later. pay sets only amount, serverId, roleId and payInfo, so the role name, level and
     * server name in a payment come from the latest createRole, enterGame or roleLevelUp call.
     */
    int amount = 0;
    int serverId = 0;
    String roleId = "";
    String payInfo = "";
	String roleName = "";
	int roleLevel = 0;
	String serverName = "";

	/**
	 * Lazily creates the shared instance kept in the base class field; the cast assumes that field
	 * holds a CYSDKManager.
	 */
	public static CYSDKManager instance()
	{
		if (mSharedManager == null) {
			mSharedManager = new CYSDKManager();
		}

		return (CYSDKManager) mSharedManager;
	}

    public CYSDKManager()
    {
        // A Handler built without a Looper argument binds to the constructing thread's Looper. The
        // constructor must therefore run on a thread that has one, and every SDK call in the
        // switch runs on that thread.
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_PAY:
                    {
                        // The price is amount plus one when payInfo is exactly "2": amount 6 with
                        // payInfo "2" gives 7, and any other payInfo gives 6. payInfo must not be
                        // null, since equals is called on it.
                        int number = amount;
                        if(payInfo.equals("2")){
                            number = number+1;
                        }

                        PayParams payParams = new PayParams();
                        // Each MSG_PAY builds a fresh random UUID, so each payment message gets
                        // its own order id.
                        String orderId = UUID.randomUUID().toString();
                        payParams.setPrice(number);
                        payParams.setOrderId(orderId);
                        payParams.setServerId(String.valueOf(serverId));
                        payParams.setServerName(serverName);
                        payParams.setRoleId(roleId);
                        payParams.setRoleName(roleName);
                        payParams.setRoleLevel(String.valueOf(roleLevel));
                        // payInfo is sent unchanged in both extension fields.
                        payParams.setExt1(payInfo);
                        payParams.setExt2(payInfo);
                        CGamexSDK.pay(((ProjectMB)ProjectMB.getContext()),payParams);
					}
                    break;
                    case MSG_TO_LOGIN:
                        // The login result arrives later through the event handler in ProjectMB,
                        // which calls sdkLogin.
                        CGamexSDK.login(((ProjectMB)ProjectMB.getContext()));
                        break;
                    case MSG_TO_LOGOUT:
                        Log.e("error", "MSG_TO_LOGOUT");
                        break;
                    case MSG_TO_EXIT:
                        gameExit();
                        break;
					case MSG_TO_CREATE_ROLE:
					{
						Log.i("main"," time a "+roleId);
					}
					break;
					case MSG_TO_ENTER_GAME:
					{
						Log.i("main"," time b "+roleId);
						// Entering the game is the only role event reported to the SDK; the
						// create-role and level-up cases only log.
						GameInfo gameInfo = new GameInfo();
						gameInfo.setRoleId(roleId);
						gameInfo.setRoldName(roleName);
						gameInfo.setRoleLevel(String.valueOf(roleLevel));
						gameInfo.setServerId(String.valueOf(serverId));
						gameInfo.setServerName(serverName);

						CGamexSDK.submitGameInfo(gameInfo);
					}
					break;
					case MSG_TO_LEVEL_UP:
					{
						Log.i("main"," time  "+roleId);
					}
					break;

                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * gologin, logout, exit and the role methods only post a message; the catch logs the exception
     * message instead of rethrowing.
     */
    public void gologin()
    {
        try {
            mHandler.sendEmptyMessage(MSG_TO_LOGIN);
        }
        catch(Exception e)
        {
            Log.e("error", e.getMessage());
        }
    }

    public void logout()
    {
        try {
            mHandler.sendEmptyMessage(MSG_TO_LOGOUT);
        }
        catch(Exception e)
        {
            Log.e("error", e.getMessage());
        }
    }

	@Override
	public String getRoleName(){
		return roleName;
	}

    /**
     * Stores the order arguments, then posts MSG_PAY. A second pay before the first message is
     * handled overwrites the fields, so both messages send the second order's values.
     */
    public  void pay(int amount, int serverid, String roleid, String payinfo)
    {
        try {
            this.amount = amount;
            serverId = serverid;
            roleId = roleid;
            payInfo = payinfo;

            mHandler.sendEmptyMessage(MSG_PAY);
        }
        catch(Exception e)
        {
            Log.e("error", e.getMessage());
        }
    }

	/**
	 * createRole, enterGame and roleLevelUp all overwrite the same five role fields before
	 * posting. That is how later pay and exitSdkGame calls pick up the role name, level and server
	 * name.
	 */
	public void createRole(String roleId, String roleName, int roleLevel, int ServerId, String ServerName)
	{
		this.roleId = roleId;
		this. roleName = roleName;
		this. roleLevel = roleLevel;
		this.serverId = ServerId;
		this. serverName = ServerName;

		try {
			mHandler.sendEmptyMessage(MSG_TO_CREATE_ROLE);
		}
		catch(Exception e)
		{
			Log.e("error", e.getMessage());
		}
	}
	public void enterGame(String roleId, String roleName, int roleLevel, int ServerId, String ServerName)
	{
		this.roleId = roleId;
		this. roleName = roleName;
		this. roleLevel = roleLevel;
		this.serverId = ServerId;
		this. serverName = ServerName;
		try {
			mHandler.sendEmptyMessage(MSG_TO_ENTER_GAME);
		}
		catch(Exception e)
		{
			Log.e("error", e.getMessage());
		}
	}
	public void roleLevelUp(String roleId, String roleName, int roleLevel, int ServerId, String ServerName)
	{
		this.roleId = roleId;
		this. roleName = roleName;
		this. roleLevel = roleLevel;
		this.serverId = ServerId;
		this. serverName = ServerName;
		try {
			mHandler.sendEmptyMessage(MSG_TO_LEVEL_UP);
		}
		catch(Exception e)
		{
			Log.e("error", e.getMessage());
		}
	}
    /**
     * Returns the int app_id widened to long.
     */
    public  long getAppid() {
        return app_id;
    }



    @Override
    public void exit() {
        try {
            mHandler.sendEmptyMessage(MSG_TO_EXIT);
        }
        catch(Exception e)
        {
            Log.e("error", e.getMessage());
        }
    }

    @Override
    public void exitSdkGame() {
		GameInfo gameInfo = new GameInfo();



		gameInfo.setRoleId(roleId);
		gameInfo.setRoldName(roleName);
		gameInfo.setRoleLevel(String.valueOf(roleLevel));
		gameInfo.setServerId(String.valueOf(serverId));
		gameInfo.setServerName(serverName);
		CGamexSDK.exit(((ProjectMB)ProjectMB.getContext()),gameInfo, new IExitGameListener() {
			@Override
			public void onSdkExit() {
			}
		});
    }
    /**
     * Shows a confirm/cancel dialog. Confirming opens the home screen and then ends the process
     * with System.exit(0); cancelling only closes the dialog.
     */
    void gameExit()
    {
        AlertDialog.Builder builder=new AlertDialog.Builder(ProjectMB.getContext());
        builder.setMessage("确认退出游戏吗？");
        builder.setTitle("提示");

        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ProjectMB.getContext().startActivity(startMain);

                System.exit(0);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    @Override
    public void sdkLogin(String userid)
    {
        login(userid);
    }

    @Override
    public void sdkLogout()
    {
        goLogout();
    }

    /**
     * These methods are implemented in native code and must be found in a loaded native library;
     * ProjectMB loads "game" in its static block.
     */
    public native void goLogout();
    public native void login(String userid);
    public native void playVideo();
    public native void payCancel();
    public native void payFail();
	public native void removeLoading();
}
