/*
 * Drives the player-selection screen through its six slots and checks the Players table, the slot
 * texts and the toasts after each step. Each test opens the screen with addPlayers and fills slots
 * with addPlayer. Every expected query string lists rows ended by ';', with columns separated by
 * '|'. The flags is_active, is_active_for_game and is_logical_delete show how adding, unticking,
 * deleting and restoring move a player between states. Contacts come from DeviceContacts, which is
 * registered before the screen opens so that the picker can read them.
 */
package lanvirex.apps.ezygolfscorecard;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import host.DeviceContacts;

import org.junit.Test;

/** Players by name, from contacts, emails, in the game, delete and history. */
public class PlayerTest extends AppTest
{
	/**
	 * Reads the name shown in one slot's row, so a test can check which player a slot holds after
	 * others are added or removed.
	 */
	static String slotName(AddPlayer screen, int slot)
	{
		return ((TextView) row(list(screen), slot).findViewById(R.id.row_select_player_text_player_name)).getText().toString();
	}

	@Test
	public void playersAreAddedByNameUpperCaseAndCut()
	{
		AddPlayer screen = addPlayers();
		addPlayer(screen, 0, "Jonathan");
		// A name is stored upper-cased and cut to six letters, so "Jonathan" becomes JONATH. A new
		// player starts active, in the game and not deleted.
		assertEquals("JONATH|1|1|0;", query("SELECT player_name, is_active, is_active_for_game, is_logical_delete FROM Players"));
		assertEquals("JONATH", slotName(screen, 0));

		// an empty name adds nobody and unticks the slot that was ticked
		click(row(list(screen), 1).findViewById(R.id.row_select_player_checkbox_add_player));
		// The tick is set as soon as the checkbox is clicked. Cancel in the choice popup then
		// leads to the name prompt, whose OK is pressed here with the field left empty.
		assertTrue(screen.mArrayListCheckedForGame.get(1));
		clickInDialog(R.id.menu_popup_btn_cancel);
		clickInDialog(R.id.prompts_btn_ok);
		assertFalse(screen.mArrayListCheckedForGame.get(1));
		assertEquals("1;", query("SELECT count(*) FROM Players"));

		// Upper-cased and cut, "jonathan" gives JONATH, which matches the stored player, so it is
		// refused with the warning toast.
		addPlayer(screen, 1, "jonathan");
		assertEquals(string(R.string.add_player_warning), toast());
		assertEquals("1;", query("SELECT count(*) FROM Players"));
	}

	@Test
	public void aSeventhPlayerIsStoredInactive()
	{
		AddPlayer screen = addPlayers();
		String[] names = { "ANN", "BEN", "CAT", "DAN", "EVE", "FAY", "GUS" };
		for (int i = 0; i < names.length; i++)
		{
			// From the seventh name on, the slot index stays at 5, the last slot, so GUS is typed
			// into the slot FAY already holds.
			addPlayer(screen, Math.min(i, 5), names[i]);
		}
		// With six players active, the seventh is still stored but with is_active 0, and slot 5
		// goes on showing FAY.
		assertEquals("ANN|1;BEN|1;CAT|1;DAN|1;EVE|1;FAY|1;GUS|0;", query("SELECT player_name, is_active FROM Players"));
		assertEquals("FAY", slotName(screen, 5));
	}

