/*
 * A themed dialog with a title and up to three text buttons: left, middle and right. The
 * constructors only store the texts. onCreate inflates the base dialog layout, fills in the title
 * and hides every button whose text is empty. Button taps are routed by view id to the listener
 * given to setClickListener. The click handler calls that listener without a null check, so
 * setClickListener must be called before any button can be tapped.
 */
package com.sina.sinamedia.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sina.sinamedia.R;
import com.sina.sinamedia.utils.file.TextUtils;

public class SinaBaseDialog extends Dialog {

    private Context mContext;
    private String mDialogTitle;
    private String mLeftBtnText;
    private String mRightBtnText;
    private String mMiddleBtnText;
    private onBaseDialogClickListener mListener;

    public interface onBaseDialogClickListener{
        void doLeftBtnClick();
        void doMiddleBtnClick();
        void doRightBtnClick();
    }

    /**
     * Single-button form: the left and right texts stay null, so init hides those two buttons and
     * only the middle one shows.
     */
    public SinaBaseDialog(Context context, int themeResId, String title, String middleBtnText) {
        super(context, themeResId);
        mContext = context;
        mDialogTitle = title;
        mMiddleBtnText = middleBtnText;
    }

    /**
     * Two-button form: the middle text stays null, so init hides the middle button.
     */
    public SinaBaseDialog(Context context, int themeResId, String title, String leftBtnText, String rightBtnText) {
        super(context, themeResId);
        mContext = context;
        mDialogTitle = title;
        mLeftBtnText = leftBtnText;
        mRightBtnText = rightBtnText;
    }

    public SinaBaseDialog(Context context, int themeResId,  String title, String leftBtnText, String rightBtnText, String middleBtnText) {
        super(context, themeResId);
        mContext = context;
        mDialogTitle = title;
        mLeftBtnText = leftBtnText;
        mRightBtnText = rightBtnText;
        mMiddleBtnText = middleBtnText;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view tree is built here, when the dialog is first created, rather than in the
        // constructors. The texts stored earlier are applied only at this point.
        init();
    }

    private void init(){
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.vw_base_dialog, null);
        setContentView(view);
        TextView title =(TextView)view.findViewById(R.id.tv_dialog_title);
        TextView left =(TextView)view.findViewById(R.id.btn_left);
        TextView middle = (TextView)view.findViewById(R.id.btn_middle);
        TextView right = (TextView)view.findViewById(R.id.btn_right);

        // An empty title leaves whatever text the layout itself gives the title view.
        if(!TextUtils.isEmpty(mDialogTitle)){
            title.setText(mDialogTitle);
        }
        if(!TextUtils.isEmpty(mLeftBtnText)){
            left.setText(mLeftBtnText);
        }else{
            left.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(mRightBtnText)){
            right.setText(mRightBtnText);
        }else{
            right.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(mMiddleBtnText)){
            // Only the middle button is made visible explicitly. Left and right keep the
            // visibility the layout gives them whenever they have text.
            middle.setVisibility(View.VISIBLE);
            middle.setText(mMiddleBtnText);
        }else{
            middle.setVisibility(View.GONE);
        }
        // Each button gets its own handler instance, but all three behave the same because onClick
        // dispatches on the tapped view's id.
        left.setOnClickListener(new clickListener());
        right.setOnClickListener(new clickListener());
        middle.setOnClickListener(new clickListener());
    }

    public void setClickListener(onBaseDialogClickListener listener){
        mListener = listener;
    }
    /**
     * Maps the three button ids to the matching listener callbacks; any other id is ignored.
     */
    private class clickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_left:
                    mListener.doLeftBtnClick();
                    break;
                case R.id.btn_middle:
                    mListener.doMiddleBtnClick();
                    break;
                case R.id.btn_right:
                    mListener.doRightBtnClick();
                    break;
                default:
                    break;
            }
        }
    }
}
