/*
 * Gates runtime permissions on API 23 and later through app dialogs. Whether a permission has been
 * asked about is remembered in the private SharedPreferences file "data", as one boolean per
 * permission name. checkPermissions has three outcomes: it returns true when the device is older
 * or everything is granted, shows PermissionDialog listing the missing permissions, or shows
 * MessageDialog when a permission can no longer be asked. Either dialog calls PermissionCallback
 * on any button. The request dialog first marks every permission as asked, so the next check takes
 * the already-asked branch.
 */
package app.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import app.util.dialog.DialogListener;
import app.util.dialog.MessageDialog;
import app.util.dialog.PermissionDialog;

import com.daldevel.picturetoword.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {
    /**
     * One row of PermissionDialog, built only for a permission that is still ungranted.
     */
    public static class PermissionItem{
        public String title;
        public int iconRes;
        public String message;
        public String permission;
        public PermissionItem(String title, int iconRes, String message, String permission) {
            this.title = title;
            this.iconRes = iconRes;
            this.message = message;
            this.permission = permission;
        }
        public int getIconRes() {
            return iconRes;
        }
        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }
    }
    public interface PermissionCallback {
        void onFinished();
    }

    /**
     * Returns false whenever a dialog is shown, so the caller should wait for onFinished and check
     * again. messages must have at least as many entries as permissions, and titles supplies the
     * row titles by the same index. context must be an Activity once the permanently-denied check
     * is reached.
     */
    public static boolean checkPermissions(Context context, String[] permissions, String firstPermission, PermissionCallback listener,String[] messages,String[] titles){
        String permissionMessage="";
        // Joins the messages one per line; this text is used only by the denied-for-good dialog.
        for (int i = 0; i < permissions.length; i++) {
            permissionMessage=permissionMessage+messages[i]+"\n";
        }
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            if(isPermissionRequested( context, firstPermission)){
                if (!hasAllPermissions( context, permissions)) {
                    // The permission was already asked and is now refused with no rationale
                    // available, so only the explanation dialog is shown.
                    if(isPermissionPermanentlyDenied(context, permissions)){
                        showMessage(permissionMessage, context, listener);
                    }else {
                        showPermissionRequest(permissions,false,firstPermission, context, listener,titles);
                    }
                    return false;
                }
            }else {
                //第一次
                if (!hasAllPermissions( context, permissions)) {
                    //没有权限直接申请
                    showPermissionRequest(permissions,true,firstPermission, context, listener,titles);
                    return false;
                }
            }
        }
        return true;
    }
    /**
     * Rows are added only for ungranted permissions. The camera permission gets its own icon and
     * label, and every other permission keeps the default label. isfirst picks between two
     * positive button texts. This method only shows the dialog; it does not call the system
     * request itself.
     */
    public static void showPermissionRequest(String[] permissions,boolean isfirst, String firstPermission, Context context, PermissionCallback listener,String[] message){
        PermissionDialog dialog=new PermissionDialog(context, R.style.default_dialog);
        dialog.show();
        List<PermissionItem> showitem=new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (context.checkSelfPermission(permissions[i]) !=PackageManager.PERMISSION_GRANTED) {
                int icon= R.drawable.icon_mine_black_bg;
                String Message="存储权限";
                if(permissions[i].equals(Manifest.permission.CAMERA)){
                    icon=R.drawable.icon_camera;
                    Message="相机权限";
                }
                showitem.add(new PermissionItem(message[i],icon,
                        Message,permissions[i]));
            }
        }
        dialog.setContent(isfirst?"确定":"设置", "取消", showitem);
        dialog.setDialogListener(new DialogListener() {
            @Override
            public void onItemClick(int buttonClick) {
                // Whatever button was pressed, firstPermission and every permission are recorded
                // as asked before the callback. A cancel therefore also counts as a first request.
                markPermissionRequested(context,firstPermission);
                for(int i=0;i<permissions.length;i++){
                    markPermissionRequested(context,permissions[i]);
                }
                listener.onFinished();
            }
        });
    }

    public static void showMessage(String text,Context context, PermissionCallback listener){
        MessageDialog dialog=new MessageDialog(context, R.style.default_dialog);
        dialog.show();
        dialog.setMessage(text);
        dialog.setDialogListener(new DialogListener() {
            @Override
            public void onItemClick(int buttonClick) {
                listener.onFinished();
            }
        });
    }

    public static boolean isPermissionRequested(Context context, String permission) {
        // Returns false for a permission that has never been marked.
        return context.getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean(permission, false);
    }

    public static void markPermissionRequested(Context context, String permission) {
        SharedPreferences.Editor editor = context.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
        editor.putBoolean(permission, true);
        // commit writes synchronously, so the mark is stored before onFinished runs and any
        // recheck it triggers will see it.
        editor.commit();
    }

    /**
     * Stops at the first ungranted permission, and returns true for an empty array.
     */
    public static boolean hasAllPermissions(Context context, String[] permissions) {
        for (int i = 0; i < permissions.length; i++) {
            if (context.checkSelfPermission(permissions[i])
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * context must be an Activity or the cast throws. The method returns true as soon as one
     * permission is ungranted and has no rationale to show (denied for good after a request), and
     * returns false otherwise, including for an empty array.
     */
    public static boolean isPermissionPermanentlyDenied(Context context, String[] permissions) {
        for (int i = 0; i < permissions.length; i++) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                    permissions[i]) && context.checkSelfPermission( permissions[i] ) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }
}
