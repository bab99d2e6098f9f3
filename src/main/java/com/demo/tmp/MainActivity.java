/*
 * Bridges a Unity game to XmSdk. The activity extends the Unity player activity, hands itself to
 * the SDK in onCreate and starts init, and registers the login listener once init has answered.
 * Login and logout results are sent to the Unity object "Main" through UnitySendMessage as plain
 * strings. The role given to setRoleInfo is stored in _curRole and reused by pay, so a role must
 * be reported before any payment. Exit, back press and every lifecycle callback are forwarded to
 * the SDK before the superclass runs.
 */
package com.demo.tmp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.xingma.sdk.XmSdk;
import com.xingma.sdk.bean.PayInfo;
import com.xingma.sdk.bean.RoleInfo;
import com.xingma.sdk.bean.User;
import com.xingma.sdk.callback.AdPalyCallback;
import com.xingma.sdk.callback.ExitCallBack;
import com.xingma.sdk.callback.ExtraActionCallback;
import com.xingma.sdk.callback.InitCallback;
import com.xingma.sdk.callback.PayCallBack;
import com.xingma.sdk.callback.UserCallBack;
import com.xingma.sdk.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK Android 客户端接入调用示例，供 Unity 调用
 */
public class MainActivity extends UnityPlayerActivity {

    private Activity context;
    /**
     * Set from the init callback, on success or failure, so login results before init answers
     * have no listener from this class.
     */
    private UserCallBack userLoginCallBack;
    /**
     * Replaced by every setRoleInfo call and read by pay and getRoleInfo; null until the first
     * report.
     */
    RoleInfo _curRole;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before the SDK onCreate and init calls, which both receive it.
        context = this;

        XmSdk.getInstance().onCreate(context);

