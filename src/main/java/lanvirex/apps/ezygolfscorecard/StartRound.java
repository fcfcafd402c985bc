/*
 * Shows a list whose first row is an easy-start entry and whose other rows are the active courses
 * read from the database, and opens AddPlayer for whichever row is picked. show_all_data queries
 * the active courses once into mCursorCourse. CourseAdapter and navigateToNextSelectPlayer both
 * read that shared cursor and subtract one from the list position to skip the easy-start row.
 * Tapping a row or toggling its checkbox goes through the same navigation method. The single
 * mDialog is reused for the easy-start info popup and the about popup from the options menu.
 */
package lanvirex.apps.ezygolfscorecard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import lanvirex.apps.ezygolfscorecard.helper.DBHelper;
import lanvirex.apps.ezygolfscorecard.helper.Enums;

/**********************************************************************************
 * lanvirex.apps.ezygolfscorecard
 * StartRound.java
 **********************************************************************************/

public class StartRound extends Activity
{
	DBHelper mDbHelper;
	Dialog mDialog;
	Intent mIntent;
	ListView mListView;
	CourseAdapter mCourseAdapter;
	TextView mTextTitle, mTextSubTitle;
	ImageView mImageView;
	Cursor mCursor,mCursorCourse;
	int PICK_CONTACT = 1234;
	/**
	 * API level read when the activity is built; it is compared against ICE_CREAM_SANDWICH to pick
	 * the popup background.
	 */
	int  mCurrentVersion = Build.VERSION.SDK_INT;
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// for Dialog View
		mDialog = new Dialog(this);
		// Window features must be requested before any content is set, so this runs before either
		// popup calls setContentView on the dialog.
		mDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.common_layout);
		
		mDbHelper = new DBHelper(getApplicationContext());
		// The database must be open before show_all_data queries it a few lines below.
		mDbHelper.openDatabase();
			
		mIntent = new Intent();
		
		// initiallize views
		mListView = (ListView)findViewById(R.id.common_layout_listview);
		mTextTitle = (TextView)findViewById(R.id.common_layout_text_title);
		mTextTitle.setText(R.string.start_round);
		mTextTitle.setVisibility(View.VISIBLE);
		mTextSubTitle = (TextView)findViewById(R.id.common_layout_text_sub_title);
		mTextSubTitle.setText(R.string.select_course);
		mImageView = (ImageView)findViewById(R.id.common_layout_common_layout_image);
		mImageView.setVisibility(View.VISIBLE);
		
		// show all data into list
		show_all_data();
				
		// list item click listener
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, final int position,long id) 
			{
				navigateToNextSelectPlayer(position);
			}
		});
		
		
	}
		
	// fetch data from database and set into list
	private void show_all_data()
	{
		// Holds only courses whose active field equals the ACTIVE description; the cursor stays
		// open while the activity lives and is closed in onDestroy.
		mCursorCourse = mDbHelper.onQueryGetCursor(DBHelper.mTableCourses, DBHelper.mColumnsCourses,DBHelper.mFieldIs_Active+"=?",
							 		new String[]{Enums.UserActiveState.ACTIVE.description()}, null, null, null);
		mCourseAdapter = new CourseAdapter();
		mListView.setAdapter(mCourseAdapter);
	}
		
	// open player selection for the chosen list row
	public void navigateToNextSelectPlayer(int position)
	{
		mIntent = new Intent(getApplicationContext(), AddPlayer.class); 
		mIntent.putExtra(getString(R.string.tag_is_from_main), false);
		
		// position 0 is the easy start row, the rest are courses
		if(position == 0)
		{
			mIntent.putExtra(getString(R.string.tag_scorecard_for_easy_mode), true);
			mIntent.putExtra(getString(R.string.tag_scorecard_for_view_only), false);
		}
		else
		{
			// List rows are offset by the easy-start row, so list position 3 reads cursor row 2.
			mCursorCourse.moveToPosition(position-1);
			mIntent.putExtra(getString(R.string.tag_scorecard_for_easy_mode), false);
			mIntent.putExtra(getString(R.string.tag_scorecard_for_view_only), false);
			// The course id comes from the cursor row just selected, so the move above must come
			// first.
			mIntent.putExtra(getString(R.string.tag_course_id), mCursorCourse.getInt(mCursorCourse.getColumnIndex(DBHelper.mFieldCourse_id)));
		}
		
		startActivity(mIntent);
	}
		
	// List Adapter Class
	public class CourseAdapter extends BaseAdapter
	{
		HolderView mHolder;
		
		@Override
		public int getCount()
		{
			// One extra row for easy start: 4 active courses give 5 rows, and with no courses only
			// the easy-start row shows.
			return mCursorCourse.getCount()+1;
		}
		
		@Override
		public Object getItem(int position)
		{
			return mCursorCourse.moveToPosition(position);
					
		}
		
		@Override
		public long getItemId(int position)
		{
			// The item id is just the list position, not a course id.
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView,ViewGroup parent)
		{
			try
			{
				LayoutInflater mInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
				
				// A new row is inflated on every call and the passed-in convertView is replaced,
				// so each row gets a fresh holder.
				convertView = mInflater.inflate(R.layout.row_select_course, null);
				
				// set data in row data
				mHolder = new HolderView();
				
				// initallize view
				mHolder.mTxtName = (TextView)convertView.findViewById(R.id.row_select_course_txt_name);
				mHolder.mCheckBox = (CheckBox) convertView.findViewById(R.id.row_select_course_checkbox);
				mHolder.mTxtInfo = (TextView)convertView.findViewById(R.id.row_select_course_text_info);
				mHolder.mImageView = (ImageView)convertView.findViewById(R.id.row_select_course_imageview_info);
				
				// Positions above zero map to cursor row position-1: position 1 shows the first
				// course's name and its hole count followed by the holes text.
				if(position > 0)
				{
					mCursorCourse.moveToPosition(position-1);
					mHolder.mTxtName.setText(mCursorCourse.getString(mCursorCourse.getColumnIndex(DBHelper.mFieldCourse_name)));
					mHolder.mTxtInfo.setText(mCursorCourse.getString(mCursorCourse.getColumnIndex(DBHelper.mFieldNo_Of_Holes))+" "+
							                  getString(R.string.holes));
					mHolder.mTxtInfo.setEnabled(false);					
				}
				else
				{
					// Only the easy-start row makes the info icon visible, so only that row's icon
					// can be tapped to show the par message.
					mHolder.mImageView.setVisibility(View.VISIBLE);
					mHolder.mTxtName.setText(R.string.easy_start);
					mHolder.mImageView.setImageResource(R.drawable.icon_info_selector);
					mHolder.mImageView.setPadding(15, 0, 15, 0);
				}
								
				// The listener ignores isChecked, so both checking and unchecking navigate.
				mHolder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{
					@Override
					public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) 
					{
						navigateToNextSelectPlayer(position);
					}
				});
				
				mHolder.mImageView.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v)
					{
						mDialog.setContentView(getLayoutInflater().inflate(R.layout.menu_popup, null));
						Button mDialogBtnOk = (Button) mDialog.findViewById(R.id.menu_popup_btn_ok);
						TextView mDialogTextMessage = (TextView) mDialog.findViewById(R.id.menu_popup_text_message);
						LinearLayout mDialogLinearLayout = (LinearLayout) mDialog.findViewById(R.id.menu_popup_linearTop);
						
						// Older platforms get the dialog drawable as background, newer ones plain
						// black.
						if(mCurrentVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
							mDialogLinearLayout.setBackgroundResource(R.drawable.dialog);
						else
							mDialogLinearLayout.setBackgroundResource(android.R.color.black);
						
						mDialogTextMessage.setText(R.string.start_round_message_enter_par);
						
						mDialogBtnOk.setOnClickListener(new View.OnClickListener() 
						{
							@Override
							public void onClick(View v)
							{
								mDialog.dismiss();
							}
						});
										
						mDialog.show();
					}
				});
			}
			catch(Exception e){}
			
			// If anything above throws, the exception is swallowed and whatever convertView holds
			// at that point is returned.
			return convertView;
		}
	}
	
	@Override
	public void onBackPressed()
	{
		// The helper is closed here and again in onDestroy, which also runs after back finishes
		// the activity.
		mDbHelper.close();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy()
	{
		// The course cursor is closed before the helper that produced it.
		mCursorCourse.close();
		mDbHelper.close();
		super.onDestroy();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Every menu item leads to the same about popup, which replaces whatever content mDialog
		// last showed.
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
}
