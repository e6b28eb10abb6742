// Stand-in for the WeChat SDK's WXMediaMessage (old package): the shared content.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /** Stand-in for the SDK's common type of the media objects. */
    public interface IMediaObject {
    }
}
