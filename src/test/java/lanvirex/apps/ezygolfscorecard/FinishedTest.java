/*
 * Plays one 9-hole round on Royal with three players through the screens. It then checks the
 * ranked results, the read-only scorecard and the PNG shared from both. The @Before method leaves
 * a FinishedScreen in mFinished for each test. GraphicsMode NATIVE lets Robolectric measure and
 * draw for real, which the line counts, view bounds and PNG bytes rely on.
 */
package lanvirex.apps.ezygolfscorecard;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import lanvirex.apps.ezygolfscorecard.helper.ScoreIdGetSet;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** Results, share a card. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FinishedTest extends AppTest
{
	FinishedScreen mFinished;

	/** ANN and BEN go round in 36, CAT in 37. */
	@Before
	public void finishedRound()
	{
		AddPlayer players = royalAndPlayers("ANN", "BEN", "CAT");
		click(players, R.id.common_layout_text_email);
		ListView fields = (ListView) dialog().findViewById(R.id.rowemaillist_list);
		// Idling lets the dialog's list lay out its rows before getChildAt reads them; each
		// field's id equals its row position, and BEN's field stays empty.
		idle();
		((TextView) fields.getChildAt(0).findViewById(0)).setText("ann@example.com");
		((TextView) fields.getChildAt(2).findViewById(2)).setText("cat@example.com");
		clickInDialog(R.id.rowemaillist_save_btn);

		Scorecard scorecard = scorecard(1);
		click(cell(scorecard, 1, 0));
		for (int hole = 1; hole <= 9; hole++)
		{
			// The first tap selects ANN's hole-1 cell, and each digit fills the next cell (ANN,
			// BEN, CAT) hole by hole. ANN and BEN get 9 × 4 = 36 and CAT 8 × 4 + 5 = 37.
			press(scorecard, 4, 4, hole == 9 ? 5 : 4);
		}
		click(scorecard, R.id.scorecard_btn_finish);
		clickInDialog(R.id.menu_popup_btn_ok);
		mFinished = next(scorecard);
	}

	@Test
	public void playersAreRankedLowestFirstWithSharedPlacesAndMedals()
	{
		ListView list = (ListView) mFinished.findViewById(R.id.listview_finished);
		// There are three players plus three empty rows. The tied 36s share first place, 37 is
		// second rather than third, and the empty rows get the disabled medals of places 3 to 5.
		assertEquals(6, list.getAdapter().getCount());
		String[] rows = { "ANN (holes 1-9) 36", "BEN (holes 1-9) 36", "CAT (holes 1-9) 37", "", "", "" };
		int[] medals = { R.drawable.icon_1st, R.drawable.icon_1st, R.drawable.icon_2nd, R.drawable.icon_3rd_disable,
				R.drawable.icon_4th_disable, R.drawable.icon_5th_disable };
		for (int i = 0; i < rows.length; i++)
		{
			assertEquals(rows[i], ((TextView) row(list, i).findViewById(R.id.row_finished_text)).getText().toString());
			assertEquals(medals[i], ((ScoreIdGetSet) list.getAdapter().getItem(i)).getDrawable_id_postion());
		}

		click(mFinished, R.id.finished_btn_view_scorecard);
		Scorecard card = next(mFinished);
		// Row 11 of CAT's column holds the total and row 9 the ninth hole.
		assertEquals("37", text(cell(card, 11, 2)));
		assertEquals("5", text(cell(card, 9, 2)));
		// The read-only card swaps the score bar for the share bar, and a tap on a cell leaves the
		// keypad hidden.
		assertVisibility(View.VISIBLE, card.findViewById(R.id.scorecard_relative_bottom_for_email));
		assertVisibility(View.INVISIBLE, card.findViewById(R.id.scorecard_linear_bottom));
		// the bar's words each on one line, and the grid ends above the bar
		for (int id : new int[] { R.id.scorecard_btn_previous9_new, R.id.scorecard_btn_next9_new, R.id.scorecard_btn_share_new })
		{
			assertEquals(1, ((TextView) card.findViewById(id)).getLineCount());
		}
		assertTrue(card.findViewById(R.id.relativeLayout1).getBottom() <= card.findViewById(R.id.scorecard_relative_bottom_for_email).getTop());
		click(cell(card, 1, 0));
		assertVisibility(View.GONE, card.findViewById(R.id.scorecard_linear_button_score_input));
	}

	@Test
	public void resultsAndReadOnlyCardAreSharedAsPng() throws IOException
	{
		click(mFinished, R.id.common_layout_text_share);
		Intent send = chooserOf(mFinished);
		// The addresses keep the players' order, with "" for BEN, who has none.
		assertArrayEquals(new String[] { "ann@example.com", "", "cat@example.com" }, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertSharedPng(send);

		click(mFinished, R.id.finished_btn_view_scorecard);
		Scorecard card = next(mFinished);
		click(card, R.id.scorecard_btn_share_new);
		send = chooserOf(card);
		assertArrayEquals(new String[] { "ann@example.com", "", "cat@example.com" }, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertSharedPng(send);
	}

	/** Waits for the screen to be written, then returns the ACTION_SEND in the chooser started. */
	static Intent chooserOf(Activity activity)
	{
		Intent[] chooser = new Intent[1];
		// The one-slot array lets the lambda hand the intent out. Polling is needed because the
		// image is written off the main thread before the chooser starts.
		idleUntil(() -> (chooser[0] = shadowOf(activity).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
		Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		assertEquals(string(R.string.email_subject), send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(string(R.string.email_body), send.getStringExtra(Intent.EXTRA_TEXT));
		return send;
	}

	static void assertSharedPng(Intent send) throws IOException
	{
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("file", stream.getScheme());
		byte[] signature = new byte[4];
		try (FileInputStream in = new FileInputStream(new File(stream.getPath())))
		{
			assertEquals(4, in.read(signature));
		}
		// These are the first four bytes of any PNG file.
		assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, signature);
	}
}
