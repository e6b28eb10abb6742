package com.sina.sinavideo.coreplayer;

import java.util.List;

/**
 * A widget that shows a list of chat lines.
 */
public interface ISetWidgetChats {

    public void setChatList(List<IVDChatInfo> chatList);

    public void addChatList(boolean atEnd, List<IVDChatInfo> chatList);

    public List<IVDChatInfo> getChatList();
}
