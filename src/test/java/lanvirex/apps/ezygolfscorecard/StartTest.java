/*
 * Checks the app's first start and its main menu. It covers the tables and default easy-start
 * course created on first start, the activity and extra each menu button starts, the rating prompt
 * kept in the "apprater" preferences, and the About dialog of the options menu. The rating test
 * builds MainMenu again and again and counts dialogs through ShadowDialog.getShownDialogs, which
 * keeps every dialog shown during the test.
 */
package lanvirex.apps.ezygolfscorecard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** First start, main menu, rating prompt, about and instructions. */
public class StartTest extends AppTest
{
	@Test
	public void firstStartCreatesTheDatabaseAndShowsPlayGolfOnly()
	{
		StartScreen start = start();

		// sqlite_sequence and android_metadata are left out because SQLite and Android add them,
		// leaving the six app tables.
		assertEquals("Courses;History;Parvalue;Players;Rounds;Scorecard;", query("SELECT name FROM sqlite_master WHERE type='table'"
				+ " AND name NOT IN ('sqlite_sequence', 'android_metadata') ORDER BY name"));
		// First start stores course 0 with nine holes, inactive, with every par 0 and a par total
		// of 0.
		assertEquals("0|9|0|0,0,0,0,0,0,0,0,0|0;", query("SELECT c.course_id, no_of_holes, is_active, par_value, par_total"
				+ " FROM Courses c JOIN Parvalue p ON p.course_id = c.course_id"));
		assertVisibility(View.VISIBLE, start.findViewById(R.id.start_screen_btn_playgolf));
		// No round is active yet, so continue is hidden.
		assertVisibility(View.INVISIBLE, start.findViewById(R.id.start_screen_btn_continue));
	}

	@Test
	public void mainMenuOpensEveryScreenAndTheRatingPopup()
	{
		StartScreen start = start();
		click(start, R.id.start_screen_btn_playgolf);
		MainMenu menu = next(start);

		int[] buttons = { R.id.main_menu_btn_start_round, R.id.main_menu_btn_add_course, R.id.main_menu_btn_add_players,
				R.id.main_menu_btn_prev_round };
		Class<?>[] screens = { StartRound.class, AddCourse.class, AddPlayer.class, PreviousRound.class };
		for (int i = 0; i < buttons.length; i++)
		{
			click(menu, buttons[i]);
			// Robolectric records each started activity instead of launching it, and the next
			// started intent names the screen.
			Intent intent = shadowOf(menu).getNextStartedActivity();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			if (screens[i] == AddPlayer.class)
			{
				// Of the four screens, only the players screen is checked for the tag_is_from_main
				// flag, which must be true.
				assertTrue(intent.getBooleanExtra(string(R.string.tag_is_from_main), false));
			}
		}

		click(menu, R.id.main_menu_btn_rate_this_app);
		assertTrue(dialog().isShowing());
		// The rating popup's buttons carry the ids popup_btn_pause_game, popup_btn_finish_round
		// and popup_btn_exit; the first shows the rate text.
		assertEquals(string(R.string.rate_application), dialogText(R.id.popup_btn_pause_game));
	}

	@Test
	public void ratingPromptComesFromTheSeventhLaunchThreeDaysOnUntilNoThanks()
	{
		for (int launch = 1; launch <= 7; launch++)
		{
			// Each setup of MainMenu counts as one launch.
			Robolectric.buildActivity(MainMenu.class).setup();
		}
		// seven launches, but all on the first day
		assertEquals(0, ShadowDialog.getShownDialogs().size());

		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", Context.MODE_PRIVATE);
		// Moves the first launch back by 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms, plus one second
		// more.
		prefs.edit().putLong("date_firstlaunch", System.currentTimeMillis() - 3 * 24 * 60 * 60 * 1000L - 1000).commit();
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		// The eighth launch, now more than three days after the first, shows the prompt once.
		assertEquals(8, prefs.getLong("launch_count", 0));

		// Rate opens the store page through an ACTION_VIEW intent and closes the popup, but the
		// prompt returns on the next launch.
		clickInDialog(R.id.popup_btn_pause_game);
		Intent rate = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=lanvirex.apps.ezygolfscorecard", rate.getDataString());
		assertFalse(dialog().isShowing());

		Robolectric.buildActivity(MainMenu.class).setup();
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		// The second button only closes the popup, so the prompt comes back on the next launch.
		clickInDialog(R.id.popup_btn_finish_round);
		assertFalse(dialog().isShowing());

		Robolectric.buildActivity(MainMenu.class).setup();
		assertEquals(3, ShadowDialog.getShownDialogs().size());
		// The third button sets dontshowagain, so the next launch shows no new dialog.
		clickInDialog(R.id.popup_btn_exit);
		assertFalse(dialog().isShowing());

		Robolectric.buildActivity(MainMenu.class).setup();
		assertEquals(3, ShadowDialog.getShownDialogs().size());
		assertTrue(prefs.getBoolean("dontshowagain", false));
	}

	@Test
	public void optionsMenuShowsAbout()
	{
		StartScreen start = start();
		shadowOf(start).clickMenuItem(R.id.menu_about);
		assertTrue(dialog().isShowing());
		assertEquals(string(R.string.dialog_about_title), dialogText(R.id.menu_popup_text_title));
		assertEquals(string(R.string.dialog_about_message), dialogText(R.id.menu_popup_text_message));
		clickInDialog(R.id.menu_popup_btn_ok);
		assertFalse(dialog().isShowing());
	}
}
