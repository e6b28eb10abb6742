/*
 * Holds one picture's file details together with its upload state, progress and tip for display.
 */
package com.sina.sinamedia.ui.bean;

public class UIUploadPic {
  public String name;
  public String type;
  public String path;
  public long size;

  public boolean isUploadSuccess;
  public boolean isUploading;
  public boolean isUploadFailed;
  public float progress;
  public String uploadTip;
}