	@Test
	public void contactsAreReadInTheBackgroundSearchedAndPicked()
	{
		// Amy Lee and Quentin Blake have no email, so only a phone row is stored for each of them.
		DeviceContacts contacts = DeviceContacts.register();
		contacts.add("Zoe Park", "555 0101", "zoe@example.com");
		contacts.add("bob Brown", "555 0102", "bob@example.com");
		contacts.add("Amy Lee", "555 0103", null);
		contacts.add("Quentin Blake", "555 0104", null);
		AddPlayer screen = addPlayers();

		// Clicking the name of an empty slot opens the same choice popup, whose OK leads to the
		// contacts picker.
		click(row(list(screen), 0).findViewById(R.id.row_select_player_text_player_name));
		clickInDialog(R.id.menu_popup_btn_ok);
		// The contacts are loaded in the background, so the picker list exists only once that work
		// has finished. idleUntil waits for it instead of reading the dialog at once.
		idleUntil(() -> dialog().findViewById(R.id.contact_pick_list) != null);
		ListView picker = (ListView) dialog().findViewById(R.id.contact_pick_list);
		ListAdapter contactsShown = picker.getAdapter();
		// All four contacts are listed in name order. "bob Brown" comes before "Quentin Blake" and
		// "Zoe Park", so the order ignores case.
		assertEquals(4, contactsShown.getCount());
		assertEquals("Amy Lee", contactsShown.getItem(0).toString());
		assertEquals("bob Brown", contactsShown.getItem(1).toString());

		((AutoCompleteTextView) dialog().findViewById(R.id.contact_pick_autocomplete_find_contact)).setText("Zo");
		// Filtering by the typed text is also asynchronous, so the test waits until exactly one
		// match remains.
		idleUntil(() -> contactsShown.getCount() == 1);
		assertEquals("Zoe Park", contactsShown.getItem(0).toString());

		// performItemClick takes the view, the position and the row id. Picking stores the
		// contact's name cut to six letters together with its email, ticks the player for the game
		// and closes the picker.
		picker.performItemClick(picker, 0, 0);
		idle();
		assertEquals("ZOE PA|zoe@example.com|1;", query("SELECT player_name, email_id, is_active_for_game FROM Players"));
		assertFalse(dialog().isShowing());

		// closed without a pick, the picker unticks the empty slot, also after a pick
		click(row(list(screen), 1).findViewById(R.id.row_select_player_checkbox_add_player));
		assertTrue(screen.mArrayListCheckedForGame.get(1));
		clickInDialog(R.id.menu_popup_btn_ok);
		// Cancelling the dialog closes the picker without a pick.
		dialog().cancel();
		idle();
		assertFalse(screen.mArrayListCheckedForGame.get(1));

		// a contact whose name is stored cut is refused the second time
		for (int pick = 0; pick < 2; pick++)
		{
			click(row(list(screen), 1).findViewById(R.id.row_select_player_text_player_name));
			clickInDialog(R.id.menu_popup_btn_ok);
			picker = (ListView) dialog().findViewById(R.id.contact_pick_list);
			// Without a filter, position 2 in the case-ignoring order is Quentin Blake, stored as
			// QUENTI on the first pass. The second pass yields the same cut name and is refused.
			picker.performItemClick(picker, 2, 2);
			idle();
		}
		assertEquals(string(R.string.add_player_warning), toast());
		assertEquals("ZOE PA;QUENTI;", query("SELECT player_name FROM Players"));
	}

