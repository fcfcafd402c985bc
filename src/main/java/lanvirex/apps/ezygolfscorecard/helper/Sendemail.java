/*
 * Sends a file by mail. The recipient list is cut down to its non-blank, trimmed addresses, then a
 * GMailSender built from the account fields set in the constructor gets its sender, recipients, a
 * subject and body from string resources, and one attachment. The result is reported with a short
 * Toast.
 */
package lanvirex.apps.ezygolfscorecard.helper;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import lanvirex.apps.ezygolfscorecard.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Sendemail {

    Context mContext;
    Dialog mDialog;
    public Sendemail(Context mContext){
        mAddress="sender@example.com";
        mPassword="YOUR_PASSWORD";
        this.mContext=mContext;
    }

    EditText editemailAddress,editPassword;
    Button btnSend;
    String mAddress="",mPassword="";
    String mString[];

    ArrayList<String>mArrayList=new ArrayList<String>();
    public void showEmailForm(final String strToAddress[],String mFileName){
        String mStringTemp;
        mArrayList.clear();
        for(int i=0;i<strToAddress.length;i++){
            mStringTemp=strToAddress[i].trim();
            if(mStringTemp!=null&& !mStringTemp.equalsIgnoreCase("")){
                mArrayList.add(mStringTemp);
            }
        }
        // Copies the filtered list into an array, because setTo takes a String[].
        mString=new String[mArrayList.size()];
        for(int i=0;i<mArrayList.size();i++){
            mString[i]=mArrayList.get(i);
        }
        try {
            GMailSender sender = new GMailSender(mAddress,mPassword );
            sender.setFrom(mAddress);
            sender.setTo(mString);
            sender.setSubject(mContext.getString(R.string.email_subject));
            sender.setBody(mContext.getString(R.string.email_body));
            sender.addAttachment(mFileName);
            // If send() returns false or throws, "Mail not sent" is shown.
            if (sender.send()) {
                Toast.makeText(mContext, "Mail sent", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, "Mail not sent", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception exe) {
            Toast.makeText(mContext, "Mail not sent", Toast.LENGTH_SHORT).show();
        }
    }

    boolean checkEmail(String email)
    {
        String expression = "[a-z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-z0-9][a-z0-9\\-]{0,64}"
                +"(\\.[a-z0-9][a-z0-9\\-]{0,25})+";
        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }
}
