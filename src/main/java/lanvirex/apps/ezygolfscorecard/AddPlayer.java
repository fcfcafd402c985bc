/*
 * Runs the screen where a golf round's players are chosen, keeping up to six player slots in step
 * with the players table through DBHelper. getData loads the active rows into parallel lists
 * indexed by slot, and AddPlayerAdapter draws one row per slot with a checkbox, a delete icon and
 * a history icon. Tapping an empty slot opens a prompt that adds a player either from the device
 * contacts, read once by a background task, or from a typed name; each insert is followed by
 * setAdapter, which reloads the lists from the database. One Dialog is reused for every popup by
 * swapping its content view, and current_chk_position carries the tapped slot from the row
 * handlers to the dialog callbacks.
 */
package lanvirex.apps.ezygolfscorecard;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import lanvirex.apps.ezygolfscorecard.helper.Contact;
import lanvirex.apps.ezygolfscorecard.helper.DBHelper;
import lanvirex.apps.ezygolfscorecard.helper.Enums;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("deprecation")
public class AddPlayer extends Activity {
	
	/**
	 * Read once; every popup built below uses the dialog drawable as background under Ice Cream
	 * Sandwich and plain black from then on.
	 */
	int mCurrentVersion = Build.VERSION.SDK_INT;

	/**
	 * The lists below that getData fills are parallel: index i in each one describes slot i, from
	 * 0 to numberOfPlayer - 1, and empty slots hold "" or false.
	 */
	ArrayList<Boolean> mArrayListCheckedValue;
	ArrayList<String> mArrayListContactName;
	ArrayList<String> mArrayListAddPlayerId;
	/**
	 * Filled by getContact, sorted by name, and shown by showDialogContact both as autocomplete
	 * suggestions and as the pick list.
	 */
	ArrayList<Contact> mcontact_arraylist;
	ArrayList<String> mArrayListAddPlayer;
	ArrayList<String> mArrayListEmail;
	/**
	 * Per-slot copy of the is_active_for_game column; the row checkbox flips it and updateDBvalues
	 * writes it back.
	 */
	ArrayList<Boolean> mArrayListCheckedForGame;
	
	AutoCompleteTextView mAutoCompleteText;

	AddPlayerAdapter mAddPlayerAdapter;
	ContentValues mContentValues;
	ListAdapter adapterContact;
	setemailcontent mSetemailcontent;
	ListAdapter adapter;

	ProgressDialog mProgressDialog;
	ImageView mImageView;
	DBHelper mDBHelper;
	TextView mTextTitle;
	TextView mTextEmail;
	TextView mTextSubTitle;
	
	Dialog mDialog;
	
	RelativeLayout mRelativeLayoutContact;
	RelativeLayout mLayoutEmail;
	Button mBtnFinish;
	Button mBtnSave ;
	ListView mListViewContact;
	ListView mListView;
	
	/**
	 * A single task instance; an AsyncTask can only be executed once, so after the first fetch
	 * isContactFetched sends later requests straight to showDialogContact.
	 */
	backProcessContact mProcessContact;
	Intent mIntent;
	
	Cursor mCursor;
	Cursor mCursorPlayer;
	
	boolean matchFound;
	
	String emailAddress = "";
	String editDialogValue = "";
	
	/**
	 * Number of active player rows found by the last getData or getEmail; the insert paths compare
	 * it with numberOfPlayer.
	 */
	int size = 0;
	int PICK_CONTACT = 1234;
	/**
	 * Slot count: it fixes the length of the parallel lists and the adapter's row count.
	 */
	int numberOfPlayer = 6;
	
	CheckBox mCheckBox ;
	/**
	 * Slot last tapped for adding a player; it stays -1 until a tap, and the prompt and dismiss
	 * callbacks index the lists with it.
	 */
	int current_chk_position = -1;

