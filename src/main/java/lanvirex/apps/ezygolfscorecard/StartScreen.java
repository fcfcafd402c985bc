/*
 * Entry screen that sets up the database, opens MainMenu from the play button, and shows a
 * continue button only while an active round exists. On every resume setContinueStatus queries the
 * rounds table for active rows, stores the first row's id in round_id and the result in
 * mIsRoundActive, and rebinds the continue button. That button opens Scorecard flagged as a
 * continuation of round_id. The options menu shows an about popup, and onDestroy closes the
 * helper.
 */
package lanvirex.apps.ezygolfscorecard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import lanvirex.apps.ezygolfscorecard.helper.DBHelper;
import lanvirex.apps.ezygolfscorecard.helper.Enums;

/**********************************************************************************
 * lanvirex.apps.ezygolfscorecard
 * StartScreen.java
 **********************************************************************************/

public class StartScreen extends Activity
{
	Button mBtnPlaygolf, mBtnContinue;
	Dialog mDialog;
	Intent mIntent;
	DBHelper mDBHelper;
	Cursor mCursorRounds;
	/**
	 * Id of the first active round found on the latest resume; stays 0 until one is found.
	 */
	int round_id = 0;
	boolean mIsRoundActive = false;
	
	int  mCurrentVersion = Build.VERSION.SDK_INT;
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		
		// for Dialog View
		mDialog = new Dialog(this);
		mDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.start_screen);
		
		mIntent = new Intent();
		
		// create and open the database
		mDBHelper = new DBHelper(this);
		// Any failure while creating or opening the database is swallowed and the screen still
		// loads.
		try
		{
			mDBHelper.createDataBase();
			mDBHelper.openDatabase();
		}
		catch (Exception ioe)
		{
			
		}
		
		// initials views
		mBtnPlaygolf = (Button) findViewById(R.id.start_screen_btn_playgolf);
		mBtnPlaygolf.setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
				mIntent = new Intent(getApplicationContext(), MainMenu.class); 
				startActivity(mIntent);
			}
		});
		
		mBtnContinue = (Button)findViewById(R.id.start_screen_btn_continue);
		
	}
	
	@Override
	protected void onResume()
	{
		// Runs on every return to this screen, so the continue button reflects rounds that became
		// active or inactive elsewhere.
		setContinueStatus();
		super.onResume();
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}
	
	public void setContinueStatus()
	{
		mCursorRounds = mDBHelper.onQueryGetCursor(DBHelper.mTableRounds, DBHelper.mColumnsRounds,
				DBHelper.mFieldIs_Active+"=?", new String[]{Enums.UserActiveState.ACTIVE.description()}, null, null, null);
		
		// With several active rounds only the first row is used: if two are active, the first
		// row's id is continued.
		if(mCursorRounds.getCount() > 0 && mCursorRounds != null)
		{		
			mCursorRounds.moveToFirst();
			round_id = mCursorRounds.getInt(mCursorRounds.getColumnIndex(DBHelper.mFieldRound_Id));
			// The cursor is closed in both branches once the needed id has been read.
			mCursorRounds.close();
			mBtnContinue.setVisibility(View.VISIBLE);
			mIsRoundActive = true;
		}
		else
		{
			// INVISIBLE keeps the button's space in the layout while hiding it.
			mBtnContinue.setVisibility(View.INVISIBLE);
			mIsRoundActive = false;
			mCursorRounds.close();
		}
		
		// The listener reads mIsRoundActive and round_id when clicked, so it uses the values from
		// the latest resume.
		mBtnContinue.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if(mIsRoundActive)
				{
					mIntent = new Intent(getApplicationContext(), Scorecard.class); 
					mIntent.putExtra(getString(R.string.tag_scorecard_for_easy_mode), false);
					mIntent.putExtra(getString(R.string.tag_scorecard_for_view_only), false);
					// Scorecard receives normal mode, editable, continue set, plus the stored
					// round id.
					mIntent.putExtra(getString(R.string.tag_scorecard_for_continue), true);
					mIntent.putExtra(getString(R.string.tag_round_id), round_id);
					startActivity(mIntent);
				}
				else
				{
					// an alert to select availble round
					Toast.makeText(getApplicationContext(), getString(R.string.no_round_active_messge), Toast.LENGTH_SHORT).show();
				}				
			}
		});
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Every menu item shows the about popup in the reused dialog.
		mDialog.setContentView(getLayoutInflater().inflate(R.layout.menu_popup, null));
		Button mBtnOk = (Button) mDialog.findViewById(R.id.menu_popup_btn_ok);
		TextView mTextTitle = (TextView) mDialog.findViewById(R.id.menu_popup_text_title);
		mTextTitle.setVisibility(View.VISIBLE);
		TextView mTextMessage = (TextView) mDialog.findViewById(R.id.menu_popup_text_message);
		LinearLayout mLinearLayout = (LinearLayout) mDialog.findViewById(R.id.menu_popup_linearTop);
		
		if(mCurrentVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			mLinearLayout.setBackgroundResource(R.drawable.dialog);
		else
			mLinearLayout.setBackgroundResource(android.R.color.black);
		
		mTextTitle.setText(R.string.dialog_about_title);
		mTextMessage.setText(R.string.dialog_about_message);
		
		mBtnOk.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
						
		mDialog.show();
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onDestroy()
	{
		 // The helper is closed only if it was created.
		 if (mDBHelper !=null)
		 {
			 mDBHelper.close() ;
		 }
		super.onDestroy();
	}
}
