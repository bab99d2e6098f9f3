/*
 * Demonstrates calling XmSdk from a button-driven screen. onCreate inflates the layout, wires ten
 * text views to one click handler, hands the activity to the SDK and starts initialization. Each
 * click is routed by view id to an ad query or show, login, logout, payment, a role report or
 * exit, and each outcome is reported with a short toast. The activity is kept in context and
 * passed to every SDK call. Every lifecycle, result, permission and configuration callback is
 * forwarded to the SDK before the superclass handler runs, and back press goes through the SDK
 * exit flow instead of closing directly.
 */
package com.demo.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.xingma.sdk.XmSdk;
import com.xingma.sdk.bean.PayInfo;
import com.xingma.sdk.bean.RoleInfo;
import com.xingma.sdk.bean.User;
import com.xingma.sdk.callback.AdPalyCallback;
import com.xingma.sdk.callback.ExitCallBack;
import com.xingma.sdk.callback.InitCallback;
import com.xingma.sdk.callback.PayCallBack;
import com.xingma.sdk.callback.UserCallBack;
import com.xingma.sdk.utils.ToastUtil;

/**
 * SDK 客户端接入示例，参考此示例来调用相关SDK接口
 */
public class MainActivity extends Activity implements View.OnClickListener{

    /**
     * Assigned in onCreate and reused for every SDK call, dialog and toast; it is null until then,
     * so nothing may reach toast or the SDK before onCreate assigns it.
     */
    private Activity context;
    /**
     * Created on the first login and registered once with the SDK; the null check in login keeps
     * later presses from registering a second listener.
     */
    private UserCallBack userLoginCallBack;
    /**
     * Looked up again on every pay call rather than once in initView.
     */
    EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(game.taptap.com.lc.mwn.R.layout.activity_demo_main);
        initView();
        // Assigned before the SDK onCreate and init calls, because both of them and the toasts in
        // their callbacks read context.
        context = this;
        XmSdk.getInstance().onCreate(context);
        init();
    }

    private void init() {

        // The init result is only shown as a toast; pressing the init button runs the same init
        // again with a new callback each time.
        XmSdk.getInstance().init(context, new InitCallback() {
            @Override
            public void onSuccess() {
                toast("初始化成功");
            }

            @Override
            public void onError(String msg) {
                toast("初始化失败：" + msg);
            }
        });
    }

    private void initView() {
        TextView tvInit = findViewById(game.taptap.com.lc.mwn.R.id.tv_demo_init);
        TextView tvHasAd = findViewById(game.taptap.com.lc.mwn.R.id.tv_demo_has_ad);
        TextView tvShowAd = findViewById(game.taptap.com.lc.mwn.R.id.tv_demo_show_ad);
        TextView tvLogin = findViewById(game.taptap.com.lc.mwn.R.id.tv_demo_login);
        TextView tvRoleCreate = findViewById(game.taptap.com.lc.mwn.R.id.tv_demo_role_create);
        TextView tvRoleEnterServer = findViewById(game.taptap.com.lc.mwn.R.id.tv_demo_role_enter_server);
        TextView tvRoleLevelUp = findViewById(game.taptap.com.lc.mwn.R.id.tv_demo_role_level_up);
        TextView tvLogout = findViewById(game.taptap.com.lc.mwn.R.id.tv_demo_logout);
        TextView tvPay = findViewById(game.taptap.com.lc.mwn.R.id.tv_demo_pay);
        TextView tvExit = findViewById(game.taptap.com.lc.mwn.R.id.tv_demo_exit);

        tvInit.setOnClickListener(this);
        tvHasAd.setOnClickListener(this);
        tvShowAd.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        tvRoleCreate.setOnClickListener(this);
        tvRoleEnterServer.setOnClickListener(this);
        tvRoleLevelUp.setOnClickListener(this);
        tvLogout.setOnClickListener(this);
        tvPay.setOnClickListener(this);
        tvExit.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id, and an id with no matching case does nothing; the three role
        // buttons share setRoleInfo and differ only in the type string.
        switch (v.getId()) {
            case game.taptap.com.lc.mwn.R.id.tv_demo_exit:
                exitGame();
                break;
            case game.taptap.com.lc.mwn.R.id.tv_demo_has_ad:
                hasAd();
                break;
            case game.taptap.com.lc.mwn.R.id.tv_demo_init:
                init();
                break;
            case game.taptap.com.lc.mwn.R.id.tv_demo_login:
                login();
                break;
            case game.taptap.com.lc.mwn.R.id.tv_demo_logout:
                logout();
                break;
            case game.taptap.com.lc.mwn.R.id.tv_demo_pay:
                pay();
                break;
            case game.taptap.com.lc.mwn.R.id.tv_demo_role_create:
                setRoleInfo("createRole");
                break;
            case game.taptap.com.lc.mwn.R.id.tv_demo_role_enter_server:
                setRoleInfo("enterServer");
                break;
            case game.taptap.com.lc.mwn.R.id.tv_demo_role_level_up:
                setRoleInfo("levelUp");
                break;
            case game.taptap.com.lc.mwn.R.id.tv_demo_show_ad:
                showAd();
                break;
        }
    }

    /**
     * 查询是否有广告
     */
    private boolean hasAd(){
        // The answer is shown as a toast and also returned, so other code can call this as a plain
        // query.
        boolean hasAd = XmSdk.getInstance().hasAd();
        if(hasAd) {
            toast("有广告");
        }else {
            toast("无广告");
        }
        return hasAd;
    }

    /**
     * 展示广告
     */
    private void showAd() {

        // showAd checks for an ad itself, so pressing show with no ad available does nothing and
        // shows no toast.
        if(XmSdk.getInstance().hasAd()){

            String position = "测试广告位";

            // The reward toast comes only from onAdFinish; no other playback outcome is handled
            // here.
            XmSdk.getInstance().showAd(context, position, new AdPalyCallback() {
                @Override
                public void onAdFinish() {
                    toast("广告播放完毕，发送奖励！");
                }
            });
        }
    }

    /**
     * 登录账号
     */
    private void login() {
        // Builds and registers the listener on the first press only; later presses reuse it and
        // just call login again.
        if (null == userLoginCallBack) {
            userLoginCallBack = new UserCallBack() {
                @Override
                public void onLoginFailed(String msg) {
                    toast("登录失败：" + msg);
                }

                @Override
                public void onLoginSuccess(User user) {
                    // 登录成功后获取用户相应信息
                    String uid = user.getUser_id();
                    // Uid, sign, timestamp and sdk flag are the fields read from the user object
                    // on success, joined below into newline-separated text and shown as a toast.
                    String sign = user.getSign();
                    String timestamp = user.getTimestamp();
                    String sdkFlag = user.getSdk_flag();
                    String s = "uid: "+uid+"\n"+"sign: "+ sign+"\n"+"timestamp: "+timestamp + "\n"+"sdkFlag: "+sdkFlag;
                    toast(s);
                }

                @Override
                public void onLogout() {
                    // Logout results arrive through this same listener, so they only show a toast
                    // once login has been pressed and the listener registered.
                    toast("退出登录");
                }
            };
            XmSdk.getInstance().setLoginCallBack(userLoginCallBack);
        }
        XmSdk.getInstance().login(context);
    }

    /**
     * 注销
     */
    public void logout() {
        // Logout goes straight to the SDK; its outcome comes back only through the listener
        // registered in login.
        XmSdk.getInstance().logout(context);
    }

    /**
     * 支付接口，金额取自输入框
     */
    public void pay(){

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

        editText = findViewById(game.taptap.com.lc.mwn.R.id.ed_demo_money);
        // The amount is read as text from the input field at the moment of the click.
        String money = editText.getText().toString();
        int amount = 0;
        try {
            // Integer.valueOf accepts only an optional sign and decimal digits within int range:
            // "30" gives 30 and "-5" gives -5, while "", "1.5" or "3000000000" throw and land in
            // the catch.
            amount = Integer.valueOf(money);
        }catch (Exception e){
            // On bad input a toast is shown and the method returns before any PayInfo is built, so
            // the SDK is never called.
            ToastUtil.showShort("输入有误，请输入数字");
            return;
        }

        PayInfo payInfo = new PayInfo();
        payInfo.setAmount(amount);
        payInfo.setProductId("pid.100");
        payInfo.setProductName("钻石");
        // Product id, name, count and description are fixed; only the amount comes from the user.
        payInfo.setCount(10);
        payInfo.setProductDesc("购买10砖石");
        // Appending the current millisecond time gives each press a different extra-info string.
        payInfo.setExtraInfo("自定义订单id-" + System.currentTimeMillis());
        // A new RoleInfo with the same demo values is built for each payment.
        payInfo.setRoleInfo(getRoleInfo());

        // Success and error are both reported only as toasts.
        XmSdk.getInstance().pay(context, payInfo, new PayCallBack() {
            @Override
            public void onSuccess() {
                toast("支付成功");
            }

            @Override
            public void onError(String msg) {
                toast("支付失败：" + msg);
            }
        });
    }

    /**
     * 游戏上传玩家相关信息
     * @param type 创建角色时为 "createRole"，进入服务器时为 "enterServer"，角色升级时为 "levelUp"
     */
    public void setRoleInfo(String type) {
        // Each report rebuilds the demo role, so the three buttons send the same role and differ
        // only in type.
        RoleInfo roleInfo = getRoleInfo();
        XmSdk.getInstance().setRoleInfo(type, roleInfo);
    }

    /**
     * Returns a new object on every call; every value is hard-coded except the level time.
     */
    private RoleInfo getRoleInfo() {
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setRoleId("0520111");
        roleInfo.setRoleName("灭霸一号");
        roleInfo.setRoleLevel(1);
        roleInfo.setZoneId("1");
        roleInfo.setZoneName("灭霸一区");
        roleInfo.setBalance(0);
        roleInfo.setVip(0);
        roleInfo.setPartyName("复仇者联盟");
        roleInfo.setCreateTime(1125050420);
        // The level time is in seconds, not milliseconds: dividing by 1000 turns 12345678 ms into
        // 12345.
        long time = System. currentTimeMillis()/1000;
        roleInfo.setLevelTime(time);
        return roleInfo;
    }

    private void exitGame() {
        // The SDK decides which branch runs: onGameExit hands confirmation to the game's own
        // dialog, and onSdkExit closes the activity at once.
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
        // The positive slot carries the cancel label and only dismisses; the negative slot carries
        // the confirm label and is the one that finishes the activity.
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
     * Every exit path ends here; finish closes the activity, which leads to onDestroy and its SDK
     * notification.
     */
    private void gameExitMethod() {
        finish();
    }

    /*****************  退出逻辑代码实现End ******************/


    /**
     *
     * 以下生命周期的回调，请添加到游戏相应的回调接口中
     */
    @Override
    protected void onStart() {
        // Every forwarded callback below uses the same order: the SDK is notified first, then the
        // superclass runs.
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
        // Request code, result code and data are passed to the SDK unchanged before the superclass
        // sees them.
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
        // Back press never finishes directly; it always enters the SDK exit flow and ends in one
        // of the two branches in exitGame.
        exitGame();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        XmSdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void toast(String msg) {
        // Depends on context, so it works only after onCreate has assigned it.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