        init();
    }

    private void Debug(String message)
    {
        // Sends the text to the Unity object "Main", method "Log".
        UnityPlayer.UnitySendMessage("Main", "Log", message);
    }

    private void init(){
        // An init failure is sent to Unity's log; on success the channel is queried; either way
        // the login listener is then set up.
        XmSdk.getInstance().init(context, new InitCallback() {
            @Override
            public void onSuccess() {
                XmSdk.getInstance().getChannel();
                // The listener is registered only once init answers, so a login started before
                // that has no listener from this class.
                setUserLoginCallBack();
            }

            @Override
            public void onError(String msg) {
                Debug("初始化失败：" + msg);
                setUserLoginCallBack();
            }
        });
    }

    /**
     * 查询是否有广告
     */
    private boolean hasAd(){
        // Returns the SDK's answer directly, with no toast, for the caller to act on.
        return XmSdk.getInstance().hasAd();
    }

    /**
     * 展示广告
     */
    private void showAd() {

        // Does nothing when no ad is available; the completion callback is received but takes no
        // action.
        if(XmSdk.getInstance().hasAd()){
            XmSdk.getInstance().showAd(context, "运营提供的对应广告参数", new AdPalyCallback() {
                @Override
                public void onAdFinish() {
                }
            });
        }
    }

    /**
     * 设置登录回调，结果转发给 Unity
     */
    private void setUserLoginCallBack() {
        // The null check makes repeated init successes register the listener only once.
        if (null == userLoginCallBack) {
            userLoginCallBack = new UserCallBack() {
                @Override
                public void onLoginFailed(String msg) {
                }

                @Override
                public void onLoginSuccess(User user) {

                    // The four fields are joined with colons in a fixed order, uid, sign,
                    // timestamp, flag: uid "42", sign "ab", timestamp "100" and flag "x" reach
                    // Unity as "42:ab:100:x".
                    UnityPlayer.UnitySendMessage("Main", "LoginSuccess", user.getUser_id() + ":" + user.getSign()+ ":" +
                            user.getTimestamp() + ":" + user.getSdk_flag());
                }

                @Override
                public void onLogout() {
                    // Logout is signaled with an empty message; only the Unity method name carries
                    // the meaning.
                    UnityPlayer.UnitySendMessage("Main", "LogoutSuccess", "");
                }

            };
            XmSdk.getInstance().setLoginCallBack(userLoginCallBack);
        }
    }

    /**
     * 登录账号
     */
    private void login() {
        // Plain login with no parameters; its result arrives through the listener set after init.
        XmSdk.getInstance().login(context);
    }

    /**
     * 登录账号
     */
    private void loginWithParam(String sdk_time, String sdk_uid, String sdk_sign, String sdk_flag) {

        // Puts the caller's four values under the keys sdk_time, sdk_uid, sdk_sign and sdk_flag
        // and passes them to the login overload that takes a map; HashMap keeps null values as
        // given.
        Map<String, Object> params = new HashMap<>();
        params.put("sdk_time", sdk_time);
        params.put("sdk_uid", sdk_uid);
        params.put("sdk_sign", sdk_sign);
        params.put("sdk_flag", sdk_flag);
        XmSdk.getInstance().login(context, params);
    }

    /**
     * 注销
     */
    public void logout() {
        XmSdk.getInstance().logout(context);
    }

    /**
     * 支付接口
     */
    public void pay(int amount, String productId, String productName, int count, String productDesc){

        /**
         * 调起支付
         * PayInfo各个参数：
         * amount 支付金额
         * productId 商品ID
         * productName 商品名称
         * count 购买数量
         * productDesc 商品描述
         * extraInfo 厂商自定义字段
         */
        PayInfo payInfo = new PayInfo();
        // Every product field comes from the caller and is passed on without checks.
        payInfo.setAmount(amount);
        payInfo.setProductId(productId);
        payInfo.setProductName(productName);
        payInfo.setCount(count);
        payInfo.setProductDesc(productDesc);
        // setRoleInfo must have run before pay, because this line and the next read the stored
        // role, including its role id and zone id.
        payInfo.setRoleInfo(_curRole);
        // Joins role id, zone id and product id with vertical bars: role "r1", zone "2" and
        // product "p9" give "r1|2|p9".
        payInfo.setExtraInfo(_curRole.getRoleId() + "|" + _curRole.getZoneId() + "|" + productId); // 游戏自定义字段

        // Both outcomes are ignored, and nothing is sent back to Unity.
        XmSdk.getInstance().pay(context, payInfo, new PayCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    /**
     * 游戏上传玩家相关信息，并保存为当前角色
     * @param type 上报类型，如 "createRole"、"enterServer"、"levelUp"
     */
    public void setRoleInfo(String type, String roleId, String roleName, int roleLevel, String zoneId, String zoneName) {
        // The new role replaces the stored one before the report is made, so later payments carry
        // this role.
        _curRole = CreateRoleInfo(roleId, roleName, roleLevel, zoneId, zoneName);
        XmSdk.getInstance().setRoleInfo(type, _curRole);
    }

    /**
     * Only id, name, level and zone come from the caller; balance, vip and both times are fixed at
     * zero, and the level string and party name are empty.
     */
    private RoleInfo CreateRoleInfo(String roleId, String roleName, int roleLevel, String zoneId, String zoneName){
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setRoleId(roleId);
        roleInfo.setRoleName(roleName);
        roleInfo.setRoleLevel(roleLevel);
        roleInfo.setRoleLevelStr("");
        roleInfo.setZoneId(zoneId);
        roleInfo.setZoneName(zoneName);
        roleInfo.setBalance(0);
        roleInfo.setVip(0);
        roleInfo.setPartyName("");
        roleInfo.setCreateTime(0);
        roleInfo.setLevelTime(0);
        return roleInfo;
    }

    /**
     * Returns the stored role object itself, which is null before the first setRoleInfo.
     */
    private RoleInfo getRoleInfo() {
        return _curRole;
    }

    private void exitGame() {
        // onGameExit shows the game's confirmation dialog, and onSdkExit finishes the activity
        // immediately.
        XmSdk.getInstance().exit(context, new ExitCallBack() {
            @Override
            public void onGameExit() {
                gameExitExample();
            }

            @Override
            public void onSdkExit() {
                gameExitMethod();
            }
        });
    }

    /*****************  退出逻辑代码实现Start ******************/

    protected void gameExitExample() {
        // The cancel label sits on the positive button and only dismisses; the confirm label on
        // the negative button finishes the activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("游戏退出逻辑");
        builder.setMessage("是否退出游戏?");
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                gameExitMethod();
            }
        });
        // 显示
        builder.create().show();
    }

    /**
     * Shared end point of every exit path.
     */
    private void gameExitMethod() {
        finish();
    }

    /*****************  退出逻辑代码实现End ******************/

    /**
     * 获取平台信息（extraAction 98），结果以 Toast 显示
     */
    private void getPlatformInfo() {
        // Any Throwable from the SDK call is caught and printed, so a failure cannot propagate out
        // of this method; success and error both toast the returned message.
        try {
            // Action 98 takes no parameters, so the map argument is null.
            XmSdk.getInstance().extraAction(context, 98, null, new ExtraActionCallback() {
                @Override
                public void onSuccess(int action, String msg) {
                    ToastUtil.showShort(msg);
                }

                @Override
                public void onError(int action, String msg) {
                    ToastUtil.showShort(msg);
                }
            });
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * 自定义打点行为上报（extraAction 99）
     */
    private void setBehaviorAction() {

        // The map's only entry is "action", holding the event name.
        Map<String, Object> map = new HashMap<>();
        map.put("action", "测试打点行为");
        try {
           // Wrapped like the call above, with empty outcome callbacks.
           XmSdk.getInstance().extraAction(context, 99, map, new ExtraActionCallback() {
               @Override
               public void onSuccess(int action, String msg) {

               }

               @Override
               public void onError(int action, String msg) {

               }
           });
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     *
     * 以下生命周期的回调，请添加到游戏相应的回调接口中
     */
    @Override
    protected void onStart() {
        // As in every forwarded callback below, the SDK is notified before the superclass runs.
        XmSdk.getInstance().onStart(context);
        super.onStart();
    }

    @Override
    protected void onRestart() {
        XmSdk.getInstance().onRestart(context);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        XmSdk.getInstance().onResume(context);
        super.onResume();
    }

    @Override
    protected void onPause() {
        XmSdk.getInstance().onPause(context);
        super.onPause();
    }

    @Override
    protected void onStop() {
        XmSdk.getInstance().onStop(context);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        XmSdk.getInstance().onDestroy(context);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        XmSdk.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        XmSdk.getInstance().onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        XmSdk.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        XmSdk.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig){
        XmSdk.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // Back press always enters the SDK exit flow instead of finishing directly.
        exitGame();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any Throwable from the SDK is discarded without logging, and the superclass call below
        // still runs.
        try {
            XmSdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }catch (Throwable e){

        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void toast(String msg) {
        // Depends on context, which is assigned only in onCreate.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
