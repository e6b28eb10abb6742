package com.sina.sinavideo.coreplayer;

/**
 * The key given to addDownloadUrl is the one removeDownloadUrlByKey later removes by.
 */
public interface IVideoPreDownload {

		//设置 缓存 size上限
		public void setCacheMaxSize(int maxSize);
		//设置 视频下载的 url个数
		public void setCacheMaxCount(int count);
		
		//预缓存key与url的 插入队列
		public void addDownloadUrl(String key, String url);	
		//清除所有缓存
		public void removeAll();
		//按key移除预缓存
		public void removeDownloadUrlByKey(String string);
		//启动server
		public int startServer();
		//获取 本地server 缓存的文件
		public String getUrl(String videoId, String quality);

}
