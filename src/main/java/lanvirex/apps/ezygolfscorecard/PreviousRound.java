/*
 * Lists previously played rounds as distinct pairs of course name and hole count read from the
 * History table, and lets the user open or delete each pair. onCreate opens the database, sets up
 * the shared layout and calls show_all_data, which swaps in a new shared cursor, mCursorCourse,
 * and binds a new PreviousRoundAdapter. The adapter rows and the item-click handler both read that
 * cursor by list position. Tapping a row starts PreviousRoundData with the course name and hole
 * count as extras. Tapping a row's delete icon asks for confirmation in the shared mDialog, then
 * removes that pair's scorecard, round and history rows and reloads the list.
 */
package lanvirex.apps.ezygolfscorecard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import lanvirex.apps.ezygolfscorecard.helper.DBHelper;

import java.util.ArrayList;

public class PreviousRound extends Activity {

	/*
	 *  Class: PreviousRound
	 *  Description: List of the Previous Rounds
	 *  Methods: onCreate,show_all_data
	 *  Modules: DBHelper,PreviousRoundData
	 */
	
	Intent mIntent;
	/**
	 * One dialog serves both the about message and the delete confirmation; each use replaces its
	 * content view before showing it.
	 */
	Dialog mDialog;
	
	TextView mTextTitle,mTextSubTitle;
	ImageView mImageView;
	Button mBtnFinish;
	
	/**
	 * Used to pick the dialog background: a drawable below Ice Cream Sandwich, plain black from it
	 * onward.
	 */
	int mCurrentVersion = android.os.Build.VERSION.SDK_INT;
	
	ListView mListView;
	
	DBHelper mDbHelper;
	
	/**
	 * Shared by the adapter and the click listeners, which move it to a row before reading;
	 * show_all_data replaces it and onDestroy closes it.
	 */
	Cursor mCursorCourse;
	
	PreviousRoundAdapter mPreviousRoundAdapter;
	/**
	 * Rebuilt on each confirmed delete; holds round ids as strings so they can be passed directly
	 * as selection arguments.
	 */
	ArrayList<String> mListRoundToDelete;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mDialog = new Dialog(this);
        // The no-title feature is requested here, before any content view is set on the dialog;
        // content is only set later, when a dialog is about to be shown.
        mDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        
		setContentView(R.layout.common_layout);
		
		mDbHelper = new DBHelper(getApplicationContext());
		// The database must be open before show_all_data queries it below.
		mDbHelper.openDatabase();
		
		mListView = (ListView) findViewById(R.id.common_layout_listview);
		
		mImageView = (ImageView) findViewById(R.id.common_layout_common_layout_image);
		mImageView.setVisibility(View.VISIBLE);
		mImageView.setBackgroundResource(R.drawable.icon_previous_round);
		
		mTextTitle = (TextView) findViewById(R.id.common_layout_text_title);
		mTextTitle.setVisibility(View.VISIBLE);
		mTextTitle.setText(R.string.prev_rounds);
		
		mTextSubTitle = (TextView) findViewById(R.id.common_layout_text_sub_title);
		mTextSubTitle.setVisibility(View.GONE);
		
