/*
 * Describes one click action of a push message as a function name plus a list of arguments, and
 * lets it cross Android process boundaries as a Parcelable. writeToParcel writes the name and then
 * the argument list, and CREATOR reads them back in that same order into a new instance, so the
 * two methods must change together. The ACT_TYPE_* constants hold string codes for action kinds;
 * nothing in this class reads them.
 */
package com.sina.push.spns.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ACTS implements Parcelable{
    /**
     * 跳转可点击的链接地址
     */
    public final static String ACT_TYPE_HTML = "4";
    /**
     * 跳转到客户端指定的activity页
     */
    public final static String ACT_TYPE_SPEC = "2";
    /**
     * 跳转到应用市场
     */
    public final static String ACT_TYPE_MARKET = "3";
    /**
     * 跳转到scheme
     */
    public final static String ACT_TYPE_SCHEME = "5";
    
    /**
     *  下载url附带的文件
     */
    public final static String ACT_TYPE_DOWLOAD = "6";
    
    /**
     * Rebuilds an instance by reading fields in exactly the order writeToParcel wrote them; a
     * mismatch would shift every later value.
     */
    public static final Creator CREATOR = new Creator(){

        
        @Override
        public ACTS createFromParcel(Parcel source) {
            ACTS acts = new ACTS();
            acts.setFunName(source.readString());
            // The fresh instance's list is still empty, so appending the read list leaves exactly
            // the parcelled arguments.
            acts.addAllArgs(source.readArrayList(ArrayList.class.getClassLoader()));
            
            return acts;
        }

        @Override
        public ACTS[] newArray(int size) {
            return new ACTS[size];
        }
        
    };

    
    private String funName;
    /**
     * Created once and never reassigned, so callers of getArgs and the add methods all work on
     * this same list.
     */
    private List args = new ArrayList();
    
    /**
     * Appends to the existing arguments rather than replacing them.
     */
    public void addAllArgs(List list) {
        args.addAll(list);
    }

    public void addArg(String arg) {
        args.add(arg);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List getArgs() {
        return args;
    }

    public String getFunName() {
        return funName;
    }

    public void setFunName(String funName) {
        this.funName = funName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(funName);
        dest.writeList(args);
    }
}
