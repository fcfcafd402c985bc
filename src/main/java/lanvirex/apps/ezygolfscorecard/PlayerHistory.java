/*
 * Lists the players whose logical-delete field holds the INACTIVE value. The user can toggle each
 * player's active state, with at most six active at once, and can soft-delete a player. onCreate
 * fills three index-aligned lists (ids, names, checked flags) from the players table. Each toggle
 * recounts the active players with getActiveCount, flips one flag, and then calls updateDBvalues,
 * which rewrites the active fields of every listed player. A delete marks the row as logically
 * deleted and removes the same index from all three lists. The database helper opened in onCreate
 * is closed in onBackPressed and in onDestroy.
 */
package lanvirex.apps.ezygolfscorecard;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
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
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import lanvirex.apps.ezygolfscorecard.helper.DBHelper;
import lanvirex.apps.ezygolfscorecard.helper.Enums.UserActiveState;

import java.util.ArrayList;

public class PlayerHistory extends Activity {

	ListView mListView;
	TextView mTextSubTitle;
	Button mBtnBack;
	CheckBox mCheckBox;
	ImageView mImageView;
	ContentValues mContentValues;
	Cursor mCursor;
	Dialog mDialog;
	PlayerHistoryAdapter mPlayerHistoryAdapter;
	/**
	 * Names shown in the list. The entry at index i belongs to mArrayListPlayerId.get(i) and
	 * mArrayListCheckedValue.get(i), so all three lists must grow and shrink together.
	 */
	ArrayList<String> mArrayListPlayerHistory;
	ArrayList<String> mArrayListPlayerId;
	ArrayList<Boolean> mArrayListCheckedValue;
	/**
	 * Number of true flags. getActiveCount rebuilds it from scratch before each cap check.
	 */
	int mActivePlayer = 0;
	/**
	 * Cap on active players: a seventh player cannot be checked while six are active.
	 */
	int mMaxPlayer = 6;
	/**
	 * Number of players found active when the list was loaded in onCreate.
	 */
	int mMaxPlayerValue = 0;
	DBHelper mDbHelper;
	int mCurrentVersion = Build.VERSION.SDK_INT;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDialog = new Dialog(this);
		mDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.common_layout);
		/**** DB Initialization ****/
		mDbHelper = new DBHelper(this);
		mDbHelper.openDatabase();
		mArrayListPlayerId = new ArrayList<String>();
		mArrayListPlayerHistory = new ArrayList<String>();
		mArrayListCheckedValue = new ArrayList<Boolean>();

		/* reading player list from DB */
		mCursor = mDbHelper.onQueryGetCursor(DBHelper.mTablePlayers,
				DBHelper.mColumnsPlayers, DBHelper.mFieldIs_Logical_Delete
						+ "==" + UserActiveState.INACTIVE.description(), null, null, null, null);
		// If the query returns no rows, moveToFirst is false, the lists stay empty and
		// mMaxPlayerValue stays 0. The where clause keeps only rows whose logical-delete field
		// equals INACTIVE's description, so soft-deleted players are not loaded.
		if (mCursor.moveToFirst()) {
			do {
				mArrayListPlayerId.add(mCursor.getString(mCursor
						.getColumnIndex(DBHelper.mFieldPlayer_Id)));
				mArrayListPlayerHistory.add(mCursor.getString(mCursor
						.getColumnIndex(DBHelper.mFieldPlayer_Name)));
				// A player starts checked only when its is-active column matches ACTIVE's
				// description, ignoring case. Any other value starts unchecked.
				if (mCursor
						.getString(
								mCursor.getColumnIndex(DBHelper.mFieldIs_Active))
						.equalsIgnoreCase(UserActiveState.ACTIVE.description())) {
					mArrayListCheckedValue.add(true);
				} else {
					mArrayListCheckedValue.add(false);
				}

			} while (mCursor.moveToNext());
			for (int i = 0; i < mArrayListCheckedValue.size(); i++) {
				if (mArrayListCheckedValue.get(i).equals(true)) {
					++mMaxPlayerValue;
				}
			}
		}
		// The cursor is closed once it has been read. From here on the three lists are the only
		// copy of the data.
		mCursor.close();

		mTextSubTitle = (TextView) findViewById(R.id.common_layout_text_sub_title);
		mTextSubTitle.setText(R.string.player_history);
		mListView = (ListView) findViewById(R.id.common_layout_listview);
		mBtnBack = (Button) findViewById(R.id.common_layout_btn_finish);
		mBtnBack.setText(R.string.back);
		mBtnBack.setVisibility(View.VISIBLE);
		mBtnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// The count is refreshed first so the cap check sees the current flags. Unchecking
				// is always allowed. Checking is refused once six are active: the toast is shown
				// and the handler returns before any database write. notifyDataSetChanged redraws
				// the row with its unchanged state.
				getActiveCount();
				if (mArrayListCheckedValue.get(position)) {
					mArrayListCheckedValue.set(position, false);
				} else {
					if (mActivePlayer >= mMaxPlayer) {
						Toast.makeText(getApplicationContext(),
								getString(R.string.message_active_player),
								Toast.LENGTH_SHORT).show();
						mPlayerHistoryAdapter.notifyDataSetChanged();
						return;
					} else {
						mArrayListCheckedValue.set(position, true);
					}
				}
				// Writes the state of every listed player, not only the tapped one.
				updateDBvalues();
				
				mPlayerHistoryAdapter.notifyDataSetChanged();
			}
		});
		// Counted before the adapter is attached, so the first toggle starts from the loaded
		// state.
		getActiveCount();
		mPlayerHistoryAdapter = new PlayerHistoryAdapter();
		mListView.setAdapter(mPlayerHistoryAdapter);

	}

	@Override
	public void onBackPressed() {
		// The helper is closed on back. onDestroy closes it again when the activity ends.
		mDbHelper.close();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		mDbHelper.close();
		super.onDestroy();
	}

	/**
	 * Builds each row from the three parallel lists. The row checkbox and the list item click both
	 * run the same toggle logic.
	 */
	public class PlayerHistoryAdapter extends BaseAdapter {

		HolderView mHolder;

		@Override
		public int getCount() {

			return mArrayListPlayerHistory.size();
		}

		@Override
		public Object getItem(int position) {

			return mArrayListPlayerHistory.get(position);
		}

		@Override
		public long getItemId(int position) {

			return mArrayListPlayerHistory.size();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			try {
				// A new holder and row are inflated on every call and any recycled convertView is
				// ignored. Because of this, each redraw binds fresh listeners and the current
				// position.
				mHolder = new HolderView();

				convertView = getLayoutInflater().inflate(
						R.layout.row_select_player, null);
				mHolder.mCheckBox = (CheckBox) convertView
						.findViewById(R.id.row_select_player_checkbox_add_player);
				
				mHolder.mCheckBox
						.setButtonDrawable(R.drawable.icon_add_player_selector);
				mHolder.mTxtName = (TextView) convertView
						.findViewById(R.id.row_select_player_text_player_name);
				mHolder.mImageHistory = (ImageView) convertView
						.findViewById(R.id.row_select_player_image_history);
				mHolder.mImageHistory.setVisibility(View.GONE);
				mHolder.mImageDelete = (ImageView) convertView
						.findViewById(R.id.row_select_player_image_delete);
				mHolder.mTxtName.setText(mArrayListPlayerHistory.get(position));
				// The position is stored on the checkbox so its listener can read back which index
				// was toggled.
				mHolder.mCheckBox.setTag(position);
				mHolder.mCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						getActiveCount();
						int mCurrentPosition = (Integer) buttonView.getTag();

						// The toggle is decided by the stored flag, not by the isChecked argument.
						// For example, with six active players, checking a seventh shows the
						// toast, leaves the flag false, and redraws to undo the visual tick.
						if (mArrayListCheckedValue.get(mCurrentPosition)) {
							mArrayListCheckedValue.set(mCurrentPosition, false);
						} else {
							if (mActivePlayer >= mMaxPlayer) {
								Toast.makeText(getApplicationContext(),
										getString(R.string.message_active_player),
										Toast.LENGTH_SHORT).show();
								mPlayerHistoryAdapter.notifyDataSetChanged();
								return;
							} else {
								mArrayListCheckedValue.set(mCurrentPosition,
										true);
							}
						}
						updateDBvalues();
						mPlayerHistoryAdapter.notifyDataSetChanged();
					}
				});
				
				
				mHolder.mCheckBox.setVisibility(View.VISIBLE);
				// The drawable reflects the stored flag. Checked rows get the unselected selector
				// and unchecked rows get the add-player selector, which replaces the one set
				// earlier in this method.
				if (mArrayListCheckedValue.get(position)) {
					mHolder.mCheckBox
							.setButtonDrawable(R.drawable.icon_add_player_unselected_selector);
				} else {
					mHolder.mCheckBox
							.setButtonDrawable(R.drawable.icon_add_player_selector);
				}
				
				// Tapping the delete icon opens the shared dialog as a confirmation. It has both
				// OK and Cancel visible and reuses the menu_popup layout.
				mHolder.mImageDelete
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Button mBtnOk,mBtnCancel;
								LinearLayout mLinearLayout;
								TextView mTextTitle,mTextMessage;
								mDialog.setContentView(getLayoutInflater().inflate(R.layout.menu_popup, null));
							    mBtnOk=(Button)mDialog.findViewById(R.id.menu_popup_btn_ok);
							    mBtnCancel=(Button)mDialog.findViewById(R.id.menu_popup_btn_cancel);
							    mBtnCancel.setVisibility(View.VISIBLE);
							    mTextTitle=(TextView)mDialog.findViewById(R.id.menu_popup_text_title);
							    mTextTitle.setVisibility(View.VISIBLE);
							    mTextMessage=(TextView)mDialog.findViewById(R.id.menu_popup_text_message);
							    mLinearLayout=(LinearLayout)mDialog.findViewById(R.id.menu_popup_linearTop);
							    if(mCurrentVersion<Build.VERSION_CODES.ICE_CREAM_SANDWICH){
							    	  mLinearLayout.setBackgroundResource(R.drawable.dialog);
							    }
							    else
							    mLinearLayout.setBackgroundResource(android.R.color.black);
							    mTextTitle.setText(R.string.dialog_delete_title);
							    mTextMessage.setText(R.string.player_history_will_be_deleted);
							    mBtnOk.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										// Soft delete: both active fields are set to INACTIVE and
										// the logical-delete field is set to ACTIVE's value. The
										// onCreate query will then skip this player on the next
										// load.
										mContentValues = new ContentValues();
										mContentValues.put(
												DBHelper.mFieldIs_Active,
												UserActiveState.INACTIVE
														.description());
										mContentValues.put(
												DBHelper.mFieldIs_Active_For_Game,
												UserActiveState.INACTIVE
														.description());
										mContentValues.put(
												DBHelper.mFieldIs_Logical_Delete,
												UserActiveState.ACTIVE
														.description());
										// The row is matched by the id stored at the same index as
										// the tapped row.
										mDbHelper.updateRecord(
												DBHelper.mTablePlayers,
												mContentValues,
												DBHelper.mFieldPlayer_Id + "=?",
												new String[] { mArrayListPlayerId
														.get(position) });
										// The same index is removed from all three lists so they
										// stay aligned. Later rows shift down by one, and the
										// redraw below gives them new position tags.
										mArrayListPlayerId.remove(position);
										mArrayListPlayerHistory.remove(position);
										mArrayListCheckedValue.remove(position);
										// Recount after removal, in case the deleted player was
										// active.
										getActiveCount();
										mPlayerHistoryAdapter
												.notifyDataSetChanged();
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
				convertView.setTag(mHolder);
			} catch (Exception e) {
			}
			return convertView;
		}

	}

	/**
	 * Counts the true flags. For example, flags [true, false, true] give mActivePlayer = 2.
	 */
	public void getActiveCount() {
		mActivePlayer = 0;
		for (int i = 0; i < mArrayListCheckedValue.size(); i++) {
			if (mArrayListCheckedValue.get(i)) {
				++mActivePlayer;
			}
		}
	}

	/**
	 * Issues one update per listed player, keyed by its id. The active and active-for-game fields
	 * are both set to ACTIVE or both to INACTIVE, depending on the flag. With five players, that
	 * means five updates on every toggle.
	 */
	public void updateDBvalues() {
		for (int i = 0; i < mArrayListCheckedValue.size(); i++) {
			if (!mArrayListCheckedValue.get(i)) {
				mContentValues = new ContentValues();
				mContentValues.put(DBHelper.mFieldIs_Active,
						UserActiveState.INACTIVE.description());
				mContentValues.put(DBHelper.mFieldIs_Active_For_Game,
						UserActiveState.INACTIVE.description());
			} else {
				mContentValues = new ContentValues();
				mContentValues.put(DBHelper.mFieldIs_Active,
						UserActiveState.ACTIVE.description());
				mContentValues.put(DBHelper.mFieldIs_Active_For_Game,
						UserActiveState.ACTIVE.description());
			}
			mDbHelper.updateRecord(DBHelper.mTablePlayers, mContentValues,
					DBHelper.mFieldPlayer_Id + "=?", new String[] { mArrayListPlayerId
							.get(i) });
		}

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}
	  /**
	   * Shows the same about dialog as the main menu. The dialog is shared with the delete
	   * confirmation, so whichever opens last sets its content.
	   */
	  @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		 LinearLayout mLinearLayout;
		  Button mBtnOk;
		  TextView mTextTitle,mTextMessage;
		  mDialog.setContentView(getLayoutInflater().inflate(R.layout.menu_popup, null));
	      mBtnOk=(Button)mDialog.findViewById(R.id.menu_popup_btn_ok);
	      mTextTitle=(TextView)mDialog.findViewById(R.id.menu_popup_text_title);
	      mTextTitle.setVisibility(View.VISIBLE);
	      mTextMessage=(TextView)mDialog.findViewById(R.id.menu_popup_text_message);
	      mLinearLayout=(LinearLayout)mDialog.findViewById(R.id.menu_popup_linearTop);
	      // Below API 14 the dialog drawable is used as the background, otherwise black.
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
		return super.onOptionsItemSelected(item);
	}
}
