package lanvirex.apps.ezygolfscorecard.helper;

/**
 * One row of the results: a player's name, total strokes and the medal drawable for the place.
 */
public class ScoreIdGetSet
{
	private String player_name;
	public int player_score;
	private int drawable_id_postion;

	public String getPlayer_name()
	{
		return player_name;
	}

	public void setPlayer_name(String player_name)
	{
		this.player_name = player_name;
	}

	public int getPlayer_score()
	{
		return player_score;
	}

	public void setPlayer_score(int player_score)
	{
		this.player_score = player_score;
	}

	public int getDrawable_id_postion()
	{
		return drawable_id_postion;
	}

	public void setDrawable_id_postion(int drawable_id_postion)
	{
		this.drawable_id_postion = drawable_id_postion;
	}
}
