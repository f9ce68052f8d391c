/*
 * Builds the ordered link-mic user list from two JSON payloads: an online user list and an array
 * of link-mic states. jsonToObject first turns each online entry into an OnlineLinkMicUser and
 * collapses repeats of a userId. It then drops chatroom-sourced teachers when a teacher from
 * another source is present, stamps status and linkMicUid from the second payload, and sorts with
 * the shared LinkMicComparator. The comparator uses onlineListPosition, which only parsing sets,
 * to order users within a group.
 */
package com.easefun.polyvsdk.live.chat.linkmic.api.entity;

import android.text.TextUtils;

import com.easefun.polyvsdk.live.chat.PolyvChatManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.easefun.polyvsdk.live.chat.linkmic.api.entity.PolyvOnlineLinkMicUsersEntity.OnlineLinkMicUser.STATUS_JOIN;
import static com.easefun.polyvsdk.live.chat.linkmic.api.entity.PolyvOnlineLinkMicUsersEntity.OnlineLinkMicUser.STATUS_WAIT;
import static com.easefun.polyvsdk.live.chat.linkmic.api.entity.PolyvOnlineLinkMicUsersEntity.OnlineLinkMicUser.USERTYPE_ASSISTANT;
import static com.easefun.polyvsdk.live.chat.linkmic.api.entity.PolyvOnlineLinkMicUsersEntity.OnlineLinkMicUser.USERTYPE_MANAGER;
import static com.easefun.polyvsdk.live.chat.linkmic.api.entity.PolyvOnlineLinkMicUsersEntity.OnlineLinkMicUser.USERTYPE_TEACHER;

/**
 * 在线连麦用户列表，按发言顺序排序
 */
public class PolyvOnlineLinkMicUsersEntity {
    public static LinkMicComparator linkMicComparator = new LinkMicComparator();

    /**
     * Starts from the payload's count and loses one for each repeated userId. The chatroom-teacher
     * removal leaves it unchanged, so it can exceed the list size.
     */
    public final int count;
    public final List<OnlineLinkMicUser> onlineLinkMicUsers;

    public PolyvOnlineLinkMicUsersEntity(int count, List<OnlineLinkMicUser> onlineLinkMicUsers) {
        this.count = count;
        this.onlineLinkMicUsers = onlineLinkMicUsers;
    }

