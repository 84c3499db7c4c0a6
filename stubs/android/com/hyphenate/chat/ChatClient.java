// Stand-in for the Easemob kefu SDK (not served here): the chat session. There is no chat server: login
// succeeds for any non-empty user id and logout always succeeds; messages live in memory (ChatManager).
// reportLoggedInOnAnotherDevice() plays the server telling this device that the account logged in
// elsewhere (error 206), so tests can drive the connection listeners.
package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.helpdesk.callback.Callback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChatClient {
    public interface ConnectionListener {
        void onConnected();

        void onDisconnected(int errorCode);
    }

    /** Error code of onDisconnected when the account logged in on another device. */
    public static final int USER_LOGIN_ANOTHER_DEVICE = 206;

    private static final ChatClient INSTANCE = new ChatClient();

    private final ChatManager chatManager = new ChatManager(this);
    private final List<ConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private volatile String currentUser;

    public static ChatClient getInstance() {
        return INSTANCE;
    }

    public void login(String userName, String password, Callback callback) {
        if (TextUtils.isEmpty(userName)) {
            callback.onError(101, "user name is empty");
            return;
        }
        currentUser = userName;
        callback.onSuccess();
        for (ConnectionListener l : connectionListeners) l.onConnected();
    }

    public void logout(boolean unbindToken, Callback callback) {
        currentUser = null;
        if (callback != null) callback.onSuccess();
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public String currentUserName() {
        return currentUser;
    }

    public void sendHMSPushTokenToServer(String appId, String token) {
    }

    public ChatManager chatManager() {
        return chatManager;
    }

    public void addConnectionListener(ConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void removeConnectionListener(ConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    /** The server ends this session because the account logged in on another device. */
    public void reportLoggedInOnAnotherDevice() {
        currentUser = null;
        for (ConnectionListener l : connectionListeners) l.onDisconnected(USER_LOGIN_ANOTHER_DEVICE);
    }
}
