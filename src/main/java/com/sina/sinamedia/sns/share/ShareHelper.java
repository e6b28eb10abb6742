/*
 * Launches the Weibo editor and sends link, file and image shares to WeChat. The two
 * postWeiboByNewsClient overloads normalize their input and open SendWeiboActivity through its
 * static starters, passing a mode from ShareFromValue under the extra names in ShareInentKeys.
 * Each WeChat method builds a WXMediaMessage around one media object. It wraps that message in a
 * SendMessageToWX.Req with a tag from buildTransaction and a scene chosen by the timeline flag,
 * then hands it to the WeChat singleton.
 */
package com.sina.sinamedia.sns.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.sina.sinamedia.R;
import com.sina.sinamedia.utils.debug.SinaLog;
import com.sina.sinamedia.utils.file.ImageUtils;
import com.sina.sinamedia.utils.view.ToastHelper;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXFileObject;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.File;

public class ShareHelper {

    public static void postWeiboByNewsClient(Context context, String title, String picPath, int shareFrom) {
        // 去掉换行和空格
        String e = title.replaceAll("\n","");
        String str = e.replaceAll(" +","");
        SendWeiboActivity.startActivity(context, str, picPath, shareFrom);
    }

    public static void postWeiboByNewsClient(Context context, String title, String picUrl, String link, int shareFrom) {
        // A null title, an empty image and a null link all become empty strings before reaching
        // the activity.
        if (title == null) {
            title = "";
        }
        if (TextUtils.isEmpty(picUrl)) {
            picUrl = "";
        }
        // A null link is passed on as an empty string.
        SendWeiboActivity.startActivty(context, title, link == null ? "" : link, picUrl, shareFrom);
    }

    public static void shareByWechat(final Context context, Boolean isTimeline, String shareTitle, String shareUrl, String shareMediaName, byte[] keyPic) {
        // An empty title falls back to the generic share string, and an empty link falls back to a
        // fixed default after an error is logged.
        if(TextUtils.isEmpty(shareTitle)) {
            shareTitle = context.getString(R.string.share);
        }
        if(TextUtils.isEmpty(shareUrl)) {
            SinaLog.e("Shared link is empty.");
            shareUrl = "http://www.portal.example";
        }

        WXWebpageObject wxWebpageObject = new WXWebpageObject();
        wxWebpageObject.webpageUrl = WeChat.getInstance(context).appendSinaNewsWM(shareUrl);
        WXMediaMessage msg = new WXMediaMessage(wxWebpageObject);
        // Timeline posts use the title as title and the media name as description; chat messages
        // do the same unless the media name is empty, in which case the generic share string
        // becomes the title and the share title moves into the description.
        if(isTimeline) {
            //朋友圈语义
            msg.title = shareTitle;
            msg.description = shareMediaName;
            if (TextUtils.isEmpty(msg.description)) {
                msg.description = "";
            }
        } else {
            //会话语义
            if (TextUtils.isEmpty(shareMediaName)) {
                msg.title = context.getString(R.string.share);
                msg.description = shareTitle;
            } else {
                msg.title = shareTitle;
                msg.description = shareMediaName;
            }

        }

        // Without a supplied thumbnail, the launcher icon is encoded as the thumbnail.
        if(keyPic == null) {
            Bitmap thumb = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.ic_launcher);
            msg.thumbData = ImageUtils.bmpToByteArray(thumb, true);
        } else {
            msg.thumbData = keyPic;
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        WeChat.getInstance(context).sendReq(req);
    }

    /**
     *
     * @param ctx activity环境
     * @param path 路径
     * @param title 标题
     * @param isWXSceneTimeline 是否分享到朋友圈
     */
    public static void shareFileByWeChat(Context ctx, String path, String title, boolean isWXSceneTimeline){
        // Sends the file at path with only a title; no thumbnail or description is set.
        WXFileObject wxFileObject = new WXFileObject();
        wxFileObject.setFilePath(path);

        WXMediaMessage msg = new WXMediaMessage(wxFileObject);
        msg.title = title;

        SendMessageToWX.Req req = new SendMessageToWX.Req();

        req.transaction = buildTransaction("file");
        req.message = msg;
        req.scene = isWXSceneTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

        WeChat.getInstance(ctx).sendReq(req);
    }

    public static void shareByWechat(Context context, Boolean isTimeline, String shareImagePath) {
        File checkFile = new File(shareImagePath);
        // A missing file, or one that does not decode as a bitmap, shows the same failure toast
        // and sends nothing.
        if (!checkFile.exists()) {
            ToastHelper.showToast(R.string.share_pic_failed);
        } else {
            // 初始化一个WXImageObject对象
            WXImageObject imageObj = new WXImageObject();
            imageObj.setImagePath(shareImagePath);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imageObj;

            // 设置缩略图
            Bitmap bmp = BitmapFactory.decodeFile(shareImagePath);
            if (bmp == null) {
                ToastHelper.showToast(R.string.share_pic_failed);
                return;
            }

            Bitmap comparisonBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
            // ImageUtils compresses the thumbnail, using the launcher icon as comparison; the
            // decoded bitmap is recycled right after, so it must not be used below.
            msg.thumbData = ImageUtils.compressThumbToByte(bmp, comparisonBmp);

            bmp.recycle();

            // 构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("img");
            req.message = msg;
            req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

            // 调用api接口发送数据到微信
            WeChat.getInstance(context).sendReq(req);
        }
    }

    private static String buildTransaction(final String type) {
        // Tags a request with its type followed by the current time in milliseconds, e.g. "img"
        // then the millis; a null type gives only the time.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Intent extra names shared by the starters in SendWeiboActivity and by its initData.
     */
    public interface ShareInentKeys {
        String sTitle = "title";
        String sShareFrom = "shareFrom";
        String sImgPath = "imgPath";
        String sUrl = "url";
        String sFromRepost = "fromRepost";
        String sWeiboContent = "weiboContent";
        String sUserName = "userName";
        String sWeiboId = "weiboId";
        String sRetweetedWeiboId = "retweetedWeiboId";
    }

    /**
     * Share-mode values; SendWeiboActivity treats a missing value as ShareNews.
     */
    public interface ShareFromValue {
        int ShareNews = 1;
        int UserSuggest = 2;
    }
}
