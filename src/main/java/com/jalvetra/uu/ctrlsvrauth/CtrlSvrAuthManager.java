/*
 * Runs the login, heartbeat and logout exchange with the control server over one shared
 * NativeSocketClientManager. login stores the user id and check code, resolves the endpoint from
 * CtrlConfig and starts the socket. Once onSocketConnect reports success, the stored payload is
 * sent after a short delay. Replies come back through handleMsg, which dispatches by command
 * number. A successful reply starts the heartbeat, and a close by the server starts a timer that
 * logs in again with the stored credentials.
 */
package com.jalvetra.uu.ctrlsvrauth;

import android.os.Handler;
import android.util.Log;

import com.jalvetra.net.ConnStatusListener;
import com.jalvetra.net.IClientSocket;
import com.jalvetra.net.IPConfig;
import com.jalvetra.net.NativeSocketClientManager;
import com.jalvetra.net.OnNetMsgListener;
import com.jalvetra.util.ByteUtil;
import com.jalvetra.util.UnsUUID;
import com.jalvetra.uu.cmd.IMsgErrorCode;
import com.jalvetra.uu.cmd.UnsParseException;
import com.jalvetra.uu.timer.UnsHeartBeat;
import com.jalvetra.uu.timer.UnsLoginSvrTimer;
import com.jalvetra.uu.timer.UnsTaskTimer;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class CtrlSvrAuthManager implements OnNetMsgListener, ConnStatusListener, ICtrlSvrAuthManager {

    private Handler handler = new Handler();
    private boolean isLogined;
    private NativeSocketClientManager server;

    public CtrlSvrAuthManager(NativeSocketClientManager server) {
        this.server = server;
        // Registering for both kinds of callback is what delivers onSocketConnect, onSocketClose
        // and handleMsg (for the codes in getCmds) to this object.
        this.server.setConnStatusListener(this);
        this.server.regeditListener(this);
        
        
        loginSvrTimer = new UnsLoginSvrTimer(DELAYTIME, FREQUENCY);
    }

    /**
     * Stays -1 until a login reply succeeds, then equals name. logout sends this value.
     */
    private long userid = -1;
    public static final int RELOGIN_COUNT = 3;
    /**
     * Both are passed to UnsHeartBeat in startHeartBeat as (HEARTBEAT_OVER, HEARTBEAT_FREQ,
     * server).
     */
    private static final int HEARTBEAT_FREQ = 20;
    private static final int HEARTBEAT_OVER = 3;

    private OnInitApplicationListener onInitApplicationListener;

    @Override
    public void setOnInitApplicationListener(OnInitApplicationListener onInitApplicationListener) {
        this.onInitApplicationListener = onInitApplicationListener;
    }

    @Override
    public OnInitApplicationListener getOnInitApplicationListener() {
        return this.onInitApplicationListener;
    }


    private OnLoginLogicListener listener;

    @Override
    public void login(OnLoginLogicListener listener, long name, final byte[] checkcode) {
    	
    	// Runs on every call, including the automatic re-login, which passes a null listener.
    	server.create();
    	
        // The check code must be exactly 32 bytes, because the request payload is an 8-byte id
        // followed by the check code.
        if (checkcode == null || checkcode.length != 32) {
            throw new RuntimeException("checkcode == null || checkcode.length != 32");
        }
        this.name = name;
        this.checkcode = checkcode;
        this.listener = listener;

		try {
			// Goes through CtrlConfig, so the system-property overrides apply. If the host cannot
			// be resolved, only a stack trace is printed and no connection starts.
			IPConfig ctrl= new IPConfig(InetAddress.getByName(CtrlConfig.getCtrlIP()),CtrlConfig.getCtrlPort()) ;
			
			login(ctrl);
			
		} catch (UnknownHostException e1) {
			e1.printStackTrace();
		}

    }

    private UnsLoginSvrTimer loginSvrTimer;
    private UnsLoginSvrTimer.OnLoginSvrListener loginSvrListener;

    @Override
    public void setLoginSvrListener(UnsLoginSvrTimer.OnLoginSvrListener loginSvrListener) {
        this.loginSvrListener = loginSvrListener;
    }


    private byte[] checkcode;
    private long name;
    private byte[] data;

    private void login(IPConfig ipConfig) {
        try {
        	
           // For a 32-byte check code the payload is 40 bytes: the id fills bytes 0–7 and the
           // check code fills bytes 8–39. It is kept in a field so that sendLoginReq can send it
           // after the connection comes up.
           data = new byte[checkcode.length + 8];

            ByteUtil.longToBytes_offset(data, 0, name);
            ByteUtil.bytesToBytes_offset(data, 8, checkcode);
              server.startService(ipConfig.getIpString(), ipConfig.getPort());

        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onSocketConnect(int errorCode, String errorDesc, IClientSocket iClientSocket) {
        boolean returnValue = true;
        // Zero means connected. Any other code reports ERR_CONNECT to the caller and tears the
        // socket down.
        if (errorCode == 0) {
            
        	// 延时0.5秒后发送登陆请求
			  final UnsTaskTimer sendTimer = new UnsTaskTimer(500, true);
			  sendTimer.startTimer(new UnsTaskTimer.IUnsTask() {

				@Override
				public void doTask() {
					sendLoginReq();
					// The task stops its own timer on its first run, so the request is sent only
					// once per connection.
					sendTimer.stopTimer();
				}

			});
        } else {
            if (listener != null) {
                listener.onLoginLogic(false, OnLoginLogicListener.ERR_CONNECT, -1, null);
            }
            server.stopService(false);
            server.release();

        }
        return returnValue;

    }

    /**
     * Fails when no payload has been built or when send returns false. In either case it reports
     * through loginListener with error code 0, then stops and releases the socket.
     */
    private boolean sendLoginReq() {
        boolean returnValue = false;
        if (data == null) {
            if (loginListener != null) {
                loginListener.onLogin(false, 0, "登陆请求发送失败");
            }
            server.stopService(false);
            server.release();

        } else if (!server.send(196865, UnsUUID.getSequence(), data)) {
            if (loginListener != null) {
                loginListener.onLogin(false, 0, "登陆请求发送失败");
            }
            server.stopService(false);
            server.release();

        } else {
            returnValue = true;

        }
        return returnValue;
    }

    private void handleLogin(int sequence, byte[] data) throws UnsParseException {
        // isLogined follows the reply status, and the heartbeat starts only on success.
        this.isLogined = loginResp(sequence, data);
        if (isLogined) {
            startHeartBeat();
        }

    }

    /**
     * Internal bridge that turns the parsed login result into the outside callbacks. The caller's
     * listener field is cleared after one call, so each login reaches its listener at most once.
     */
    private OnLoginListener loginListener = new OnLoginListener() {

        @Override
        public void onLogin(boolean isLoginSuccess, int errorcode, String msg) {


            if (isLoginSuccess) {
                timer.stopTimer();
                onInitApplicationListener.onInit(userid);


            }

            // This server status is mapped to ERR_NOUSER rather than being passed through.
            if (!isLoginSuccess && (errorcode == -2147418108)) {
                // 不存在的账号
                if (listener != null) {
                    listener.onLoginLogic(false, OnLoginLogicListener.ERR_NOUSER, -1, null);
                    listener = null;
                }
            } else {
                // The re-login timer is only running after a close by the server, so this branch
                // marks a successful automatic login.
                if (isLoginSuccess && (loginSvrTimer != null && loginSvrTimer.isStartLoginTimer())) {
                    // 自动登录成功
                    loginSvrTimer.stopLoginTimer();
                    if (loginSvrListener != null) {
                        loginSvrListener.notifyLogin();
                    }
                }
                if (listener != null) {
                    // Forwards the raw server status as errorcode, together with the check code
                    // that loginResp has just stored.
                    listener.onLoginLogic(isLoginSuccess, errorcode, userid, LoginStatusManager.getCheckCode());
                    listener = null;
                }
            }

        }
    };

    private boolean loginResp(int sequence, byte[] data) {
        int status = -1;
        // Only a 4-byte reply is parsed. A null or wrong-length reply leaves status at -1 and
        // counts as a failure. A status of 0 or higher is success, for example 0; any negative
        // status is failure.
        if (data != null && data.length == 4) {
            status = ByteUtil.bytes2Int_0(data);
        }
        boolean isLoginSuccess = status < 0 ? false : true;

        if (isLoginSuccess) {
            // Stored before the listeners are notified, so userid and the shared check code are
            // already set when the callbacks run.
            LoginStatusManager.setCheckCode(checkcode);
            userid = name;
        }
        if (loginListener != null) {
            loginListener.onLogin(isLoginSuccess, status, new IMsgErrorCode.MsgErrorCode(status).toString());
        }
        return isLoginSuccess;
    }


    private OnLogoutListener logoutListener;


    @Override
    // 登出命令
    public void logout(OnLogoutListener listener) {
        // onUnInit runs before the login check, so it fires even when no session exists.
        if (onInitApplicationListener != null) {
            onInitApplicationListener.onUnInit();
        }
        if (!isLogined && listener != null) {
            listener.onLogout(false);
            return;
        }

        logoutListener = listener;
        // The payload is just the 8-byte userid. The result arrives later through handleLogout.
        byte[] data = new byte[8];
        ByteUtil.longToBytes_offset(data, 0, userid);
        server.send(196866, UnsUUID.getSequence(), data);
        System.out.println("释放网络线程");
    }

    private boolean logoutResp(int sequence, byte[] data) {
        boolean isLogoutSuccess = true;
        int status = -1;
        // Uses the same rules as loginResp: a missing, malformed or negative status reports
        // failure.
        if (data != null && data.length == 4) {
            status = ByteUtil.bytes2Int_0(data);
        }
        if (status < 0) {
            isLogoutSuccess = false;
        }
        if (logoutListener != null) {
            logoutListener.onLogout(isLogoutSuccess);
        }
        return isLogoutSuccess;
    }

    private void handleLogout(int sequence, byte[] data) throws UnsParseException {
        // The logged-in flag becomes the inverse of the logout result. The socket is stopped and
        // released below in both cases.
        isLogined = !logoutResp(sequence, data);

        if (heartBeat != null) {
            heartBeat.stopSendHeartBeat();
        }

        server.stopService(false);
        server.release();
    }

    private UnsHeartBeat heartBeat;

    private void startHeartBeat() {
        // With the flag off, no heartbeat runs, and a missed reply can never trigger overTime.
        if (CtrlConfig.HEART_BEAT_FALG) {
            heartBeat = new UnsHeartBeat(HEARTBEAT_OVER, HEARTBEAT_FREQ, server) {

                @Override
                protected void overTime() {
                    CtrlSvrAuthManager.this.disconnect(true);
                }
            };
            heartBeat.startSendHeartBeat();
        }

    }


    private void handleHeart(int sequence, byte[] data) throws UnsParseException {
        // Each heartbeat reply calls reset on the running heartbeat. It does nothing before a
        // login has started one, or when the flag is off.
        if (heartBeat != null && CtrlConfig.HEART_BEAT_FALG) {
            heartBeat.reset(null);
        }
    }

    /**
     * isAllow is handed to stopService, and only a false value stops the heartbeat here. Timeouts
     * and parse errors pass true; an off-site login passes false.
     */
    private void disconnect(boolean isAllow) {
        isLogined = false;
        server.stopService(isAllow);
        if (!isAllow) {
            heartBeat.stopSendHeartBeat();
        }
    }

    /**
     * Both feed the re-login timer. FREQUENCY also sizes the task timer that is stopped on a
     * successful login.
     */
    private static final int DELAYTIME = 10;
    private static final int FREQUENCY = 20;

    @Override
    public boolean onSocketClose(boolean isCloseByServer, IClientSocket iClientSocket) {
        // Only a close by the server starts automatic re-login. That re-login has no
        // OnLoginLogicListener, so its success is reported through loginSvrListener.
        if (isCloseByServer) {
            if (heartBeat != null) {
                heartBeat.stopSendHeartBeat();
            }
            loginSvrTimer.startLoginTimer(new UnsLoginSvrTimer.OnLoginSvrListener() {
                @Override
                public void notifyLogin() {
                    CtrlSvrAuthManager.this.login(null, name, checkcode);
                }
            });
        }

        return true;
    }

    private UnsTaskTimer timer = new UnsTaskTimer(FREQUENCY);

    private OnOffSiteLoginListener offSiteLoginListener;

    @Override
    public void setOnOffSiteLoginListener(OnOffSiteLoginListener listener) {
        this.offSiteLoginListener = listener;
    }

    @Override
    public OnOffSiteLoginListener getOnOffSiteLoginListener() {
        return this.offSiteLoginListener;
    }


    @Override
    public NativeSocketClientManager getNativeSocketClientManager() {
        return this.server;
    }

    @Override
    public boolean handleMsg(int cmd, int sequence, byte[] buffer) {
        boolean returnValue = true;
        // Unknown commands fall through and still return true. An UnsParseException from a handler
        // disconnects and returns false.
        try {
            switch (cmd) {
                case 229633:
                    handleLogin(sequence, buffer);
                    break;
                case 229634:
                    handleLogout(sequence, buffer);
                    break;
                case 163840:
                    handleHeart(sequence, buffer);
                    break;
                case 196867:
                    Log.e("DYJ", "CtrlSvrAuthManager收到异地登陆");
                    // The listener is notified first, then disconnect(false) stops the socket and
                    // the heartbeat.
                    offSiteLoginListener.onOffSiteLogin();
                    disconnect(false);
                    break;
            }
        } catch (UnsParseException e) {
            e.printStackTrace();
            disconnect(true);
            returnValue = false;
        }
        return returnValue;
    }

    @Override
    public Integer[] getCmds() {
        // Must list the same commands as the switch in handleMsg, since this is the set registered
        // with the socket manager.
        return new Integer[]{
                163840, 229633,
                229634,
                196867
        };
    }

}