    /**
     * chatManager may be null, which disables own-user replacement of duplicates. A missing
     * "userlist" makes optJSONArray return null, and the loop then throws NullPointerException.
     * Malformed listJson2 throws JSONException.
     */
    public static PolyvOnlineLinkMicUsersEntity jsonToObject(String json, String listJson2, PolyvChatManager chatManager) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        int count = jsonObject.optInt("count");
        JSONArray userArray = jsonObject.optJSONArray("userlist");
        List<OnlineLinkMicUser> onlineLinkMicUserList = new ArrayList<>();
        // Starts at -1 and grows after each append, so three distinct users get -1, 0 and 1. Only
        // the relative order matters to the comparator.
        int onlineListPosition = -1;
        for (int index = 0; index < userArray.length(); index++) {
            JSONObject userJson = userArray.optJSONObject(index);

            String clientIp = userJson.optString("clientIp");
            String nick = userJson.optString("nick");
            String pic = userJson.optString("pic");
            if (pic.startsWith("//")) pic = "http:" + pic;
            else if (pic.startsWith("/")) pic = "http://livestatic.videocc.net" + pic;
            String roomId = userJson.optString("roomId");
            String uid = userJson.optString("uid");
            String userId = userJson.optString("userId");
            String userType = userJson.optString("userType");
            String userSource = userJson.optString("userSource");

            // status and linkMicUid start empty, and users that no entry in listJson2 matches keep
            // "" and sort in the plain group.
            OnlineLinkMicUser onlineLinkMicUser = new OnlineLinkMicUser(clientIp, nick, pic, roomId, uid, userId, userType, "", "");
            // The constructor does not take userSource, so it is set here. The teacher filter
            // below is its only reader.
            onlineLinkMicUser.userSource = userSource;
            boolean exist = false;
            for (int i = 0; i < onlineLinkMicUserList.size(); i++) {
                OnlineLinkMicUser oLMicUser = onlineLinkMicUserList.get(i);
                if (oLMicUser.userId.equals(userId)) {
                    // A repeat replaces the kept entry only for the logged-in user's own id, and
                    // only while the connection is in a login or reconnect success state. The new
                    // entry wins if its uid is the socket id, or if its uid is the chat uid and
                    // the kept entry's uid is not the socket id; && binds before ||. The replaced
                    // user moves to the end with a fresh position.
                    if (chatManager != null
                            && (PolyvChatManager.ConnectStatus.LOGINSUCCESS.equals(chatManager.getConnectStatus()) || PolyvChatManager.ConnectStatus.RECONNECTSUCCESS.equals(chatManager.getConnectStatus()))
                            && userId.equals(chatManager.getUserId())
                            && (uid.equals(chatManager.getUid()) && !oLMicUser.uid.equals(chatManager.getLMSSocketId())
                            || uid.equals(chatManager.getLMSSocketId()))) {
                        //后来的覆盖先来的
                        onlineLinkMicUserList.remove(i);
                        //用户插入到末尾新位置
                        onlineLinkMicUser.onlineListPosition = onlineListPosition;
                        onlineLinkMicUserList.add(onlineLinkMicUser);
                        onlineListPosition++;
                    }
                    // Reached for every repeat, replaced or not, so count drops once per extra
                    // entry and an unreplaced repeat is discarded.
                    count--;
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                //用户插入到末尾新位置
                onlineLinkMicUser.onlineListPosition = onlineListPosition;
                onlineLinkMicUserList.add(onlineLinkMicUser);
                onlineListPosition++;
            }
        }
        List<OnlineLinkMicUser> teacherChatroomTypeList = new ArrayList<>();
        int slicePCTeacherCount = 0;
        for (int j = 0; j < onlineLinkMicUserList.size(); j++) {
            OnlineLinkMicUser user = onlineLinkMicUserList.get(j);
            if (OnlineLinkMicUser.USERTYPE_TEACHER.equals(user.userType)) {
                if ("chatroom".equals(user.userSource)) {//来源为chatroom的老师
                    teacherChatroomTypeList.add(user);
                } else {//其他来源的老师
                    slicePCTeacherCount++;
                }
            }
        }
        // Chatroom teachers go only when a teacher from another source is present, so a list with
        // only chatroom teachers keeps them. removeAll matches with equals, which
        // OnlineLinkMicUser does not override, so exactly the collected objects are removed.
        if (slicePCTeacherCount > 0 && teacherChatroomTypeList.size() > 0) {//存在其他来源的老师时，移除来源为chatroom的老师
            onlineLinkMicUserList.removeAll(teacherChatroomTypeList);
        }

        // Walked from last to first, so when two entries match one user, the entry nearer the
        // start is applied last and wins. Every matching user is updated, not just the first.
        JSONArray linkMicArray = new JSONArray(listJson2);
        for (int index = linkMicArray.length() - 1; index >= 0; index--) {
            JSONObject jsonObject2 = linkMicArray.optJSONObject(index);
            String uid = jsonObject2.optString("uid");
            String userId = jsonObject2.optString("userId");
            String status = jsonObject2.optString("status");
            for (int j = 0; j < onlineLinkMicUserList.size(); j++) {
                if (onlineLinkMicUserList.get(j).uid.equals(uid) || onlineLinkMicUserList.get(j).userId.equals(userId)) {
                    //通过uid或userId匹配用户，更新其status和linkMicUid
                    onlineLinkMicUserList.get(j).status = status;
                    // linkMicUid takes the entry's userId, whichever field produced the match.
                    onlineLinkMicUserList.get(j).linkMicUid = userId;
                }
            }
        }
        // Collections.sort is stable, so users the comparator ranks equal, such as two teachers or
        // two managers, keep the order built above.
        Collections.sort(onlineLinkMicUserList, linkMicComparator);//排序
        return new PolyvOnlineLinkMicUsersEntity(count, onlineLinkMicUserList);
    }

    public static class OnlineLinkMicUser {
        public final String clientIp;
        public final String nick;
        public final String pic;
        public final String roomId;
        public final String uid;
        public final String userId;
        public final String userType;
        public String status;
        public String linkMicUid;
        /**
         * Insertion rank from jsonToObject, which is 0 for users built elsewhere.
         */
        int onlineListPosition;
        String userSource;

        public final static String USERTYPE_TEACHER = "teacher";
        public final static String USERTYPE_SLICE = "slice";
        public final static String USERTYPE_ASSISTANT = "assistant";
        public final static String USERTYPE_MANAGER = "manager";
        public final static String USERTYPE_STUDENT = "student";

        public final static String STATUS_WAIT = "wait";
        public final static String STATUS_JOIN = "join";
        /**
         * isDefaultStatus requires exactly "", whereas the comparator's TextUtils.isEmpty also
         * accepts null.
         */
        public final static String STATUS_DEFAULT = "";

        public OnlineLinkMicUser(String clientIp, String nick, String pic, String roomId, String uid, String userId, String userType, String status, String linkMicUid) {
            this.clientIp = clientIp;
            this.nick = nick;
            this.pic = pic;
            this.roomId = roomId;
            this.uid = uid;
            this.userId = userId;
            this.userType = userType;
            this.status = status;
            this.linkMicUid = linkMicUid;
        }

        public boolean isWaitStatus() {
            return STATUS_WAIT.equals(status);
        }

        public void setWaitStatus() {
            this.status = STATUS_WAIT;
        }

        public boolean isJoinStatus() {
            return STATUS_JOIN.equals(status);
        }

        public void setJoinStatus() {
            this.status = STATUS_JOIN;
        }

        public boolean isDefaultStatus() {
            return STATUS_DEFAULT.equals(status);
        }

        public void setDefaultStatus() {
            this.status = STATUS_DEFAULT;
        }

