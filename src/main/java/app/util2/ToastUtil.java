package app.util2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.daldevel.picturetoword.R;

public class ToastUtil {

    /**
     * One Toast is shared by all calls, so later calls only replace its text instead of queueing
     * new toasts.
     */
    public static Toast toast = null;
    public static void show (Context context,String message){

        // Only the first call inflates the view, with the application context so that the static
        // toast holds no Activity. The layout must contain sys_show_toast_txt, or findViewById
        // returns null.
        if(null == toast){
           context = context.getApplicationContext();
           toast = new Toast(context);
           toast.setDuration(Toast.LENGTH_SHORT);
           View v =  ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.sys_show_toast,null);
           TextView txt = v.findViewById(R.id.sys_show_toast_txt);
           txt.setText(message);
           toast.setView(v);
       }
       else {
           View v = toast.getView();
           TextView txt = v.findViewById(R.id.sys_show_toast_txt);
           txt.setText(message);
       }
        toast.show();

    }






}//end