		mBtnFinish = (Button) findViewById(R.id.common_layout_btn_finish);
		mBtnFinish.setVisibility(View.VISIBLE);
		mBtnFinish.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		// List item selection
		mListView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1,int position, long id) {
				mIntent =  new Intent(getApplicationContext(),PreviousRoundData.class);
				
				//Get 'course_name' and 'no_of_holes' from Listview
				mCursorCourse.moveToPosition(position);
				mIntent.putExtra(getString(R.string.tag_course_name), mCursorCourse.getString(mCursorCourse.getColumnIndex(DBHelper.mFieldCourse_name)));
				
				// The hole count is passed as the string read from the cursor, not parsed to a
				// number.
				mIntent.putExtra(getString(R.string.tag_course_holes), mCursorCourse.getString(mCursorCourse.getColumnIndex(DBHelper.mFieldNo_Of_Holes)));
				
				startActivity(mIntent);
			}
		});
		
		show_all_data();
	}
	
	//Method for showing data in Listview
	private void show_all_data(){
		// The old cursor is closed before it is replaced, because a delete calls this method again
		// while one is already open.
		if (mCursorCourse != null)
			mCursorCourse.close();
		// DISTINCT folds repeated History rows into one entry: three rounds at one course with 18
		// holes show as a single row, while the same course with 9 holes shows as a separate row.
		mCursorCourse = mDbHelper.Query("SELECT  DISTINCT course_name,no_of_holes from History");
		// A new adapter is set rather than notifying the old one, which lets the list pick up the
		// new cursor's count and rows.
		mListView.setAdapter(new PreviousRoundAdapter());
	}
	
	//Method for close database
	public void onBackPressed() {
		// The database is closed here and again in onDestroy.
		mDbHelper.close();
		super.onBackPressed();
	}

	protected void onDestroy() {
		// This relies on show_all_data having run in onCreate, so the cursor is set.
		mCursorCourse.close();
		mDbHelper.close();
		super.onDestroy();
	}
	
	//Method for inflate menu
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}
	// Method for menu selection
	public boolean onOptionsItemSelected(MenuItem item) {
		mDialog.setContentView(getLayoutInflater().inflate(R.layout.menu_popup,null));
		
		Button mBtnOk = (Button) mDialog.findViewById(R.id.menu_popup_btn_ok);
		
		TextView mTextTitle = (TextView) mDialog.findViewById(R.id.menu_popup_text_title);
		mTextTitle.setVisibility(View.VISIBLE);
		TextView mTextMessage = (TextView) mDialog.findViewById(R.id.menu_popup_text_message);
		
		LinearLayout mLinearLayout = (LinearLayout) mDialog.findViewById(R.id.menu_popup_linearTop);
		if(mCurrentVersion < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) // Before Android ICS 4.0
			mLinearLayout.setBackgroundResource(R.drawable.dialog);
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
		// The about dialog is shown for any selected item, and the superclass result is returned.
		return super.onOptionsItemSelected(item);
	}
	
	public class PreviousRoundAdapter extends BaseAdapter {
		
		HolderView mHolder;
		public int getCount() {
			// The row count comes straight from the current cursor, so each distinct pair is one
			// row.
			return mCursorCourse.getCount();
		}
		public Object getItem(int position) {
			// Returns the Boolean from moveToPosition, and as a side effect moves the shared
			// cursor.
			return mCursorCourse.moveToPosition(position);
		}
		public long getItemId(int position) {
			return position;
		}
		public View getView(final int position, View convertView, ViewGroup parent) {
			try{
				// A fresh row is inflated on every call and convertView is ignored, so each row
				// gets its own listeners; mHolder is overwritten for every row.
				convertView = getLayoutInflater().inflate(R.layout.row_select_player, null);
				mHolder = new HolderView();
				
				// The cursor is positioned before any column is read for this row.
				mCursorCourse.moveToPosition(position);
				
				mHolder.mCheckBox = (CheckBox)  convertView.findViewById(R.id.row_select_player_checkbox_add_player);
				mHolder.mCheckBox.setVisibility(View.GONE);
				
				mHolder.mImageDelete = (ImageView)  convertView.findViewById(R.id.row_select_player_image_delete);
				mHolder.mImageDelete.setBackgroundResource(R.drawable.icon_delete_scorecard_selector);
				
				mHolder.mImageHistory = (ImageView)  convertView.findViewById(R.id.row_select_player_image_history);
				mHolder.mImageHistory.setVisibility(View.GONE);
				
				mHolder.mTxtInfo = (TextView)  convertView.findViewById(R.id.row_select_player_text_player_info);
				mHolder.mTxtInfo.setVisibility(View.VISIBLE);
				
				mHolder.mTxtName = (TextView)  convertView.findViewById(R.id.row_select_player_text_player_name);
				
				// Captured as final so the delete dialog can show it in its message after the
				// cursor has moved on.
				final String course_name = mCursorCourse.getString(mCursorCourse.getColumnIndex(DBHelper.mFieldCourse_name));
				// History keeps no course id: easy rounds are stored under the easy-start course's name.
				if(course_name.equalsIgnoreCase(getString(R.string.easy_start)))
					mHolder.mTxtName.setText(R.string.easy_mode);
				else
					mHolder.mTxtName.setText(course_name);
				
				// Builds the row's info text, for example "18" plus a space plus the holes string.
				mHolder.mTxtInfo.setText(mCursorCourse.getString(mCursorCourse.getColumnIndex(DBHelper.mFieldNo_Of_Holes)) + " "+ getString(R.string.holes));
						
				mHolder.mImageDelete.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mDialog.setContentView(getLayoutInflater().inflate(R.layout.menu_popup,null));
						
						Button mBtnOk = (Button) mDialog.findViewById(R.id.menu_popup_btn_ok);
						
						Button mBtnCancel = (Button) mDialog.findViewById(R.id.menu_popup_btn_cancel);
						mBtnCancel.setVisibility(View.VISIBLE);
						
						TextView mTextTitle = (TextView) mDialog.findViewById(R.id.menu_popup_text_title);
						mTextTitle.setVisibility(View.VISIBLE);
						TextView mTextMessage = (TextView) mDialog.findViewById(R.id.menu_popup_text_message);
						
						LinearLayout mLinearLayout = (LinearLayout) mDialog.findViewById(R.id.menu_popup_linearTop);
						if(mCurrentVersion < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) // Before Android ICS 4.0
							mLinearLayout.setBackgroundResource(R.drawable.dialog);
						else
							mLinearLayout.setBackgroundResource(android.R.color.black);
						
						mTextTitle.setText(R.string.dialog_delete_title);
						mTextMessage.setText(getString(R.string.prev_round_message_dialog_1) + " "+ course_name + " ? ");
						mBtnOk.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								mListRoundToDelete =new ArrayList<String>();
								
								// The cursor is positioned again because binding other rows has
								// moved it since this row was built.
								mCursorCourse.moveToPosition(position);
								
								String course_name = mCursorCourse.getString(mCursorCourse.getColumnIndex(DBHelper.mFieldCourse_name));
								String course_no_of_holes = mCursorCourse.getString(mCursorCourse.getColumnIndex(DBHelper.mFieldNo_Of_Holes));
								
								// Fetches every History row for this name and hole count so that
								// all of their round ids can be collected.
								Cursor mCursorDeleteRound =  mDbHelper.onQueryGetCursor(
											DBHelper.mTableHistory, 
											DBHelper.mColumnsHistory, 
											DBHelper.mFieldCourse_name + "=? AND "+ DBHelper.mFieldNo_Of_Holes + "=?",
											new String[] {course_name,course_no_of_holes}, 
											null, 
											null, 
											null);
								 if(mCursorDeleteRound.getCount() > 0 && mCursorDeleteRound != null){
									 for(int i=0 ; i < mCursorDeleteRound.getCount(); i++){
										 mCursorDeleteRound.moveToPosition(i);
										 mListRoundToDelete.add(String.valueOf(mCursorDeleteRound.getInt(mCursorDeleteRound.getColumnIndex(DBHelper.mFieldRound_Id))));
									 }
								}
								 mCursorDeleteRound.close();
								 
								//Delete data from 'Score card' table
								for(int j=0 ; j <mListRoundToDelete.size() ; j++){
									 // Every id is collected before any delete runs; scorecard
									 // rows go first, then round rows, both matched by round id.
									 mDbHelper.onDelete(DBHelper.mTableScorecard,  DBHelper.mFieldRound_Id +"=?", new String[]{mListRoundToDelete.get(j)});
								}
								 
								//Delete data from 'Round' table
								for(int j=0 ; j <mListRoundToDelete.size() ; j++){
									 mDbHelper.onDelete(DBHelper.mTableRounds,  DBHelper.mFieldRound_Id +"=?",new String[]{mListRoundToDelete.get(j)});
								}
								 
								//Delete data from 'History' table 
								mDbHelper.onDelete(DBHelper.mTableHistory,  DBHelper.mFieldCourse_name +"=? AND "+DBHelper.mFieldNo_Of_Holes+"=?", new String[]{course_name,course_no_of_holes});
								// Reloading drops the deleted pair from the list before the dialog
								// closes.
								show_all_data();
								mDialog.dismiss();
							}
						});
					
						mBtnCancel.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								mDialog.dismiss();
							}
						});
						mDialog.show();
					}
				});
			}catch (Exception e) {
			
		   }
			return convertView;
		}
	}
}
