/*
 * Notification message model converted from a network message item; messages are identified by
 * articleId.
 */
package com.sina.sinamedia.ui.bean;

import com.sina.sinamedia.data.remote.api.bean.NetMessage;

public class UIMessage {
    public static class MessageItem {
        public String articleId;
        public String title;
        public String longTitle;
        public int status;
        public String pubDate;
        public int type;

        public static final int TYPE_NOTICE = 1;
        public static final int TYPE_INFORM = 2;

        /**
         * Copies all six fields one to one into a new instance.
         */
        public static MessageItem inflateFromNet(NetMessage.MessageList.MessageItem from) {
            MessageItem to = new MessageItem();
            to.articleId = from.articleId;
            to.title = from.title;
            to.longTitle = from.longTitle;
            to.status = from.status;
            to.pubDate = from.pubDate;
            to.type = from.type;
            return to;
        }

        /**
         * A message with a null articleId equals nothing, not even itself, while hashCode gives it
         * 0; otherwise equality is plain string equality of articleId.
         */
        @Override
        public boolean equals(Object o) {
            if (o instanceof MessageItem) {
                MessageItem messageItem = (MessageItem) o;
                return this.articleId != null && this.articleId.equals(messageItem.articleId);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // A null id hashes to 0.
            return articleId == null ? 0 : articleId.hashCode();
        }
    }
}