	@Test
	public void emailsAreCheckedAndSaved()
	{
		AddPlayer screen = addPlayers();
		addPlayer(screen, 0, "ANN");
		addPlayer(screen, 1, "BEN");
		// The email dialog has one row per slot, and each field's view id equals its row index,
		// which the lookups below rely on.
		click(screen, R.id.common_layout_text_email);
		ListView fields = (ListView) dialog().findViewById(R.id.rowemaillist_list);
		idle();
		// There are six rows for six slots, and the row of an empty slot hides its field.
		assertEquals(6, fields.getChildCount());
		assertVisibility(View.INVISIBLE, fields.getChildAt(2).findViewById(2));

		EditText ann = (EditText) fields.getChildAt(0).findViewById(0);
		EditText ben = (EditText) fields.getChildAt(1).findViewById(1);
		// The listener is called directly with gained focus and then lost focus, because the check
		// runs when focus is lost. Invalid text is cleared and a toast asks for a valid address.
		ann.getOnFocusChangeListener().onFocusChange(ann, true);
		ann.setText("not an address");
		ann.getOnFocusChangeListener().onFocusChange(ann, false);
		assertEquals("", ann.getText().toString());
		assertEquals(string(R.string.message_valid_email), toast());

		// capitals are no fault
		ann.setText("Ann@Example.com");
		ann.getOnFocusChangeListener().onFocusChange(ann, false);
		assertEquals("Ann@Example.com", ann.getText().toString());

		ben.setText("ben@example.com");
		clickInDialog(R.id.rowemaillist_save_btn);
		assertEquals("ANN|Ann@Example.com;BEN|ben@example.com;", query("SELECT player_name, email_id FROM Players"));

		// with the list cut to its first row, as by the keyboard, the hidden rows keep their emails
		click(screen, R.id.common_layout_text_email);
		fields = (ListView) dialog().findViewById(R.id.rowemaillist_list);
		idle();
		// Shrinking the list to the height of one row leaves only the first row laid out, so BEN's
		// row has no view when Save is pressed.
		fields.getLayoutParams().height = fields.getChildAt(0).getHeight();
		fields.requestLayout();
		idle();
		assertEquals(1, fields.getChildCount());
		((EditText) fields.getChildAt(0).findViewById(0)).setText("ann@example.org");
		clickInDialog(R.id.rowemaillist_save_btn);
		assertEquals("ANN|ann@example.org;BEN|ben@example.com;", query("SELECT player_name, email_id FROM Players"));
	}

	@Test
	public void playersLeaveTheGameAreDeletedAndManagedInHistory()
	{
		AddPlayer screen = addPlayers();
		String[] names = { "ANN", "BEN", "CAT", "DAN", "EVE", "FAY" };
		for (int i = 0; i < names.length; i++)
		{
			addPlayer(screen, i, names[i]);
		}
		// Unticking slot 0 clears is_active_for_game for ANN only. The other five players stay in
		// the game.
		click(row(list(screen), 0).findViewById(R.id.row_select_player_checkbox_add_player));
		assertEquals("0;1;1;1;1;1;", query("SELECT is_active_for_game FROM Players ORDER BY player_id"));

		// Deleting from this screen, after the popup's OK, makes BEN inactive and takes him out of
		// the game but leaves is_logical_delete at 0. The players below him move up one slot.
		click(row(list(screen), 1).findViewById(R.id.row_select_player_image_delete));
		clickInDialog(R.id.menu_popup_btn_ok);
		assertEquals("BEN|0|0|0;", query("SELECT player_name, is_active, is_active_for_game, is_logical_delete FROM Players"
				+ " WHERE is_active = 0"));
		assertEquals("CAT", slotName(screen, 1));

		click(row(list(screen), 0).findViewById(R.id.row_select_player_image_history));
		PlayerHistory history = next(screen);
		ListView players = list(history);
		// The history lists all six stored players, including BEN, who is inactive.
		assertEquals(6, players.getAdapter().getCount());

		// BEN back in: six active; a seventh is refused
		clickRow(players, 1);
		assertEquals("BEN|1|1;", query("SELECT player_name, is_active, is_active_for_game FROM Players WHERE player_id = 2"));
		screen = addPlayers();
		addPlayer(screen, 0, "GUS");
		click(row(list(screen), 0).findViewById(R.id.row_select_player_image_history));
		history = next(screen);
		// Row 6 is GUS, the seventh stored player. Restoring him would make seven players active,
		// so it is refused.
		clickRow(list(history), 6);
		assertEquals(string(R.string.message_active_player), toast());
		assertEquals("0;", query("SELECT is_active FROM Players WHERE player_name = 'GUS'"));

		// Deleting from the history sets is_logical_delete as well as clearing is_active, and ANN
		// drops out of the list: seven rows less one leaves six.
		click(row(list(history), 0).findViewById(R.id.row_select_player_image_delete));
		clickInDialog(R.id.menu_popup_btn_ok);
		assertEquals("ANN|0|1;", query("SELECT player_name, is_active, is_logical_delete FROM Players WHERE player_id = 1"));
		assertEquals(6, list(history).getAdapter().getCount());
	}
}