	// for differentiating between dialog box causing
	// event from activity or list
	boolean mIsDialogCloseFromList = false;
	/**
	 * Read from the intent extra in onResume; when true, Finish closes without checking for
	 * players.
	 */
	boolean is_from_main = false;
	boolean isContactFetched = false ;
	EditText userInput;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before the window gets content, so it is done
		// here, once, before any popup calls setContentView on this dialog.
		mDialog = new Dialog(AddPlayer.this);
		mDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.common_layout);
		mIntent = getIntent();

		mProcessContact = new backProcessContact();
		mDBHelper = new DBHelper(AddPlayer.this);
		// The database stays open for the life of the activity; every handler below reads and
		// writes through mDBHelper.
		mDBHelper.openDatabase();

		mLayoutEmail = (RelativeLayout) findViewById(R.id.common_layout_relative_email);
		mLayoutEmail.setVisibility(View.VISIBLE);
		mListView = (ListView) findViewById(R.id.common_layout_listview);
		
		mTextEmail = (TextView) findViewById(R.id.common_layout_text_email);
		mTextEmail.setVisibility(View.VISIBLE);
		
		mImageView = (ImageView) findViewById(R.id.common_layout_common_layout_image);
		mImageView.setVisibility(View.VISIBLE);
		mImageView.setBackgroundResource(R.drawable.icon_add_player_menu);
		
		mTextTitle = (TextView) findViewById(R.id.common_layout_text_title);
		mTextTitle.setVisibility(View.VISIBLE);
		mTextTitle.setText(R.string.add_players);
		
		mTextSubTitle = (TextView) findViewById(R.id.common_layout_text_sub_title);
		mTextSubTitle.setText(R.string.select_player);
		
		mBtnFinish = (Button) findViewById(R.id.common_layout_btn_finish);
		mBtnFinish.setVisibility(View.VISIBLE);
		mBtnFinish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// once back is pressed need to reset
				// the is_active fields
				mDBHelper.exeQuery("Update " + DBHelper.mTableRounds + " set "
						+ DBHelper.mFieldIs_Active + "="
						+ Enums.UserActiveState.INACTIVE.description());

				// Only a screen that was not opened from the main screen checks for players before
				// leaving; in both cases the activity finishes after the click.
				if (!is_from_main) {
					mCursor = mDBHelper.onQueryGetCursor(
							DBHelper.mTablePlayers, DBHelper.mColumnsPlayers,
							DBHelper.mFieldIs_Active_For_Game + "="
									+ Enums.UserActiveState.ACTIVE.description(), null, null, null, null);
					// With at least one player marked active for a game, Scorecard is started with
					// the incoming intent, so its extras go along; with none, the add-player
					// message is shown.
					if (mCursor.getCount() >= 1 && mCursor != null) {
						mIntent.setClass(getApplicationContext(),
								Scorecard.class);
						startActivity(mIntent);
					} else if (mCursor.getCount() > 0
							&& mCursor.getCount() < 2) {
						Toast.makeText(getApplicationContext(),
								R.string.add_minimum_player_message,
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getApplicationContext(),
								R.string.add_player_message, Toast.LENGTH_SHORT)
								.show();
					}
				}
				mCursor.close();
				finish();
			}
		});
		
		mTextEmail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mArrayListEmail = new ArrayList<String>();
				// setUIComponent reloads the emails itself through getEmail before building the
				// editor.
				setUIComponent();
			}
		});
	}

	/**
	 * Rebuilds every parallel list from the database and binds a fresh adapter; inserts, deletes
	 * and email saves all call it, so the rows always show the stored state.
	 */
	public void setAdapter() {
		getData();
		mAddPlayerAdapter = new AddPlayerAdapter(mArrayListAddPlayer);
		mListView.setAdapter(mAddPlayerAdapter);
	}

	/**
	 * Shows the contact picker in the shared dialog; it needs mcontact_arraylist, which only
	 * getContact builds, so it runs after the background fetch.
	 */
	public void showDialogContact() {
		// Reset on every open so the dismiss listener can tell a pick from the list apart from the
		// dialog being closed any other way.
		mIsDialogCloseFromList = false;
		mDialog.setContentView(getLayoutInflater().inflate(
				R.layout.contact_pick, null));
		mAutoCompleteText = (AutoCompleteTextView) mDialog
				.findViewById(R.id.contact_pick_autocomplete_find_contact);
		mListViewContact = (ListView) mDialog
				.findViewById(R.id.contact_pick_list);
		mRelativeLayoutContact = (RelativeLayout) mDialog.findViewById(R.id.contact_pick_relative_text);
		
		if (mCurrentVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			mRelativeLayoutContact.setBackgroundResource(R.drawable.dialog);
		} else {
			mRelativeLayoutContact.setBackgroundResource(android.R.color.black);
		}
	

		// One adapter serves the autocomplete box and the list; ArrayAdapter shows each Contact by
		// its toString text.
		ArrayAdapter<Contact> mcontactarray = new ArrayAdapter<Contact>(
				getApplicationContext(), R.layout.row_text, mcontact_arraylist);

		mAutoCompleteText.setAdapter(mcontactarray);
		mListViewContact.setAdapter(mcontactarray);
		mListViewContact.setFastScrollEnabled(true);

		mListViewContact
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// Set before the dialog is dismissed so the dismiss listener leaves this
						// slot's checkbox as it is.
						mIsDialogCloseFromList = true;

						Contact mContactObj = (Contact) parent.getAdapter()
								.getItem(position);

						// Looks for a stored player with the contact's name as it is stored,
						// uppercase and cut to 6 letters, that is not logically deleted.
						mCursorPlayer = mDBHelper.onQueryGetCursor(
								DBHelper.mTablePlayers, DBHelper.mColumnsPlayers,
								DBHelper.mFieldPlayer_Name + "=? AND "
										+ DBHelper.mFieldIs_Logical_Delete
										+ "=?", new String[] {
										mContactObj.getName().toUpperCase().substring(0,
												Math.min(mContactObj.getName().length(), 6)), Enums.UserActiveState.INACTIVE.description() }, null, null, null);

						// A live player with the same stored name already exists, so nothing is
						// inserted and the dialog just closes with a warning.
						if (mCursorPlayer.getCount() > 0) {
							Toast.makeText(
									getApplicationContext(),
									R.string.add_player_warning,
									Toast.LENGTH_SHORT).show();
							mDialog.dismiss();
						} else {
							// The name goes through the same upper-casing and cut as the lookup
							// above, for example "Robert Smith" becomes "ROBERT", so the duplicate
							// check and the insert compare like with like.
							mContentValues = new ContentValues();
							mContentValues
									.put(DBHelper.mFieldPlayer_Name, mContactObj
											.getName()
											.toUpperCase()
											.substring(
													0,
													Math.min(
															mContactObj.getName()
																	.length(), 6))); // max value
																		// for
																		// length
																		// of
																		// string
																		// is
																		// 6
							mContentValues.put(DBHelper.mFieldEmail_Id,
									mContactObj.getEmail());
							
							// if size is greater than number of players then keep player in db but
							// inactive
							if (size >= numberOfPlayer) {
								// size comes from the last getData; with six active players
								// already loaded, a new contact is stored inactive and getData
								// will not put it in a slot.
								mContentValues.put(DBHelper.mFieldIs_Active,
										Enums.UserActiveState.INACTIVE.description());
								mContentValues.put(
										DBHelper.mFieldIs_Active_For_Game,
										Enums.UserActiveState.INACTIVE.description());
							} else {
								mContentValues.put(DBHelper.mFieldIs_Active,
										Enums.UserActiveState.ACTIVE
												.description());
								mContentValues.put(
										DBHelper.mFieldIs_Active_For_Game,
										Enums.UserActiveState.ACTIVE
												.description());
							}
							// The insert is followed by setAdapter so the new name appears in the
							// first free slot, in the order the query returns rows.
							mDBHelper.insertRecord(DBHelper.mTablePlayers,
									mContentValues);
							setAdapter();
							mDialog.dismiss();
						}
						mCursorPlayer.close();
					}
				});

		mDialog.show();

		// Set after show and fired by every dismiss, including the one after a pick; it reads
		// current_chk_position, so this dialog must be opened from a slot tap that set it.
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (mIsDialogCloseFromList == false) {

					// A slot that still has no name after the dialog closes gets its game flag
					// cleared so its checkbox does not stay set.
					if (mArrayListAddPlayer.get(current_chk_position).trim()
							.length() == 0) {
						mArrayListCheckedForGame.set(current_chk_position, false);
						mAddPlayerAdapter.notifyDataSetChanged();
					}
				}
			}
		});
	}

	/**
	 * Inflates the options menu from the menu resource; returning true makes it show.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	/**
	 * Any menu item opens the about popup in the shared dialog, whose OK button only dismisses it.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		mDialog.setContentView(getLayoutInflater().inflate(
				R.layout.menu_popup, null));
		Button mBtnOk = (Button) mDialog.findViewById(R.id.menu_popup_btn_ok);
		TextView mTextTitle = (TextView) mDialog.findViewById(R.id.menu_popup_text_title);
		mTextTitle.setVisibility(View.VISIBLE);
		TextView mTextMessage = (TextView) mDialog
				.findViewById(R.id.menu_popup_text_message);
		LinearLayout mLinearLayout = (LinearLayout) mDialog.findViewById(R.id.menu_popup_linearTop);
		if (mCurrentVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			mLinearLayout.setBackgroundResource(R.drawable.dialog);
		} else {
			mLinearLayout.setBackgroundResource(android.R.color.black);
		}

		mTextTitle.setText(R.string.dialog_about_title);
		mTextMessage.setText(R.string.dialog_about_message);

		mBtnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		mDialog.show();
		return super.onOptionsItemSelected(item);
	}

	@SuppressWarnings("unused")
	public void showAlertContact() {

		mDialog.setContentView(getLayoutInflater().inflate(
				R.layout.menu_popup, null));
		Button mBtnOk = (Button) mDialog.findViewById(R.id.menu_popup_btn_ok);
		Button mBtnCancel = (Button) mDialog.findViewById(R.id.menu_popup_btn_cancel);
		mBtnCancel.setVisibility(View.VISIBLE);
		TextView mTextMessage = (TextView) mDialog
				.findViewById(R.id.menu_popup_text_message);
		LinearLayout mLinearLayout = (LinearLayout) mDialog.findViewById(R.id.menu_popup_linearTop);
		if (mCurrentVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			mLinearLayout.setBackgroundResource(R.drawable.dialog);
		} else {
			mLinearLayout.setBackgroundResource(android.R.color.black);
		}

		mTextMessage.setText(R.string.add_player_message_add_from_contacts);

		mBtnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Contacts are read at most once per activity; later taps reuse mcontact_arraylist
				// without another query.
				if (isContactFetched) {
					showDialogContact();
				} else {
					mProcessContact.execute();
				}
			}
		});

		mBtnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				HolderView mHolderView = new HolderView();
				mHolderView.mTxtName = (TextView) findViewById(R.id.row_select_player_text_player_name);
				
				// Replacing the content of the dialog while it is showing turns the open prompt
				// into the name entry form without closing it.
				mDialog.setContentView(getLayoutInflater().inflate(
						R.layout.prompts, null));
				Button mButtonOk = (Button) mDialog.findViewById(R.id.prompts_btn_ok);
				Button mButtonCancel = (Button) mDialog.findViewById(R.id.prompts_btn_cancel);
				
				LinearLayout mLinearLayout = (LinearLayout) mDialog.findViewById(R.id.prompts_linear_main);
				if (mCurrentVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					mLinearLayout.setBackgroundResource(R.drawable.dialog);
				} else {
					mLinearLayout.setBackgroundResource(android.R.color.black);
				}
				
				userInput = (EditText) mDialog.findViewById(R.id.editTextDialogUserInput);
				userInput.setSingleLine(true);
				
				mButtonOk.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The typed text is trimmed, upper-cased and cut to six characters, so "
						// tom brady " becomes "TOM BR".
						editDialogValue = userInput.getText().toString().trim().toUpperCase();
						
						// max value for length of string is 6
						editDialogValue = editDialogValue.substring(
								0,
								Math.min(
										editDialogValue.length(), 6));
						// Looks for a player with that exact stored name that is not logically
						// deleted; a match blocks the insert.
						mCursorPlayer = mDBHelper.onQueryGetCursor(DBHelper.mTablePlayers, DBHelper.mColumnsPlayers,
								DBHelper.mFieldPlayer_Name + "=? AND " + DBHelper.mFieldIs_Logical_Delete + "=?"
								, new String[]{editDialogValue , Enums.UserActiveState.INACTIVE.description()} ,
								null, null, null);
						
						// A blank entry adds nothing and clears the slot's checkbox instead.
						if (!editDialogValue
								.equalsIgnoreCase("")) {
							if (mCursorPlayer.getCount() > 0 ) {
								
								Toast.makeText(getApplicationContext(), R.string.add_player_warning, Toast.LENGTH_SHORT).show();
							} else {
								
								mContentValues = new ContentValues();
								mContentValues.put(
										DBHelper.mFieldPlayer_Name,
										editDialogValue);
								// A typed player starts with an empty email; it can be filled in
								// later through the email editor.
								mContentValues.put(
										DBHelper.mFieldEmail_Id, "");
								
								// if size is greater than number of players then keep player in db but
								// inactive
								if (size >= numberOfPlayer) {
									mContentValues.put(DBHelper.mFieldIs_Active,
											Enums.UserActiveState.INACTIVE.description());
									mContentValues.put(
											DBHelper.mFieldIs_Active_For_Game,
											Enums.UserActiveState.INACTIVE.description());
								} else {
									mContentValues.put(DBHelper.mFieldIs_Active,
											Enums.UserActiveState.ACTIVE.description());
									mContentValues.put(
											DBHelper.mFieldIs_Active_For_Game,
											Enums.UserActiveState.ACTIVE.description());
								}
								
								mDBHelper.insertRecord(
										DBHelper.mTablePlayers,
										mContentValues);
								setAdapter();
							}
						} else {
							
							mArrayListCheckedForGame.set(current_chk_position,false);
							mAddPlayerAdapter.notifyDataSetChanged();
						}
						mCursorPlayer.close();
						mDialog.dismiss();
					}
				});

				mButtonCancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Cancel clears the checkbox only when the slot is still empty, so
						// cancelling on a named slot leaves its state as it was.
						if (mArrayListAddPlayer.get(current_chk_position).trim()
								.length() == 0) {
							mArrayListCheckedForGame.set(current_chk_position,
									false);
							mAddPlayerAdapter.notifyDataSetChanged();
						}
						mDialog.dismiss();
					}
				});
			}
		});
		mDialog.show();
	}

	/**
	 * Builds an ArrayAdapter into adapterContact whose getView inflates a fresh row each call,
	 * hides the email field and takes the name from mArrayListContactName by position, not from
	 * the list passed in.
	 */
	public void setView(ArrayList<String> mArrayList) {
		adapterContact = new ArrayAdapter<String>(getApplicationContext(),
				R.layout.customlayout, mArrayList) {

			class ViewHolder {

				TextView mTextPlayerName;
				EditText mEditTextEmail;
			}
			ViewHolder holder;

			public View getView(final int position, View convertView,
					ViewGroup parent) {
				View view = getLayoutInflater().inflate(
						R.layout.customlayout, null);
				holder = new ViewHolder();

				holder.mEditTextEmail = (EditText) view
						.findViewById(R.id.customlayout_edit_player_email);
				holder.mEditTextEmail.setVisibility(View.INVISIBLE);
				holder.mTextPlayerName = (TextView) view
						.findViewById(R.id.customlayout_text_player_name);
				holder.mTextPlayerName.setText(mArrayListContactName
						.get(position));
				return view;
			}
		};
	}

	/**
	 * Opens the email editor in the shared dialog, one row per slot, after getEmail reloads the
	 * stored addresses in the same slot order.
	 */
	public void setUIComponent() {
		getEmail();
		mDialog.setContentView(getLayoutInflater().inflate(
				R.layout.rowemaillist, null));
		mListViewContact = (ListView) mDialog.findViewById(R.id.rowemaillist_list);
		mSetemailcontent = new setemailcontent();
		mListViewContact.setAdapter(mSetemailcontent);
		mBtnSave = (Button) mDialog.findViewById(R.id.rowemaillist_save_btn);

		mBtnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// each email field carries its row position as view id; rows off the screen
				// have no field and keep their stored email
				for (int i = 0; i < mListViewContact.getCount(); i++) {
					// The list only holds child views for rows on screen, so the child index is
					// the position minus the first visible one; for example with position 2 first
					// on screen, position 3 is child 1.
					View row = mListViewContact.getChildAt(i
							- mListViewContact.getFirstVisiblePosition());
					if (row == null)
						continue;
					// The email field is found by the id setemailcontent gave it, which is the
					// row's position.
					EditText editTextEmail = (EditText) row.findViewById(i);
					mArrayListEmail.set(i, editTextEmail.getText().toString());
				}

				// Writes every slot's email back by player id; empty slots carry the id "" from
				// getData.
				for (int i = 0; i < mArrayListAddPlayer.size(); i++) {
					ContentValues mContentValues = new ContentValues();
					mContentValues.put(DBHelper.mFieldEmail_Id,
							mArrayListEmail.get(i));
					mDBHelper.updateRecord(DBHelper.mTablePlayers,
							mContentValues, DBHelper.mFieldPlayer_Id + "=?",
							new String[] { mArrayListAddPlayerId.get(i) });
					mDialog.dismiss();
				}
				// Reloads the slots from the database so the lists hold what was just saved.
				setAdapter();
			}
		});
		mDialog.show();
	}

	/**
	 * Reloads the players on every return to the screen, reads the entry flag from the intent, and
	 * rebinds the list; setAdapter runs getData again.
	 */
	protected void onResume() {
		getData();
		setView(mArrayListContactName);
		is_from_main = mIntent.getBooleanExtra(
				getString(R.string.tag_is_from_main), false);
		mAddPlayerAdapter = new AddPlayerAdapter(mArrayListAddPlayer);
		setAdapter();
		super.onResume();
	}

	/**
	 * Resets every parallel list to numberOfPlayer empty placeholders, then overwrites the first
	 * size slots with the active players in the order the query returns them.
	 */
	public void getData() {
		mArrayListAddPlayerId = new ArrayList<String>();
		mArrayListAddPlayer = new ArrayList<String>();
		mArrayListCheckedForGame = new ArrayList<Boolean>();
		mArrayListCheckedValue = new ArrayList<Boolean>();
		mArrayListEmail = new ArrayList<String>();

		// add delimiters to avoid null exception
		for (int i = 0; i < numberOfPlayer; i++) {
			mArrayListAddPlayerId.add("");
			mArrayListAddPlayer.add("");
			mArrayListEmail.add("");
			mArrayListCheckedForGame.add(false);
			mArrayListCheckedValue.add(false);
		}
		// get value from db and add it to the arraylist
		mCursor = mDBHelper.onQueryGetCursor(
				DBHelper.mTablePlayers,
				DBHelper.mColumnsPlayers,
				DBHelper.mFieldIs_Active + "="
						+ Enums.UserActiveState.ACTIVE.status(), null, null, null, null);

		// Also read by the insert paths to decide whether a new player still fits in a slot.
		size = mCursor.getCount();

		if (size > 0 && mCursor != null) {
			for (int i = 0; i < size; i++) {
				// The cursor position is used as the slot index, so row 0 goes to slot 0 and so
				// on.
				mCursor.moveToPosition(i);
				mArrayListAddPlayerId
						.set(mCursor.getPosition(), mCursor.getString(mCursor
								.getColumnIndex(DBHelper.mFieldPlayer_Id)));
				mArrayListAddPlayer
						.set(mCursor.getPosition(), mCursor.getString(mCursor
								.getColumnIndex(DBHelper.mFieldPlayer_Name)));

				// A null email column is stored as "" so the editor and the save loop never handle
				// null.
				if (mCursor.getString(mCursor
						.getColumnIndex(DBHelper.mFieldEmail_Id)) != null) {
					mArrayListEmail
							.set(mCursor.getPosition(), mCursor.getString(mCursor
									.getColumnIndex(DBHelper.mFieldEmail_Id)));

				} else {
					mArrayListEmail.set(mCursor.getPosition(), "");
				}

				// Both flags are matched case-insensitively against the ACTIVE description text;
				// any other value counts as false.
				if (((mCursor.getString(mCursor
						.getColumnIndex(DBHelper.mFieldIs_Active)))
						.equalsIgnoreCase(Enums.UserActiveState.ACTIVE
								.description()))) {
					mArrayListCheckedValue.set(mCursor.getPosition(), true);
				} else {
					mArrayListCheckedValue.set(mCursor.getPosition(), false);
				}

				if (((mCursor.getString(mCursor
						.getColumnIndex(DBHelper.mFieldIs_Active_For_Game)))
						.equalsIgnoreCase(Enums.UserActiveState.ACTIVE
								.description()))) {
					mArrayListCheckedForGame.set(mCursor.getPosition(), true);

				} else {
					mArrayListCheckedForGame.set(mCursor.getPosition(), false);
				}
			}
		}
		mCursor.close();
	}

	@SuppressWarnings("deprecation")
	public void getEmail() {
		mArrayListEmail = new ArrayList<String>();

		for (int i = 0; i < numberOfPlayer; i++) {
			mArrayListEmail.add("");
		}
		mCursor = mDBHelper.onQueryGetCursor(
				DBHelper.mTablePlayers,
				DBHelper.mColumnsPlayers,
				DBHelper.mFieldIs_Active + "="
						+ Enums.UserActiveState.ACTIVE.status(), null, null, null, null);
		size = mCursor.getCount();

		if (size > 0 && mCursor != null) {
			for (int j = 0; j < size; j++) {
				mCursor.moveToPosition(j);
				if (mCursor.getString(mCursor
						.getColumnIndex(DBHelper.mFieldEmail_Id)) != null) {
					mArrayListEmail.set(mCursor.getPosition(),
							mCursor.getString(mCursor
									.getColumnIndex(DBHelper.mFieldEmail_Id)));
				} else {
					mArrayListEmail.set(mCursor.getPosition(), "");
				}
			}
		}
		mCursor.close();
	}

	@SuppressWarnings("deprecation")
	public void getContact() {
		Cursor cur = getContentResolver().query(Contacts.CONTENT_URI, null,
				null, null, null);
		ContentResolver contentResolver = getContentResolver();
		mArrayListContactName = new ArrayList<String>();
		mcontact_arraylist = new ArrayList<Contact>();
		
		int size = cur.getCount();

		if (size > 0 && cur != null) {
			for (int i = 0; i < size; i++) {
				cur.moveToPosition(i);
				Contact contact = new Contact();
				String id = cur.getString(cur.getColumnIndexOrThrow("_id"));
			
				contact.setId(id);
				Cursor phoneCur = contentResolver.query(Phone.CONTENT_URI,
						null, Phone.CONTACT_ID + " = ?", new String[] { id },
						null);

				// A contact with no phone row is skipped entirely, so it never appears in the
				// picker.
				if (phoneCur.moveToFirst()) {
					String name = phoneCur.getString(phoneCur
							.getColumnIndex(Phone.DISPLAY_NAME));
					if (!name.equalsIgnoreCase("")) {
						mArrayListContactName.add(name);
						contact.setName(name);
						String contactId = phoneCur.getString(phoneCur
								.getColumnIndex(Phone.CONTACT_ID));

						Cursor emails = getContentResolver().query(
								Email.CONTENT_URI,
								null,
								Email.CONTACT_ID + " = "
										+ Integer.parseInt(contactId), null, null);

						emailAddress = "";
						
						// With no email rows the contact keeps the empty address set just above.
						if (emails != null && emails.getCount() > 0) {
							emails.moveToFirst();
							emailAddress = emails.getString(emails
									.getColumnIndex(Email.DATA));
						}
						emails.close();

						contact.setEmail(emailAddress); // store the email in the
														// contact model class

						mcontact_arraylist.add(contact);
					}
				}
				phoneCur.close();
			}

			// Sorted once after all contacts are read, so the picker lists them by name.
			sort(mcontact_arraylist);
		}
		cur.close();
	}

	@SuppressWarnings("unused")
	public boolean checkEmail(String email) {

		Pattern pattern = Pattern
				.compile("[a-z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-z0-9][a-z0-9\\-]{0,64}(\\.[a-z0-9][a-z0-9\\-]{0,25})+",
						Pattern.CASE_INSENSITIVE);

		Matcher matcher = pattern.matcher(email);
		matchFound = matcher.matches();
		return matchFound;
	}

	/**
	 * Sorts in place by name, ignoring case; a null list is left alone.
	 */
	public void sort(final List<Contact> mContacts) {
		if (mContacts != null) {
			Collections.sort(mContacts, new Comparator<Contact>() {
				@Override
				public int compare(Contact o1, Contact o2) {
					return (o1.getName().compareToIgnoreCase(o2.getName()));
				}

			});
		}
	}

	/**
	 * Writes each slot's game flag to is_active_for_game, matching rows by player id; the row
	 * checkbox calls it after every toggle.
	 */
	public void updateDBvalues() {

		for (int i = 0; i < mArrayListCheckedForGame.size(); i++) // true means
																	// unselected
		{

			if (mArrayListCheckedForGame.get(i) == false) {
				mContentValues = new ContentValues();

				mContentValues.put(DBHelper.mFieldIs_Active_For_Game,
						Enums.UserActiveState.INACTIVE.description());
				mDBHelper.updateRecord(DBHelper.mTablePlayers, mContentValues,
						DBHelper.mFieldPlayer_Id + "=?",
						new String[] { mArrayListAddPlayerId.get(i) });
			} else {
				mContentValues = new ContentValues();

				mContentValues.put(DBHelper.mFieldIs_Active_For_Game,
						Enums.UserActiveState.ACTIVE.description());
				mDBHelper.updateRecord(DBHelper.mTablePlayers, mContentValues,
						DBHelper.mFieldPlayer_Id + "=?",
						new String[] { mArrayListAddPlayerId.get(i) });
			}
		}
	}

	/**
	 * Row holder used by setemailcontent for the name label and email field.
	 */
	class ViewHolder {
		EditText mEditTextEmail;
		TextView mTextPlayerName;

	}

	/**
	 * Always reports numberOfPlayer rows whatever the data list holds, and reads names and flags
	 * from the activity's parallel lists; getItem returns only the position.
	 */
	public class AddPlayerAdapter extends BaseAdapter {
		HolderView mHolder;
		ArrayList<String> data;

		AddPlayerAdapter(ArrayList<String> data) {
			this.data = data;
		}

		@Override
		public int getCount() {
			return numberOfPlayer;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a new row on every call instead of reusing convertView, so listeners are
		 * attached again each time and always capture this position.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			try {
				mHolder = new HolderView();
				convertView = getLayoutInflater().inflate(
						R.layout.row_select_player, null);

				mHolder.mTxtName = (TextView) convertView
						.findViewById(R.id.row_select_player_text_player_name);
				mHolder.mImageDelete = (ImageView) convertView
						.findViewById(R.id.row_select_player_image_delete);
				mHolder.mCheckBox = (CheckBox) convertView
						.findViewById(R.id.row_select_player_checkbox_add_player);
				mHolder.mCheckBox.setVisibility(View.VISIBLE);
				mHolder.mImageHistory = (ImageView) convertView
						.findViewById(R.id.row_select_player_image_history);
				mHolder.mTxtName.setMaxEms(6); // set max length of string as 6

				// Tapping a name records the slot and opens the add prompt, on filled slots as
				// well as empty ones.
				mHolder.mTxtName.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						current_chk_position = position;

						showAlertContact();
					}
				});

				mHolder.mTxtName.setText(mArrayListAddPlayer.get(position));
				// The position stored as tag lets the shared change listener find its slot.
				mHolder.mCheckBox.setTag(position);
				mHolder.mCheckBox
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(
									CompoundButton buttonView,
									boolean isChecked) {
								// The stored flag is flipped whatever isChecked says, then
								// persisted at once through updateDBvalues.
								int id = (Integer) buttonView.getTag();

								if (mArrayListCheckedForGame.get(id)) { // true
																		// means
																		// unselected
									mArrayListCheckedForGame.set(id, false);
								} else {
									mArrayListCheckedForGame.set(id, true);
								}
								notifyDataSetChanged();
								updateDBvalues();
							}
						});

				mHolder.mImageDelete
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Confirmation popup in the shared dialog before a player is
								// removed from the round.
								mDialog.setContentView(getLayoutInflater().inflate(
										R.layout.menu_popup, null));
								Button mBtnOk = (Button) mDialog.findViewById(R.id.menu_popup_btn_ok);
								Button mBtnCancel = (Button) mDialog.findViewById(R.id.menu_popup_btn_cancel);
								mBtnCancel.setVisibility(View.VISIBLE);
								TextView mTextTitle = (TextView) mDialog.findViewById(R.id.menu_popup_text_title);
								mTextTitle.setVisibility(View.VISIBLE);
								TextView mTextMessage = (TextView) mDialog
										.findViewById(R.id.menu_popup_text_message);
								LinearLayout mLinearLayout = (LinearLayout) mDialog.findViewById(R.id.menu_popup_linearTop);
								if (mCurrentVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
									mLinearLayout.setBackgroundResource(R.drawable.dialog);
								} else {
									mLinearLayout.setBackgroundResource(android.R.color.black);
								}

								mTextTitle.setText(R.string.dialog_delete_title);
								mTextMessage
										.setText(R.string.add_player_message_player_will_be_deleted);

								mBtnOk.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												// Deleting only marks the player inactive and not
												// active for the game; the row stays in the table.
												ContentValues mContentValues = new ContentValues();
												mContentValues
														.put(DBHelper.mFieldIs_Active,
																Enums.UserActiveState.INACTIVE
																		.description());
												mContentValues
														.put(DBHelper.mFieldIs_Active_For_Game,
																Enums.UserActiveState.INACTIVE
																		.description());
												mDBHelper
														.updateRecord(
																DBHelper.mTablePlayers,
																mContentValues,
																DBHelper.mFieldPlayer_Id
																		+ "=?",
																new String[] { mArrayListAddPlayerId
																		.get(position) });
												// The lists are trimmed at once, then setAdapter
												// rebuilds them from the database, which no longer
												// returns this inactive player.
												mArrayListAddPlayerId.remove(position);
												mArrayListAddPlayer.remove(position);
												mArrayListCheckedForGame.remove(position);
												mArrayListCheckedValue.remove(position);
												setAdapter(); // rebuild the list
																// from the
																// database
												mDialog.dismiss();
											}
										});
								mBtnCancel.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										mDialog.dismiss();
									}
								});
								mDialog.show();
							}
						});

				mHolder.mImageHistory
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Opens the history screen with the same incoming intent and its
								// extras.
								mIntent.setClass(getApplicationContext(),
										PlayerHistory.class);
								startActivity(mIntent);
							}
						});

				// Per the existing notes a true flag means unselected, so those rows get the
				// unselected drawable and keep delete enabled.
				if (mArrayListCheckedForGame.get(position)) {
					mHolder.mCheckBox
							.setButtonDrawable(R.drawable.icon_add_player_unselected_selector);
					mHolder.mImageDelete.setEnabled(true);
				} else {
					mHolder.mCheckBox
							.setButtonDrawable(R.drawable.icon_add_player_selector);

					// An empty slot's checkbox opens the add prompt instead, and its delete icon
					// is disabled since there is no player to remove.
					if (mHolder.mTxtName.getText().toString().trim()
							.equals("")) {
						mHolder.mCheckBox
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										current_chk_position = position;

										showAlertContact();
									}
								});

						mHolder.mImageDelete.setEnabled(false);
					}
				}
			} catch (Exception e) {
			}
			return convertView;
		}
	}

	/**
	 * Shows a progress dialog, reads the contacts off the UI thread, then marks them fetched and
	 * opens the picker.
	 */
	public class backProcessContact extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			mProgressDialog = ProgressDialog.show(AddPlayer.this,
					getString(R.string.wait),
					getString(R.string.dialog_fetching_contact));
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			getContact();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}

			// Set only after getContact has completed, so the next request skips the fetch and
			// uses the list already built.
			isContactFetched = true;
			showDialogContact();
			super.onPostExecute(result);
		}
	}

	/**
	 * Email editor adapter with one row per slot; empty slots are drawn but their name and email
	 * views are hidden.
	 */
	public class setemailcontent extends BaseAdapter {
		ViewHolder holder;

		@Override
		public int getCount() {
			return mArrayListAddPlayer.size();
		}

		@Override
		public Object getItem(int position) {
			return mArrayListAddPlayer.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
		    ViewGroup parent) {

			View view = getLayoutInflater().inflate(R.layout.customlayout,
					null);
			holder = new ViewHolder();

			holder.mEditTextEmail = (EditText) view
					.findViewById(R.id.customlayout_edit_player_email);
			holder.mTextPlayerName = (TextView) view
					.findViewById(R.id.customlayout_text_player_name);
			if (!mArrayListAddPlayer.get(position)
					.equalsIgnoreCase("")) {
				holder.mTextPlayerName.setText(mArrayListAddPlayer
						.get(position));
				holder.mEditTextEmail.setText(mArrayListEmail
						.get(position));
			} else {
				holder.mTextPlayerName.setVisibility(View.INVISIBLE);
				holder.mEditTextEmail.setVisibility(View.INVISIBLE);
			}

			// The position becomes the field's view id so the save loop can find it with
			// findViewById(position).
			holder.mEditTextEmail.setId(position);
			// The first focus change only swaps in the inner listener; from then on, leaving a
			// non-blank field with an address checkEmail rejects clears the field and shows a
			// toast.
			holder.mEditTextEmail
					.setOnFocusChangeListener(new View.OnFocusChangeListener() {

						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							final EditText editTextEmail = (EditText) v;
							editTextEmail.setFocusableInTouchMode(true);
							editTextEmail.setFocusable(true);

							editTextEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {

								@Override
								public void onFocusChange(View v,
										boolean hasFocus) {
									if (!hasFocus
											&& editTextEmail.getText().toString().trim()
													.length() > 0
											&& !checkEmail(editTextEmail.getText()
													.toString())) {
										editTextEmail.setText("");
										Toast.makeText(
												getApplicationContext(),
												getString(R.string.message_valid_email),
												Toast.LENGTH_SHORT).show();
									}
								}
							});
						}
					});
			return view;
		}
		
	}
}
