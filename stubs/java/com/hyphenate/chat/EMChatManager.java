// Stand-in for the Hyphenate chat SDK's chat manager (not served by any registry; there is no
// chat server here). It keeps the conversations in memory: sendMessage files a message in the
// conversation with its recipient and reports the result to the message's status callback from a
// worker thread, as the SDK does; receiveMessages is the way in for messages from elsewhere (the
// host, or tests): they are filed as unread and the message listeners hear of them.
// downloadFile fetches a URL (http, https or file) into a local file.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EMChatManager {

    /** Error code of a send with no recipient, or a sign-in with no user name. */
    public static final int ERROR_INVALID_USER_NAME = 101;
    /** Error code of a send whose attachment is neither on disk nor uploaded. */
    public static final int ERROR_FILE_NOT_FOUND = 401;
    /** Error code of a download that could not be made. */
    public static final int ERROR_DOWNLOAD = 402;

    private final Map<String, EMConversation> conversations = new LinkedHashMap<String, EMConversation>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<EMMessageListener>();
    private final ExecutorService worker = Executors.newCachedThreadPool();

    EMChatManager() {
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** The conversation with this user, or null when there is none. */
    public EMConversation getConversation(String id) {
        synchronized (conversations) {
            return conversations.get(id);
        }
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        synchronized (conversations) {
            EMConversation conversation = conversations.get(id);
            if (conversation == null && createIfNotExists) {
                conversation = new EMConversation(id);
                conversations.put(id, conversation);
            }
            return conversation;
        }
    }

    public Map<String, EMConversation> getAllConversations() {
        synchronized (conversations) {
            return new LinkedHashMap<String, EMConversation>(conversations);
        }
    }

    void clearConversations() {
        synchronized (conversations) {
            conversations.clear();
        }
    }

    /**
     * Files the message in the conversation with its recipient and sends it. It succeeds unless it
     * has no recipient or its attachment is neither on disk nor at a remote URL.
     */
    public void sendMessage(final EMMessage message) {
        message.setStatus(EMMessage.Status.INPROGRESS);
        final String to = message.getUserName();
        if (to != null && to.length() > 0) {
            getConversation(to, EMConversation.EMConversationType.Chat, true).appendMessage(message);
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                int error = 0;
                String reason = null;
                if (to == null || to.length() == 0) {
                    error = ERROR_INVALID_USER_NAME;
                    reason = "no recipient";
                } else if (message.getBody() instanceof EMFileMessageBody) {
                    EMFileMessageBody body = (EMFileMessageBody) message.getBody();
                    boolean onDisk = body.getLocalUrl() != null && new File(body.getLocalUrl()).isFile();
                    boolean remote = body.getRemoteUrl() != null && body.getRemoteUrl().length() > 0;
                    if (!onDisk && !remote) {
                        error = ERROR_FILE_NOT_FOUND;
                        reason = "file not found: " + body.getLocalUrl();
                    }
                }
                EMCallBack callback = message.getMessageStatusCallback();
                message.setError(error);
                if (error == 0) {
                    message.setProgress(100);
                    message.setStatus(EMMessage.Status.SUCCESS);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    message.setStatus(EMMessage.Status.FAIL);
                    if (callback != null) {
                        callback.onError(error, reason);
                    }
                }
            }
        });
    }

    /**
     * Takes in messages that reached the signed-in user: each one is filed, unread, in the
     * conversation with its sender (command messages are not filed), then the listeners hear of
     * them, on the caller's thread.
     */
    public void receiveMessages(List<EMMessage> messages) {
        List<EMMessage> received = new ArrayList<EMMessage>();
        List<EMMessage> commands = new ArrayList<EMMessage>();
        for (EMMessage message : messages) {
            message.setStatus(EMMessage.Status.SUCCESS);
            if (message.getBody() instanceof EMCmdMessageBody) {
                commands.add(message);
            } else {
                message.setUnread(true);
                getConversation(message.getUserName(), EMConversation.EMConversationType.Chat, true).appendMessage(message);
                received.add(message);
            }
        }
        for (EMMessageListener listener : listeners) {
            if (!received.isEmpty()) {
                listener.onMessageReceived(Collections.unmodifiableList(received));
            }
            if (!commands.isEmpty()) {
                listener.onCmdMessageReceived(Collections.unmodifiableList(commands));
            }
        }
    }

    /** Acknowledges that the received message msgId from this user has been read. */
    public void ackMessageRead(String from, String msgId) throws HyphenateException {
        EMConversation conversation = getConversation(from);
        EMMessage message = conversation != null ? conversation.getMessage(msgId) : null;
        if (message == null || message.direct() != EMMessage.Direct.RECEIVE) {
            throw new HyphenateException("no received message " + msgId + " from " + from);
        }
        message.setAcked(true);
    }

    /** Marks a voice message as listened to. */
    public void setMessageListened(EMMessage message) {
        message.setListened(true);
    }

    /**
     * Fetches remoteUrl into localFilePath on a worker thread, with the headers given, reporting
     * progress and the end to the callback. A failed fetch leaves what was written.
     */
    public void downloadFile(final String remoteUrl, final String localFilePath, final Map<String, String> headers,
                             final EMCallBack callback) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    URLConnection conn = new URL(remoteUrl).openConnection();
                    if (headers != null) {
                        for (Map.Entry<String, String> header : headers.entrySet()) {
                            conn.setRequestProperty(header.getKey(), header.getValue());
                        }
                    }
                    if (conn instanceof HttpURLConnection) {
                        int code = ((HttpURLConnection) conn).getResponseCode();
                        if (code != HttpURLConnection.HTTP_OK) {
                            callback.onError(ERROR_DOWNLOAD, "HTTP " + code + " for " + remoteUrl);
                            return;
                        }
                    }
                    long total = conn.getContentLength();
                    File file = new File(localFilePath);
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (total > 0) {
                                callback.onProgress((int) (done * 100 / total), null);
                            }
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                    callback.onSuccess();
                } catch (IOException e) {
                    callback.onError(ERROR_DOWNLOAD, e.toString());
                }
            }
        });
    }

    /**
     * Fetches the attachment of a received message again (after a failed fetch), keeping the
     * message's status and telling its status callback.
     */
    public void asyncFetchMessage(final EMMessage message) {
        if (!(message.getBody() instanceof EMFileMessageBody)) {
            return;
        }
        EMFileMessageBody body = (EMFileMessageBody) message.getBody();
        Map<String, String> headers = new HashMap<String, String>();
        if (body.getSecret() != null && body.getSecret().length() > 0) {
            headers.put("share-secret", body.getSecret());
        }
        message.setStatus(EMMessage.Status.INPROGRESS);
        downloadFile(body.getRemoteUrl(), body.getLocalUrl(), headers, new EMCallBack() {
            @Override
            public void onSuccess() {
                message.setStatus(EMMessage.Status.SUCCESS);
                EMCallBack callback = message.getMessageStatusCallback();
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String error) {
                message.setStatus(EMMessage.Status.FAIL);
                EMCallBack callback = message.getMessageStatusCallback();
                if (callback != null) {
                    callback.onError(code, error);
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                message.setProgress(progress);
                EMCallBack callback = message.getMessageStatusCallback();
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
            }
        });
    }
}
