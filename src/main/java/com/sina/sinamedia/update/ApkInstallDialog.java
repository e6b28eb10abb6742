/*
 * A dialog offering to install a downloaded update. The version and description passed to the
 * constructor are only put on screen when onCreate inflates the layout. The install and cancel
 * controls share one inner click listener, which forwards to whatever onInstallDialogClickListener
 * is current. Because the listener is read at click time, it can be set before or after showing.
 * This class never dismisses itself, so closing is left to that listener.
 */
package com.sina.sinamedia.update;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sina.sinamedia.R;

public class ApkInstallDialog extends Dialog {

  private String mNewVersion;
  private String mNewVersionDesc;
  private onInstallDialogClickListener mListener;

  public ApkInstallDialog(Context context, int themeResId, String newVersion, String newVersionDesc) {
    super(context, themeResId);
    mNewVersion = newVersion;
    mNewVersionDesc = newVersionDesc;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    init();
  }


  private void init() {
    View inView = ((LayoutInflater) getContext()
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
        .inflate(R.layout.vw_dialog_app_install, null);

    setContentView(inView);
    TextView newVersionNumberView = (TextView) inView.findViewById(R.id.tv_new_version_number);
    // The raw version string is substituted into a formatted string resource.
    newVersionNumberView.setText(getContext().getString(R.string.notify_install_version_number, mNewVersion));
    TextView infoView = (TextView) inView.findViewById(R.id.tv_update_info);
    infoView.setText(mNewVersionDesc);
    TextView btnInstall = (TextView) inView.findViewById(R.id.btn_install);
    View updateCancel = inView.findViewById(R.id.iv_update_cancel);
    OnApkInstallClickListener listener = new OnApkInstallClickListener();
    btnInstall.setOnClickListener(listener);
    updateCancel.setOnClickListener(listener);
    // Back and outside touches are ignored, so the two controls and their listener are the only
    // way out.
    setCancelable(false);
  }

  public void setApkInstallClickListener(onInstallDialogClickListener listener) {
    mListener = listener;
  }

  private class OnApkInstallClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
      // Ids not handled here fall through silently; with no listener set, both controls do
      // nothing.
      switch (v.getId()) {
        case R.id.iv_update_cancel: {
          if (mListener != null) {
            mListener.doCancel();
          }
          break;
        }
        case R.id.btn_install: {
          if (mListener != null) {
            mListener.doInstall();
          }
          break;
        }
      }
    }
  }

  public interface onInstallDialogClickListener {
    void doCancel();
    void doInstall();
  }
}
