/*
 * Shows the app's main menu. onCreate records a launch with AppRater, prepares one reusable
 * title-less dialog, then wires five buttons: four of them start another activity and one opens
 * the rating dialog. The options menu reuses that same dialog to show an about message. The click
 * handlers share mIntent and each one replaces it with a new Intent before starting its activity.
 */
package lanvirex.apps.ezygolfscorecard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MainMenu extends Activity {
	 Button mBtnStartRound,mBtnAddCourse,mBtnAddPlayer,mBtnPrevRound,mBtnRateThisApp;
	 Intent mIntent;
	 /**
	  * The platform API level is read once here. The options dialog compares it to Ice Cream
	  * Sandwich to choose a background.
	  */
	 int mCurrentVersion=Build.VERSION.SDK_INT;
	 Dialog mDialog;
  @Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	AppRater.app_launched(MainMenu.this);
	mDialog=new Dialog(this);
	// A window feature has to be requested before any content is set on the dialog. That is why it
	// is done right after construction and before onOptionsItemSelected calls setContentView on
	// it.
	mDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.main_menu);
	mIntent=new Intent();
	
	
	mBtnStartRound=(Button)findViewById(R.id.main_menu_btn_start_round);
	mBtnStartRound.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			mIntent=new Intent(MainMenu.this, StartRound.class);
			startActivity(mIntent);
			
		}
	});
	
	
	mBtnAddCourse=(Button)findViewById(R.id.main_menu_btn_add_course);
	mBtnAddCourse.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			mIntent=new Intent(MainMenu.this, AddCourse.class);
			startActivity(mIntent);
			
		}
	});
	
	mBtnAddPlayer=(Button)findViewById(R.id.main_menu_btn_add_players);
	mBtnAddPlayer.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			mIntent=new Intent(MainMenu.this, AddPlayer.class);
			// Of the buttons here, only this one adds an extra: true, under the key held in
			// R.string.tag_is_from_main. The receiving activity has to read the same resource key.
			mIntent.putExtra(getString(R.string.tag_is_from_main), true);
			startActivity(mIntent);
		}
	});
	
	mBtnPrevRound=(Button)findViewById(R.id.main_menu_btn_prev_round);
	mBtnPrevRound.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			mIntent=new Intent(MainMenu.this, PreviousRound.class);
			startActivity(mIntent);
		}
	});
	
	
	
	mBtnRateThisApp=(Button)findViewById(R.id.main_menu_btn_rate_this_app);
	mBtnRateThisApp.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			//rate App
			AppRater.showRateDialog(MainMenu.this, null);
			
		}
	});

}
  
  
  
  @Override
public boolean onCreateOptionsMenu(Menu menu) {
	// Inflate the menu; this adds items to the action bar if it is present.
	getMenuInflater().inflate(R.menu.menu, menu);
	return true;
}
  @Override
public boolean onOptionsItemSelected(MenuItem item) {
	 LinearLayout mLinearLayout;
	  Button mBtnOk;
	  TextView mTextTitle,mTextMessage;
	  // Every menu selection, whichever item it is, inflates menu_popup into the shared dialog
	  // again. This replaces the earlier views and their listeners, and then the about title and
	  // message are filled in.
	  mDialog.setContentView(getLayoutInflater().inflate(R.layout.menu_popup, null));
      mBtnOk=(Button)mDialog.findViewById(R.id.menu_popup_btn_ok);
      mTextTitle=(TextView)mDialog.findViewById(R.id.menu_popup_text_title);
      mTextTitle.setVisibility(View.VISIBLE);
      mTextMessage=(TextView)mDialog.findViewById(R.id.menu_popup_text_message);
      mLinearLayout=(LinearLayout)mDialog.findViewById(R.id.menu_popup_linearTop);
      // Below API 14 the top layout gets the dialog drawable. From API 14 on it gets a plain black
      // background.
      if(mCurrentVersion<Build.VERSION_CODES.ICE_CREAM_SANDWICH){
	  	  mLinearLayout.setBackgroundResource(R.drawable.dialog);
      }
      else
      mLinearLayout.setBackgroundResource(android.R.color.black);
      mTextTitle.setText(R.string.dialog_about_title);
      mTextMessage.setText(R.string.dialog_about_message);
      mBtnOk.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			mDialog.dismiss();
			
		}
	});
      mDialog.show();
	// The item itself is never inspected. The dialog is shown and the superclass result is
	// returned.
	return super.onOptionsItemSelected(item);
}
  
  
}
