// Stand-in for the Tencent IM cloud behind the IM SDK 4.x classes of this package: users'
// conversations, messages, drafts, groups and mute options kept in memory for the process.
// Tests make a message arrive with send(otherUser, type, peer, msg) and clear it all with reset().
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.ext.message.TIMMessageDraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StandInStore {
    private static final class Conv {
        final List<TIMMessage> msgs = new ArrayList<>();
        TIMMessageDraft draft;
    }

    static String loginUser;
    static final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private static final Map<String, Map<String, Conv>> convs = new HashMap<>();
    private static final Map<String, Set<String>> groups = new LinkedHashMap<>();
    private static final Set<String> muted = new HashSet<>();
    private static long seq;

    private StandInStore() {
    }

    /**
     * Sends msg from user `from` to the C2C user or the group `peer`. It lands in the sender's
     * conversation and in each receiver's (unread); a receiver who is the login user gets it
     * through the message listeners on the main thread.
     */
    public static synchronized void send(String from, TIMConversationType type, String peer, TIMMessage msg) {
        msg.sender = from;
        msg.timestamp = System.currentTimeMillis() / 1000;
        msg.conversation = new TIMConversation(from, type, peer);
        List<TIMMessage> own = conv(from, type, peer, true).msgs;
        if (!own.contains(msg)) own.add(msg);
        Set<String> receivers = type == TIMConversationType.Group
                ? groups.getOrDefault(peer, Collections.emptySet()) : Collections.singleton(peer);
        for (String user : receivers) {
            if (user.equals(from)) continue;
            TIMMessage copy = new TIMMessage(msg.msgId, msg.elems);
            copy.sender = from;
            copy.timestamp = msg.timestamp;
            String convPeer = type == TIMConversationType.Group ? peer : from;
            copy.conversation = new TIMConversation(user, type, convPeer);
            conv(user, type, convPeer, true).msgs.add(copy);
            if (user.equals(loginUser)) {
                List<TIMMessage> list = Collections.singletonList(copy);
                for (TIMMessageListener l : listeners) post(() -> l.onNewMessages(list));
            }
        }
    }

    /** The user joins the group; a group is made by its first member. */
    public static synchronized void joinGroup(String user, String groupId) {
        groups.computeIfAbsent(groupId, k -> new LinkedHashSet<>()).add(user);
    }

    /** Back to empty and logged out (message listeners stay registered). */
    public static synchronized void reset() {
        loginUser = null;
        convs.clear();
        groups.clear();
        muted.clear();
    }

    static synchronized String nextMsgId() {
        return "msg-" + (++seq);
    }

    private static Conv conv(String user, TIMConversationType type, String peer, boolean create) {
        Map<String, Conv> mine = convs.get(user);
        if (mine == null) {
            if (!create || user == null) return null;
            convs.put(user, mine = new LinkedHashMap<>());
        }
        String key = type + "/" + peer;
        Conv c = mine.get(key);
        if (c == null && create) mine.put(key, c = new Conv());
        return c;
    }

    private static Conv conv(TIMConversation c, boolean create) {
        return conv(c.owner, c.getType(), c.getPeer(), create);
    }

    /** Up to count messages older than last (null: the newest), newest first. */
    public static synchronized List<TIMMessage> messages(TIMConversation c, int count, TIMMessage last) {
        List<TIMMessage> page = new ArrayList<>();
        Conv conv = conv(c, false);
        if (conv == null) return page;
        int end = last == null ? conv.msgs.size() : indexOf(conv, last);
        if (end < 0) end = conv.msgs.size();
        for (int i = end - 1; i >= 0 && page.size() < count; i--) page.add(conv.msgs.get(i));
        return page;
    }

    private static int indexOf(Conv conv, TIMMessage msg) {
        for (int i = 0; i < conv.msgs.size(); i++) {
            if (conv.msgs.get(i).msgId.equals(msg.msgId)) return i;
        }
        return -1;
    }

    public static synchronized long unread(TIMConversation c) {
        Conv conv = conv(c, false);
        long n = 0;
        if (conv != null) {
            for (TIMMessage m : conv.msgs) if (!m.read && !m.isSelf()) n++;
        }
        return n;
    }

    /** Marks read the messages up to msg, or all of them when msg is null. */
    public static synchronized void markRead(TIMConversation c, TIMMessage msg) {
        Conv conv = conv(c, false);
        if (conv == null) return;
        int upTo = msg == null ? conv.msgs.size() - 1 : indexOf(conv, msg);
        for (int i = 0; i <= upTo; i++) conv.msgs.get(i).read = true;
    }

    public static synchronized TIMMessageDraft draft(TIMConversation c) {
        Conv conv = conv(c, false);
        return conv == null ? null : conv.draft;
    }

    public static synchronized void setDraft(TIMConversation c, TIMMessageDraft draft) {
        Conv conv = conv(c, draft != null);
        if (conv != null) conv.draft = draft;
    }

    public static synchronized boolean removeMessage(TIMMessage msg) {
        Conv conv = msg.conversation == null ? null : conv(msg.conversation, false);
        return conv != null && conv.msgs.remove(msg);
    }

    /** The login user's conversations. */
    public static synchronized List<TIMConversation> conversations() {
        List<TIMConversation> list = new ArrayList<>();
        Map<String, Conv> mine = convs.get(loginUser);
        if (mine != null) {
            for (String key : mine.keySet()) {
                int cut = key.indexOf('/');
                list.add(new TIMConversation(loginUser, TIMConversationType.valueOf(key.substring(0, cut)), key.substring(cut + 1)));
            }
        }
        return list;
    }

    public static synchronized boolean deleteConversation(TIMConversationType type, String peer) {
        Map<String, Conv> mine = convs.get(loginUser);
        return mine != null && mine.remove(type + "/" + peer) != null;
    }

    public static synchronized boolean isGroup(String groupId) {
        return groups.containsKey(groupId);
    }

    /** Mute options are the login user's. */
    public static synchronized void setMuted(String groupId, boolean on) {
        if (on) muted.add(loginUser + "/" + groupId);
        else muted.remove(loginUser + "/" + groupId);
    }

    public static synchronized boolean isMuted(String groupId) {
        return muted.contains(loginUser + "/" + groupId);
    }

    /** Callbacks of the SDK come on the main thread, later. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
