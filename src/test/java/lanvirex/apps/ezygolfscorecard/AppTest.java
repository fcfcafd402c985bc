package lanvirex.apps.ezygolfscorecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import lanvirex.apps.ezygolfscorecard.helper.DBHelper;

import java.util.function.BooleanSupplier;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What every test does as a person would: start the app, tap, read the screen and the database. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest
{
	static StartScreen start()
	{
		return Robolectric.buildActivity(StartScreen.class).setup().get();
	}

	/** Opens the activity that the given one started last, as Android would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from)
	{
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing was started", intent);
		try
		{
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		}
		catch (ClassNotFoundException e)
		{
			throw new AssertionError(e);
		}
	}

	static MainMenu mainMenu()
	{
		StartScreen start = start();
		click(start, R.id.start_screen_btn_playgolf);
		return next(start);
	}

	static AddCourse addCourse()
	{
		MainMenu menu = mainMenu();
		click(menu, R.id.main_menu_btn_add_course);
		return next(menu);
	}

	/** AddCourse's first row, whose tick opens AddNewCourse. */
	static AddNewCourse newCourse(AddCourse courses)
	{
		click(row(list(courses), 0).findViewById(R.id.row_select_player_checkbox_add_player));
		return next(courses);
	}

	/** Names the course, types its pars on the keypad and saves it. */
	static void saveCourse(AddNewCourse screen, String name, int... pars)
	{
		((TextView) screen.findViewById(R.id.add_new_course_edit_name)).setText(name);
		for (int par : pars)
		{
			click(screen.findViewById(screen.getResources().getIdentifier("add_new_course_btn" + par, "id", screen.getPackageName())));
		}
		click(screen, R.id.add_new_course_btn_save);
	}

	static AddPlayer addPlayers()
	{
		MainMenu menu = mainMenu();
		click(menu, R.id.main_menu_btn_add_players);
		return next(menu);
	}

	/** Taps a slot's name, turns down the contacts and types the name in the prompt. */
	static void addPlayer(AddPlayer screen, int slot, String name)
	{
		click(row(list(screen), slot).findViewById(R.id.row_select_player_text_player_name));
		clickInDialog(R.id.menu_popup_btn_cancel);
		((TextView) dialog().findViewById(R.id.editTextDialogUserInput)).setText(name);
		clickInDialog(R.id.prompts_btn_ok);
	}

	/** Saves the 9-hole course Royal and adds the players, by name, in the first slots. */
	static AddPlayer royalAndPlayers(String... names)
	{
		saveCourse(newCourse(addCourse()), "Royal", 4, 4, 3, 5, 4, 4, 3, 5, 4);
		AddPlayer players = addPlayers();
		for (int i = 0; i < names.length; i++)
		{
			addPlayer(players, i, names[i]);
		}
		return players;
	}

	/** From the main menu through StartRound's row and AddPlayer's Finish to the scorecard. */
	static Scorecard scorecard(int startRoundRow)
	{
		MainMenu menu = mainMenu();
		click(menu, R.id.main_menu_btn_start_round);
		StartRound startRound = next(menu);
		clickRow(list(startRound), startRoundRow);
		AddPlayer players = next(startRound);
		click(players, R.id.common_layout_btn_finish);
		Scorecard scorecard = next(players);
		// the instructions shown on a new round
		if (dialog() != null && dialog().isShowing())
		{
			clickInDialog(R.id.menu_popup_btn_cancel);
		}
		return scorecard;
	}

	/** The score cell of a hole (1 to 9 on the page) and a player; player -1 is the par, -2 the hole. */
	static TextView cell(Scorecard scorecard, int hole, int player)
	{
		int table = player < 0 ? R.id.scorecard_tablelayout_holes_par : R.id.scorecard_tablelayout_score;
		TableRow row = (TableRow) ((TableLayout) scorecard.findViewById(table)).getChildAt(hole);
		return (TextView) row.getChildAt(player < 0 ? player + 2 : player);
	}

	/** Taps the keypad's digits; the keypad's buttons carry their digit as id. */
	static void press(Scorecard scorecard, int... digits)
	{
		for (int digit : digits)
		{
			click(scorecard.findViewById(digit));
		}
	}

	/**
	 * Scores every hole of the page with the same strokes for each player, in order, and finishes,
	 * on an easy start without saving the course.
	 */
	static FinishedScreen finishRound(Scorecard scorecard, int... strokes)
	{
		click(cell(scorecard, 1, 0));
		for (int hole = 1; hole <= 9; hole++)
		{
			press(scorecard, strokes);
		}
		click(scorecard, R.id.scorecard_btn_finish);
		clickInDialog(R.id.menu_popup_btn_ok);
		if (dialog().isShowing())
		{
			clickInDialog(R.id.menu_popup_btn_ok);
		}
		return next(scorecard);
	}

	/** Leaves the scorecard through Back and the pause popup, keeping the round active. */
	static StartScreen pause(Scorecard scorecard)
	{
		scorecard.onBackPressed();
		if (!dialog().isShowing())
		{
			scorecard.onBackPressed();
		}
		clickInDialog(R.id.popup_btn_pause_game);
		clickInDialog(R.id.menu_popup_btn_ok);
		return next(scorecard);
	}

	static ListView list(Activity activity)
	{
		return (ListView) activity.findViewById(R.id.common_layout_listview);
	}

	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until work of background threads has come back and holds. */
	static void idleUntil(BooleanSupplier condition)
	{
		long end = System.currentTimeMillis() + 10000;
		while (true)
		{
			idle();
			if (condition.getAsBoolean())
			{
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try
			{
				Thread.sleep(20);
			}
			catch (InterruptedException e)
			{
				throw new AssertionError(e);
			}
		}
	}

	static void click(View view)
	{
		view.performClick();
		idle();
	}

	static void click(Activity activity, int id)
	{
		click(activity.findViewById(id));
	}

	static Dialog dialog()
	{
		return ShadowDialog.getLatestDialog();
	}

	static void clickInDialog(int id)
	{
		click(dialog().findViewById(id));
	}

	static String dialogText(int id)
	{
		return ((TextView) dialog().findViewById(id)).getText().toString();
	}

	static String toast()
	{
		return ShadowToast.getTextOfLatestToast();
	}

	static String text(Activity activity, int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String text(TextView view)
	{
		return view.getText().toString();
	}

	static String string(int id)
	{
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** Row position of a list as its adapter draws it. */
	static View row(ListView list, int position)
	{
		return list.getAdapter().getView(position, null, list);
	}

	static void clickRow(ListView list, int position)
	{
		list.performItemClick(row(list, position), position, position);
		idle();
	}

	static DBHelper db()
	{
		DBHelper helper = new DBHelper(RuntimeEnvironment.getApplication());
		helper.openDatabase();
		return helper;
	}

	/** The rows of a query, each as its columns' texts joined by "|". */
	static String query(String sql)
	{
		StringBuilder rows = new StringBuilder();
		Cursor cursor = db().Query(sql);
		while (cursor.moveToNext())
		{
			for (int i = 0; i < cursor.getColumnCount(); i++)
			{
				rows.append(i == 0 ? "" : "|").append(cursor.getString(i));
			}
			rows.append(";");
		}
		cursor.close();
		return rows.toString();
	}

	static void assertVisibility(int expected, View view)
	{
		assertEquals(expected, view.getVisibility());
	}
}