        public void setLinkMicUid(String linkMicUid) {
            this.linkMicUid = linkMicUid;
        }

        public boolean isTeacherType() {
            return USERTYPE_TEACHER.equals(userType);
        }

        public boolean isSliceType() {
            return USERTYPE_SLICE.equals(userType);
        }

        public boolean isAssistantType() {
            return USERTYPE_ASSISTANT.equals(userType);
        }

        public boolean isManagerType() {
            return USERTYPE_MANAGER.equals(userType);
        }

        public boolean isStudentType() {
            return USERTYPE_STUDENT.equals(userType);
        }

        @Override
        public String toString() {
            return "OnlineLinkMicUser{" +
                    "clientIp='" + clientIp + '\'' +
                    ", nick='" + nick + '\'' +
                    ", pic='" + pic + '\'' +
                    ", roomId='" + roomId + '\'' +
                    ", uid='" + uid + '\'' +
                    ", userId='" + userId + '\'' +
                    ", userType='" + userType + '\'' +
                    ", status='" + status + '\'' +
                    ", linkMicUid='" + linkMicUid + '\'' +
                    ", onlineListPosition=" + onlineListPosition +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "PolyvOnlineLinkMicUsersEntity{" +
                "count=" + count +
                ", onlineLinkMicUsers=" + onlineLinkMicUsers +
                '}';
    }

    public static class LinkMicComparator implements Comparator<OnlineLinkMicUser> {
        /**
         * Starts true, and nothing in this class changes it. If it were false, two joined, two
         * waiting or two plain users would compare as 0 and keep their list order.
         */
        private boolean useOnlineListPosition = true;

        @Override
        public int compare(OnlineLinkMicUser user1, OnlineLinkMicUser user2) {
            // compareOrder reports only "before" (negative) or 0, so it is tried in both
            // directions to give a symmetric -1, 1 or 0. For example, joined users at positions 3
            // and 1 give 0 one way and -1 the other, so the first sorts after the second.
            if (compareOrder(user1, user2) < 0) {
                return -1;
            }
            return compareOrder(user2, user1) < 0 ? 1 : 0;
        }

        private int compareOrder(OnlineLinkMicUser user1, OnlineLinkMicUser user2) {
            /*
             * user1应排在user2之前时返回负数。
             *
             * 顺序:
             * 讲师(角色:teacher)，在最上面
             * 上麦用户(status:join)，在讲师之下
             * 管理员(角色:manager)，在上麦用户之下
             * 助理(角色:assistant)，在管理员之下
             * 排麦用户(status:wait)，在助理之下
             * 其他用户，按在线列表顺序
             */

            if (USERTYPE_TEACHER.equals(user1.userType) && !USERTYPE_TEACHER.equals(user2.userType)) {
                return -1;
            } else if (STATUS_JOIN.equals(user1.status) && !USERTYPE_TEACHER.equals(user2.userType)) {
                if (useOnlineListPosition && STATUS_JOIN.equals(user2.status)) {//上麦顺序
                    if (user1.onlineListPosition < user2.onlineListPosition) {
                        return -1;
                    }
                } else if (!STATUS_JOIN.equals(user2.status)) {
                    return -1;
                }
            } else if (USERTYPE_MANAGER.equals(user1.userType) && !USERTYPE_TEACHER.equals(user2.userType) && !STATUS_JOIN.equals(user2.status) && !USERTYPE_MANAGER.equals(user2.userType)) {
                // A manager with join status is already caught by the join branch, so a joined
                // manager ranks with joined users. Two managers match no branch and tie.
                return -1;
            } else if (USERTYPE_ASSISTANT.equals(user1.userType) && !USERTYPE_TEACHER.equals(user2.userType) && !STATUS_JOIN.equals(user2.status) && !USERTYPE_MANAGER.equals(user2.userType) && !USERTYPE_ASSISTANT.equals(user2.userType)) {
                return -1;
            } else if (STATUS_WAIT.equals(user1.status) && !USERTYPE_TEACHER.equals(user2.userType) && !STATUS_JOIN.equals(user2.status) && !USERTYPE_MANAGER.equals(user2.userType) && !USERTYPE_ASSISTANT.equals(user2.userType)) {
                if (useOnlineListPosition && STATUS_WAIT.equals(user2.status)) {//排麦顺序
                    if (user1.onlineListPosition < user2.onlineListPosition) {
                        return -1;
                    }
                } else if (!STATUS_WAIT.equals(user2.status)) {
                    return -1;
                }
            } else if (TextUtils.isEmpty(user1.status) && !USERTYPE_TEACHER.equals(user2.userType) && !USERTYPE_MANAGER.equals(user2.userType) && !USERTYPE_ASSISTANT.equals(user2.userType) && TextUtils.isEmpty(user2.status)) {
                // A plain manager or assistant as user2 skips this branch, so the reverse call
                // ranks that user first.
                if (useOnlineListPosition) {//join和wait之外的用户按在线列表顺序
                    if (user1.onlineListPosition < user2.onlineListPosition) {
                        return -1;
                    }
                }
            }

            return 0;
        }
    }
}
