/*
 * Decides on each app start whether to show a rate-this-app dialog, keeping its state in the
 * private "apprater" preferences. app_launched increments a launch counter and records the
 * first-launch time. Once both thresholds are met, it passes its uncommitted editor to
 * showRateDialog and then commits. The dialog offers three choices: open the market listing,
 * dismiss for now, or set the flag that makes app_launched return at once on later starts.
 */
package lanvirex.apps.ezygolfscorecard;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AppRater
{
	/**
	 * Both thresholds must hold before the prompt. Three days is 3*24*60*60*1000 = 259,200,000 ms.
	 */
	private final static int DAYS_UNTIL_PROMPT = 3;
	private final static int LAUNCHES_UNTIL_PROMPT = 7;

	private static String APP_TITLE = "";
	private static String APP_PNAME = "";

	static Dialog mDialog;
	
	static int mCurrentVersion = Build.VERSION.SDK_INT;

	public static void app_launched(final Context mContext)
	{
		SharedPreferences prefs = mContext.getSharedPreferences("apprater",
				Context.MODE_PRIVATE);
		// Only the No thanks button sets this flag. Once it is true, counting stops and the dialog
		// is never shown again.
		if (prefs.getBoolean("dontshowagain", false))
		{
			return;
		}

		SharedPreferences.Editor editor = prefs.edit();

		// Increment launch counter
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launch_count);

		// Get date of first launch
		Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
		// Zero means no first-launch time is stored yet, so the current time starts the waiting
		// period.
		if (date_firstLaunch == 0)
		{
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", date_firstLaunch);
		}

		// Wait at least n days before opening
		if (launch_count >= LAUNCHES_UNTIL_PROMPT)
		{
			if (System.currentTimeMillis() >= date_firstLaunch
					+ (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000))
			{
				// The editor is handed over uncommitted, and the commit below still saves the new
				// count and date. Remind later changes nothing, so every later launch past both
				// thresholds shows the dialog again.
				showRateDialog(mContext, editor);
			}
		}

		editor.commit();
	}

	public static void showRateDialog(final Context mContext,
			final SharedPreferences.Editor editor)
	{
		
		mDialog = new Dialog(mContext);
		mDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater mLayoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mDialog.setContentView(mLayoutInflater.inflate(R.layout.popup, null));
		
		
		APP_PNAME = mContext.getString(R.string.app_package_name);
		APP_TITLE = mContext.getString(R.string.rate_app_name);
		
		// The shared popup layout's buttons are relabelled here for the three rating choices.
		Button mBtnNoThanks = (Button)mDialog.findViewById(R.id.popup_btn_exit);
		mBtnNoThanks.setText(R.string.no_thanks);
		
		Button mBtnRemindLater = (Button)mDialog.findViewById(R.id.popup_btn_finish_round);
		mBtnRemindLater.setText(R.string.remind_later);
		
		Button mBtnRate = (Button)mDialog.findViewById(R.id.popup_btn_pause_game);
		mBtnRate.setText(R.string.rate_application);
		
		TextView mTextTitle = (TextView)mDialog.findViewById(R.id.popup_text_title);
		mTextTitle.setVisibility(View.VISIBLE);
		mTextTitle.setText("Rate " + mContext.getString(R.string.rate_app_name));
		
		TextView mTextContent = (TextView)mDialog.findViewById(R.id.popup_text_content);
		mTextContent.setVisibility(View.VISIBLE);
		mTextContent.setText("If you enjoy using "+APP_TITLE+", please take a moment to rate it. Thanks for your support!");
		
		LinearLayout mLinearLayout =  (LinearLayout)mDialog.findViewById(R.id.popup_linearTop);
		if (mCurrentVersion<Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			mLinearLayout.setBackgroundResource(R.drawable.dialog);
		}else{
			mLinearLayout.setBackgroundResource(android.R.color.black);
		}

		mBtnRate.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				try
				{
					mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id=" + APP_PNAME)));
				} catch (Exception e)
				{
				}
				mDialog.dismiss();
			}
		});

		mBtnRemindLater.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				mDialog.dismiss();
			}
		});
		
		mBtnNoThanks.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// app_launched has already committed this editor by the time a button is pressed,
				// so a second commit is needed to save the flag.
				if (editor != null)
				{
					editor.putBoolean("dontshowagain", true);
					editor.commit();
				}
				mDialog.dismiss();
			}
		});
		
		mDialog.show();
	}
}
